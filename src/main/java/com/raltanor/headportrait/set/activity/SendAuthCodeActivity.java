/*
 * Sends a verification code to a phone number or email address, counts down until a resend is
 * allowed, and submits the typed code for checking. onCreate reads the entry type and account from
 * the Intent, builds the views and requests a code at once. The server reply sets countDownTime
 * and starts countDownRunnable, which updates authcode_time once a second and switches
 * isCodeClick. A code check that succeeds either binds the phone to the current user, or first
 * registers a third-party account and then binds. The click handler, back handling and countdown
 * coordinate through the shared fields isCodeClick, countDownTime and hasClicked.
 */
package com.raltanor.headportrait.set.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.dialog.RetryGetAuthCodeDialog;
import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.set.entity.remote.UserInfoServer;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.set.request.BindPhoneAndEmailRequest;
import com.raltanor.headportrait.set.request.RegisterRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.HashMap;

/**
 * 验证码界面：获取验证码并提交验证
 */
public class SendAuthCodeActivity extends BaseActivity {

    private TextView auth_title;
    private TextView phonenumber_show;
    private EditText input_authcode;
    /**
     * authcode_time shows the countdown and also acts as the resend button. Its click does
     * something only while isCodeClick is true.
     */
    private TextView authcode_time;
    private TextView authcode_submit;
    private TextView testCode;
    private TextView set_goback;


