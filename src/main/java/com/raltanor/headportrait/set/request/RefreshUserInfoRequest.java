/*
 * Fetches the current user's profile by the stored user name when the network is available. A
 * reply with StatusCode 0 and a profile is converted, saved through UserInfoManager and passed to
 * the listener; a -100 status logs out using the activity given to the constructor. Other replies
 * and network failures end without any callback.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;

import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.GetProfile;
import com.raltanor.headportrait.set.listener.RefreshUserInfoListener;
import com.raltanor.headportrait.set.operators.ServerToLocalManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

public class RefreshUserInfoRequest {
    private Activity context;

    public RefreshUserInfoRequest(Activity context){
        this.context=context;
    }

    public void request(final RefreshUserInfoListener listener){
        // With no network the method returns at once and the listener is never called.
        if (!GetPhoneInfo.isNetworkAvailable())
            return;
        String userName = UserInfoManager.instance().getUserName();

        MCRequestClient.newBuilder().url(NIConstants.user_info_url_v2)
                .addKeyValue("username",userName).addKeyValue("type","标准型")
                .listener(new BaseReqListener<GetProfile>() {
                    @Override
                    public void onSuccess(GetProfile object) {
                        if (object != null) {
                            if (object.StatusCode == -100) {
                                // The session is treated as invalid: logout runs on the
                                // constructor's activity and no profile is saved.
                                LogOutManager.getInstance().logOut(context);
                                return;
                            }
                            if (object.StatusCode == 0 && object.Profile != null) {
                                // Only this path replaces the stored user info; the listener may
                                // be null, in which case the save still happens.
                                UserInfoBean bean = ServerToLocalManager.copyRefreshInfoToUserInfo(object.Profile);
                                UserInfoManager.instance().saveUserInfo(bean);
                                if (listener != null) {
                                    listener.success(bean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {

                    }
                }).build().startRequest();
    }
}
