/*
 * Handles taps on the back, resend and submit labels of SendAuthChangePassActivity, reading and
 * writing that activity's package-private fields directly. Each tap first passes a one-second
 * debounce held in hasClicked and cleared by clickState. Submitting checks the typed code and both
 * passwords in a fixed order and stops at the first failure with a message in login_error.
 * Otherwise it asks the server on the activity's thread pool to check the code and hands the
 * response to checkAuthCode on the UI thread.
 */
package com.raltanor.headportrait.set.activity;

import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.set.request.ChangePassRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.MessageToast;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

class ViewOnClickListener implements View.OnClickListener{

    /**
     * Each of the three views gets its own instance, but all of them share this activity's
     * hasClicked flag.
     */
    final SendAuthChangePassActivity activity;

    ViewOnClickListener(SendAuthChangePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The flag lives on the activity, so a tap on any of the three views within 1000 ms of an
        // earlier tap is dropped.
        if (activity.hasClicked){
            return;
        }
        activity.hasClicked = true;
        activity.clickState(v);

        switch (v.getId()){
            case R.id.set_goback://返回
                // While a request or countdown runs, leaving asks for confirmation. The dialog's
                // right button stops the countdown and closes the screen.
                if (activity.isCodeClick) {
                    activity.finish();
                }else {
                    activity.showFinishDialog(activity.getResources().getString(R.string.dialog_setpass_two_title),
                            activity.getResources().getString(R.string.dialog_setpass_two_context),
                            activity.getResources().getString(R.string.input_auth_no_lose));
                }
                break;
            case R.id.authcode_time:
                // Ignored until the countdown ends or a failure resets the label, though the tap
                // still starts the debounce window.
                if (!activity.isCodeClick) return;
                HashMap<String, String> stringMap = new HashMap<>();
                stringMap.put("set_changePassword_send", "click");
                // The analytics event is logged before the retry dialog opens, so it also counts
                // taps where the user then cancels.
                Util.logEvent(activity, "event_set", "set_changePassword_send", stringMap);
                activity.getAuthCodeDialog();
                break;
            case R.id.authcode_submit:
                HashMap<String, String> map = new HashMap<>();
                map.put("set_changePassword_confirm", "click");
                Util.logEvent(activity, "event_set", "set_changePassword_confirm", map);
                final boolean network = GetPhoneInfo.isNetworkAvailable(activity);
                if (!network) {
                    new MessageToast(CrashApplication.getInstance()).showNetworkError();
                    return;
                }
                // Checks run in this order: code present, password present, confirmation present,
                // both equal, length from 6 to 20, no special characters, then
                // Util.isInvalidPassword. For example, "abc12" typed twice passes the match check
                // but fails the length check.
                if (activity.authCode.length() <= 0) {
                    activity.login_error.setText(activity.getResources().getString(R.string.input_auth_code));
                    activity.login_error.setVisibility(View.VISIBLE);
                    return;
                }

                if (activity.pass.length() <= 0) {
                    activity.login_error.setText(activity.getResources().getString(R.string.hint_password_again2));
                    activity.login_error.setVisibility(View.VISIBLE);
                    return;
                }

                if (activity.verifypass.length() <= 0) {
                    activity.login_error.setText(activity.getResources().getString(R.string.login_toast_password_verify_empty));
                    activity.login_error.setVisibility(View.VISIBLE);
                    return;
                }
                // Both values are trimmed copies, so "abc123 " and "abc123" count as equal.
                if (!activity.verifypass.equals(activity.pass)) {
                    activity.login_error.setText(activity.getResources().getString(R.string.forgot_password_tow_pass));
                    activity.login_error.setVisibility(View.VISIBLE);
                    return;
                }

                // Lengths are measured on the trimmed text: 6 characters pass, 5 fail, and 21 fail
                // the check below.
                if (activity.pass.length() < 6) {
                    if (activity.login_error != null) {
                        activity.login_error.setText(activity.getResources().getString(R.string.register_toast_password_short));
                        activity.login_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (activity.pass.length() > 20) {
                    if (activity.login_error != null) {
                        activity.login_error.setText(activity.getResources().getString(R.string.register_toast_password_long));
                        activity.login_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (Util.containsSpecialChar(activity.pass)) {
                    if (activity.login_error != null) {
                        activity.login_error.setText(activity.getResources().getString(R.string.register_wrong_pass_1));
                        activity.login_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                if (Util.isInvalidPassword(activity.pass)) {
                    if (activity.login_error != null) {
                        activity.login_error.setText(activity.getResources().getString(R.string.register_wrong_pass_2));
                        activity.login_error.setVisibility(View.VISIBLE);
                    }
                    return;
                }

                if (!network) {
                    new MessageToast(CrashApplication.getInstance()).showNetworkError();
                    return;
                }
                // On the thread pool it picks type 0 for names in email format and 1 otherwise,
                // then sends the typed code. The response goes back to the UI thread, where
                // checkAuthCode either starts the password update or resets the resend label.
                activity.requestRunnable = CrashApplication.threadPool.executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        int type = RequestUtil.emailFormat(activity.authUserName) ? 0 : 1;
                        String reqType = "";
                        if (activity.entryType.equals(CommonUti.EntryActivityType_register)) {
                            reqType = "reg";
                        }
                        new ChangePassRequest(activity.authUserName, activity.countryDialPrefix, activity.countryISO, reqType)
                                .requestCheckauthCode(activity.authCode, type, new ChangePassRequest.CodeListener() {
                                    @Override
                                    public void listenerResult(final CreateCodeServer bean) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.checkAuthCode(bean);
                                            }
                                        });
                                    }
                                });
                    }
                });
                break;
        }
    }
}
