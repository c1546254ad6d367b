/*
 * Callback whose success receives a UserInfoBean as its only argument.
 */
package com.raltanor.headportrait.set.listener;

import com.raltanor.headportrait.set.entity.local.UserInfoBean;

public interface RefreshUserInfoListener {
    void success(UserInfoBean userInfoBean);
}
