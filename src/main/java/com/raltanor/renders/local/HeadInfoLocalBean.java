package com.raltanor.renders.local;

import java.util.ArrayList;

/**
 * infos starts as an empty list, so it is not null after construction.
 */
public class HeadInfoLocalBean {
    public ArrayList<HeadInfoBean> infos = new ArrayList<HeadInfoBean>();

    public HeadInfoLocalBean() {
    }

}
