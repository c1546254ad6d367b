/*
 * Holds recent emoticon items in a list that starts empty.
 */
package com.raltanor.headportrait.emoticon.entitys.clientbean;

import java.util.ArrayList;
import java.util.List;

public class RecentEmoticonItemBean {
    public List<EmoticonItemBean> list = new ArrayList<EmoticonItemBean>();
}
