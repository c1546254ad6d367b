/*
 * Request body holding a system key and a list of event records to send together.
 */
package com.raltanor.events.enties;

import java.util.ArrayList;
import java.util.List;

public class EventLogReqBean {

    public String systemKey = "11";
    public List<ExtendBean> extend = new ArrayList<>();

}
