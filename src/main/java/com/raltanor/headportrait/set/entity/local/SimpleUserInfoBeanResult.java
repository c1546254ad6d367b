/*
 * Server reply whose response holds one user's public profile summary.
 */
package com.raltanor.headportrait.set.entity.local;

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans;

public class SimpleUserInfoBeanResult extends SSBaseBeans{
    public SimpleUserInfoBean response;
}
