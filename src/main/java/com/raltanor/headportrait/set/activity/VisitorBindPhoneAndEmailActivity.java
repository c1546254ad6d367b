/*
 * Lets a visitor attach a phone number or an email address to the account: the user types into one
 * shared field, picks a mode and a dial code, and submits. Each submit is debounced, checked
 * locally, and then checked on the server to see whether the account already exists. The server's
 * answer decides what happens next: an inline error, a confirmation dialog that sends an email
 * code or opens the auth-code screen, an Account Kit phone login for non-China dial codes, or a
 * switch-account flow. Account Kit results come back through onActivityResult, which reads the
 * verified number and posts the bind request. A successful bind closes login-related activities,
 * notifies the static listener and finishes this screen. The fields userBindAcount, telCode,
 * countryCode and selectType are shared state, written by the text watcher, the country lookups
 * and the mode tabs and read by the later steps.
 */
package com.raltanor.headportrait.set.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.LoginType;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCountryTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetCountryTelCodeResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.KeyUtils;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.entity.remote.UserInfoServer;
import com.raltanor.headportrait.set.operators.SetRequestServerManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.set.request.BindPhoneAndEmailRequest;
import com.raltanor.headportrait.set.request.CheckUserNameRequest;
import com.raltanor.headportrait.set.request.LogOutRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.LoginEditText;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.util.ArrayList;

