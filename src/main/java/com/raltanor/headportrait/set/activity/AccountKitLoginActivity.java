/*
 * Runs a quick sign-in screen with two modes chosen by LanguageManager.isChinese(). In Chinese
 * mode it shows a phone-number and SMS-code form. Otherwise it shows buttons for email login,
 * AccountKit phone login, Facebook login and registration. At start it fetches the country
 * dial-code list and preselects the entry for the device country, and showUiType re-runs whenever
 * telCode changes. Sending a code starts a countdown, locks the number, then asks the server
 * whether the number is registered; the answer in ifExistRegister decides whether submit logs in
 * with the code or verifies the code and registers with a typed password. Every login path ends in
 * loginRequest, which registers the account instead when the server reports the user does not
 * exist. The activity finishes on success.
 */
package com.raltanor.headportrait.set.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.LoginType;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCountryTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetCountryTelCodeResult;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.entity.local.APP;
import com.raltanor.headportrait.set.entity.local.FBInfo;
import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.set.request.CheckUserNameRequest;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.request.RegisterRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.LoginEditText;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mshare.enties.MUserInfo;
import com.raltanor.mshare.facebook.FBLoginButton;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.mshare.facebook.bean.BusinessIDs;
import com.raltanor.mshare.facebook.bean.FBUserInfo;
import com.raltanor.mshare.facebook.listeners.OnLoginListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 快速登录页：国内手机号+验证码登录/注册，海外使用 Facebook、AccountKit 手机号或邮箱登录
 */
