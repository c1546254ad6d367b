/*
 * Wraps a list of heads in one object; the list starts as an empty ArrayList rather than null.
 */
package com.raltanor.renders.local;

import java.util.ArrayList;
import java.util.List;

public class HeadInfoLocalBean {
    public List<HeadInfoBean> infos = new ArrayList<HeadInfoBean>();

    public HeadInfoLocalBean() {
    }

}
