/*
 * Lets a user set a new password for the account named by the country code and user name passed in
 * the launching intent. When the country code counts as Chinese, the screen asks the server for a
 * verification code right away and shows a countdown on the resend label. On submit it first
 * checks the entered code and only sends the password change if that succeeds; for other codes
 * only the password field is shown and the change is sent directly. Server replies come through
 * listeners and are passed to the UI thread, where status codes decide between an error message, a
 * toast, finishing, or restoring the resend label. The flags isCodeClick and hasClicked are shared
 * by all handlers and gate resending, leaving and repeated taps.
 */
package com.raltanor.headportrait.set.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.dialog.RetryGetAuthCodeDialog;
import com.raltanor.headportrait.set.entity.remote.BaseBean;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.set.request.UpdataPassRequest;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.HashMap;
import java.util.concurrent.Future;

public class UpdatePassActivity extends BaseActivity {
    //国家代码
    private String telCode = "";
    //用户名
    private String userName = "";
    //验证码
    private String authCode = "";

    EditText et_pass = null;

    RelativeLayout iv_submit = null;

    /**
     * Trimmed copy of the password field, refreshed after every edit; submit validates and sends
     * this copy rather than reading the field again.
     */
    private String pass = "";
    //返回
    private TextView set_goback;
    //标题
    private TextView title;
    //电话显示
    private TextView phonenumber_show;
    //输入验证码
    private EditText input_authcode;
    //获取验证码
    private TextView authcode_time;
    //提交
    private TextView authcode_submit;

    TextView login_error;

    private TextView auth_title;

    private Future<?> requestRunnable;
    //当前获取验证码请求的序号，取消后旧请求的结果不再处理
    private volatile int authCodeRequestId = 0;
    //标识：注册国家是中国 否则是国外
    private boolean isChinaRegister = true;
    //防止多次点击
    private boolean hasClicked = false;

    //是否可以点击，倒数时间里不可点击
    private boolean isCodeClick = true;
    //倒数的时间
    private int countDownTime = 60;
    //国家代码与用户名的key
    public static String INTENT_TELCODE = "telCode";
    /**
     * Extra keys read in onCreate; the launching screen must store the country code and user name
     * under them, otherwise getStringExtra returns null for both.
     */
    public static String INTENT_USERNAME = "userName";

