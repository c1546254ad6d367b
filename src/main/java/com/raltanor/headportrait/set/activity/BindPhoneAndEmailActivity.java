/*
 * Lets the signed-in user bind a new email address or phone number, or attach a phone number while
 * signing up through a third-party login, with the mode chosen by the entry-type extra read in
 * onCreate. Typed input is mirrored into userBindAcount, checked locally, then checked for
 * existing use through CheckUserNameRequest. It then either opens a confirm dialog that requests
 * an email code or hands off to SendAuthCodeActivity, or starts the SetUIManager phone login for
 * non-China dial codes. That login's result comes back through onActivityResult, where the
 * verified number is fetched and, for the third-party mode, registered before being bound. telCode
 * is shared across these steps: the country list, the country picker and the verified login result
 * each overwrite it.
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
import android.widget.EditText;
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
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCountryTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetCountryTelCodeResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.KeyUtils;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.entity.remote.UserInfoServer;
import com.raltanor.headportrait.set.operators.SetRequestServerManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.set.request.BindPhoneAndEmailRequest;
import com.raltanor.headportrait.set.request.CheckUserNameRequest;
import com.raltanor.headportrait.set.request.LogOutRequest;
import com.raltanor.headportrait.set.request.RegisterRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.LoginRegisterType;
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
import java.util.HashMap;

public class BindPhoneAndEmailActivity extends BaseActivity {
    /**
     * userBindAcount always holds the current text of bind_phone, set by the TextWatcher;
     * telNumber and email hold the value already bound, taken from the intent, so submit can
     * reject re-entering the same one. Because submit only proceeds when the input is non-empty,
     * the empty defaults never count as a match.
     */
    private String userBindAcount = "", title="", telNumber="",  email = "";
    /**
     * Decides the whole screen's mode: email, user-detail phone, or third-party bind phone; every
     * branch below compares against these CommonUti constants.
     */
    private String entryType = "";
    /**
     * View references filled by initViewOne; they must be looked up before initViewTwo or the
     * country list callback touch them.
     */
    private TextView set_tel_code, set_goback , bind_submit ,bind_error ,title_name ,change_phone_title1 ,change_phone_title2;
    private EditText bind_phone;
    private FrameLayout set_layout_code;
    /**
     * 手机区号
     */
    private String telCode;
    /**
     * ISO country code from the country picker result; it stays null until a country is picked and
     * is passed as is to the phone login call.
     */
    private String countryCode;
    /**
     * Third-party login credentials received from the intent in third-party mode; they are
     * forwarded unchanged to RegisterRequest or to SendAuthCodeActivity.
     */
    private String threeUser  =""  , threePass="";
    /**
     * Third-party sign-up payload, carried through to RegisterRequest and SendAuthCodeActivity.
     */
    private LoginSendBean threeSendBean;
    /**
     * Stored as a LoginRegisterType.Type ordinal and mapped back to the enum in registerRequst.
     */
    private int threeLoginType;
    /**
     * Shared debounce flag for all four clickable views: once set, any click on any of them is
     * ignored until clickState clears it.
     */
    private boolean hasClicked = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the shared phone/email layout; initViewTwo later switches hints, input type and
        // icon to match the mode.
        setContentView(R.layout.set_change_phone_activity);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);

        // Views are looked up before the intent is read, because the country list callback started
        // below writes to set_tel_code.
        initViewOne();

        Intent intent = getIntent();
        entryType = intent.getStringExtra(CommonUti.EntryActivityType);
        title = intent.getStringExtra("title");
        // User-detail phone mode only needs the currently bound number and then starts loading
        // dial codes to preselect a country.
        if(entryType!=null&&entryType.equals(CommonUti.Entry_Type_userDetatil_phone)){
            telNumber = intent.getStringExtra(CountryTelManager.PHONE_NUMBER);
            getCountryTelCodeList();
        }else if (entryType != null && entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
            // Third-party mode also keeps the pending sign-up data, which is needed later to
            // register before binding the phone.
            telNumber = intent.getStringExtra(CountryTelManager.PHONE_NUMBER);
            threeSendBean = (LoginSendBean) intent.getSerializableExtra(CommonUti.THREE_BIND_PHONE_BEAN);
            threeUser = intent.getStringExtra(CommonUti.THREE_BIND_PHONE_USER);
            threePass = intent.getStringExtra(CommonUti.THREE_BIND_PHONE_PASS);
            // When the login-type extra is missing, the Facebook ordinal is used, which
            // registerRequst maps back to Facebook.
            threeLoginType = intent.getIntExtra(CommonUti.THREE_BIND_PHONE_LOGIN_TYPE, LoginRegisterType.Type.Facebook.ordinal());
            getCountryTelCodeList();
        }else if(entryType!=null&&entryType.equals(CommonUti.Entry_Type_userDetatil_email)){
            // Email mode skips the dial-code list, since the country code row is hidden for email.
            email = intent.getStringExtra(CountryTelManager.EMAIL);
        }
        // Runs after the extras are read, because the visible titles and hints depend on
        // entryType, telNumber and email.
        initViewTwo();
        if (entryType != null && (entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone)))
            getCountryTelCodeList();
    }

    //获取当前控件
    private void initViewOne(){
        set_layout_code = (FrameLayout) findViewById(R.id.set_layout_code);
        set_tel_code = (TextView) findViewById(R.id.set_tel_code);
        bind_phone = (EditText)findViewById(R.id.bind_user);
        bind_error = (TextView) findViewById(R.id.bind_error);
        bind_submit = (TextView) findViewById(R.id.bind_submit);
        set_goback = (TextView) findViewById(R.id.set_goback);
        title_name = (TextView) findViewById(R.id.title_name);
        change_phone_title1 = (TextView) findViewById(R.id.change_phone_title1);
        change_phone_title2 = (TextView) findViewById(R.id.change_phone_title2);
    }

    //为当前控件添加监听，和初始化一些数据
    private void initViewTwo(){
        // Opens the keyboard on the input field at once, so the user can start typing without
        // tapping it.
        KeyUtils.showKeyboard(bind_phone);
        // In email mode the current email, when present, is shown above the field; an absent or
        // empty email hides both title lines.
        if (entryType.equals(CommonUti.Entry_Type_userDetatil_email)) {
            if (email != null && !email.isEmpty()) {
                change_phone_title1.setText(getResources().getString(R.string.current_bind_email) + " " + email);
                change_phone_title2.setText(getResources().getString(R.string.change_email));
                change_phone_title1.setVisibility(View.VISIBLE);
                change_phone_title2.setVisibility(View.VISIBLE);
            } else {
                change_phone_title1.setVisibility(View.GONE);
                change_phone_title2.setVisibility(View.GONE);
            }
            // The country code row is hidden for email, so telCode plays no part in email
            // validation.
            set_layout_code.setVisibility(View.GONE);
            bind_phone.setHint(getResources().getString(R.string.set_email_hint));
            bind_phone.setInputType(InputType.TYPE_CLASS_TEXT);
            bind_phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.email_en,0,0,0);
        } else if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
            if (telNumber != null && !telNumber.isEmpty()) {
                change_phone_title1.setText(getResources().getString(R.string.current_bind_phone) + " " + telNumber);
                change_phone_title2.setText(getResources().getString(R.string.change_phone));
                change_phone_title1.setVisibility(View.VISIBLE);
                change_phone_title2.setVisibility(View.VISIBLE);
            } else {
                change_phone_title1.setVisibility(View.GONE);
                change_phone_title2.setVisibility(View.GONE);
            }
            set_layout_code.setVisibility(View.VISIBLE);
            bind_phone.setHint(getResources().getString(R.string.set_phone_hint));
            bind_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            bind_phone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_s,0,0,0);
        }
        title_name.setText(title);
        // Submit starts dimmed: ARGB alpha 0x44 is 68 of 255, about 27% opaque white. The color is
        // only a hint; submit still responds and checks for empty input itself.
        bind_submit.setTextColor(Color.parseColor("#44ffffff"));
        // Every listener shares one hasClicked flag, so the debounce covers all four views
        // together.
        set_tel_code.setOnClickListener(new RegisterListenerOnClick());
        bind_phone.setOnClickListener(new RegisterListenerOnClick());
        bind_submit.setOnClickListener(new RegisterListenerOnClick());
        set_goback.setOnClickListener(new RegisterListenerOnClick());
        bind_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides a previous validation error, so stale messages disappear as soon
                // as the user corrects the input.
                if (bind_error != null)
                    bind_error.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps userBindAcount in sync with the field; submit reads this copy, not the
                // EditText. Non-empty text turns submit fully opaque white, empty text dims it
                // again.
                userBindAcount = s.toString();

                if (userBindAcount != null && !userBindAcount.isEmpty())  {
                    bind_submit.setTextColor(Color.parseColor("#ffffffff"));
                } else {
                    bind_submit.setTextColor(Color.parseColor("#44ffffff"));
                }
            }
        });
    }
    /**
     * Handles back, country picker and submit; submit runs local checks, then an existence check,
     * then one of the mode-specific continuations.
     */
    class RegisterListenerOnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Debounce: clickState is scheduled before any early return, so validation failures
            // still re-enable clicks after the delay.
            if (hasClicked)
                return;
            hasClicked = true;
            clickState(v);
            // The network state is read once per click; only submit uses it, and shows the
            // no-network message instead of validating when offline.
            boolean isHasNetWork = GetPhoneInfo.isNetworkAvailable();
            switch (v.getId()) {
                case R.id.set_goback:
                    MCEventManager.inst.EventLog(EventTypes.Bind_Btn_Back);
                    finish();
                    break;
                case R.id.set_tel_code:
                    MCEventManager.inst.EventLog(EventTypes.Bind_Click_CountryCode);
                    Intent intent = new Intent(BindPhoneAndEmailActivity.this, CountryTelCodeActivity.class);
                    intent.putExtra(CommonUti.EntryActivityType, CommonUti.CHANGEPHONE);
                    // The picked country returns through onActivityResult under
                    // CountryTelManager.REQUEST_CODE and replaces telCode, countryCode and the
                    // label.
                    startActivityForResult(intent, CountryTelManager.REQUEST_CODE);
                    break;
                case R.id.bind_submit:
                    MCEventManager.inst.EventLog(EventTypes.Bind_Btn_Submit);
                    if (isHasNetWork) {
                        // Empty input does nothing at all on submit: no error is shown and no
                        // request is sent.
                        if (userBindAcount.length() > 0) {
                            if (entryType.equals(CommonUti.Entry_Type_userDetatil_email)) {
                                // Email mode only checks the email format; a failure shows the
                                // error and stops before any request.
                                boolean emailFormat = RequestUtil.emailFormat(userBindAcount);
                                if (!emailFormat) {
                                    bind_error.setText(getResources().getString(R.string.email_format));
                                    bind_error.setVisibility(View.VISIBLE);
                                    return;
                                }
                            } else if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
                                // Both phone modes check the phone format through RequestUtil
                                // before anything else.
                                boolean registerPhoneFormat = RequestUtil.phoneFormat(userBindAcount);
                                if (!registerPhoneFormat) {
                                    bind_error.setText(getResources().getString(R.string.phone_format));
                                    bind_error.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            // When the country label contains the literal shown, the input must
                            // also be exactly 11 characters; a 10-digit entry shows the
                            // phone-format error.
                            if (set_tel_code.getText().toString().contains("中国(+86)")) {
                                if (userBindAcount.length() != 11) {
                                    bind_error.setText(getResources().getString(R.string.phone_format));
                                    bind_error.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            // A phone mode cannot go on without a dial code; telCode stays empty
                            // until the country list finds a match or the user picks a country.
                            if ((entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone)) && TextUtils.isEmpty(telCode)) {
                                bind_error.setText(getString(R.string.profile_address_areacode));
                                bind_error.setVisibility(View.VISIBLE);
                                return;
                            }
                            // Re-entering the already-bound phone or email is refused with a retry
                            // message, and no request is sent.
                            if (userBindAcount != null && userBindAcount.equals(telNumber)) {
                                bind_error.setText(getResources().getString(R.string.retry_input_phone));
                                bind_error.setVisibility(View.VISIBLE);
                            } else if (userBindAcount != null && userBindAcount.equals(email)) {
                                if (bind_error != null) {
                                    bind_error.setText(getResources().getString(R.string.retry_input_email));
                                    bind_error.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (bind_error != null)
                                    bind_error.setVisibility(View.GONE);
                                //注册页面提交按钮事件
                                HashMap<String, String> maps = new HashMap<>();
                                maps.put("register_submit", "click");
                                Util.logEvent(BindPhoneAndEmailActivity.this, "event_register", "register_submit", maps);
                                // Email mode: an email already in use shows an error; otherwise a
                                // confirm dialog leads to sending the email code.
                                if (entryType.equals(CommonUti.Entry_Type_userDetatil_email)) {
                                    CheckUserNameRequest request = new CheckUserNameRequest();
                                    request.requestExist(BindPhoneAndEmailActivity.this, userBindAcount,
                                            new CheckUserNameRequest.CheckUserNameListener() {
                                                @Override
                                                public void fail() {
                                                    // The fail callback hides loading and shows the
                                                    // network-busy message without changing the error
                                                    // label.
                                                    UIUtil.GetInstance().hideLoading();
                                                    UIUtil.showNetworkBusy();
                                                }

                                                @Override
                                                public void exist(final boolean isExist) {
                                                    UIUtil.GetInstance().hideLoading();
                                                    // The result is applied on the UI thread because it
                                                    // changes views and opens dialogs.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (isExist) {
                                                                bind_error.setText(getResources().getString(R.string.retry_input_email));
                                                                bind_error.setVisibility(View.VISIBLE);
                                                            } else {
                                                                //弹出发送邮件框
                                                                showSendMessageInfoDialog(getResources().getString(R.string.auth_code_email1), getResources().getString(R.string.auth_code_email2)
                                                                        , userBindAcount, getResources().getString(R.string.cancel), getResources().getString(R.string.log_in_register_confirm));
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                } else if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone) || entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
                                    // Phone modes share one existence check; what happens next
                                    // depends on whether the number is taken and on the dial code.
                                    CheckUserNameRequest request = new CheckUserNameRequest();
                                    request.requestExist(BindPhoneAndEmailActivity.this, userBindAcount,
                                            new CheckUserNameRequest.CheckUserNameListener() {
                                                @Override
                                                public void fail() {
                                                    UIUtil.GetInstance().hideLoading();
                                                    UIUtil.showNetworkBusy();
                                                }

                                                @Override
                                                public void exist(final boolean isExist) {
                                                    UIUtil.GetInstance().hideLoading();
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (isExist) {
                                                                // For a taken number, language type 1 stores the
                                                                // number under default_text_username and offers to
                                                                // switch accounts; any other language type shows an
                                                                // inline error.
                                                                if (LanguageManager.getLanguageType() != 1) {
                                                                    //手机号码存在
                                                                    bind_error.setText(getResources().getString(R.string.retry_input_phone));
                                                                    bind_error.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    SharedPreferencesManager.getInstance().putString("default_text_username", userBindAcount);
                                                                    showPhoneExistDialog(userBindAcount);
                                                                }
                                                            } else {
                                                                // A China dial code goes through the auth-code
                                                                // dialog; every other dial code starts the phone
                                                                // login through SetUIManager, whose verified result
                                                                // is handled in onActivityResult.
                                                                if (RequestUtil.isChinaTelCode(telCode)) {
                                                                    // 获取验证码的对话框
                                                                    showSendMessageInfoDialog(getResources().getString(R.string.auth_code_title1), getResources().getString(R.string.auth_code_title2)
                                                                            , telCode + " " + userBindAcount, getResources().getString(R.string.cancel), getResources().getString(R.string.log_in_register_confirm));
                                                                } else {
                                                                    SetUIManager.getinstance().onLogin(BindPhoneAndEmailActivity.this, LoginType.PHONE, telCode, countryCode, userBindAcount);
                                                                }

                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                }
                            }
                        }

                    } else {
                        UIUtil.ShowNoNetwork();
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private void getCountryTelCodeList(){
                // Loads the dial-code list and picks the entry whose countryCode matches
                // LanguageManager.getCountryCode() ignoring case. It sets telCode and the label
                // from that entry.
                RemoteDataManager.getInstance().getCountryTelCodes(BindPhoneAndEmailActivity.this, new OnGetCountryTelCodeCallback() {
                    @Override
                    public void success(final GetCountryTelCodeResult getCountryTelCodeResult) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The label is first reset to the area-code placeholder. If no
                                // entry matches, it stays that way and telCode is left as it was,
                                // so submit asks for an area code.
                                if (getCountryTelCodeResult.countries != null && getCountryTelCodeResult.countries.size() > 0) {
                                    ArrayList<CountryBean> countryBeans = getCountryTelCodeResult.countries;
                                    String languageStr = LanguageManager.getCountryCode();
                                    set_tel_code.setText(getString(R.string.profile_address_areacode));
                                    // Every entry is scanned, so a later match overwrites an
                                    // earlier one. Entries with a null countryCode are skipped.
                                    for (int i = 0; i < countryBeans.size(); i++) {
                                        CountryBean item = countryBeans.get(i);
                                        if (null != item.countryCode) {
                                            if (item.countryCode.equalsIgnoreCase(languageStr)) {
                                                telCode = item.telCode;
                                                // languageStr is replaced by the matching entry's
                                                // own code, which still equals it ignoring case, so
                                                // later comparisons are unchanged.
                                                languageStr = item.countryCode;
                                                set_tel_code.setText(item.countryName + "(" + item.telCode + ")");
                                            }
                                        }
                                    }
                                } else {
                                    // An empty or missing list shows the network-busy message and
                                    // leaves the placeholder in place.
                                    UIUtil.showNetworkBusy();
                                    set_tel_code.setText(getString(R.string.profile_address_areacode));

                                }
                            }
                        });
                    }
                    @Override
                    public void failed(final ServerErrorTypes errorTypes) {
                        // On failure the error message is shown first, then the label falls back
                        // to the placeholder on the UI thread.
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

    private void clickState(View view){
        // Clears the debounce flag 1000 ms after a click, posted through the clicked view, so any
        // second click within one second is dropped.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 1000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful phone login result leads to fetching the verified account. On error or
        // cancel, the message is built, but the bind flow goes no further.
        if (requestCode == SetUIManager.APP_REQUEST_CODE) {
            // data is read without a null check, so this branch expects the login result to carry
            // a data intent.
            AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
            String toastMessage;
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
            } else if (loginResult.wasCancelled()) {
                toastMessage = "Login Cancelled";
            } else {
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                } else {
                    // Without an access token, only the first 10 characters of the authorization
                    // code are put into the log message.
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                }
                Print.i(BaseActivity.class.getSimpleName(), BaseActivity.class.getSimpleName(), toastMessage);
                // Only the success path goes on to fetch the account, which then binds or
                // registers.
                getCurrentAcountInfo();
            }
        }

        // Both codes must match, so a picker closed without choosing keeps the previous telCode,
        // countryCode and label.
        if (CountryTelManager.REQUEST_CODE == requestCode && resultCode == CountryTelManager.RESULT_CODE) {
            String code = data.getStringExtra(CountryTelManager.TEL_CODE);
            String isoCode = data.getStringExtra(CountryTelManager.COUNTRY_CODE);
            String name = data.getStringExtra(CountryTelManager.COUNTRY_NAME);
            telCode = code;
            countryCode = isoCode;
            // The label is built as name(code), the same shape the dial-code list uses.
            set_tel_code.setText(name + "(" + code + ")");
        }
    }
    private void getCurrentAcountInfo() {
        // Asks the login SDK for the verified account and replaces telCode and telNumber with its
        // phone number's country code and number before binding.
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account) {
                String acountId = account.getId();
                String acountEmail = account.getEmail();
                PhoneNumber phoneNumber = account.getPhoneNumber();
                String to = phoneNumber.toString();

                // These overwrite the values from the picker and the intent, so bindPhoneRequest
                // sends the number the login verified, not the typed text.
                telCode = phoneNumber.getCountryCode();
                telNumber = phoneNumber.getPhoneNumber();
                Print.i(BaseActivity.class.getSimpleName(), BaseActivity.class.getSimpleName(), telCode + "  " + telNumber);

                // User-detail phone mode binds at once; third-party mode must register first, and
                // registerRequst then calls bindPhoneRequest. Email mode does neither.
                if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone)) {
                    bindPhoneRequest();
                } else if (entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
                    registerRequst();
                }

            }

            @Override
            public void onError(final AccountKitError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An account lookup error reports the bind failure through
                        // SystemBlackToast on the UI thread.
                        SystemBlackToast t = new SystemBlackToast(BindPhoneAndEmailActivity.this, getResources().getString(R.string.log_in_to_bind_phone_fail));
                    }
                });
            }
        });
    }

    private void registerRequst() {
        // Maps the stored ordinal back to Facebook, QQ or Weibo; any other value keeps the
        // Facebook default.
        LoginRegisterType.Type type = LoginRegisterType.Type.Facebook;
        if (threeLoginType == LoginRegisterType.Type.Facebook.ordinal()) {
            type = LoginRegisterType.Type.Facebook;
        } else if (threeLoginType == LoginRegisterType.Type.QQ.ordinal()) {
            type = LoginRegisterType.Type.QQ;
        } else if (threeLoginType == LoginRegisterType.Type.Weibo.ordinal()) {
            type = LoginRegisterType.Type.Weibo;
        }
        // Registers the third-party account with the credentials received in onCreate; only a
        // successful registration goes on to bind the phone.
        RegisterRequest request = new RegisterRequest(BindPhoneAndEmailActivity.this, threeUser, threePass, type, threeSendBean);
        request.setRegisterListener(new RegisterRequest.IRegisterListener() {
            @Override
            public void success(String message) {
                UIUtil.GetInstance().hideLoading();
                bindPhoneRequest();
            }

            @Override
            public void error(final String message, final int result) {
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A registration error reaches registerFail, which shows the server
                        // message in a one-line notification dialog.
                        registerFail(message, result);
                    }
                });
            }
        }).request();
    }


    /**
     * Only errStr is shown; errNum is accepted but not displayed.
     */
    private void registerFail(final String errStr, int errNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtil.GetInstance().showNotificationDialog(BindPhoneAndEmailActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, errStr, null);

            }
        });
    }

    private void bindPhoneRequest() {
        UserInfoManager instance = UserInfoManager.instance();
        String userName = instance.getUserName();
        String pwd ="";
        // Binds the telCode and telNumber set from the verified login to the current user name,
        // with an empty password and the constant 1.
        BindPhoneAndEmailRequest request = new BindPhoneAndEmailRequest(this, telCode, telNumber, userName, pwd, 1);
        request.bindPhoneRequest(new BindPhoneAndEmailRequest.BindPhoneListener() {
            @Override
            public void succeed(final UserInfoServer infoBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        // With status 22000 the screen closes along with any register, login or
                        // account-kit login screens in the app's activity list.
                        if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("22000")) {
                            BindPhoneAndEmailActivity.this.finish();
                            //关闭注册登录相关的Activity
                            ArrayList<Activity> listActivity = CrashApplicationLike.activityList;
                            // Iterating by index from the end keeps the remaining indexes valid
                            // even if entries leave the list while the loop runs.
                            for (int i = listActivity.size() - 1; i >= 0; i--) {
                                Activity activities = listActivity.get(i);
                                if (activities instanceof RegisterActivity) {
                                    activities.finish();
                                }
                                if (activities instanceof LoginActivity) {
                                    activities.finish();
                                }
                                if (activities instanceof AccountKitLoginActivity) {
                                    activities.finish();
                                }
                            }
                        } else if (infoBean != null && infoBean.StatusCode.equalsIgnoreCase("-10060")) {
                            //手机号码存在
                            if (entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
                                BindPhoneAndEmailActivity.this.finish();
                            } else {
                                bind_error.setText(getString(R.string.retry_input_phone));
                                bind_error.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

            @Override
            public void fail() {
                // A request failure hides loading and reports the bind failure through
                // SystemBlackToast on the UI thread.
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SystemBlackToast t = new SystemBlackToast(BindPhoneAndEmailActivity.this, getResources().getString(R.string.log_in_to_bind_phone_fail));
                    }
                });
            }
        });
    }

    @Override
    public boolean isNeedLogin() {
        // Overrides the BaseActivity hook to return true for this screen.
        return true;
    }

    //弹出发送信息提示框
    public void showSendMessageInfoDialog(String title, String msgTop, String msgDetail, String cancel, String confirm) {
        // Shows msgTop and msgDetail on two lines joined by CRLF. On confirm, the next step
        // depends on entryType: send an email code, open the phone code screen, or open the
        // third-party code screen.
        MaterialDialogUtils.showTitleMessageDialog(context, title, msgTop + "\r\n" + msgDetail, cancel, confirm, new MaterialDialogClickListener() {
            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                //发送邮件逻辑
                if (entryType.equals(CommonUti.Entry_Type_userDetatil_email)) {
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("moman_user_detail_bind_newemail", "click");
                    Util.logEvent(BindPhoneAndEmailActivity.this, "event_user_detail", "moman_user_detail_bind_newemail", maps);
                    String userName = UserInfoManager.instance().getUserName();
                    // A null or empty user name is normalized to an empty string before it is sent
                    // with the code request.
                    if (null == userName || (null != userName && userName.isEmpty()))
                        userName = "";
                    // Throttles resending: elapsed ms since Util.lastSendTime are divided by 1000
                    // using integer division, so 30 500 ms gives 30. If that is below
                    // Util.timeoutSec and the address equals Util.bindAccount, only the success
                    // toast is shown and no new request is sent.
                    if ((System.currentTimeMillis() - Util.lastSendTime) / 1000 < Util.timeoutSec && userBindAcount.equals(Util.bindAccount)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SystemBlackToast t = new SystemBlackToast(CrashApplicationLike.getContext(), getResources().getString(R.string.send_auth_code_success));
                            }
                        });
                    } else {
                        SetRequestServerManager.instance().emailGetauthCode(BindPhoneAndEmailActivity.this,
                                userBindAcount, AuthCodeRequest.typeBind, userName);
                    }
                } else if (entryType.equals(CommonUti.Entry_Type_userDetatil_phone)) {
                    //绑定手机号码流程
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("moman_user_detail_bind_newphone", "click");
                    Util.logEvent(BindPhoneAndEmailActivity.this, "event_user_detail", "moman_user_detail_bind_newphone", maps);
                    // User-detail phone mode passes the dial code, the language country code and
                    // the typed number to the code screen, then closes this one.
                    SetUIManager.getinstance()
                            .entrySendAuthCodeActivity(BindPhoneAndEmailActivity.this, CommonUti.Entry_Type_userDetatil_phone,
                                    telCode, LanguageManager.getCountryCode(), userBindAcount, "");
                    BindPhoneAndEmailActivity.this.finish();
                } else if (entryType.equals(CommonUti.Entry_Type_three_bind_phone)) {
                    //三方绑定手机号码流程
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("moman_user_detail_bind_newphone", "click");
                    Util.logEvent(BindPhoneAndEmailActivity.this, "event_user_detail", "moman_user_detail_bind_newphone", maps);
                    // Third-party mode forwards the typed number plus every third-party sign-up
                    // value, so the code screen can register and bind after verification.
                    Intent intent = new Intent(BindPhoneAndEmailActivity.this, SendAuthCodeActivity.class);
                    intent.putExtra(CommonUti.EntryActivityType, CommonUti.Entry_Type_three_bind_phone);
                    intent.putExtra(CommonUti.CountryDialPrefix, telCode);
                    // The ISO code sent here comes from LanguageManager, not from the countryCode
                    // field set by the picker.
                    intent.putExtra(CommonUti.CountryISO, LanguageManager.getCountryCode());
                    intent.putExtra(CommonUti.UserName, userBindAcount);
                    intent.putExtra(CommonUti.THREE_BIND_PHONE_BEAN, threeSendBean);
                    intent.putExtra(CommonUti.THREE_BIND_PHONE_USER, threeUser);
                    intent.putExtra(CommonUti.THREE_BIND_PHONE_PASS, threePass);
                    intent.putExtra(CommonUti.THREE_BIND_PHONE_LOGIN_TYPE, threeLoginType);
                    intent.putExtra(CommonUti.Password, "");
                    startActivity(intent);
                    BindPhoneAndEmailActivity.this.finish();
                }
            }

            @Override
            public void CancelClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Offered when the number is already registered. Confirm leads to switching accounts, with an
     * extra warning first for visitor accounts; cancel does nothing.
     */
    private void showPhoneExistDialog(final String phone) {
        MaterialDialogUtils.showTitleMessageDialog(BindPhoneAndEmailActivity.this, getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_text1,phone), getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_text2),
                getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_cancel), getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_switchaccount), new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        // Visitor accounts must confirm a second dialog before logging out; other
                        // accounts switch immediately.
                        if (UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                            showVisitorConfirmDialog();
                        } else {
                            switchAccount();
                        }
                    }

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * Second confirmation for visitors; only confirm proceeds to switchAccount.
     */
    private void showVisitorConfirmDialog() {
        MaterialDialogUtils.showMessageDialog(BindPhoneAndEmailActivity.this, getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_switchaccount_text),
                getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_switchaccount_cancel), getString(R.string.guestprofile_details_addphonenumber_alreadyregistered_popup_switchaccount_confirm), new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        switchAccount();
                    }

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {

                    }
                });
    }

    private void switchAccount() {
        // Sends the logout request, clears the app-level login state through onLogout, then opens
        // the quick login screen with null as its second argument.
        new LogOutRequest(BindPhoneAndEmailActivity.this).requestLogOut();
        CrashApplicationLike.getInstance().onLogout();
        SetUIManager.getinstance().entryQuickLoginActivity(BindPhoneAndEmailActivity.this ,null);
    }

}
