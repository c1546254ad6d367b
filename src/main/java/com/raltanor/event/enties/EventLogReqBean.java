/*
 * Mutable request holder: a preset system key plus an initially empty ExtendBean list.
 */
package com.raltanor.event.enties;

import java.util.ArrayList;
import java.util.List;

public class EventLogReqBean {
    public String systemKey = "11";
    public List<ExtendBean> extend = new ArrayList<>();
}
