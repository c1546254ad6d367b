/*
 * One row of the daily-new list: its type (title, resource or footer; resource by default) and its
 * resource or title.
 */
package net.telrevan.aimee.emoticon.entitys.dailynew;

import net.telrevan.aimee.anewrequests.serverbeans.dailynew.DailyResource;

public class DailyNewBean {

    public static final int TYPE_TITLE = 0;

    public static final int TYPE_RESOURCE = 1;

    public static final int TYPE_FOOTER = 2;

    public int type = TYPE_RESOURCE;

    public DailyResource resource;

    public String title;
}
