/*
 * One entry of a daily-new list, marked as title, resource or footer by type.
 */
package com.raltanor.headportrait.emoticon.entitys.dailynew;

import com.raltanor.headportrait.anewrequests.serverbeans.dailynew.DailyResource;

public class DailyNewBean {
    public static final int TYPE_TITLE=0;
    public static final int TYPE_RESOURCE=1;
    public static final int TYPE_FOOTER=2;

    /**
     * Starts at TYPE_RESOURCE (1), so a new bean counts as a resource entry.
     */
    public int type=1;// 0: Title ,1: resource , 2: footer
    public String title;
    public DailyResource resource;
}
