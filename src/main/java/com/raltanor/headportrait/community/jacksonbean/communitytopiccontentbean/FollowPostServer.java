package com.raltanor.headportrait.community.jacksonbean.communitytopiccontentbean;

import com.raltanor.headportrait.utils.Util;

/**
 * Request parameters. appversion is filled from Util.getVersionCode() when the object is created; the other
 * fields stay null or 0 until assigned.
 */
public class FollowPostServer {
    public String token;

    public String activeuid;

    public int currpage;

    public int size;

    public String gettype;

    public String fromtype;

    public String language;

    public String appversion = String.valueOf(Util.getVersionCode());
}