public class VisitorBindPhoneAndEmailActivity extends BaseActivity {
    public static final int VISITOR_TO_BIND = 6781;
    /**
     * Current account text. The text watcher keeps it in sync with the field, and setSelectState
     * clears it when it fits the other mode's format. After an Account Kit login it is overwritten
     * with the verified national number.
     */
    private String userBindAcount = "";
    private TextView set_goback;
    private LoginEditText bind_phone;
    private TextView bind_error;
    private TextView bind_submit;
    private TextView set_tel_code;
    private FrameLayout set_layout_code;
    private TextView change_phone_title2;
    private TextView phone_select;
    private TextView email_select;
    /**
     * Set once in onCreate from LanguageManager.isChinese(). Only the foreign value shows the
     * phone/email tabs, so a Chinese-language user can reach email mode only through the intent
     * extra.
     */
    private String entryType = "";
    /**
     * Replaced wholesale by a successful, non-empty dial-code fetch. While it stays empty,
     * switching back to phone mode triggers another fetch.
     */
    ArrayList<CountryBean> countryList = new ArrayList<>();
    /**
     * Dial code used for phone binding. It is set by the default-country match, by the country
     * picker result or by the Account Kit phone number. In phone mode, submitting while it is
     * empty shows the area-code prompt instead of a request.
     */
    private String telCode;
    /**
     * Written only when the country picker returns a result. It is handed on to the Account Kit
     * phone login.
     */
    private String countryCode;
    private SelectType selectType = SelectType.phone;
    /**
     * Debounce flag shared by every BindOnclickListener instance. The first click sets it and
     * clickState clears it one second later, so a second click on any of these views within that
     * second is dropped.
     */
    private boolean hasClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_set_change_phone_activity);
        BaseActivityUtils.applyShadow(findViewById(R.id.shadow_view), 2);
        if (!LanguageManager.isChinese())
            entryType = CommonUti.ENTRY_TYPE_VISITOR_FOREIGN;
        else
            entryType = CommonUti.ENTRY_TYPE_VISITOR_CHINA;
        // initView must run before setSelectState, because that method uses the views looked up
        // here. It lays out phone mode as the default.
        initView();
        String type = getIntent().getStringExtra(CommonUti.BINDING_TYPE);
        // Only the value BINDING_EMAIL switches to email mode; a missing or different extra keeps
        // phone mode. This works even for Chinese-language users, whose tabs are hidden.
        if (CommonUti.BINDING_EMAIL.equals(type)) {
            selectType = SelectType.email;
            setSelectState();
        }
    // The dial-code list is fetched on every create, whatever the mode, so switching to phone
    // later normally finds it loaded.
    getCountryTelCodeList();
    }

    private void initView() {
        set_layout_code = (FrameLayout) findViewById(R.id.set_layout_code);
        set_tel_code = (TextView) findViewById(R.id.set_tel_code);
        bind_phone = (LoginEditText) findViewById(R.id.bind_user);
        bind_error = (TextView) findViewById(R.id.bind_error);
        bind_submit = (TextView) findViewById(R.id.bind_submit);
        set_goback = (TextView) findViewById(R.id.set_goback);
        change_phone_title2 = (TextView) findViewById(R.id.change_phone_title2);
        phone_select = (TextView) findViewById(R.id.phone_select);
        email_select = (TextView) findViewById(R.id.email_select);
        phone_select.setOnClickListener(new BindOnclickListener());
        email_select.setOnClickListener(new BindOnclickListener());
        KeyUtils.showKeyboard(bind_phone);

        // Phone mode is the starting state: phone icon, phone hint, phone keyboard and a visible
        // dial-code row. setSelectState sets up the same state for later tab changes, but uses a
        // different phone icon drawable.
        bind_phone.setDrawable(getResources().getDrawable(R.drawable.phone_s));
        bind_phone.setHint(getResources().getString(R.string.set_phone_hint));
        bind_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        set_layout_code.setVisibility(View.VISIBLE);
        change_phone_title2.setText(getResources().getString(R.string.guest_register_phonenumber_notice));

        if (entryType.equals(CommonUti.ENTRY_TYPE_VISITOR_FOREIGN)) {
            phone_select.setVisibility(View.VISIBLE);
            email_select.setVisibility(View.VISIBLE);
        } else {
            phone_select.setVisibility(View.GONE);
            email_select.setVisibility(View.GONE);
        }
        // 设置确认键的颜色
        bind_submit.setTextColor(Color.parseColor("#44ffffff"));

        set_tel_code.setOnClickListener(new BindOnclickListener());
        bind_phone.setOnClickListener(new BindOnclickListener());
        bind_submit.setOnClickListener(new BindOnclickListener());
        set_goback.setOnClickListener(new BindOnclickListener());
        // Any edit first hides the previous error. Afterwards the whole field text becomes
        // userBindAcount, and the submit label turns opaque white when the field is non-empty and
        // back to the translucent white when cleared. The colour is only a cue; the submit handler
        // itself returns early on an empty account.
        bind_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (bind_error != null) {
                    bind_error.setVisibility(View.GONE);
                }
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                userBindAcount = s.toString();
                if (userBindAcount != null && !userBindAcount.isEmpty()) {
                    bind_submit.setTextColor(Color.parseColor("#ffffffff"));
                } else {
                    bind_submit.setTextColor(Color.parseColor("#44ffffff"));
                }
            }
        });

    }

    /**
     * Posts the reset of hasClicked to the clicked view 1000 ms later. Because the flag is
     * class-wide, the reset reopens every button at once, not just the one that was tapped.
     */
    private void clickState(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 1000);

    }

    /**
     * Asks RemoteDataManager for the dial-code list and applies the result on the main thread. On
     * a non-empty result the label first shows the generic area-code prompt. Then each entry whose
     * countryCode matches the device country, ignoring case, sets telCode and the label; if
     * several entries match, the last one wins. With no match, telCode keeps its earlier value and
     * the generic prompt stays. An empty result or a failure shows a network message and restores
     * the generic label.
     */
    private void getCountryTelCodeList() {
    RemoteDataManager.getInstance().getCountryTelCodes(VisitorBindPhoneAndEmailActivity.this, new OnGetCountryTelCodeCallback() {
        @Override
        public void success(final GetCountryTelCodeResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result.countries != null && result.countries.size() > 0) {
                        countryList = result.countries;
                        String country_code = LanguageManager.getCountryCode();
                        set_tel_code.setText(getString(R.string.profile_address_areacode));
                        for (CountryBean bean : countryList) {
                            if (bean.countryCode != null && bean.countryCode.equalsIgnoreCase(country_code)) {
                                telCode = bean.telCode;
                                country_code = bean.countryCode;
                                set_tel_code.setText(bean.countryName + "(" + bean.telCode + ")");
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
        public void failed(ServerErrorTypes errorTypes) {
            UIUtil.ShowNetworkError(errorTypes);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    set_tel_code.setText(getString(R.string.profile_address_areacode));
                }
            });
        }
    });
}

    /**
     * Handles two separate request codes, checked one after the other; the country picker check
     * runs even after the Account Kit branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the Account Kit login, only a result with no error and no cancellation goes on. That
        // branch logs a success line and then fetches the verified account through
        // getCurrentAcountInfo, which starts the bind.
        if (requestCode == SetUIManager.APP_REQUEST_CODE) { // confirm that this response matches your request
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            if (loginResult.getError() != null) {
                String toastMessage = loginResult.getError().getErrorType().getMessage();
            } else if (loginResult.wasCancelled()) {

            } else {
                if (loginResult.getAccessToken() != null) {
                    String toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                    Print.i("BaseActivity", "BaseActivity", toastMessage);
                } else {
                    loginResult.getAuthorizationCode().substring(0, 10);
                    String toastMessage = "Success:...";
                    Print.i("BaseActivity", "BaseActivity", toastMessage);
                }
                getCurrentAcountInfo();
            }
        }
        // The country picker must return both the matching request code and its own result code.
        // The chosen dial code and country code then replace the current ones, and the label shows
        // the country name followed by the dial code in parentheses.
        if (CountryTelManager.REQUEST_CODE == requestCode && resultCode == CountryTelManager.RESULT_CODE) {
            String telCode = data.getStringExtra(CountryTelManager.EXTRA_TEL_CODE);
            String countryName = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_NAME);
            String countryCode = data.getStringExtra(CountryTelManager.EXTRA_COUNTRY_CODE);
            this.telCode = telCode;
            this.countryCode = countryCode;
            set_tel_code.setText(countryName + "(" + telCode + ")");
        }
    }

    /**
     * Binds the number Account Kit verified, not what was typed. The account's country code and
     * national number overwrite telCode and userBindAcount, and only then is bindPhoneRequest
     * called with them.
     */
    private void getCurrentAcountInfo() {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                String id = account.getId();
                String email = account.getEmail();
                PhoneNumber phoneNumber = account.getPhoneNumber();
                String infoString = phoneNumber.toString();
                telCode = phoneNumber.getCountryCode();
                userBindAcount = phoneNumber.getPhoneNumber();
                Print.i("BaseActivity", "BaseActivity", telCode + "  " + userBindAcount);
                bindPhoneRequest(telCode, userBindAcount);
            }

            // An account lookup error binds nothing and shows the bind failure message.
            @Override
            public void onError(final AccountKitError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SystemBlackToast(VisitorBindPhoneAndEmailActivity.this, getResources().getString(R.string.log_in_to_bind_phone_fail));
                    }
                });
            }
        });

    }

    /**
     * Sends the bind with the current user name as the old account, followed by an empty string
     * and the value 1. Every UI change in the callbacks is posted with runOnUiThread.
     */
    private void bindPhoneRequest(String telcode, String userBindAcount) {
        String oldUserName = UserInfoManager.instance().getUserName();
        BindPhoneAndEmailRequest request = new BindPhoneAndEmailRequest(VisitorBindPhoneAndEmailActivity.this, telcode, userBindAcount,
                oldUserName, "", 1);
        request.bindPhoneRequest(new BindPhoneAndEmailRequest.BindPhoneListener() {
            @Override
            public void succeed(final UserInfoServer infoBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        // A StatusCode of "22000" is the success path. It closes every open
                        // RegisterActivity, LoginActivity and AccountKitLoginActivity found in the
                        // app's activity list, fires the static successListener if one is set, and
                        // finishes with RESULT_OK. A StatusCode of "-10060" shows the phone retry
                        // error inline. Any other code, or a null result, leaves the screen
                        // unchanged.
                        if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("22000")) {
                            for (Activity activity :
                                    CrashApplicationLike.activities) {
                                if (activity instanceof RegisterActivity) {
                                    activity.finish();
                                }
                                if (activity instanceof LoginActivity) {
                                    activity.finish();
                                }
                                if (activity instanceof AccountKitLoginActivity) {
                                    activity.finish();
                                }
                            }
                            if (successListener != null) {
                                successListener.success();
                            }
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("-10060")) {
                                bind_error.setText(getString(R.string.retry_input_phone));
                                bind_error.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

            // A failed request hides the loading indicator and shows the generic bind-failure
            // toast. The typed field and the error view are left untouched.
            @Override
            public void fail() {
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new SystemBlackToast(VisitorBindPhoneAndEmailActivity.this, getResources().getString(R.string.log_in_to_bind_phone_fail));
                    }
                });
            }
        });
    }

    /**
     * Reconfigures the single input field for the current selectType. The typed text is cleared
     * only when it matches the other mode's format. For example, switching to phone while the
     * field holds a valid email address empties it, but input that fits neither format survives
     * the switch. Phone mode also refetches dial codes if none are loaded and shows the dial-code
     * row; email mode hides that row. Any visible error is hidden first.
     */
    private void setSelectState() {
        if (bind_error != null) {
            bind_error.setVisibility(View.GONE);
        }
        if (selectType == SelectType.phone) {
            if (RequestUtil.emailFormat(userBindAcount)) {
                bind_phone.setText("");
                userBindAcount = "";
            }

            if (countryList == null || countryList.size() <= 0) {
                getCountryTelCodeList();
            }
            set_layout_code.setVisibility(View.VISIBLE);
            // The selected tab gets white text and the other tab gets grey. Each mode uses its own
            // pair of tab background drawables.
            email_select.setTextColor(Color.parseColor("#a3a4a8"));
            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_l);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_phone_r);
            phone_select.setTextColor(Color.parseColor("#ffffff"));
            bind_phone.setHint(getString(R.string.set_phone_hint));
            bind_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            bind_phone.setDrawable(getResources().getDrawable(R.drawable.login_icon_phone));
            change_phone_title2.setText(getResources().getString(R.string.guest_register_phonenumber_notice));
        } else {
            if (RequestUtil.phoneFormat(userBindAcount)) {
                bind_phone.setText("");
                userBindAcount = "";
            }
            set_layout_code.setVisibility(View.GONE);
            phone_select.setTextColor(Color.parseColor("#a3a4a8"));
            email_select.setTextColor(Color.parseColor("#ffffff"));

            phone_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_l);
            email_select.setBackgroundResource(R.drawable.changepw_tab_bg_email_r);
            bind_phone.setDrawable(getResources().getDrawable(R.drawable.login_icon_email));
            bind_phone.setHint(getString(R.string.set_email_hint));
            bind_phone.setInputType(InputType.TYPE_CLASS_TEXT);
            change_phone_title2.setText(getResources().getString(R.string.guest_register_email_notice));
        }
    }

    /**
     * Mode of the shared input field. It decides which format check, dial-code requirement and
     * dialog the submit path uses.
     */
    enum SelectType {phone, email}

    /**
     * One listener class serves all clickable views. Each view gets its own instance, but all
     * instances share the outer hasClicked flag and dispatch on the view id.
     */
    class BindOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (hasClicked) {
                return;
            }
            hasClicked = true;
            clickState(v);
            // Network state is read on every click, but only the submit case acts on it.
            boolean net = GetPhoneInfo.isNetworkAvailable();
            switch (v.getId()) {
                // Submit runs the local checks in this order: network, non-empty input, format for
                // the current mode, then a dial code in phone mode. Each failed check returns
                // after showing at most one message, and an empty field returns silently.
                case R.id.bind_submit:
                    if (!net) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    if (userBindAcount.length() <= 0) {
                        return;
                    }
                    if (selectType == SelectType.email && !RequestUtil.emailFormat(userBindAcount)) {
                        bind_error.setText(getResources().getString(R.string.email_format));
                        bind_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (selectType == SelectType.phone && !RequestUtil.phoneFormat(userBindAcount)) {
                        bind_error.setText(getResources().getString(R.string.phone_format));
                        bind_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (selectType == SelectType.phone && TextUtils.isEmpty(telCode)) {
                        bind_error.setText(getString(R.string.profile_address_areacode));
                        bind_error.setVisibility(View.VISIBLE);
                        return;
                    }
                    bind_error.setVisibility(View.GONE);

                    // The server is asked whether the account already exists only after all local
                    // checks pass. If that request fails, the loading indicator is hidden and the
                    // busy message is shown.
                    CheckUserNameRequest checkUserNameRequest = new CheckUserNameRequest();
                    checkUserNameRequest.requestExist(VisitorBindPhoneAndEmailActivity.this, userBindAcount, new CheckUserNameRequest.CheckUserNameListener() {
                        @Override
                        public void fail() {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.showNetworkBusy();
                        }

                        @Override
                        public void exist(final boolean isExist) {
                            UIUtil.GetInstance().hideLoading();
                            VisitorBindPhoneAndEmailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // In email mode, an address that already exists gets an inline
                                    // error. A new address gets the confirm-and-send dialog, with
                                    // the address as its second line.
                                    if (selectType == SelectType.email) {
                                        // 为邮箱时
                                        if (isExist) {
                                            bind_error.setText(getResources().getString(R.string.retry_input_email));
                                            bind_error.setVisibility(View.VISIBLE);
                                        } else {
                                            showSendMessageInfoDialog(getResources().getString(R.string.auth_code_email1), getResources().getString(R.string.auth_code_email2),
                                                    userBindAcount, getResources().getString(R.string.cancel), getResources().getString(R.string.log_in_register_confirm));
                                        }
                                    } else {
                                        // 为手机时
                                        if (isExist) {
                                            // For an existing phone number, a language type of 1
                                            // saves the number as the default login user name and
                                            // opens the switch-account dialog; any other language
                                            // type shows the inline retry error. For a new number,
                                            // a dial code that passes isChinaTelCode gets the
                                            // confirm dialog; any other dial code goes to the
                                            // Account Kit phone login, whose result returns
                                            // through onActivityResult.
                                            if (LanguageManager.getLanguageType() != 1) {
                                                bind_error.setText(getResources().getString(R.string.retry_input_phone));
                                                bind_error.setVisibility(View.VISIBLE);
                                            } else {
                                                SharedPreferencesManager.getInstance().putString("default_text_username", userBindAcount);
                                                showPhoneExistDialog(userBindAcount);
                                            }
                                        } else if (RequestUtil.isChinaTelCode(telCode)) {
                                            // 判断选择的国家码，符合中国的区号发送验证码
                                            showSendMessageInfoDialog(getResources().getString(R.string.auth_code_title1), getResources().getString(R.string.auth_code_title2),
                                                    (telCode + " " + userBindAcount), getResources().getString(R.string.cancel), getResources().getString(R.string.log_in_register_confirm));
                                        } else {
                                            // 国外的手机跳Facebook登陆界面
                                            SetUIManager.getinstance().onLogin(VisitorBindPhoneAndEmailActivity.this, LoginType.PHONE, telCode, countryCode, userBindAcount);
                                        }
                                    }
                                }
                            });
                        }
                    });
                    break;
                case R.id.set_goback:
                    finish();
                    break;
                // The picker's answer arrives in onActivityResult under
                // CountryTelManager.REQUEST_CODE.
                case R.id.set_tel_code:
                    Intent intent = new Intent(VisitorBindPhoneAndEmailActivity.this, CountryTelCodeActivity.class);
                    intent.putExtra(CommonUti.EntryActivityType, CommonUti.CHANGEPHONE);
                    startActivityForResult(intent, CountryTelManager.REQUEST_CODE);
                    break;
                // Tab taps change only the mode and the layout. They leave telCode and countryCode
                // as they were.
                case R.id.phone_select:
                    selectType = SelectType.phone;
                    setSelectState();
                    break;
                case R.id.email_select:
                    selectType = SelectType.email;
                    setSelectState();
                    break;
            }
        }
    }

    /**
     * Dismisses the soft keyboard whenever this screen leaves the foreground, before the pause is
     * passed on.
     */
    @Override
    protected void onPause() {
        Util.hideSoftKeyboard(bind_phone);
        super.onPause();
    }

    /**
     * Shows a title with two text lines joined by CRLF, such as a notice and then the target
     * address or the dial code, a space and the number. In email mode, confirming requests a code
     * unless one was already sent to the same account within Util.timeoutSec seconds, going by
     * Util.lastSendTime and Util.bindAccount; in that case only the "sent" toast appears. The
     * elapsed time uses integer seconds: with timeoutSec at 60, a resend 59999 ms later gives 59,
     * which is under 60, so only the toast is shown. In phone mode, confirming opens the auth-code
     * screen and finishes this one. Cancel does nothing.
     */
    public void showSendMessageInfoDialog(String tag, String tagText1, String tagText2, String cancelTxt, String confirmTxt) {
        MaterialDialogUtils.showTitleMessageDialog(context, tag, tagText1 + "\r\n" + tagText2, cancelTxt, confirmTxt, new MaterialDialogClickListener() {
            @Override
            public void ConfirmClick(DialogInterface dialogInterface, int id) {
                if (selectType == SelectType.email) {
                    String userName = UserInfoManager.instance().getUserName();
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - Util.lastSendTime) / 1000 < Util.timeoutSec
                            && (userBindAcount.equals(Util.bindAccount))) {
                        VisitorBindPhoneAndEmailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SystemBlackToast(CrashApplicationLike.getAppContext(),
                                        VisitorBindPhoneAndEmailActivity.this.getResources().getString(R.string.send_auth_code_success));
                            }
                        });
                    } else {
                        SetRequestServerManager.instance().emailGetauthCode(VisitorBindPhoneAndEmailActivity.this, userBindAcount, AuthCodeRequest.typeBind, userName);
                    }
                } else {
                    // Passes the device country code from LanguageManager here, not the
                    // countryCode returned by the picker.
                    SetUIManager.getinstance().entrySendAuthCodeActivity(VisitorBindPhoneAndEmailActivity.this,
                            CommonUti.Entry_Type_userDetatil_phone, telCode, LanguageManager.getCountryCode(),
                            userBindAcount, "");
                    finish();
                }
            }

            @Override
            public void CancelClick(DialogInterface dialogInterface, int id) {

            }
        });
    }

    /**
     * The number is formatted into the title. On confirm, visitor accounts go through a second
     * warning dialog, while other users switch account directly. Cancel keeps the dialog's effect
     * to nothing.
     */
    private void showPhoneExistDialog(String phoneNumber) {
        MaterialDialogUtils.showTitleMessageDialog(this,
                getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_text1, phoneNumber),
                getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_text2),
                getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_cancel),
                getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_switchaccount),
                new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialogInterface, int i) {
                        if (UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                            showVisitorConfirmDialog();
                        } else {
                            switchAccount();
                        }
                    }

                    @Override
                    public void CancelClick(DialogInterface dialogInterface, int i) {

                    }
                });
    }

    /**
     * Second confirmation, shown only to visitor accounts, before switchAccount runs. Cancelling
     * keeps the current session.
     */
    private void showVisitorConfirmDialog() {
        MaterialDialogUtils.showMessageDialog(this,
                getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_switchaccount_text),
                getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_switchaccount_cancel),
                getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_switchaccount_confirm),
                new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialogInterface, int i) {
                        switchAccount();
                    }

                    @Override
                    public void CancelClick(DialogInterface dialogInterface, int i) {

                    }
                });
    }

    /**
     * Starts the logout request, clears the local session, and then opens quick login, in that
     * order. This screen is not finished here.
     */
    private void switchAccount() {
        LogOutRequest logOutRequest = new LogOutRequest(VisitorBindPhoneAndEmailActivity.this);
        logOutRequest.requestLogOut();
        CrashApplicationLike.getInstance().clearSession();
        SetUIManager.getinstance().entryQuickLoginActivity(VisitorBindPhoneAndEmailActivity.this, null);
    }

    /**
     * Callback through which other code learns that a phone bind succeeded.
     */
    public interface BindSuccessListener {
        void success();
    }

    /**
     * Static, so it is not tied to any one instance of this screen. It stays set until
     * setBindSuccessListener replaces it, and only the success path of bindPhoneRequest calls it.
     */
    public static BindSuccessListener successListener;

    public static void setBindSuccessListener(BindSuccessListener listener) {
        successListener = listener;
    }

    /**
     * 是否需要登录
     */
    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
