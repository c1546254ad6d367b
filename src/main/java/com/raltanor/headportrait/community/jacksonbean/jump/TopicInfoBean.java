/*
 * Response holder with a nullable Integer status code, a description and a TopicList from the
 * communitytopicbean package.
 */
package com.raltanor.headportrait.community.jacksonbean.jump;

import com.raltanor.headportrait.community.jacksonbean.communitytopicbean.TopicList;

/**
 * 话题信息的bean
 * 
 **/
public class TopicInfoBean {
    public Integer StatusCode;    // 返回码
    public String Description;  //错误描述
    public TopicList TopicInfo;// 活动话题信息
   
}