    //===手机号码，验证码提交数据===
    private String telCode = "";
    /**
     * Holds either a phone number or an email address. RequestUtil.emailFormat on this value
     * chooses the title, the displayed text and the codeType (0 for email, 1 for phone) in both
     * requests.
     */
    private String authUserName = "";
    /**
     * Trimmed text of input_authcode, rewritten on every edit. A submit click is ignored while it
     * is empty.
     */
    private String authCode = "";
    /**
     * 用于判断，当前是个人信息绑定手机号？还是三方绑定手机
     * <p>
     * 1.三方绑定手机-》entryType=Entry_Type_three_bind_phone
     * 2.个人信息绑定手机-》entryType=Entry_Type_userDetatil_phone
     */
    private String entryType = "";
    /**
     * The three* fields are filled only for the Entry_Type_three_bind_phone entry, and only
     * registerRequst reads them.
     */
    private LoginSendBean threeSendBean;
    private String threeUser = "";
    private String threePass = "";
    /**
     * Ordinal of a LoginRegisterType.Type constant. registerRequst maps it back to the enum.
     */
    private int threeLoginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_write_authcode);
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
        // initData must run before initView, because initView reads authUserName and telCode to
        // pick the title. initView must run before requestGetAuthCode, because the reply handlers
        // write to authcode_time.
        initData();
        initView();
        requestGetAuthCode();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent. With a null or unrecognised
        // entryType, telCode and authUserName keep their "" defaults.
        entryType = intent.getStringExtra(CommonUti.EntryActivityType);
        if (entryType != null && entryType.equals(CommonUti.Entry_Type_userDetatil_phone)) {
            telCode = intent.getStringExtra(CommonUti.CountryDialPrefix);
            authUserName = intent.getStringExtra(CommonUti.UserName);
        } else if (entryType != null && entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
            telCode = intent.getStringExtra(CommonUti.CountryDialPrefix);
            authUserName = intent.getStringExtra(CommonUti.UserName);
            threeSendBean = (LoginSendBean) intent.getSerializableExtra(CommonUti.THREE_BIND_PHONE_BEAN);
            threeUser = intent.getStringExtra(CommonUti.THREE_BIND_PHONE_USER);
            threePass = intent.getStringExtra(CommonUti.THREE_BIND_PHONE_PASS);
            // If the extra is missing, this defaults to the same constant that registerRequst
            // falls back to.
            threeLoginType = intent.getIntExtra(CommonUti.THREE_BIND_PHONE_LOGIN_TYPE, LoginRegisterType.Type.Facebook.ordinal());
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        phonenumber_show = (TextView) findViewById(R.id.phonenumber_show);
        input_authcode = (EditText) findViewById(R.id.input_authcode);
        authcode_time = (TextView) findViewById(R.id.authcode_time);
        authcode_submit = (TextView) findViewById(R.id.authcode_submit);
        set_goback = (TextView) findViewById(R.id.set_goback);
        testCode = (TextView) findViewById(R.id.testCode);
        auth_title = (TextView) findViewById(R.id.auth_title);
        // An email is shown alone. A phone number is shown as the prefix, a space and the number,
        // for example telCode "+1" and "5551234" give "+1 5551234".
        if (RequestUtil.emailFormat(authUserName)) {
            auth_title.setText(getResources().getString(R.string.auth_code_send_emil));
            phonenumber_show.setText(authUserName);
        } else {
            auth_title.setText(getResources().getString(R.string.log_in_send_auth_code_msg));
            phonenumber_show.setText(telCode + " " + authUserName);
        }
        // Starts dimmed (alpha 0x44) because authCode is empty. Only the colour changes; the
        // button stays clickable, and the click handler checks the length itself.
        authcode_submit.setTextColor(Color.parseColor("#44ffffff"));
        // Each view gets its own listener instance, but all of them share the hasClicked flag.
        authcode_time.setOnClickListener(new ViewOnClickListener());
        authcode_submit.setOnClickListener(new ViewOnClickListener());
        set_goback.setOnClickListener(new ViewOnClickListener());

        //===验证码输入的监听===
        input_authcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and leaves the button
                // dimmed.
                authCode = s.toString().trim();
                setSubmitColor();
            }
        });
        //===验证码输入的监听===
    }

    /**
     * 设置提交按钮的颜色
     */
    private void setSubmitColor() {
        if (authCode == null || authCode.isEmpty()) {
            authcode_submit.setTextColor(Color.parseColor("#44ffffff"));

        } else {
            authcode_submit.setTextColor(Color.parseColor("#ffffffff"));
        }
    }

    /**
     * Debounce flag. The first click sets it, and clickState clears it 1000 ms later. Any click on
     * any of the three views within that second is dropped.
     */
    private boolean hasClicked = false;

    private void clickState(final View v) {
        // The reset is posted on the clicked view's message queue, so it runs on the UI thread
        // after the delay.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        // isCodeClick true means no request is pending and no countdown is running, so the screen
        // closes at once. Otherwise the user must confirm through showFinishDialog.
        if (isCodeClick) {
            finish();
        } else {
            showFinishDialog(getResources().getString(R.string.log_in_to_auth_code_delay), getResources().getString(R.string.log_in_to_auth_code_delay_wait), getResources().getString(R.string.set_go_back));
        }
    }


    /**
     * 点击事件响应监听
     */
    class ViewOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (hasClicked)
                return;
            hasClicked = true;
            clickState(v);
            switch (v.getId()) {
                case R.id.authcode_time:
                    //====点击重新发送验证码或不能收到验证码
                    if (isCodeClick) {
                        MCEventManager.inst.EventLog(EventTypes.AuthCode_Btn_SendCode);
                        getAuthCodeDialog();
                    }
                    break;
                case R.id.authcode_submit:
                    MCEventManager.inst.EventLog(EventTypes.AuthCode_Btn_Submit);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("set_authcode_submit", "click");
                    Util.logEvent(SendAuthCodeActivity.this, "event_register", "set_authcode_submit", hashMap);
                    // The analytics events above are logged before the network and empty-code
                    // checks, so a click on the dimmed button is still recorded.
                    boolean flag = GetPhoneInfo.isNetworkAvailable();
                    if (!flag) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    // An empty code returns here. hasClicked still blocks further clicks until
                    // clickState clears it.
                    if (authCode.length() <= 0) {
                        return;
                    }
                    if (!flag) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    // This loading dialog stays up until a checkAuthCode failure branch, or the
                    // bind and register callbacks, hide it.
                    UIUtil.GetInstance().showNotificationDialog(SendAuthCodeActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, getResources().getString(R.string.loading_load), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    });
                    //=====比对验证码===
                    // 1：手机，0：邮箱
                    int codeType = 1;
                    boolean isEmail = RequestUtil.emailFormat(authUserName);
                    if (isEmail) {
                        codeType = 0;
                    }
                    // The check request passes the current language code, while the get request in
                    // requestGetAuthCode passes "".
                    AuthCodeRequest codeRequest = new AuthCodeRequest(authUserName, telCode, LanguageManager.getLanguageCode(), "");
                    codeRequest.requestCheckauthCode(authCode, codeType, new AuthCodeRequest.CodeListener() {
                        @Override
                        public void listenerResult(final CreateCodeServer info) {
                            // The reply is posted through runOnUiThread, so checkAuthCode touches
                            // views on the UI thread whichever thread calls back.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkAuthCode(info);
                                }
                            });
                        }
                    });
                    //========end=====
                    break;
                case R.id.set_goback:
                    MCEventManager.inst.EventLog(EventTypes.AuthCode_Btn_Back);
                    // Same rule as onBackPressed: leave directly only when no countdown or request
                    // is active.
                    if (isCodeClick) {
                        finish();
                    } else {
                        showFinishDialog(getResources().getString(R.string.log_in_to_auth_code_delay), getResources().getString(R.string.log_in_to_auth_code_delay_wait), getResources().getString(R.string.set_go_back));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * False from the moment a code is requested until the countdown ends or a failure resets it.
     * onCreate's call to requestGetAuthCode sets it to false right away.
     */
    private boolean isCodeClick = true;
    /**
     * Seconds left before a resend. The server's TimeoutSec overwrites it, and countDownRunnable
     * puts it back to 60 once it reaches zero.
     */
    private int countDownTime = 60;

    /**
     * 请求，获取验证码验证
     */
    private void requestGetAuthCode() {
        // Cleared before the network check, so a back press during the request asks for
        // confirmation. It is restored when there is no network, because no countdown will follow.
        isCodeClick = false;
        boolean flag = GetPhoneInfo.isNetworkAvailable();
        if (!flag) {
            UIUtil.ShowNoNetwork();
            isCodeClick = true;
            return;
        }
        UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, getResources().getString(R.string.loading_get), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        int codeType = 0;
        // Same mapping as the submit path, 0 for email and 1 for phone, written the inverse way.
        if (!RequestUtil.emailFormat(authUserName)) {
            codeType = 1;
        }
        AuthCodeRequest codeRequest = new AuthCodeRequest(authUserName, telCode, "", "");
        codeRequest.requestGetauthCode(codeType, new AuthCodeRequest.CodeListener() {
            @Override
            public void listenerResult(final CreateCodeServer info) {
                // The loading dialog is hidden before the hop to the UI thread, so every
                // getAuthCode branch starts with it already hidden.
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
     * 页面倒计时
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // The counter is decremented before it is shown. Trace for TimeoutSec 3: the ticks
            // show 2 and then 1, and the third tick reaches 0, replaces the label with the
            // not-received text, sets isCodeClick and resets to 60. A TimeoutSec of 0 or less ends
            // the countdown on the first tick.
            countDownTime--;
            String time = String.format(context.getResources().getString(R.string.log_in_send_auth_code_resend_time), countDownTime);
            authcode_time.setText(time);
            authcode_time.setTextColor(Color.parseColor("#707070"));
            isCodeClick = false;
            if (countDownTime <= 0) {
                authcode_time.setText(context.getResources().getString(R.string.log_in_send_auth_code_not_receive));
                authcode_time.setTextColor(Color.parseColor("#1565c0"));
                isCodeClick = true;
                countDownTime = 60;
            } else {
                // The runnable re-posts itself on authcode_time. That is why
                // removeCallbacks(countDownRunnable) on this same view stops the chain in
                // getCodeFailChangeImage, showFinishDialog and the retry callback.
                authcode_time.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 获取验证码失败，停止倒计时并重置文字，可重新获取
     */
    public void getCodeFailChangeImage() {
        // Pending ticks are removed before the label is reset, so a queued tick cannot overwrite
        // the reset text. Both get and check failures call this, so a wrong code also ends a
        // running countdown and allows a resend.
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
     * 获取验证码
     *
     * @param info return back json
     */
    private void getAuthCode(CreateCodeServer info) {
        if (info != null) {
            // Status codes 16000, 16001 and 16002 are handled alike: the countdown starts from
            // TimeoutSec. getAuthCode already runs on the UI thread, so runOnUiThread runs the
            // first tick immediately.
            if (info.StatusCode == 16000) {
                //retry after {TimeoutSec} s
                countDownTime = info.TimeoutSec;
                runOnUiThread(countDownRunnable);
            } else if (info.StatusCode == 16001) {
                //retry after {TimeoutSec s} s
                countDownTime = info.TimeoutSec;

                runOnUiThread(countDownRunnable);
            } else if (info.StatusCode == 16002) {
                //retry after {TimeoutSec s} s
                countDownTime = info.TimeoutSec;
                runOnUiThread(countDownRunnable);
            } else if (info.StatusCode == 113003) {
                // Every branch other than the three countdown codes shows a message and then calls
                // getCodeFailChangeImage, so the user can request again at once.
                UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.acount_does_not_exist), null);
                getCodeFailChangeImage();
            } else if (info.StatusCode == 404) {
                //Server is Failed
                new SystemBlackToast(this, getResources().getString(R.string.Server_fail));
                getCodeFailChangeImage();
            } else if (info.StatusCode == 10) {
                //Failed to get verification code
                new SystemBlackToast(this, getResources().getString(R.string.failed_to_get_verification_code));
                getCodeFailChangeImage();
            } else if (info.StatusCode == 26002) {
                new SystemBlackToast(this, getResources().getString(R.string.Server_data_changePassword));
                getCodeFailChangeImage();
            } else if (info.StatusCode == 14001) {
                new SystemBlackToast(this, getResources().getString(R.string.register_userexist));
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10067) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(this, getResources().getString(R.string.failed_to_get_verification_code));
                getCodeFailChangeImage();
            } else {
                new SystemBlackToast(this, getResources().getString(R.string.failed_to_get_verification_code));
                getCodeFailChangeImage();
            }
        } else {
            // A null reply is treated as a failed request and shown in a one-line dialog instead
            // of a toast.
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.failed_to_get_verification_code), null);
            getCodeFailChangeImage();
        }
    }

    /**
     * 检查验证码验证是否成功
     *
     * @param info return back json
     */
    private void checkAuthCode(CreateCodeServer info) {
        if (info != null) {
            // On 17000 the loading dialog stays up. registerRequst or bindPhoneRequest hides it in
            // its callbacks. An entryType matching neither constant leads to no further request
            // here.
            if (info.StatusCode == 17000) {
                //check success
                if (entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
                    //三方的绑定的手机号，验证成功，帐号注册，手机号绑定
                    registerRequst();
                } else if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone)) {
                    //个人信息，绑定手机号码,验证成功，直接绑定
                    bindPhoneRequest();
                }
            } else if (info.StatusCode == -10023) {
                //incorrect
                new SystemBlackToast(this, getResources().getString(R.string.verification_code_incorrect));
                // Every failure branch hides the loading dialog shown by the submit click before
                // resetting the resend label.
                UIUtil.GetInstance().hideLoading();
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10024 || info.StatusCode == -10054) {
                //incorrect
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(this, getResources().getString(R.string.verification_code_incorrect));
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10025) {
                //code already used
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(this, getResources().getString(R.string.verification_code_has_already_been_used));
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10026) {
                //verification code expired
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(this, getResources().getString(R.string.verification_code_expired));
                getCodeFailChangeImage();
            } else if (info.StatusCode == 404) {
                //Server is Failed
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(this, getResources().getString(R.string.Server_fail));
                getCodeFailChangeImage();
            } else if (info.StatusCode == 10) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(this, getResources().getString(R.string.failed_to_get_verification_code));
                getCodeFailChangeImage();
            } else if (info.StatusCode == 26002) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(this, getResources().getString(R.string.Server_data_changePassword));
                getCodeFailChangeImage();
            } else {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(this, getResources().getString(R.string.verification_failed));
                getCodeFailChangeImage();
            }
        } else {
            UIUtil.GetInstance().hideLoading();
            //Verification failed
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.verification_failed), null);
            getCodeFailChangeImage();
        }
    }

    /**
     * 绑定手机号码请求
     */
    private void bindPhoneRequest() {
        // The bind request takes the current user's name from UserInfoManager plus the verified
        // telCode and authUserName. The trailing "" and 1 are passed as they stand.
        String mcUserGuid = UserInfoManager.instance().getUserName();
        BindPhoneAndEmailRequest bindPhoneReq = new BindPhoneAndEmailRequest(this, telCode, authUserName, mcUserGuid, "", 1);
        bindPhoneReq.bindPhoneRequest(new BindPhoneAndEmailRequest.BindPhoneListener() {
            @Override
            public void succeed(final UserInfoServer infoBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        // Here StatusCode is a string compared case-insensitively, unlike the
                        // numeric codes in CreateCodeServer. Codes other than "22000" and "-10060"
                        // show nothing.
                        if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("22000")) {
                            // Closes the login and registration pages still in the activity list.
                            // Null or finishing entries are skipped.
                            for (Activity ty : CrashApplicationLike.activityList) {
                                // activityList entries that are null or already finishing are
                                // skipped, so finish is called only on live pages.
                                if (ty == null || ty.isFinishing()) {
                                    continue;
                                }
                                if (ty instanceof RegisterActivity) {
                                    ty.finish();
                                }
                                if (ty instanceof LoginActivity) {
                                    ty.finish();
                                }
                                if (ty instanceof AccountKitLoginActivity) {
                                    ty.finish();
                                }
                                if (ty instanceof RegisterFinishUpdateHeadActivity) {
                                    ty.finish();
                                }
                            }
                            // successListener is a static hook. It is notified only when it has
                            // been set, and before this screen closes.
                            if (VisitorBindPhoneAndEmailActivity.successListener != null) {
                                VisitorBindPhoneAndEmailActivity.successListener.success();
                            }
                            finish();
                        } else if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("-10060")) {
                            new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.retry_input_phone));
                        }
                    }
                });
            }

            @Override
            public void fail() {
                // The loading dialog is hidden before the toast is posted to the UI thread.
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SystemBlackToast(SendAuthCodeActivity.this, getResources().getString(R.string.log_in_to_bind_phone_fail));
                    }
                });
            }
        });
    }

    /**
     * 三方账号注册，成功后绑定手机号
     */
    private void registerRequst() {
        // The stored ordinal is mapped back to the enum by comparing it with three constants in
        // turn. A value matching none of them keeps the initial constant.
        LoginRegisterType.Type type = LoginRegisterType.Type.Facebook;
        if (threeLoginType == LoginRegisterType.Type.Facebook.ordinal()) {
            type = LoginRegisterType.Type.Facebook;
        }
        if (threeLoginType == LoginRegisterType.Type.QQ.ordinal()) {
            type = LoginRegisterType.Type.QQ;
        }
        if (threeLoginType == LoginRegisterType.Type.Weibo.ordinal()) {
            type = LoginRegisterType.Type.Weibo;
        }
        // The request is constructed, given a listener and sent in one chain. On success the
        // returned json is not read; the flow moves straight on to bindPhoneRequest.
        new RegisterRequest(SendAuthCodeActivity.this, threeUser, threePass, type, threeSendBean).setRegisterListener(new RegisterRequest.IRegisterListener() {
            @Override
            public void success(String json) {
                // The loading dialog is hidden before binding starts, so the bind request that
                // follows runs without it.
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //start bind phone
                        bindPhoneRequest();
                    }
                });
            }

            @Override
            public void error(final String message, int errorCode) {
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //register fail, show message
                        UIUtil.GetInstance().showNotificationDialog(SendAuthCodeActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, message, null);
                    }
                });
            }
        }).request();
    }

    /**
     * 如果存在点击了获取验证码，并且还没有验证，直接关闭页面提示框
     *
     * @param title
     * @param msg
     * @param noticeBtn
     */
    public void showFinishDialog(String title, String msg, String noticeBtn) {
        // Confirming stops the countdown chain before finish, so no queued tick runs against a
        // closing screen. Cancelling leaves the countdown and state untouched.
        MaterialDialogUtils.showMessageDialog(context, title, msg, noticeBtn, new MaterialDialogClickListener() {
            public void ConfirmClick(DialogInterface noticeDialog, int which) {
                authcode_time.removeCallbacks(countDownRunnable);
                finish();
            }

            public void CancelClick(DialogInterface noticeDialog, int which) {

            }
        });
    }

    /**
     * <方法>：是否重新获取验证码
     * <p>
     * 展示一个获取验证码的Dialog
     */
    public void getAuthCodeDialog() {
        final RetryGetAuthCodeDialog updateDialog = new RetryGetAuthCodeDialog(this, R.style.DialogTips).setUpdateListener(new RetryGetAuthCodeDialog.GetAuthCodeListener() {
            @Override
            public void retryGetAuthCode() {
                // Pending ticks are removed before the new request, so two chains never decrement
                // the same countDownTime.
                authcode_time.removeCallbacks(countDownRunnable);
                requestGetAuthCode();
            }

            @Override
            public void cancel() {

            }
        });
        updateDialog.show();
        // 以下是Dialog的一些属性设置
        WindowManager.LayoutParams params = updateDialog.getWindow().getAttributes();
        // The window attributes are changed after show(). They make the dialog span the screen
        // width, anchored at the bottom.
        params.width = ScreenConstants.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        updateDialog.getWindow().setAttributes(params);
        updateDialog.getWindow().setWindowAnimations(R.style.setHeadStyle);
    }

    @Override
    protected void onPause() {
        // The soft keyboard opened by input_authcode is hidden whenever the screen pauses.
        Util.hideSoftKeyboard(input_authcode);
        super.onPause();
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