    /**
     * Drives the resend countdown one tick per second on authcode_time's handler. While counting,
     * isCodeClick stays false, so resend taps are ignored and going back asks for confirmation.
     * Example: the server returns TimeoutSec 60; the first tick shows 59, and after 59 more ticks
     * the count reaches 0, the label turns back into the not-received link and the count resets to
     * 60.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before showing, so the first visible number is one less than the starting
            // value; a starting value of 1 or less ends the countdown on the very first tick.
            countDownTime--;
            String resendText = String.format(context.getResources().getString(R.string.log_in_send_auth_code_resend_time), countDownTime);
            authcode_time.setText(resendText);
            authcode_time.setTextColor(Color.parseColor("#707070"));
            isCodeClick = false;
            // The end check uses <= 0 rather than == 0, so a zero or negative TimeoutSec from the
            // server still stops the chain instead of reposting forever.
            if (countDownTime <= 0) {
                authcode_time.setText(context.getResources().getString(R.string.log_in_send_auth_code_not_receive));
                authcode_time.setTextColor(Color.parseColor("#1565c0"));
                isCodeClick = true;
                countDownTime = 60;
            } else {
                // Reposts itself only while time remains; the chain stops when the count runs out
                // or when removeCallbacks is called in onDestroy, getCodeFailChangeImage, the
                // confirmed back dialog or the retry dialog.
                authcode_time.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_pass_activity);
        Intent intent = getIntent();
        // Both values come straight from the intent and are later sent with every code request,
        // code check and password change.
        telCode = intent.getStringExtra(INTENT_TELCODE);
        userName = intent.getStringExtra(INTENT_USERNAME);
        // isChinaRegister must be set before initView, because initView reads it to decide whether
        // the code input and resend label are shown. For a Chinese code, the first code request
        // goes out here, before the views are bound.
        if (RequestUtil.isChinaTelCode(telCode)) {
            isChinaRegister = true;
            //中国
            //倒计时
            requestGetAuthCode();
        } else {
            //国外
            isChinaRegister = false;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so the runnable does not touch the label after the
        // activity is gone.
        authcode_time.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }

    /**
     * Binds views, wires the three click targets to the shared debounced listener, and adds text
     * watchers that keep authCode and pass in sync with the fields. The final branch sets up the
     * two screen modes.
     */
    private void initView() {
        title = (TextView) this
                .findViewById(R.id.title);

        phonenumber_show = (TextView) this
                .findViewById(R.id.phonenumber_show);

        input_authcode = (EditText) findViewById(R.id.input_authcode);
        et_pass = (EditText) findViewById(R.id.login_password);
        et_pass.setTypeface(Typeface.DEFAULT);
        //时间
        authcode_time = (TextView) findViewById(R.id.authcode_time);
        //确定提交
        authcode_submit = (TextView) findViewById(R.id.authcode_submit);
        //返回
        set_goback = (TextView) findViewById(R.id.set_goback);
        //错误提示
        login_error = (TextView) findViewById(R.id.login_error);
        auth_title = (TextView) findViewById(R.id.auth_title);

        // The submit label starts dimmed because the code field is empty; the dimming is only
        // visual, and the click handler repeats every check itself.
        authcode_submit.setTextColor(Color.parseColor("#44ffffff"));

        // This text is replaced in the mode branch at the end of initView; in the Chinese mode it
        // is shown without the plus sign.
        phonenumber_show.setText("+" + telCode + " " + userName);

        //发送验证码(中国)
        authcode_time.setOnClickListener(new ViewOnClickListener());
        //确定提交
        authcode_submit.setOnClickListener(new ViewOnClickListener());
        //返回
        set_goback.setOnClickListener(new ViewOnClickListener());

        input_authcode.
                addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                        // Any edit to the code field hides the previous error line, so an old
                        // message does not stay next to new input.
                        login_error.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The text is trimmed, so input made only of spaces counts as empty. It
                        // then dims the submit label and fails the empty-code check on submit.
                        authCode = s.toString().trim();
                        if (authCode == null || authCode.isEmpty()) {
                            authcode_submit.setTextColor(Color.parseColor("#44ffffff"));
                        } else {
                            authcode_submit.setTextColor(Color
                                    .parseColor("#ffffffff"));
                        }
                    }
                });

        et_pass.
                addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                        login_error.setVisibility(View.GONE);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Leading and trailing spaces are dropped before the length checks, so "
                        // abcde  " counts as 5 characters and is rejected as too short.
                        pass = s.toString().trim();

                    }
                });

        // Chinese mode shows the code input and resend label with the send-code title; the other
        // mode hides both and asks only for a new password.
        if (isChinaRegister) {
            input_authcode.setVisibility(View.VISIBLE);
            authcode_time.setVisibility(View.VISIBLE);
            auth_title.setText(getResources().getString(R.string.log_in_send_auth_code_msg));
            phonenumber_show.setText(telCode + " " + userName);
        } else {
            auth_title.setText(getResources().getString(R.string.register_email_choosepassword));
            phonenumber_show.setText("+" + telCode + " " + userName);
            input_authcode.setVisibility(View.GONE);
            authcode_time.setVisibility(View.GONE);
        }
    }

    /**
     * One debounce flag covers all three click targets: a tap on any of them blocks taps on the
     * others until clickState clears the flag one second later.
     */
    class ViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (hasClicked) {
                return;
            }
            // The flag is set and its one-second reset is scheduled before the switch, so even a
            // branch that returns early unlocks the buttons again.
            hasClicked = true;
            clickState(v);
            switch (v.getId()) {
                //	返回
                case R.id.set_goback:
                    // While a code request or countdown is running, going back needs confirmation;
                    // otherwise the screen simply closes.
                    if (isCodeClick) {
                        finish();
                    } else {
                        showFinishDialog(getResources().getString(R.string.log_in_to_auth_code_delay),
                                getResources().getString(R.string.log_in_to_auth_code_delay_wait),
                                getResources().getString(R.string.set_go_back));
                    }
                    break;
                case R.id.authcode_submit:
                    //确定提交
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        // Checks run in this order, and each failure shows one message and stops:
                        // network, empty code (Chinese mode only), empty password, fewer than 6
                        // characters, more than 20, special characters, then the password rule in
                        // Util.
                        UIUtil.ShowNoNetwork();
                        return;
                    }

                    // authCode is only checked in Chinese mode, because in the other mode the code
                    // field is hidden and stays empty.
                    if (isChinaRegister && authCode.length() <= 0) {
                        //验证码不能为空
                        login_error.setText(getResources().getString(R.string.log_in_send_auth_code_hint));
                        login_error.setVisibility(View.VISIBLE);

                        return;
                    }
                    if (pass.length() <= 0) {
                        login_error.setText(getResources().getString(R.string.please_keyin_password));
                        login_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    //新密码长度6，20
                    if (pass.length() < 6) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_six));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // Example: a 21-character password passes the empty and minimum checks and is
                    // rejected here; a password of 6 to 20 characters goes on to the character
                    // checks.
                    if (pass.length() > 20) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_20));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    if (Util.containsSpecialChar(pass)) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.specific_text_pass));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    if (Util.isInvalidPassword(pass)) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.set_password));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // All checks passed, so any earlier error is cleared before the loading
                    // indicator is shown.
                    if (login_error != null) {
                        login_error.setVisibility(View.GONE);
                    }
                    // The loading indicator stays up until a reply hides it: checkAuthCode hides
                    // it on failure, and requestUpdatePass hides it when the change result
                    // arrives.
                    UIUtil.GetInstance().showLoading(UpdatePassActivity.this, null);
                    if (isChinaRegister) {
                        //	验证验证码
                        AuthCodeRequest mAuthCodeRequest = new AuthCodeRequest(userName, telCode, LanguageManager.getLanguage(), "");
                        // The code is checked first, and checkAuthCode starts the password change
                        // only on success; the result is moved to the UI thread because
                        // checkAuthCode updates views.
                        mAuthCodeRequest.requestCheckauthCode(authCode, 1, new AuthCodeRequest.CodeListener() {
                            @Override
                            public void listenerResult(final CreateCodeServer info) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkAuthCode(info);
                                    }
                                });
                            }
                        });
                    } else {
                        //	修改密码
                        requestUpdatePass();
                    }

                    break;
                case R.id.authcode_time:
                    //发送验证码（中国）
                    if (isCodeClick) {
                        // Logs the tap and opens the retry dialog only when no countdown or
                        // request is running; otherwise the tap is ignored.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("set_changePassword_send", "click");
                        Util.logEvent(UpdatePassActivity.this, "event_set", "set_changePassword_send", map);

                        getAuthCodeDialog();

                    }
                    break;
            }
        }

    }

    /**
     * Clears the shared debounce flag one second after a tap, using the tapped view's handler.
     */
    private void clickState(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 1000);
    }

    /**
     * Sends the trimmed new password for userName. Status 15000 and 26002 both show their toast
     * and close the screen; 404 shows a server-failure toast and stays; any other status or a null
     * reply shows the network-busy message and stays.
     */
    private void requestUpdatePass() {
        UpdataPassRequest mRequest = new UpdataPassRequest(UpdatePassActivity.this, userName, pass);
        mRequest.requestChangePass(new UpdataPassRequest.UpdatePassListener() {
            @Override
            public void result(final BaseBean baseBean) {
                // Loading is hidden here for both paths that reach this method, including the
                // code-check path, where checkAuthCode left it showing.
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (baseBean != null) {
                            if (baseBean.StatusCode == 15000) {
                                //修改成功
                                new SystemBlackToast(UpdatePassActivity.this, getResources().getString(R.string.change_successfully));
                                finish();
                            } else if (baseBean.StatusCode == 26002) {
                                //修改密码数据错误
                                new SystemBlackToast(UpdatePassActivity.this, getResources().getString(R.string.Server_data_changePassword));
                                finish();
                            } else if (baseBean.StatusCode == 404) {
                                //服务器错误
                                new SystemBlackToast(UpdatePassActivity.this, getResources().getString(R.string.Server_fail));
                            } else {
                                UIUtil.showNetworkBusy();
                            }
                        } else {
                            UIUtil.showNetworkBusy();
                        }
                    }
                });
            }
        });
    }

    //请求Api，获取验证码(一直在倒计时用)
    private void requestGetAuthCode() {
        // isCodeClick is cleared before the request, so going back asks for confirmation and
        // resend taps are ignored while the request is pending. The network-failure branch
        // restores it, because no reply will come to do so.
        isCodeClick = false;
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            isCodeClick = true;
            return;
        }
        // Each request gets a new number. Example: the first request takes id 1; if the user
        // cancels the loading dialog, the counter becomes 2, so the late reply for id 1 is
        // dropped; the next request takes id 3.
        final int requestId = ++authCodeRequestId;
        UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                getResources().getString(R.string.loading_get), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (requestRunnable != null) {
                            requestRunnable.cancel(true);
                        }
                        // The counter bump is what makes the cancelled request's reply be ignored.
                        // getCodeFailChangeImage then re-enables the resend label at once, without
                        // waiting for a reply.
                        authCodeRequestId++;
                        getCodeFailChangeImage();
                    }
                });
        AuthCodeRequest mAuthCodeRequest = new AuthCodeRequest(userName, telCode, LanguageManager.getLanguage(), "");
        mAuthCodeRequest.requestGetauthCode(1, new AuthCodeRequest.CodeListener() {
            @Override
            public void listenerResult(final CreateCodeServer info) {
                // A reply whose id no longer matches belongs to a cancelled or replaced request;
                // it returns before hiding loading or starting a countdown. The field is volatile
                // because this comparison runs inside the listener, before the switch to the UI
                // thread.
                if (requestId != authCodeRequestId) {
                    return;
                }
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAuthCode(info);
                    }
                });
            }
        });
    }

    /**
     * 获取验证码失败后停止倒计时，恢复重新发送按钮
     */
    public void getCodeFailChangeImage() {
        // Stops any pending tick right away, then restores the resend link on the UI thread so the
        // user can ask for a new code. countDownTime is not reset here; the next successful reply
        // replaces it with the server's TimeoutSec.
        authcode_time.removeCallbacks(countDownRunnable);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authcode_time.setText(context.getResources().getString(R.string.log_in_send_auth_code_not_receive));
                authcode_time.setTextColor(Color.parseColor("#1565c0"));
                isCodeClick = true;
            }
        });
    }

    /**
     * //发送验证码(中国)
     *
     * @param info 返回信息
     */
    private void getAuthCode(CreateCodeServer info) {
        if (info != null) {
            // Status 16000 and 16002 both start the countdown from the server's TimeoutSec. Every
            // other status, and a null reply, shows a message and restores the resend link through
            // getCodeFailChangeImage.
            if (info.StatusCode == 16000) {
                //成功
                //倒计时时间
                countDownTime = info.TimeoutSec;
                // This runs on the UI thread, so the runnable executes at once and the first tick
                // shows TimeoutSec minus one.
                runOnUiThread(countDownRunnable);

            } else if (info.StatusCode == 16002) {
                countDownTime = info.TimeoutSec;
                runOnUiThread(countDownRunnable);

            } else if (info.StatusCode == 113003) {
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.acount_does_not_exist));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 404) {
                //服务器错误
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.Server_fail));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 10) {
                //获取验证码失败
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.failed_to_get_verification_code));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 26002) {
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.Server_data_changePassword));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 14001) {
                //您输入的手机号码已注册，请登录
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.register_userexist));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else {
                //获取验证码失败
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.failed_to_get_verification_code));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            }
        } else {
            // A null reply is reported in a notification dialog rather than in the error line used
            // for the status-code failures.
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                    getResources().getString(R.string.failed_to_get_verification_code), null);
            getCodeFailChangeImage();
        }
    }

    /**
     * //验证验证码
     *
     * @param info 返回信息
     */
    private void checkAuthCode(CreateCodeServer info) {
        // Loading is kept only for status 17000, because requestUpdatePass follows and hides it
        // when its own result arrives; every other outcome ends here and hides it now.
        if ((info == null) || (info.StatusCode != 17000)) {
            UIUtil.GetInstance().hideLoading();
        }
        if (info != null) {
            // Each failure status shows its own message in the error line and calls
            // getCodeFailChangeImage, so a wrong, used or expired code leaves the resend link
            // usable. A null reply gets the generic verification-failed message.
            if (info.StatusCode == 17000) {
                //成功，修改密码
                requestUpdatePass();

            } else if (info.StatusCode == -10023) {
                //验证失败
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_code_incorrect));
                    login_error.setVisibility(View.VISIBLE);
                }
                // Also stops a running countdown, so after a failed check the user can request a
                // new code at once instead of waiting for the timer.
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10024 || info.StatusCode == -10054) {
                //验证失败
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_code_incorrect));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10025) {
                //验证失败-已验证
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_code_has_already_been_used));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10026) {
                //验证失败-过期
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_code_expired));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 404) {
                //服务器错误
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.Server_fail));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 10) {
                //获取验证码失败
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.failed_to_get_verification_code));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else if (info.StatusCode == 26002) {
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.Server_data_changePassword));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            } else {
                //验证失败
                if (login_error != null) {
                    login_error.setText(getResources().getString(R.string.verification_failed));
                    login_error.setVisibility(View.VISIBLE);
                }
                getCodeFailChangeImage();
            }
        } else {
            //验证失败
            if (login_error != null) {
                login_error.setText(getResources().getString(R.string.verification_failed));
                login_error.setVisibility(View.VISIBLE);
            }
            getCodeFailChangeImage();
        }
    }


    /**
     * 确认是否退出本页面
     *
     * @param title
     * @param info
     * @param cannel 按钮文字
     */
    public void showFinishDialog(String title, String info, String cannel) {
        // Confirming stops the countdown and closes the screen; cancelling does nothing, so the
        // countdown keeps running and going back still asks for confirmation.
        MaterialDialogUtils.showMessageDialog(context, title, info, cannel, new MaterialDialogClickListener() {
            @Override
            public void ConfirmClick(DialogInterface dialog, int witch) {
                //点击返回
                authcode_time.removeCallbacks(countDownRunnable);
                finish();
            }

            @Override
            public void CancelClick(DialogInterface dialog, int witch) {

            }
        });
    }

    /**
     * 重新获取验证码，并重置计时
     */
    public void getAuthCodeDialog() {
        // Retrying removes any pending tick before the new request. Without this, a running chain
        // and the one started by the next success would both repost, and the count would drop
        // twice per second.
        RetryGetAuthCodeDialog dialog = new RetryGetAuthCodeDialog(this, R.style.DialogTips).setUpdateListener(new RetryGetAuthCodeDialog.GetAuthCodeListener() {
            @Override
            public void retryGetAuthCode() {
                MCEventManager.inst.EventLog(EventTypes.UpdatePass_Btn_GetCode);
                authcode_time.removeCallbacks(countDownRunnable);
                requestGetAuthCode();
            }

            @Override
            public void cancel() {
                MCEventManager.inst.EventLog(EventTypes.UpdatePass_Btn_Cancel);
            }
        });
        dialog.show();
        // The dialog's window attributes are changed after show(): full screen width, anchored to
        // the bottom, with the slide animation style.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenConstants.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.setHeadStyle); //添加动画
    }
}
