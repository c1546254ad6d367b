/*
 * Two shared, mutable static strings holding an event name and an event label.
 */
package com.raltanor.headportrait.statistics;

public class BtnStatisticsList {
    public static String eventName = "";
    public static String eventLabel = "";
}
