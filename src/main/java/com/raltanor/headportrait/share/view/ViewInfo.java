/*
 * Holds the display data for one share entry: its platform, type, name, icon resource, selection
 * flag, time and its ordering through sort order and grid position. The fields are plain mutable
 * state with no checks. The name, icon and platform setters return the same instance so they can
 * be chained while building an entry.
 */
package com.raltanor.headportrait.share.view;

import com.raltanor.headportrait.share.bean.SharePlatforms;

public class ViewInfo {
    private SharePlatforms platform;
    private String type;
    private int sortOrder;
    private boolean selected;
    /** The entry's place in the share grid. */
    private int position;

    private int iconRes;
    private String name;

    /**
     * Starts as a non-null string, unlike the other string fields, which stay null until set.
     */
    private String remark = "";

    private String time;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns this to allow chaining, e.g. new ViewInfo().setName(n).setIconRes(r).setPlatform(p).
     */
    public ViewInfo setName(String name) {
        this.name = name;
        return this;
    }


    public ViewInfo setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Stored as given, with no range or uniqueness check against other entries.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public SharePlatforms getPlatform() {
        return platform;
    }

    public ViewInfo setPlatform(SharePlatforms platform) {
        this.platform = platform;
        return this;
    }

    public String getName() {
        return name;
    }

}
