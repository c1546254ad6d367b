/*
 * Extends MUserInfo with a public, mutable list of BusinessIDs records.
 */
package com.raltanor.mshare.facebook;

import com.raltanor.mshare.enties.MUserInfo;

import java.util.List;

public class FBUserInfo extends MUserInfo {

    public List<BusinessIDs> businessIds;
}
