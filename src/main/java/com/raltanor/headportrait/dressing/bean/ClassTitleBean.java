/*
 * Plain public-field holder pairing a title with a showNewTip flag.
 */
package com.raltanor.headportrait.dressing.bean;

public class ClassTitleBean {
    public String title;
    public boolean showNewTip;

}