public class AccountKitLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout; onClick treats a tap on it as a request to dismiss the soft keyboard.
     */
    private RelativeLayout all_layout;
    //国家代码和电话号码
    private LinearLayout china_layout;
    //关闭
    private ImageView set_close;
    //国家代码
    private TextView set_tel_code;
    //电话号码
    private LoginEditText set_login_number;
    //获取验证码
    private TextView set_send_code;
    //验证码输入
    private LoginEditText set_input_code;
    //密码输入
    private LoginEditText set_password_edit;
    //下一步
    private TextView set_submit;
    //注册登录
    private TextView quick_login_dialog_title;
    //其他登录方式
    private TextView set_other;
    //错误提示
    private TextView set_error_tip;
    //海外登录方式
    private LinearLayout foreign_layout;
    //邮箱登录
    private TextView set_foreign_login;
    //使用facebook登录
    private FBLoginButton fbLlogin_button;
    //手机登录
    private TextView set_foreign_phone;
    //注册
    private TextView set_register;

    /**
     * Dial code of the selected country, such as the one shown in set_tel_code. It is filled from
     * the country-list response or from CountryTelCodeActivity's result. While it is null,
     * showUiType falls back to the language check, and both send-code and submit stop at the
     * area-code prompt.
     */
    private String telCode;
    /**
     * Trimmed phone number. The watcher on set_login_number keeps it in sync, and initView
     * prefills it from the saved username. It stays null if neither happens.
     */
    private String telNumber;
    /**
     * Trimmed SMS code. It is sent as the password of an AuthCode login, or checked by
     * requestCheckauthCode before registration.
     */
    private String telAuthCode;
    /**
     * Trimmed password. It is only validated when the number is known to be unregistered, and
     * checkAuthCode passes it to registration.
     */
    private String telPassword;
    /**
     * Country code returned by the country picker together with the dial code. It is only used in
     * the AccountKit phone login on submit, and stays null until a country is picked there.
     */
    private String countryCode;

    /**
     * Set by cancelling the loading dialog during Facebook login. onLoginWithUser checks it so
     * that a result arriving after the user cancelled is dropped.
     */
    private boolean fbLoginIsCancel;

    /**
     * States of ifExistRegister: 0 while the registration check has not answered, 1 when the
     * number is registered, 2 when it is not.
     */
    private final int JUDGE_REGISTER_NO_HANDLER = 0;
    private final int JUDGE_REGISTER_REGISTER = 1;
    private final int JUDGE_REGISTER_NO_REGISTER = 2;

    //手机号是否已注册，与获取按钮变色，密码是否显示有关 用于确认验证码和注册
    private int ifExistRegister = JUDGE_REGISTER_NO_HANDLER;

    //验证码是否已经发送成功
    private boolean sendCodeSuccess;
    //倒计时时间
    private int countDownTime = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved phone number, the watchers and the first showUiType call are all set up in
        // initView. The async country fetch afterwards may later set telCode and call showUiType
        // again.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickly_login_activity);
        // Signs out of the share SDK session through LogOutManager before any login on this screen
        // begins.
        LogOutManager.getInstance().logOutShareSdk();
        // Forces the window to fill both dimensions, whatever size the theme or layout would
        // otherwise give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        getCountryTelCodeList();
        FBEvent.logFBEvent(FBEventTypes.QuickLogin_login);
    }

    /**
     * Binds every view and picks the Chinese or foreign layout. It then prefills the saved number,
     * attaches the three watchers, and applies the first visibility pass.
     */
    private void initView() {
        all_layout = (RelativeLayout) findViewById(R.id.all_layout);
        china_layout = (LinearLayout) findViewById(R.id.china_layout);
        set_close = (ImageView) findViewById(R.id.set_close);
        set_tel_code = (TextView) findViewById(R.id.set_tel_code);
        set_login_number = (LoginEditText) findViewById(R.id.set_login_number);
        set_send_code = (TextView) findViewById(R.id.set_send_code);
        set_input_code = (LoginEditText) findViewById(R.id.set_input_code);
        set_password_edit = (LoginEditText) findViewById(R.id.set_password_edit);
        // The password field starts hidden. Only requestJudgePhoneIfRegister shows it, and only
        // after the server says the number is not registered.
        set_password_edit.setVisibility(View.GONE);
        set_submit = (TextView) findViewById(R.id.set_submit);
        quick_login_dialog_title = (TextView) findViewById(R.id.quick_login_dialog_title);
        set_other = (TextView) findViewById(R.id.set_other);
        set_error_tip = (TextView) findViewById(R.id.set_error_tip);
        foreign_layout = (LinearLayout) findViewById(R.id.foreign_layout);
        set_foreign_login = (TextView) findViewById(R.id.set_foreign_login);
        fbLlogin_button = (FBLoginButton) findViewById(R.id.fbLlogin_button);
        set_foreign_phone = (TextView) findViewById(R.id.set_foreign_phone);
        set_register = (TextView) findViewById(R.id.set_register);

        // The Chinese layout hides submit until a code has been sent. The foreign layout shows
        // submit from the start, because its login does not wait for an SMS code.
        if (LanguageManager.isChinese()) {
            china_layout.setVisibility(View.VISIBLE);
            foreign_layout.setVisibility(View.GONE);
            set_submit.setVisibility(View.GONE);
        } else {
            set_submit.setVisibility(View.VISIBLE);
            china_layout.setVisibility(View.GONE);
            foreign_layout.setVisibility(View.VISIBLE);
        }

        set_foreign_login.setOnClickListener(this);
        set_foreign_phone.setOnClickListener(this);
        set_register.setOnClickListener(this);

        all_layout.setOnClickListener(this);
        set_close.setOnClickListener(this);
        set_tel_code.setOnClickListener(this);
        set_submit.setOnClickListener(this);
        fbLlogin_button.setOnClickListener(this);
        set_send_code.setOnClickListener(this);
        set_other.setOnClickListener(this);

        //保存的手机号
        String phone = SharedPreferencesManager.getInstance().getString2("default_text_username");
        // The prefill is only used when RequestUtil.phoneFormat accepts the saved value. The
        // watcher below is attached after this setText, so it never sees the prefilled text, which
        // is why telNumber is assigned by hand here.
        if (phone != null && RequestUtil.phoneFormat(phone)) {
            set_login_number.setText(phone);
            set_login_number.setSelection(phone.length());
            telNumber = phone;
        }
        set_login_number.setDrawable(null);

        set_login_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Values are trimmed, so a field holding " 13800138000 " is stored as 11
                // characters and passes the 11-digit rule for +86.
                telNumber = s.toString().trim();
            }
        });

        set_input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                telAuthCode = s.toString().trim();
            }
        });

        set_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                telPassword = s.toString().trim();
            }
        });

        // telCode is still null at this point because the country list has not returned yet, so
        // this first pass takes the language-based branch of showUiType.
        showUiType();
    }

    @Override
    public void onBackPressed() {
        // finish() goes through the override below, so leaving with Back also plays the fade
        // transition.
        super.onBackPressed();
        finish();
    }

    //根据手机号和验证码发送是否成功 显示不同的View
    private void showUiType() {
        // With a dial code, a code that RequestUtil.isChinaTelCode accepts shows the send-code
        // button and code field, and shows submit only once sendCodeSuccess is true. Any other
        // code hides both and shows submit for the AccountKit path. For example, a China code with
        // no code sent yet leaves submit GONE. Without a dial code, the language check picks the
        // same two layouts, but with submit always hidden in the Chinese case.
        if (!TextUtils.isEmpty(telCode)) {
            if (RequestUtil.isChinaTelCode(telCode)) {
                set_send_code.setVisibility(View.VISIBLE);
                set_input_code.setVisibility(View.VISIBLE);
                if (sendCodeSuccess) {
                    set_submit.setVisibility(View.VISIBLE);
                } else {
                    set_submit.setVisibility(View.GONE);
                }
            } else {
                set_submit.setVisibility(View.VISIBLE);
                set_send_code.setVisibility(View.GONE);
                set_input_code.setVisibility(View.GONE);
            }
        } else {
            if (LanguageManager.isChinese()) {
                set_send_code.setVisibility(View.VISIBLE);
                set_input_code.setVisibility(View.VISIBLE);
                set_submit.setVisibility(View.GONE);
            } else {
                set_submit.setVisibility(View.VISIBLE);
                set_input_code.setVisibility(View.GONE);
                set_send_code.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offline it only shows the area-code placeholder and leaves telCode null. Otherwise the
     * callbacks update the label on the UI thread, and only the success path with a non-empty list
     * can set telCode.
     */
    private void getCountryTelCodeList() {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            set_tel_code.setText(getString(R.string.profile_address_areacode));
            return;
        }
        RemoteDataManager.getInstance().getCountryTelCodes(this, new OnGetCountryTelCodeCallback() {
            @Override
            public void success(GetCountryTelCodeResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty country list is reported as a busy network, and the
                        // label stays on the placeholder.
                        if (result.countries != null && result.countries.size() > 0) {
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                            ArrayList<CountryBean> telCodes = result.countries;
                            //默认选中当前国家或者地区的
                            String defaultCode = LanguageManager.getCountryCode();
                            // Each entry whose countryCode equals the device country, ignoring
                            // case, sets telCode and the label and re-runs showUiType. With no
                            // match, telCode stays null and the placeholder text remains.
                            for (CountryBean countryBean : telCodes) {
                                if (countryBean.countryCode != null && countryBean.countryCode.equalsIgnoreCase(defaultCode)) {
                                    telCode = countryBean.telCode;
                                    // Reassigning defaultCode to the matched entry's own spelling
                                    // does not change later comparisons, which ignore case. A
                                    // second matching entry therefore overwrites the first, and
                                    // the last match wins.
                                    defaultCode = countryBean.countryCode;
                                    set_tel_code.setText(countryBean.telCode);
                                    showUiType();
                                }
                            }
                        } else {
                            UIUtil.showNetworkBusy();
                            set_tel_code.setText(getString(R.string.profile_address_areacode));
                        }
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes error_type_t) {
                // The error is reported straight from the callback; only the label reset is posted
                // to the UI thread.
                UIUtil.ShowNetworkError(error_type_t);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        set_tel_code.setText(getString(R.string.profile_address_areacode));
                    }
                });
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The keyboard is hidden before handling either result, since both return from another
        // screen.
        this.hideSoftInput(set_close);

        // Handles the AccountKit result. An error or a cancel only shows a toast. A success starts
        // a server login, and toastMessage is only written to the log.
        if (requestCode == SetUIManager.APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
            String toastMessage;
            String token = "";
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                new SystemBlackToast(this, getResources().getString(R.string.failed_to_login));
            } else if (loginResult.wasCancelled()) {
                new SystemBlackToast(this, getResources().getString(R.string.auth_cancel));
                toastMessage = "Login Cancelled";
            } else {
                // When an access token is present, its token string becomes the login username.
                // Otherwise token stays empty and the request below is still sent with "".
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                    token = loginResult.getAccessToken().getToken();
                } else {
                    // substring(0, 10) requires an authorization code of at least ten characters.
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }
                Print.i("BaseActivity", "BaseActivity", TextUtils.isEmpty(token) ? "no access token" : "access token received");
                // Sends the token as username with a fresh random six-character password and the
                // AccountKit type. If the server answers that the user does not exist,
                // loginRequest registers with these same values.
                loginRequest(token, RequestUtil.getRandomSixPass(), telCode, LoginRegisterType.Type.AccountKit, null);

            }
            Print.i("BaseActivity", "BaseActivity", toastMessage);
        }
        // Both the request code and the result code must match, so backing out of the picker
        // without a choice changes nothing. The picked dial code then re-runs showUiType;
        // switching from a China code to another one hides the code fields and shows submit.
        if (CountryTelManager.REQUEST_CODE == requestCode && resultCode == CountryTelManager.RESULT_CODE) {
            String tel = data.getStringExtra(CountryTelManager.EXTRA_TEL_CODE);
            countryCode = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY);
            telCode = tel;
            set_tel_code.setText(tel);
            showUiType();
        }
    }

    private void getCurrentAcountInfo() {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(Account account) {
                String uuid = account.getId();
                String phoneId = account.getPhoneNumber().toString();
                String email = account.getEmail();
            }

            @Override
            public void onError(AccountKitError accountKitError) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case logs its analytics event before acting. Navigation cases that open another
        // login screen finish this one right away.
        switch (v.getId()) {
            case R.id.all_layout:
                this.hideSoftInput(all_layout);
                break;
            case R.id.set_close:
                MCEventManager.inst.EventLog(EventTypes.QuickLogin_Btn_Back);
                FBEvent.logFBEvent(FBEventTypes.QuickLogin_login_Cancel);
                finish();
                break;
            case R.id.set_tel_code:
                MCEventManager.inst.EventLog(EventTypes.QuickLogin_Btn_CountryCode);
                Intent intent = new Intent(this, CountryTelCodeActivity.class);
                intent.putExtra(CommonUti.EntryActivityType, CommonUti.QUICKLOGIN);
                startActivityForResult(intent, CountryTelManager.REQUEST_CODE);
                break;
            case R.id.set_send_code:
                // isCodeClick is false while a code request or countdown is running, so taps are
                // silently ignored, without any error tip.
                if (!isCodeClick) {
                    return;
                }
                //发送验证码
                if (telCode == null || telCode.length() < 0) {
                    set_error_tip.setText(getString(R.string.profile_address_areacode));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                } else if (!RequestUtil.phoneFormat(telNumber)) {
                    set_error_tip.setText(getResources().getString(R.string.phone_format));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                } else if (telCode.contains("+86") && telNumber.length() != 11) {
                    set_error_tip.setText(getResources().getString(R.string.phone_format));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                }
                // Reached only when the dial code, format and +86 checks all pass, in that order.
                // For example, "+86" with the 10-digit "1380013800" stops at the third check even
                // if phoneFormat accepts it.
                if (set_error_tip != null) {
                    set_error_tip.setVisibility(View.GONE);
                }
                MCEventManager.inst.EventLog(EventTypes.QuickLogin_Btn_SendCode);
                // requestGetAuthCode locks the button and shows loading before the network call.
                requestGetAuthCode();
                break;
            case R.id.set_submit:
                MCEventManager.inst.EventLog(EventTypes.QuickLogin_Btn_Login);
                // The old tip is cleared first, so only the first failing check below is shown.
                // The order is dial code, number present, length cap, format, +86 length, then
                // password rules.
                set_error_tip.setVisibility(View.GONE);
                if (telCode == null || telCode.length() < 0) {
                    set_error_tip.setText(getString(R.string.profile_address_areacode));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                } else if (telNumber == null || telNumber.length() < 0) {
                    set_error_tip.setText(getResources().getString(R.string.momieworld_quickreply_SMSlogin_number));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                } else if (telNumber.length() > 40) {
                    if (set_error_tip != null) {
                        set_error_tip.setText(getResources().getString(R.string.phone_format));
                        set_error_tip.setVisibility(View.VISIBLE);
                    }
                    return;
                } else if (!RequestUtil.phoneFormat(telNumber)) {
                    set_error_tip.setText(getResources().getString(R.string.phone_format));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                } else if (telCode.contains("+86") && telNumber.length() != 11) {
                    set_error_tip.setText(getResources().getString(R.string.phone_format));
                    set_error_tip.setVisibility(View.VISIBLE);
                    return;
                }

                // Password rules apply only when the number is known to be unregistered, because
                // only then is the field visible and the password used for registration. For
                // example, "abc12" fails the six-character minimum, and a 21-character value fails
                // the 20-character limit.
                if (ifExistRegister == JUDGE_REGISTER_NO_REGISTER) {
                    if (telPassword == null || telPassword.length() <= 0) {
                        set_error_tip.setText(getResources().getString(R.string.please_keyin_password));
                        set_error_tip.setVisibility(View.VISIBLE);
                        return;
                    } else if (telPassword.length() < 6) {
                        if (set_error_tip != null) {
                            set_error_tip.setText(getResources().getString(R.string.pw_length_not_less_than_six));
                            set_error_tip.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else if (telPassword.length() > 20) {
                        if (set_error_tip != null) {
                            set_error_tip.setText(getResources().getString(R.string.pw_length_not_less_than_20));
                            set_error_tip.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else if (Util.containsSpecialChar(telPassword)) {
                        if (set_error_tip != null) {
                            set_error_tip.setText(getResources().getString(R.string.specific_text_pass));
                            set_error_tip.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else if (Util.isInvalidPassword(telPassword)) {
                        if (set_error_tip != null) {
                            set_error_tip.setText(getResources().getString(R.string.set_password));
                            set_error_tip.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                }
                // China dial codes must have an SMS code. A registered number logs in with the
                // number as username and the code as password. An unregistered number has its code
                // verified by the server first, then checkAuthCode registers it. While
                // ifExistRegister is still in the unanswered state, neither branch runs and the
                // tap ends after validation.
                if (RequestUtil.isChinaTelCode(telCode)) {
                    if (telAuthCode == null || telAuthCode.length() <= 0) {
                        set_error_tip.setText(getResources().getString(R.string.log_in_send_auth_code_hint));
                        set_error_tip.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (ifExistRegister == JUDGE_REGISTER_REGISTER) {
                        loginRequest(telNumber, telAuthCode, telCode, LoginRegisterType.Type.AuthCode, null);
                    } else if (ifExistRegister == JUDGE_REGISTER_NO_REGISTER) {
                        // This loading dialog is hidden either by a failure branch of
                        // checkAuthCode or by the callbacks of loginAndRegisterRequest.
                        UIUtil.GetInstance().showLoading(this, null);
                        AuthCodeRequest codeRequest = new AuthCodeRequest(telNumber, telCode, LanguageManager.getCountryCode(), "");
                        codeRequest.requestCheckauthCode(telAuthCode, 1, new AuthCodeRequest.CodeListener() {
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
                    }
                } else {
                    // Non-China dial codes skip the SMS flow and hand the dial code, country code
                    // and number to SetUIManager.onLogin with AccountKit's PHONE login type.
                    SetUIManager.getinstance().onLogin(AccountKitLoginActivity.this, LoginType.PHONE, telCode, countryCode, telNumber);
                }
                break;
            case R.id.set_other:
                MCEventManager.inst.EventLog(EventTypes.QuickLogin_Btn_OtherLogin);
                // Both this button and the email button open the full login screen with the shared
                // SetUIManager.successListener, then close this screen.
                SetUIManager.getinstance().entryLoginActivity(this, SetUIManager.successListener);
                finish();
                break;
            case R.id.set_foreign_login:
                MCEventManager.inst.EventLog(EventTypes.QuickLogin_Btn_Email);
                FBEvent.logFBEvent(FBEventTypes.QuickLogin_login_type, "Email");
                SetUIManager.getinstance().entryLoginActivity(this, SetUIManager.successListener);
                finish();
                break;
            case R.id.set_foreign_phone:
                MCEventManager.inst.EventLog(EventTypes.QuickLogin_Btn_Phone);
                FBEvent.logFBEvent(FBEventTypes.QuickLogin_login_type, "Mobile_number");
                // Starts the AccountKit phone login with no dial code, country or number
                // prefilled.
                SetUIManager.getinstance().onLogin(AccountKitLoginActivity.this, LoginType.PHONE, "", "", "");
                break;
            case R.id.set_register:
                MCEventManager.inst.EventLog(EventTypes.QuickLogin_Btn_Register);
                FBEvent.logFBEvent(FBEventTypes.QuickLogin_login_Register);
                SetUIManager.getinstance().entryRegisterActivity(this, SetUIManager.successListener);
                finish();
                break;
            case R.id.fbLlogin_button:
                MCEventManager.inst.EventLog(EventTypes.QuickLogin_Btn_Facebook);
                FBEvent.logFBEvent(FBEventTypes.QuickLogin_login_type, "Facebook");
                // This is the only caller of fbAuth, and it always passes true.
                fbAuth(true);
                break;
            default:
                break;
        }
    }

    private void fbAuth(boolean zh) {
        // The flag is reset before each attempt; otherwise a cancel from an earlier attempt would
        // drop the new result.
        fbLoginIsCancel = false;
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fbLoginIsCancel = true;
            }
        });
        OnLoginListener onLoginListener = new OnLoginListener() {

            @Override
            public void onLoginWithUser(MUserInfo userinfo) {
                UIUtil.GetInstance().hideLoading();
                // If the user dismissed the loading dialog, a later successful result is discarded
                // with the cancel toast and no server login is made.
                if (fbLoginIsCancel) {
                    new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.auth_cancel));
                    return;
                }
                if (userinfo == null) {
                    UIUtil.GetInstance().hideLoading();
                    new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.failed_to_login));
                    return;
                }
                // Only an FBUserInfo contributes business entries, one FBInfo with its APP for
                // each BusinessIDs item. Any other MUserInfo leaves the list empty.
                ArrayList<FBInfo> infoArrayList = new ArrayList<FBInfo>();
                if (userinfo instanceof FBUserInfo) {
                    for (BusinessIDs dto : ((FBUserInfo) userinfo).businessIds) {
                        FBInfo fbInfo = new FBInfo();
                        fbInfo.UserID = dto.getUserId();
                        APP app = new APP();
                        app.AppID = dto.getApp().getAppId();
                        app.AppName = dto.getApp().getAppName();
                        app.AppNameSpace = dto.getApp().getAppNamespace();
                        fbInfo.APP = app;
                        infoArrayList.add(fbInfo);
                    }
                }
                LoginSendBean bean = new LoginSendBean();
                bean.FBInfo = infoArrayList;
                // The icon URL and platform name are URL-encoded and the nickname is sent as is.
                // UTF-8 is a charset every Java runtime must support, so the catch does not fire
                // for these calls.
                try {
                    bean.NickName = userinfo.nickName;
                    if (userinfo.iconUrl != null) {
                        bean.IconUrl = URLEncoder.encode(userinfo.iconUrl, "UTF-8");
                    }
                    bean.ThirdPlatformName = URLEncoder.encode("Facebook", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The social userId becomes the username with a random password. If the server
                // reports the user missing, loginRequest registers with these same values and the
                // Facebook type.
                String pass = RequestUtil.getRandomSixPass();
                String userName = userinfo.userId;
                loginRequest(userName, pass, "", LoginRegisterType.Type.Facebook, bean);
            }


            @Override
            public void onCancel() {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.auth_cancel));
            }

            @Override
            public void onError(String error) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.failed_to_login));
            }

            @Override
            public void onLogout() {
                UIUtil.GetInstance().hideLoading();
                // onLogout only clears the loading dialog; the flag check changes nothing either
                // way.
                if (fbLoginIsCancel) {
                    return;
                }
            }

        };
        // True passes this as the activity, and false casts it to Context to select the other
        // MShareSDK.login overload.
        if (zh) {
            MShareSDK.login(this, onLoginListener);
        } else {
            MShareSDK.login((Context) this, onLoginListener);
        }
    }

    private void loginRequest(String userName, String password, String telCode, LoginRegisterType.Type exatra, LoginSendBean bean) {
        // The loading dialog stays up through a fallback registration. It is hidden by the success
        // callback, by each failure branch, or by loginAndRegisterRequest's callbacks.
        UIUtil.GetInstance().showLoading(this, null);
        LoginRequest request = new LoginRequest(this, userName, password, exatra, bean);
        request.request(new LoginRequest.ILoginInListener() {
            @Override
            public void succeed(LoginBean loginInfo) {
                UIUtil.GetInstance().hideLoading();
                // Success closes the screen at once, and the finish override plays the fade
                // transition.
                finish();
            }

            @Override
            public void fail(final LoginBean info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "User does not exist" turns the login into a registration with a new
                        // random password. An AuthCode attempt registers as the Phone type, so the
                        // SMS code passed in as password is not reused. Other types register with
                        // their own type.
                        if (info != null && info.StatusCode == 113003) {//用户不存在
                            if (exatra == LoginRegisterType.Type.AuthCode) {
                                //用AuthCode直接登录，账号如果不存在，用手机号默认注册登录
                                loginAndRegisterRequest(userName, RequestUtil.getRandomSixPass(), telCode, LoginRegisterType.Type.Phone, bean);
                            } else {
                                //eg:password,mobile 用户不存在就去注册
                                loginAndRegisterRequest(userName, RequestUtil.getRandomSixPass(), telCode, exatra, bean);
                            }
                        } else if (info != null && info.StatusCode == 113015) {//手机号被禁用
                            UIUtil.GetInstance().hideLoading();
                            if (set_error_tip != null) {
                                set_error_tip.setText(getResources().getString(R.string.register_login_accountpermbanned));
                                set_error_tip.setVisibility(View.VISIBLE);
                            }
                        } else if (info != null && info.StatusCode == 113004) {//密码错误
                            UIUtil.GetInstance().hideLoading();
                            if (set_error_tip != null) {
                                set_error_tip.setText(getResources().getString(R.string.Server_data_login));
                                set_error_tip.setVisibility(View.VISIBLE);
                            }
                        } else if (info != null && info.StatusCode == 113016) {//验证码错误
                            UIUtil.GetInstance().hideLoading();
                            set_error_tip.setText(getResources().getString(R.string.verification_code_incorrect));
                            set_error_tip.setVisibility(View.VISIBLE);
                        } else {
                            UIUtil.GetInstance().hideLoading();
                            if (set_error_tip != null) {
                                set_error_tip.setText(getResources().getString(R.string.failed_to_login));
                                set_error_tip.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        });
    }

    private void loginAndRegisterRequest(String userName, String password, String telCode, LoginRegisterType.Type exatra, LoginSendBean bean) {
        // The listener is attached before request() sends anything. Success hides loading and
        // finishes; an error puts the server's message text directly into the tip.
        RegisterRequest request = new RegisterRequest(this, userName, password, exatra, bean).setRegisterListener(new RegisterRequest.IRegisterListener() {
            @Override
            public void success(String info) {
                UIUtil.GetInstance().hideLoading();
                finish();
            }

            @Override
            public void error(final String error, int code) {
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (set_error_tip != null) {
                            set_error_tip.setText(error);
                            set_error_tip.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        request.request();
    }

    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run decrements first, then shows the remaining seconds. With TimeoutSec 60, the
            // first run shows 59. With TimeoutSec 0 or below, the first run already reaches the
            // reset branch.
            --countDownTime;
            String text_code = String.format(context.getResources().getString(R.string.settings_account_codetimer), countDownTime);
            set_send_code.setText(text_code);
            set_send_code.setTextColor(Color.parseColor("#ffffff"));
            set_send_code.setBackgroundResource(R.drawable.set_login_code_gray);
            // Clearing isCodeClick on every tick keeps send-code taps ignored for the whole
            // countdown.
            isCodeClick = false;
            if (countDownTime <= 0) {
                set_send_code.setText(context.getResources().getString(R.string.log_in_to_reget_auth_code));
                set_send_code.setTextColor(Color.parseColor("#ffffff"));
                set_send_code.setBackgroundResource(R.drawable.set_login_code_gray);
                isCodeClick = true;
                // Resetting to 60 only matters as a default; each successful send overwrites
                // countDownTime with the server's TimeoutSec.
                countDownTime = 60;
            } else {
                // Reposts itself on the button's handler. getCodeFailChangeImage and onDestroy
                // remove this pending post, which are the only ways the countdown stops early.
                set_send_code.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Gate for the send-code button. It starts true, becomes false when a code request starts, and
     * becomes true again when the countdown ends or a failure restores the button.
     */
    private boolean isCodeClick = true;

    //接口请求失败时恢复发送验证码按钮
    public void getCodeFailChangeImage() {
        // The pending tick is removed first so the countdown cannot relock the button after it is
        // restored. checkAuthCode failures also call this, which ends any running countdown and
        // allows an immediate resend.
        set_send_code.removeCallbacks(countDownRunnable);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                set_send_code.setText(context.getResources().getString(R.string.log_in_to_reget_auth_code));
                set_send_code.setTextColor(Color.parseColor("#ffffff"));
                set_send_code.setBackgroundResource(R.drawable.set_login_code_gray);

                isCodeClick = true;
            }
        });
    }


    private void requestGetAuthCode() {
        // The gate is closed before the network check, so a quick double tap cannot start two
        // requests. Going offline reopens it.
        isCodeClick = false;
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            isCodeClick = true;
            return;
        } else {
            UIUtil.GetInstance().showNotificationDialog(
                    this,
                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                    getResources().getString(R.string.loading_get),
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }
            );
        }

        //手机号
        String phone = telNumber;
        // The request uses the typed number, the selected dial code and the device country code,
        // not the picked countryCode.
        final AuthCodeRequest request = new AuthCodeRequest(phone, telCode, LanguageManager.getCountryCode(), "");
        request.requestGetauthCode(1, new AuthCodeRequest.CodeListener() {
            @Override
            public void listenerResult(final CreateCodeServer loginInfo) {
                // Loading is hidden before any status is examined, so every outcome clears it.
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginInfo != null) {
                            // On success, the number and dial-code fields are locked so that the
                            // number checked for registration is the one the code was sent to.
                            // showUiType is not re-run here; submit becomes visible when
                            // judgeAfterChangeUI answers.
                            if (loginInfo.StatusCode == 16000) {//发送成功，开始倒计时并锁定手机号输入
                                countDownTime = loginInfo.TimeoutSec;
                                // Called from the UI thread, runOnUiThread runs the tick at once,
                                // so the first decrement happens immediately and later ticks
                                // follow every second.
                                runOnUiThread(countDownRunnable);
                                sendCodeSuccess = true;
                                set_login_number.setEnabled(false);
                                set_login_number.setDeleteGone();
                                set_tel_code.setEnabled(false);
                                //查看手机号是否已经注册，用于确定密码是否显示
                                requestJudgePhoneIfRegister();
                            } else if (loginInfo.StatusCode == 16002) {//发送成功，开始倒计时并锁定手机号输入
                                countDownTime = loginInfo.TimeoutSec;
                                runOnUiThread(countDownRunnable);
                                sendCodeSuccess = true;
                                set_login_number.setEnabled(false);
                                set_login_number.setDeleteGone();
                                set_tel_code.setEnabled(false);
                                //查看手机号是否已经注册，用于确定密码是否显示
                                requestJudgePhoneIfRegister();
                            } else if (loginInfo.StatusCode == 10) {
                                // Any status other than the two success codes shows the same toast
                                // and restores the send button.
                                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.failed_to_get_verification_code));
                                getCodeFailChangeImage();
                            } else {
                                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.failed_to_get_verification_code));
                                getCodeFailChangeImage();
                            }
                        } else {
                            // A null result shows a one-line dialog instead of a toast, then
                            // restores the button the same way.
                            UIUtil.GetInstance().showNotificationDialog(
                                    AccountKitLoginActivity.this,
                                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                    getResources().getString(R.string.failed_to_get_verification_code),
                                    null
                            );
                            getCodeFailChangeImage();
                        }
                    }
                });
            }
        });
    }

    //查看手机号是否已经注册，用于确定密码是否显示
    private void requestJudgePhoneIfRegister() {
        // Submit stays selected while the check runs, and judgeAfterChangeUI clears it. If the
        // check fails, ifExistRegister keeps its previous value.
        set_submit.setSelected(true);

        CheckUserNameRequest request = new CheckUserNameRequest();
        request.requestExist(this, telNumber, new CheckUserNameRequest.CheckUserNameListener() {
            @Override
            public void exist(final boolean isExist) {
                UIUtil.GetInstance().hideLoading();
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The UI and the state are updated together on the main handler, so submit
                        // never acts on a password field that is out of step with ifExistRegister.
                        judgeAfterChangeUI(isExist);
                        if (isExist) {
                            set_password_edit.setVisibility(View.GONE);
                            ifExistRegister = JUDGE_REGISTER_REGISTER;
                        } else {
                            set_password_edit.setVisibility(View.VISIBLE);
                            ifExistRegister = JUDGE_REGISTER_NO_REGISTER;
                        }
                    }
                });
            }

            @Override
            public void fail() {
                UIUtil.GetInstance().hideLoading();
                UIUtil.showNetworkBusy();
            }
        });
    }

    private void judgeAfterChangeUI(boolean isExist) {
        // Shows submit and, for unregistered numbers, relabels it and the title as registration.
        // Registered numbers get the next-step label and the login header.
        set_submit.setVisibility(View.VISIBLE);
        set_submit.setSelected(false);
        if (!isExist) {
            set_submit.setText(R.string.quicklogin_register);
            quick_login_dialog_title.setText(R.string.set_login_register);
        } else {
            set_submit.setText(R.string.momieworld_quickreply_next);
            quick_login_dialog_title.setText(R.string.quicklogin_header);
        }
    }


    //直接验证验证码
    private void checkAuthCode(CreateCodeServer info) {
        // Status 17000 registers the number with the typed password and the Phone type, keeping
        // loading up until that request answers. Every other status, and a null info, hides
        // loading, shows a toast, and restores the send button so a new code can be requested.
        if (info != null) {
            if (info.StatusCode == 17000) {
                loginAndRegisterRequest(telNumber, telPassword, telCode, LoginRegisterType.Type.Phone, null);
            } else if (info.StatusCode == -10023) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.verification_code_incorrect));
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10024 || info.StatusCode == -10054) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.verification_code_incorrect));
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10025) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.verification_code_has_already_been_used));
                getCodeFailChangeImage();
            } else if (info.StatusCode == -10026) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.verification_code_expired));
                getCodeFailChangeImage();
            } else if (info.StatusCode == 404) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.Server_fail));
                getCodeFailChangeImage();
            } else if (info.StatusCode == 10) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.failed_to_get_verification_code));
                getCodeFailChangeImage();
            } else if (info.StatusCode == 26002) {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.Server_data_changePassword));
                getCodeFailChangeImage();
            } else {
                UIUtil.GetInstance().hideLoading();
                new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.verification_failed));
                getCodeFailChangeImage();
            }
        } else {
            UIUtil.GetInstance().hideLoading();
            new SystemBlackToast(AccountKitLoginActivity.this, getResources().getString(R.string.verification_failed));
            getCodeFailChangeImage();
        }
    }

    private void hideSoftInput(View v) {
        // A null view is skipped. The keyboard is only closed while the input method is active,
        // using the given view's window token.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Every finish, including after a successful login or registration, swaps in the fade
        // animations. This call must come right after super.finish() to take effect.
        overridePendingTransition(R.anim.fade_in_hold, R.anim.hide_out);
    }

    @Override
    protected void onDestroy() {
        // Removes a pending countdown tick so it cannot run against this activity's views after
        // destruction.
        set_send_code.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }

    public void onLoginPhone() {
    }
}
