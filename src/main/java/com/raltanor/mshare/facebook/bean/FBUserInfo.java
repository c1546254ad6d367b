/*
 * Extends MUserInfo with public business id entries and first, middle and last name fields.
 */
package com.raltanor.mshare.facebook.bean;

import com.raltanor.mshare.enties.MUserInfo;

import java.util.List;

/**
 * 用户基本信息
 */
public class FBUserInfo extends MUserInfo {
    public List<BusinessIDs> businessIds;
    public String firstName;
    public String lastName;
    public String middleName;

}
