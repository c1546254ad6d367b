/*
 * Holds a timeline response of status, description, end offset and feeds, and Feeds starts as an
 * empty list rather than null.
 */
package com.raltanor.headportrait.community.bean;

import java.util.ArrayList;
import java.util.List;

public class CommunityTimeLineBean {
    public int StatusCode;
    public String Description;
    public long EndOffset;
    public List<CommunityTimeLineFeedsBean> Feeds = new ArrayList<>();

}
