/*
 * Plain result holder with a status code and description, plus constants for three known code
 * strings.
 */
package com.raltanor.event.enties;

public class EventResultBean {
    public static final String STATUES_SUCCESS = "81000";
    public static final String STATUES_PARAMS_NOT_ENOUGH = "-81001";//参数不完整
    public static final String STATUES_PARAMS_WRONG = "-3";//参数有错误
    public String StatusCode;
    public String Description;
}
