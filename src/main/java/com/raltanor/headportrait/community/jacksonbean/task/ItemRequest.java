/*
 * One entry of TaskRequest.Items; Times is an Integer, so it stays null unless set.
 */
package com.raltanor.headportrait.community.jacksonbean.task;

/**
 * request上传服务器的item解析
 */

public class ItemRequest {
    //任务id
    public String MissionUID;
    //活动id
    public String ActID;
    public String ActiveUID;
    public Integer Times;
}
