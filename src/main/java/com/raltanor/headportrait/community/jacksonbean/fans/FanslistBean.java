/*
 * Public fields only, with no accessors: UserFans starts as an empty list, and the counts and
 * EndOffset read 0 until assigned.
 */
package com.raltanor.headportrait.community.jacksonbean.fans;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：fans列表
 */
public class FanslistBean {
    public List<UserFans> UserFans = new ArrayList<>();

    public int FansCount;

    public long EndOffset;

    public int StatusCode;

    public String Description;
}
