/*
 * Result holder with a status code and description, plus the status code strings that responses
 * are compared against.
 */
package com.raltanor.events.enties;

public class EventResultBean {

    public static final String STATUES_SUCCESS = "81000";
    public static final String STATUES_PARAMS_NOT_ENOUGH = "-81001";
    public static final String STATUES_PARAMS_WRONG = "-3";


    public String StatusCode;
    public String Description;

}
