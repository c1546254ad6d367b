package com.raltanor.headportrait.goods;

import com.raltanor.headportrait.activities.GoodsActivity;
import com.raltanor.headportrait.set.request.RefreshUserInfoRequest;

/**
 * Fetches the signed-in user's data for the product list: the user's profile (the user-info
 * request), which replaces the one saved on the phone.
 */
public class UserDataRequest {

    private final String userId;

    public UserDataRequest(String userId) {
        this.userId = userId;
    }

    public void request() {
        new RefreshUserInfoRequest(GoodsActivity.instance).request(null);
    }
}
