/*
 * Holds one share-count record as it moves between the share table and its callers: platform,
 * scene type, count, time text and row id.
 */
package com.raltanor.headportrait.share.db;

import com.raltanor.headportrait.share.bean.SharePlatforms;

public class ShareBean {

    private SharePlatforms platform;
    private long id;
    private int count;
    private String time;
    private String type;

    public ShareBean() {
    }

    /**
     * Joins db name and type with no separator, e.g. a platform with db name QQ and type emoticon
     * gives QQemoticon.
     */
    public String getShareKey() {
        return platform.getDBName() + type;
    }

    public SharePlatforms getPlatform() {
        return platform;
    }

    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setPlatform(SharePlatforms type) {
        this.platform = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Starts a new record at count 0 and time "0"; the id stays 0 until set.
     */
    public ShareBean(SharePlatforms myAug_1, String type) {
        this.platform = myAug_1;
        this.count = 0;
        this.type = type;
        this.time = "0";
    }

}
