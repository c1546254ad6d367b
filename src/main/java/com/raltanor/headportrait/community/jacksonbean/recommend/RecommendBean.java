/*
 * Status, description and a Value list that starts empty; the static successCode is shared across
 * instances and starts at 0.
 */
package com.raltanor.headportrait.community.jacksonbean.recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:搜索主页bean <br/>
 */
public class RecommendBean {
    public static int successCode;
    public int StatusCode;
    public String Description;
    public List<Value> Value = new ArrayList<>();
}
