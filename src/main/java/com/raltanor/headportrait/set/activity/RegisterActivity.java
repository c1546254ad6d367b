/*
 * Registration screen where a user signs up with a phone number or an email address and password.
 * The app language picks the starting mode: Chinese shows only phone entry, and other languages
 * get phone/email tabs that start on email. Text watchers copy the trimmed input into fields, and
 * the submit handler checks those fields before asking the server whether the name is taken. A
 * free phone name on a China dialing code goes straight to the password screen, and other phone
 * numbers go through SetUIManager.onLogin, whose result comes back in onActivityResult. A free
 * email name is registered here through RegisterRequest. The dialing code comes from a remote
 * country list matched to the current country, or from CountryTelCodeActivity.
 */
package com.raltanor.headportrait.set.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.LoginType;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.AppBaoWebViewActivity;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCountryTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetCountryTelCodeResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.request.CheckUserNameRequest;
import com.raltanor.headportrait.set.request.RegisterRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.LoginEditText;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /*** 选择类型 */
    enum SelectType {
        /**
         * Decides which input layout setSelectState shows and which validation branch the submit
         * button runs.
         */
        phone, email
    }


    /**
     * Tab row for switching between phone and email; initView hides it for Chinese, so only phone
     * registration is offered there.
     */
    private LinearLayout register_select;
    private LinearLayout phone_register_layout;
    private LinearLayout email_register_layout;
    private TextView phone_select;
    private TextView email_select;
    //选择类型
    private SelectType selectType = SelectType.email;
    //电话区号
    private TextView set_tel_code;
    //返回
    private TextView set_goback;
    //电话输入框
    private LoginEditText set_register_number;
    //register_error
    private TextView register_error;
    //提交按钮
    private TextView set_submit;

    //邮箱输入框
    private LoginEditText set_register_email_number;
    //输入密码
    private LoginEditText set_register_email_pass;
    //法律法规文字
    private TextView set_register_rule;
    //法律法规文字
    private TextView set_login_register_foreign_rule;
    //法律法规文字
    private TextView set_register_police;

    //中国和非中国的LinearLayout
    private LinearLayout set_login_register_foreign_layout, set_login_register_china_layout;

    //phone
    private String telCode, telNumber;
    /**
     * Set only from the country picker's result in onActivityResult, not by the remote list match,
     * so it stays null unless the user picks a country. It is passed to SetUIManager.onLogin for
     * phone numbers that are not on a China dialing code.
     */
    private String countryCode;

    //email
    private String emailName, emailPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        BaseActivityUtils.applyShadow(findViewById(R.id.shadow_view), 2);
        // The mode must be set before initView, because initView ends with setSelectState, which
        // reads selectType to choose the visible layout.
        if (LanguageManager.isChinese()) {
            selectType = SelectType.phone;
        } else {
            selectType = SelectType.email;
        }
        initView();
        // Runs after initView because its callback writes into set_tel_code, which must already be
        // bound.
        getCountryTelCodeList();
    }


    /**
     * 初始化View
     */
    private void initView() {
        register_select = (LinearLayout) findViewById(R.id.register_select);
        phone_register_layout = (LinearLayout) findViewById(R.id.phone_register_layout);
        email_register_layout = (LinearLayout) findViewById(R.id.email_register_layout);

        phone_select = (TextView) findViewById(R.id.phone_select);
        email_select = (TextView) findViewById(R.id.email_select);

        //电话区号
        set_tel_code = (TextView) findViewById(R.id.set_tel_code);
        //返回
        set_goback = (TextView) findViewById(R.id.set_goback);
        //电话
        set_register_number = (LoginEditText) findViewById(R.id.set_register_number);
        //register_error
        register_error = (TextView) findViewById(R.id.register_error);
        //提交按钮
        set_submit = (TextView) findViewById(R.id.set_submit);
        //邮箱输入框
        set_register_email_number = (LoginEditText) findViewById(R.id.set_register_email_number);
        //输入密码
        set_register_email_pass = (LoginEditText) findViewById(R.id.set_register_email_pass);
        // Under language index 8 the empty password field starts right-aligned; its text watcher
        // switches it to left-aligned once text is entered and back again when it is cleared.
        if (LanguageManager.getCurrentIndex() == 8) {
            set_register_email_pass.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        //中国和非中国的LinearLayout
        set_login_register_foreign_layout = (LinearLayout) findViewById(R.id.set_login_register_foreign_layout);
        set_login_register_china_layout = (LinearLayout) findViewById(R.id.set_login_register_china_layout);

        //法律法规文字
        set_register_rule = (TextView) findViewById(R.id.set_register_rule);
        set_login_register_foreign_rule = (TextView) findViewById(R.id.set_login_register_foreign_rule);
        //法律法规文字
        set_register_police = (TextView) findViewById(R.id.set_register_police);


        // All clickable views share this activity's onClick, which tells them apart by view id.
        set_register_police.setOnClickListener(this);
        set_register_rule.setOnClickListener(this);
        set_login_register_foreign_rule.setOnClickListener(this);

        phone_select.setOnClickListener(this);
        email_select.setOnClickListener(this);
        set_goback.setOnClickListener(this);
        set_submit.setOnClickListener(this);
        set_tel_code.setOnClickListener(this);

        // Puts the phone icon into the custom phone input field.
        set_register_number.setDrawable(getResources().getDrawable(R.drawable.login_icon_phone));


        //手机输入框监听
        set_register_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so input of only spaces counts as empty at submit. The field is null
                // until the first edit, and submit treats that as missing too.
                telNumber = editable.toString().trim();
            }
        });

        //邮箱输入框监听
        set_register_email_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed email kept for the submit checks and for the register request.
                emailName = editable.toString().trim();
            }
        });

        //密码输入框监听
        set_register_email_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed password is what gets length-checked and sent, so leading or
                // trailing spaces never reach the server.
                emailPass = editable.toString().trim();
                if (LanguageManager.getCurrentIndex() == 8) {
                    //该语言下按是否有内容切换对齐方式
                    if (TextUtils.isEmpty(emailPass)) {
                        set_register_email_pass.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    } else {
                        set_register_email_pass.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                }
            }
        });

        // Both branches hide the email layout; the setSelectState call below shows the right
        // layout for the mode chosen in onCreate. Chinese gets the China rules layout and no tabs,
        // and other languages get the tabs and the foreign rules layout.
        if (LanguageManager.isChinese()) {
            register_select.setVisibility(View.GONE);
            email_register_layout.setVisibility(View.GONE);
            set_login_register_foreign_layout.setVisibility(View.GONE);
            set_login_register_china_layout.setVisibility(View.VISIBLE);
        } else {
            register_select.setVisibility(View.VISIBLE);
            email_register_layout.setVisibility(View.GONE);
            set_login_register_foreign_layout.setVisibility(View.VISIBLE);
            set_login_register_china_layout.setVisibility(View.GONE);

        }
        //相关的类型样式
        setSelectState();
    }

    /**
     * 设置选择后的状态
     */
    private void setSelectState() {
        // Clears any earlier validation message on each tab switch, so an error from the other
        // mode does not stay on screen.
        if (register_error != null)
            register_error.setVisibility(View.GONE);
        // The selected tab gets white text and the other gray, and each mode uses its own pair of
        // left and right background drawables.
        if (selectType == SelectType.phone) {
            email_select.setTextColor(Color.parseColor("#a3a4a8"));
            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_r);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_l);
            phone_select.setTextColor(Color.parseColor("#ffffff"));
            email_register_layout.setVisibility(View.GONE);
            phone_register_layout.setVisibility(View.VISIBLE);
        } else {
            phone_select.setTextColor(Color.parseColor("#a3a4a8"));
            email_select.setTextColor(Color.parseColor("#ffffff"));
            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_r);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_l);
            email_register_layout.setVisibility(View.VISIBLE);
            phone_register_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取电话号码区号等
     */
    private void getCountryTelCodeList() {
        // The success callback does its work inside runOnUiThread before touching views.
        RemoteDataManager.getInstance().getCountryTelCodes(this, new OnGetCountryTelCodeCallback() {
            @Override
            public void success(final GetCountryTelCodeResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty country list is treated like a failure: a busy message
                        // appears and telCode stays unset, so a phone submit stops at the
                        // missing-code check.
                        if (result.countries != null && result.countries.size() > 0) {
                            ArrayList<CountryBean> list = result.countries;
                            String currentCountry = LanguageManager.getCountryCode();
                            // The generic area-code prompt is set first and is replaced only if a
                            // country in the list matches.
                            set_tel_code.setText((getString(R.string.profile_address_areacode)));
                            //轮询查找对应的地区
                            for (final CountryBean bean : list) {
                                // Matching ignores case and the loop does not stop early, so if
                                // several entries share the current country code, the last one
                                // sets telCode and the label, shown as countryName(telCode).
                                if (bean.countryCode != null && bean.countryCode.equalsIgnoreCase(currentCountry)) {
                                    telCode = bean.telCode;
                                    currentCountry = bean.countryCode;
                                    set_tel_code.setText(bean.countryName + "(" + bean.telCode + ")");
                                }
                            }
                        } else {
                            UIUtil.showNetworkBusy();
                            set_tel_code.setText((getString(R.string.profile_address_areacode)));
                        }
                    }
                });
            }

            @Override
            public void failed(final ServerErrorTypes types) {
                // The error is shown from the callback thread, and only the label reset is posted
                // to the UI thread; telCode keeps whatever value it had.
                UIUtil.ShowNetworkError(types);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        set_tel_code.setText((getString(R.string.profile_address_areacode)));
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches by the id of the clicked view; the rule and policy links, tabs, back, submit
        // and dialing-code views all route here.
        switch (v.getId()) {
            case R.id.phone_select:
                selectType = SelectType.phone;
                setSelectState();
                break;
            case R.id.email_select:
                selectType = SelectType.email;
                setSelectState();
                break;
            case R.id.set_register_rule:
            case R.id.set_login_register_foreign_rule:
                // Both rule links, China and foreign, share this branch, so they log the same
                // events and open the same page.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("set_register_rule", "click");
                Util.logEvent((Context) this, "event_register", "set_register_rule", (HashMap) map);
                MCEventManager.inst.EventLog(EventTypes.Login_Click_Service);
                // The stored value comes from shared preferences, and parameters are added to it
                // with no separator. The stored value must therefore already end where a query
                // parameter can follow. A null value is passed on to the web view as is.
                String urlRegisters = SharedPreferencesManager.getInstance().getString2("https_registerProtocol");
                if (urlRegisters != null) {
                    urlRegisters += "ver=" + Util.getVersionCode((Context) this) + "&lang=" + LanguageManager.getLanguageCode() + "&versionName=" + Util.getVersionName((Context) context);
                }
                Intent intent = new Intent();
                intent.putExtra("url", urlRegisters);
                intent.putExtra("title", this.getResources().getString(R.string.register_rule));
                intent.setClass(this, AppBaoWebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.set_register_police:
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("set_register_rule", "click");
                Util.logEvent((Context) this, "event_register", "set_register_rule", (HashMap) map1);
                MCEventManager.inst.EventLog(EventTypes.Login_Click_Police);
                // Same flow as the rule links, but it reads the policy URL key and logs a
                // different event type under the same event name.
                String url = SharedPreferencesManager.getInstance().getString2("https_registerPolice");
                if (url != null) {
                    url += "ver=" + Util.getVersionCode((Context) this) + "&lang=" + LanguageManager.getLanguageCode() + "&versionName=" + Util.getVersionName((Context) context);
                }
                Intent intent1 = new Intent();
                intent1.putExtra("url", url);
                intent1.putExtra("title", this.getResources().getString(R.string.register_police));
                intent1.setClass(this, AppBaoWebViewActivity.class);
                startActivity(intent1);
                break;
            case R.id.set_tel_code:
                MCEventManager.inst.EventLog(EventTypes.Register_Click_CountryCode);
                // Opens the country picker, tagged as coming from registration. The choice arrives
                // in onActivityResult under CountryTelManager.REQUEST_CODE.
                Intent it = new Intent(RegisterActivity.this, CountryTelCodeActivity.class);
                it.putExtra(CommonUti.EntryActivityType, CommonUti.REGISTER);
                startActivityForResult(it, CountryTelManager.REQUEST_CODE);
                break;
            case R.id.set_submit:
                String userName = null;
                if (selectType == SelectType.phone) {
                    // Phone checks run in order: dialing code present, number present, length from
                    // 6 to 40, then RequestUtil.phoneFormat. The first failure shows its message
                    // and returns before any request. For example, a 5-digit number fails the
                    // minimum-length check.
                    if (telCode == null || telCode.isEmpty()) {
                        register_error.setText(getString(R.string.profile_address_areacode));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (telNumber == null || telNumber.isEmpty()) {
                        register_error.setText(getResources().getString(R.string.please_keyin_user_name));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (telNumber.length() < 6) {
                        register_error.setText(getResources().getString(R.string.useaname_length_not_less_than_six));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (telNumber.length() > 40) {
                        register_error.setText(getResources().getString(R.string.useaname_length_not_less_than_40));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (!RequestUtil.phoneFormat(telNumber)) {
                        register_error.setText(getResources().getString(R.string.phone_format));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    userName = telNumber;
                } else if (selectType == SelectType.email) {
                    // Email checks follow the same pattern: present, length from 6 to 40, then
                    // RequestUtil.emailFormat, and only then the password.
                    if (this.emailName == null || this.emailName.isEmpty()) {
                        register_error.setText(getResources().getString(R.string.please_keyin_user_name));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (this.emailName.length() < 6) {
                        register_error.setText(getResources().getString(R.string.useaname_length_not_less_than_six));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (this.emailName.length() > 40) {
                        register_error.setText(getResources().getString(R.string.useaname_length_not_less_than_40));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (!RequestUtil.emailFormat(emailName)) {
                        register_error.setText(getResources().getString(R.string.email_format));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Password must be 6 to 20 characters after trimming; 5 characters or 21
                    // characters are both rejected, and a never-edited field counts as too short.
                    if (emailPass == null || emailPass.length() < 6) {
                        register_error.setText(getResources().getString(R.string.pw_length_not_less_than_six));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (emailPass.length() > 20) {
                        register_error.setText(getResources().getString(R.string.pw_length_not_less_than_20));
                        register_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    userName = emailName;
                }

                // Asks the server whether the chosen name is already registered, before any
                // password screen or verification step. Both callbacks hide the loading indicator.
                new CheckUserNameRequest().requestExist(this, userName, new CheckUserNameRequest.CheckUserNameListener() {
                    @Override
                    public void fail() {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.showNetworkBusy();
                    }

                    @Override
                    public void exist(final boolean exist) {
                        UIUtil.GetInstance().hideLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A taken name stops here with an error message, and nothing else
                                // is started.
                                if (exist) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            register_error.setText(getResources().getString(R.string.register_userexist));
                                            register_error.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } else {
                                    // A China dialing code skips external verification and passes
                                    // the number to the password screen. Other codes go through
                                    // SetUIManager.onLogin with LoginType.PHONE, and the result
                                    // comes back in onActivityResult under
                                    // SetUIManager.APP_REQUEST_CODE.
                                    if (selectType == SelectType.phone) {
                                        if (RequestUtil.isChinaTelCode(telCode)) {
                                            Intent intent = new Intent(RegisterActivity.this, RegisterInputPassActivity.class);
                                            intent.putExtra(RegisterInputPassActivity.INTENT_TELCODE, telCode);
                                            intent.putExtra(RegisterInputPassActivity.INTENT_USERNAME, telNumber);
                                            intent.putExtra(RegisterInputPassActivity.INTENT_TYPE_CHINA, true);
                                            startActivity(intent);
                                        } else {
                                            SetUIManager.getinstance().onLogin(RegisterActivity.this, LoginType.PHONE, telCode, countryCode, telNumber);
                                        }
                                    } else {
                                        // Email registration has no separate password screen: the
                                        // password from this form goes straight into the register
                                        // request, with no send bean.
                                        loginAndRegisterRequest(emailName, emailPass, LoginRegisterType.Type.Email, null);
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.set_goback:
                // Logs the back event before closing the screen.
                MCEventManager.inst.EventLog(EventTypes.Register_Btn_Back);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the Account Kit result that follows SetUIManager.onLogin for phone numbers that
        // are not on a China dialing code.
        if (requestCode == SetUIManager.APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            // On an error only a message is built, and a cancelled login does nothing; only a
            // login that is neither errored nor cancelled moves on to the password screen.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
            } else if (!loginResult.wasCancelled()) {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                } else {
                    // With no access token, the first 10 characters of the authorization code are
                    // used, but only for the log line.
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }
                // The token, or an empty string when no access token came back, goes to the
                // password screen as INTENT_USERNAME with INTENT_TYPE_CHINA false. On this path
                // the next screen receives a token in place of the phone number.
                String token = "";
                if (loginResult.getAccessToken() != null) {
                    token = loginResult.getAccessToken().getToken();
                }
                Print.i("BaseActivity", "BaseActivity", toastMessage);
                Intent intent = new Intent(this, RegisterInputPassActivity.class);
                intent.putExtra(RegisterInputPassActivity.INTENT_TELCODE, telCode);
                intent.putExtra(RegisterInputPassActivity.INTENT_USERNAME, token);
                intent.putExtra(RegisterInputPassActivity.INTENT_TYPE_CHINA, false);
                startActivity(intent);
            }
        }
        // Checked separately from the branch above. Only a result carrying
        // CountryTelManager.RESULT_CODE updates telCode, countryCode and the label, so leaving the
        // picker another way keeps the earlier values.
        if (CountryTelManager.REQUEST_CODE == requestCode && resultCode == CountryTelManager.RESULT_CODE) {
            String tel = data.getStringExtra(CountryTelManager.EXTRA_TEL_CODE);
            String country = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_CODE);
            String telName = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_NAME);
            this.telCode = tel;
            this.countryCode = country;
            set_tel_code.setText(telName + "(" + tel + ")");
        }
    }

    //注册&登陆
    private void loginAndRegisterRequest(final String userName, String pass, final LoginRegisterType.Type type, LoginSendBean sendBean) {
        // Shows the loading indicator here; both listener callbacks hide it.
        UIUtil.GetInstance().showLoading(this, null);
        RegisterRequest request = new RegisterRequest(this, userName, pass, type, sendBean);
        request.setRegisterListener(new RegisterRequest.IRegisterListener() {
            @Override
            public void success(String userName) {
                UIUtil.GetInstance().hideLoading();
                // After a successful registration, every open registration, login and Account Kit
                // login screen in the app's tracked activity list is closed. Going back from the
                // profile-photo step then cannot return into the sign-up flow.
                for (Activity activity : CrashApplicationLike.activities) {
                    if (activity instanceof RegisterActivity)
                        activity.finish();
                    if (activity instanceof LoginActivity)
                        activity.finish();
                    if (activity instanceof AccountKitLoginActivity)
                        activity.finish();
                }
                // Starts the step that follows registration, then finishes this screen.
                Intent intent = new Intent(RegisterActivity.this, RegisterFinishUpdateHeadActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void error(final String errorText, int code) {
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (register_error != null) {
                            register_error.setText(errorText);
                            register_error.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).request();
    }

}
