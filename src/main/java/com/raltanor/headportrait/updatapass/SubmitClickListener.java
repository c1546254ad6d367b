package com.raltanor.headportrait.updatapass;

import android.view.View;
import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.set.request.UpdataPassRequest;

/**
 * Sets the new password (six characters or more, typed twice) once the server accepts the mailed
 * code; the page's handler hears the result.
 */
class SubmitClickListener implements View.OnClickListener {
    private final UpdataPassCheckActivty activity;

    SubmitClickListener(UpdataPassCheckActivty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.newPassword.length() < 6) {
            Toast.makeText(activity, R.string.register_toast_password_short, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!activity.newPassword.equals(activity.confirmPassword)) {
            Toast.makeText(activity, R.string.input_password_differ, Toast.LENGTH_SHORT).show();
            return;
        }
        new AuthCodeRequest(activity.userName, AuthCodeRequest.typeUpdate, activity.userName).requestCheckauthCode(activity.oldPassword, 0, info -> {
            if (info == null || info.StatusCode != 17000) {
                activity.handler.sendEmptyMessage(UpdataPassCheckHandler.FAILED);
                return;
            }
            new UpdataPassRequest(activity, activity.userName, activity.newPassword).requestChangePass(bean ->
                    activity.handler.sendEmptyMessage(bean != null && bean.StatusCode == 15000 ? UpdataPassCheckHandler.CHANGED : UpdataPassCheckHandler.FAILED));
        });
    }
}
