/*
 * Logs the user out through the request manager while a loading dialog is shown. Both the failure
 * and the success callback dismiss the dialog, clear the local login through the log-out manager,
 * broadcast "loginchanged" and finish the activity.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.content.Intent;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.set.operators.LogOutManager;
import com.raltanor.networks.ServerErrorTypes;

/**
 * 退出登录请求
 */
public class LogOutRequest {
    private Activity activity;

    public LogOutRequest(Activity activity) {
        this.activity = activity;
    }

    public void requestLogOut(){
        UIUtil.getInstance().showLoading(activity, null);
        RequestManage.Inst(activity).logout(new RequestManage.OnLoginListerner() {
            @Override
            public void onFail(ServerErrorTypes type) {
                UIUtil.getInstance().dismissDialog();
                // A failed server call still signs the user out locally. The only difference from
                // success is that this path passes true where success passes false.
                LogOutManager.getInstance().logOutNormal(activity,true);
                activity.sendBroadcast(new Intent("loginchanged"));
                activity.finish();
            }

            @Override
            public void onSuccse() {
                UIUtil.getInstance().dismissDialog();
                LogOutManager.getInstance().logOutNormal(activity,false);
                activity.sendBroadcast(new Intent("loginchanged"));
                activity.finish();
            }
        });
    }
}
