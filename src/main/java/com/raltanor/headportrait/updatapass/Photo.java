package com.raltanor.headportrait.updatapass;

import android.view.View;
import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.request.CheckUserNameRequest;

/** Submits the account's e-mail: a known account goes on to the page that sets a new password. */
class Photo implements View.OnClickListener {
    private final UpdataPassActivty activity;

    Photo(UpdataPassActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UpdataPassActivty.isValidEmail(activity.userName)) {
            Toast.makeText(activity, R.string.email_format, Toast.LENGTH_SHORT).show();
            return;
        }
        new CheckUserNameRequest().requestExist(activity, activity.userName, new CheckUserNameRequest.CheckUserNameListener() {
            @Override
            public void exist(boolean isExist) {
                activity.handler.obtainMessage(0, isExist ? 0 : R.string.acount_does_not_exist).sendToTarget();
            }

            @Override
            public void fail() {
                activity.handler.obtainMessage(0, R.string.network_error).sendToTarget();
            }
        });
    }
}
