/*
 * Holds one response about community topics. It carries the open and closed topic lists, server
 * time, index banner and its on/off flag, default selected topic, tag icon paths, a status code
 * and a description. Every field is public and is mirrored by plain getters and setters that
 * neither copy nor validate. Both topic lists start empty. Every other field is a reference type
 * and stays null until set.
 */
package com.raltanor.headportrait.community.jacksonbean.communitytopicbean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommunityTopicBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts empty, so a caller can iterate it at once; a setter can later replace it with another
     * list or with null.
     */
    public List<TopicList> Topic_List = new ArrayList<TopicList>();
    public List<TopicList> ClosedTopic_List = new ArrayList<TopicList>();
    public BigDecimal CurrentServerTime;
    public IndexBannerJson IndexBannerJson;
    /**
     * Boxed, so it can be null as well as true or false; unboxing a null into a boolean throws
     * NullPointerException.
     */
    public Boolean showBanner; //banner控制字段
    public String DefaultTopicUID; //默认选中的tag
    public String DefaultTopicTitle; //默认选中的tag title

    public String tagICO_Hot_ANDROID; //hot标签图片
    public String tagICO_Fire_ANDROID; //fire标签图片
    public String tagICO_Hot_Praised_ANDROID;

    public String getTagICO_Hot_Praised_ANDROID() {
        return tagICO_Hot_Praised_ANDROID;
    }

    public void setTagICO_Hot_Praised_ANDROID(String tagICO_Hot_Praised_ANDROID) {
        this.tagICO_Hot_Praised_ANDROID = tagICO_Hot_Praised_ANDROID;
    }

    /**
     * Reads the same field as getClosedTopic_List, so the two names return the same list.
     */
    public List<TopicList> getCloseTopic_List() {
        return ClosedTopic_List;
    }

    public List<TopicList> getClosedTopic_List() {
        return ClosedTopic_List;
    }

    public void setClosedTopic_List(List<TopicList> closedTopic_List) {
        ClosedTopic_List = closedTopic_List;
    }

    /**
     * Writes the same field as setClosedTopic_List, so whichever of the two is called last decides
     * the stored list.
     */
    public void setCloseTopic_List(List<TopicList> closeTopic_List) {
        ClosedTopic_List = closeTopic_List;
    }

    public List<TopicList> getTopic_List() {
        return Topic_List;
    }

    public String getTagICO_Fire_ANDROID() {
        return tagICO_Fire_ANDROID;
    }

    public void setTagICO_Fire_ANDROID(String tagICO_Fire_ANDROID) {
        this.tagICO_Fire_ANDROID = tagICO_Fire_ANDROID;
    }

    public String getTagICO_Hot_ANDROID() {
        return tagICO_Hot_ANDROID;
    }

    public void setTagICO_Hot_ANDROID(String tagICO_Hot_ANDROID) {
        this.tagICO_Hot_ANDROID = tagICO_Hot_ANDROID;
    }

    public BigDecimal getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(BigDecimal currentServerTime) {
        CurrentServerTime = currentServerTime;
    }

    /**
     * Stores the given reference without copying, so later changes to the passed list show through
     * this bean.
     */
    public void setTopic_List(List<TopicList> topic_List) {
        Topic_List = topic_List;
    }

    public Boolean getShowBanner() {
        return showBanner;
    }

    public void setShowBanner(Boolean showBanner) {
        this.showBanner = showBanner;
    }

    public IndexBannerJson getIndexBannerJson() {
        return IndexBannerJson;
    }


    public void setIndexBannerJson(IndexBannerJson indexBannerJson) {
        IndexBannerJson = indexBannerJson;
    }

    /**
     * Declared among the methods but still ordinary instance fields; in Java the position of a
     * field declaration does not limit which methods can use it.
     */
    public Integer StatusCode; //状态码
    public String Description;//返回结果描述；如： 错误原因

    public Integer getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(Integer statusCode) {
        StatusCode = statusCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDefaultTopicUID() {
        return DefaultTopicUID;
    }

    public void setDefaultTopicUID(String defaultTopicUID) {
        DefaultTopicUID = defaultTopicUID;
    }

    public String getDefaultTopicTitle() {
        return DefaultTopicTitle;
    }

    public void setDefaultTopicTitle(String defaultTopicTitle) {
        DefaultTopicTitle = defaultTopicTitle;
    }
}
