package com.raltanor.headportrait.community.requestsendbean.sendmessagebean;

/**
 * A new post in a topic: its text items and the lists of its pictures and their thumbnails, whose
 * bytes follow the request's text in that order.
 */
public class SendMessageBean {
    public String TopicUID;
    public String ActiveUID;
    public String UserUID;
    public String FromType;
    public String AppVersion;
    public boolean IsTop;
    public int Sequence;
    public boolean CheckMd5;
    public int Status;
    public PostContent PostContent;
    public PostImageList PostImageList;
    public ThumbnailImageList ThumbnailImageList;
}
