/*
 * Runs the login screen and turns each way of signing in into a server LoginRequest: a typed
 * account and password, a phone sign-in started through SetUIManager, or a QQ, Weibo or Facebook
 * sign-in through their SDK listeners. The third-party listeners copy profile data into a
 * UserInfoBean and call handleMessage directly. For MSG_LOGIN, handleMessage builds a
 * LoginSendBean with a random password and sends it. The fields user and pass are shared state:
 * getUserInfo refills them from the edit views at the start of every click and every handleMessage
 * call, and the MSG_LOGIN branch then overwrites them. The public handler field maps server status
 * codes in loginHandler messages to error text, or closes the screen.
 */
package com.raltanor.headportrait.set.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.LoginType;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.entity.local.APP;
import com.raltanor.headportrait.set.entity.Extend;
import com.raltanor.headportrait.set.entity.local.FBInfo;
import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.set.view.CustomEditView;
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
import com.raltanor.mshare.qq.QQLoginListener;
import com.raltanor.mshare.qq.QQUserInfo;
import com.raltanor.mshare.qq.TencentControl;
import com.raltanor.mshare.sina.ShareSinaUtil;
import com.raltanor.mshare.sina.SinaLoginButton;
import com.raltanor.utils.Print;
import com.sina.weibo.sdk.openapi.models.User;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements Handler.Callback, but the login callbacks below call handleMessage directly. It
 * therefore runs synchronously, on whatever thread delivers those callbacks.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback {

    /**
     * Plain views whose clicks all go to one LoginListenerOnClick, which tells them apart by view
     * id.
     */
    private View tvPhone,tvQq,tvFacebook;
    /**
     * Besides being clicked, this button is handed to ShareSinaUtil for init, for login and for
     * forwarding activity results.
     */
    private SinaLoginButton tvWeibo;
    private RelativeLayout login_layout, login_inter_phone,login_fb_inter_layout;
    private TextView login_register,login_error,login_text, set_forgot_password;
    private CustomEditView login_user, login_password;
    private RelativeLayout login_submit;
    private LinearLayout login_three_plat_layout;


    /**
     * Account and password for the next request. They hold trimmed edit-view text after
     * getUserInfo, or a platform id and a random password after the MSG_LOGIN branch.
     */
    private String user = "";
    private String pass = "";
    /**
     * Set only in the MSG_LOGIN branch and read only for a log line.
     */
    private String userNickName = "";

    /**
     * Set true when the loading dialog shown by fbLogin is cancelled. The Facebook result callback
     * then drops the result instead of logging in.
     */
    private boolean fbLoginIsCancel;

    /**
     * Shared by both edit views, so each callback checks the view id where the two fields must
     * behave differently.
     */
    private CustomEditView.CustomEditViewListener listener = new CustomEditView.CustomEditViewListener() {
        boolean isAccountCorrect = false;

        @Override
        public void isAccountCorrect(CustomEditView customEditView, boolean isCorrect) {
            isAccountCorrect = isCorrect;
        }

        @Override
        public void isComplete(CustomEditView customEditView, boolean isComplete) {
            // Only the password field's completeness restyles the submit button; a complete or
            // incomplete user field leaves it as it is.
            if (customEditView.getId() == R.id.login_password) {
                if (isComplete) {
                    login_submit.setBackgroundResource(R.drawable.set_login_submit_selector);
                    // Full white text when the password is complete, dimmed white with partial
                    // alpha otherwise.
                    login_text.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    login_submit.setBackgroundResource(R.drawable.set_login_submit_default);
                    login_text.setTextColor(Color.parseColor("#99ffffff"));
                }
            }
        }

        @Override
        public void hasFocus(CustomEditView customEditView, boolean hasFocus) {
            // Gaining focus in either field hides any error left from an earlier submit or server
            // reply.
            if (hasFocus) {
                login_error.setVisibility(View.GONE);
            }
        }
    };

    public static final int threeRegisterSuccess = 10001;
    /**
     * What-codes that the public handler switches on; msg.arg1 carries a LoginRegisterType
     * ordinal.
     */
    public static final int loginHandler = 10004;
    public static final int registerHandler = 10005;
    /**
     * What-codes for handleMessage. MSG_USERID_FOUND has the value 1, and handleMessage matches it
     * by the literal case 1.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initLoginView, because every findViewById there
        // depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_login_new);
        // Initialises the Facebook SDK before any Facebook button is looked up or wired.
        FacebookSdk.sdkInitialize(this);
        // Static reference to the most recently created screen. loginSubmitRequest and the
        // forgot-password click reach resources and startActivity through it.
        instance = this;
        initLoginView();
        // Runs last, so the login form becomes visible only after all its views are wired.
        setLoginLayout();
    }

    /**
     * Click debounce shared by every button on LoginListenerOnClick. clickState clears it 500 ms
     * after a click.
     */
    private boolean hasClicked = false;
    private void initLoginView(){
        tvPhone = findViewById(R.id.tvPhone);
        login_inter_phone = (RelativeLayout) findViewById(R.id.login_inter_phone);
        login_text = (TextView) findViewById(R.id.login_login_text);
        login_fb_inter_layout = (RelativeLayout) findViewById(R.id.login_inter_tvFacebook);

        // The FBLoginButton is wired only when the current language index is 0. For any other
        // index it gets no listener here.
        int selectedLauguage=LanguageManager.getCurrentIndex();
        if(selectedLauguage==0) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            final FBLoginButton loginButton = (FBLoginButton) findViewById(R.id.login_button);
            OnLoginListener Fblistener = new OnLoginListener() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onLogout() {
                    loginButton.requestLayout();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onLoginWithUser(MUserInfo info) {

                }

            };
            // Registers a listener at setup that reacts only to logout, by re-laying out the
            // button. Clicking the button calls fbLogin, which passes a second listener that does
            // handle results.
            MShareSDK.login(this, Fblistener);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the network check runs before the analytics event. The tvFacebook case
                    // in LoginListenerOnClick logs its event before checking.
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("login_shortcut_facebook", "click");
                    Util.logEvent(LoginActivity.this, "event_login", "login_shortcut_facebook", map);

                    //统计
                    MCEventManager.inst.EventLog(EventTypes.Login_Btn_Facebook);
                    fbLogin();
                }
            });
        }



        login_three_plat_layout = (LinearLayout) findViewById(R.id.login_three_plat_layout);
        login_layout = (RelativeLayout) findViewById(R.id.login_login_layout);
        login_register = (TextView) findViewById(R.id.login_login_register);
        View back = findViewById(R.id.set_login_goback);
        set_forgot_password = (TextView) findViewById(R.id.set_forgot_password);
        login_error = (TextView) findViewById(R.id.login_error);
        login_password = (CustomEditView) findViewById(R.id.login_password);
        login_password.setType(102);
        login_password.setListener(listener);
        login_user = (CustomEditView) findViewById(R.id.login_user);
        login_user.setType(101);
        login_user.setListener(listener);
        login_submit = (RelativeLayout) findViewById(R.id.login_submit);
        // Starts with the default background; the shared listener switches it once the password
        // field reports complete.
        login_submit.setBackgroundResource(R.drawable.set_login_submit_default);
        tvQq = findViewById(R.id.tvQq);
        tvFacebook = findViewById(R.id.tvFacebook);
        tvWeibo = (SinaLoginButton) findViewById(R.id.tvWeibo);
        // ShareSinaUtil must be initialised with tvWeibo before sinaLogin or onActivityResult use
        // the same button.
        ShareSinaUtil.getInstance().init(this, tvWeibo);
        // One listener instance serves every button, so the hasClicked debounce spans them all: a
        // tap on any button within 500 ms of another is ignored.
        final LoginListenerOnClick loginListenerOnClick = new LoginListenerOnClick();
        tvPhone.setOnClickListener(loginListenerOnClick);
        login_inter_phone.setOnClickListener(loginListenerOnClick);
        tvQq.setOnClickListener(loginListenerOnClick);
        tvFacebook.setOnClickListener(loginListenerOnClick);
        tvWeibo.setOnClickListener(loginListenerOnClick);
        login_register.setOnClickListener(loginListenerOnClick);
        login_fb_inter_layout.setOnClickListener(loginListenerOnClick);


        // Prefills the account field from the "default_text_username" preference and puts the
        // cursor after the last character.
        String userName = SharedPreferencesManager.getInstance().getString2("default_text_username");
        if (userName != null) {
            login_user.setText(userName);
            login_user.setSelection(login_user.getText().length());
        }

        // Seeds user with the saved name, or an empty string when none is stored, so user is never
        // null before the first getUserInfo call.
        userName = SharedPreferencesManager.getInstance().getString2("default_text_username");
        user = userName == null ? "" : userName;

        set_forgot_password.setOnClickListener(loginListenerOnClick);
        login_submit.setOnClickListener(loginListenerOnClick);
        back.setOnClickListener(loginListenerOnClick);
        // A Chinese UI shows the row of three platform buttons and hides the separate Facebook and
        // phone rows; any other language does the reverse.
        if (LanguageManager.isChinese()) {
            login_three_plat_layout.setVisibility(View.VISIBLE);
            login_fb_inter_layout.setVisibility(View.GONE);
            login_inter_phone.setVisibility(View.GONE);
        } else {
            login_three_plat_layout.setVisibility(View.GONE);
            login_fb_inter_layout.setVisibility(View.VISIBLE);
            login_inter_phone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Trims both fields, so "  abc  " is stored as "abc". Each click and each handleMessage call
     * runs this first, so validation always sees the current text.
     */
    private void getUserInfo() {
        user = login_user.getText().toString().trim();
        pass = login_password.getText().toString().trim();
    }

    private void setLoginLayout() {
        login_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the reset to the view's message queue. A second click within 500 ms finds hasClicked
     * still true and returns early.
     */
    private void clickState(View v) {
        v.postDelayed(new Runnable() {

            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Assigned in onCreate and used as the Context for the loading text and for opening the
     * forgot-password screen.
     */
    public static LoginActivity instance;

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 登录请求
     */
    public void loginSubmitRequest(String email, String password) {
        // Without a network connection, only the no-network notice is shown and no request or
        // dialog is created.
        if (GetPhoneInfo.isNetworkAvailable()) {
            Print.i("BaseActivity", "BaseActivity","1");
            // The cancel listener is empty, so dismissing the loading dialog does not stop the
            // request that follows.
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, instance.getResources().getString(R.string.loading_login), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            // A user that passes emailFormat is sent as Email; any other value is sent as Phone.
            // The submit validation calls this only after emailFormat or phoneFormat has passed.
            LoginRegisterType.Type loginType = LoginRegisterType.Type.Email;
            if (RequestUtil.emailFormat(email)) {
                loginType = LoginRegisterType.Type.Email;
            } else {
                loginType = LoginRegisterType.Type.Phone;
            }
            Print.i("BaseActivity", "BaseActivity", "2");
            // Password logins send no LoginSendBean; only third-party and phone-code logins build
            // one.
            LoginRequest registerRequest = new LoginRequest(this, email, password, loginType, null);
            registerRequest.request(new LoginRequest.ILoginInListener() {

                @Override
                public void succeed(LoginBean entity) {

                    // Success only hides the loading dialog and logs the submit event; this
                    // callback leaves the screen open.
                    UIUtil.GetInstance().hideLoading();
                    Print.i("BaseActivity", "BaseActivity", "3");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("login_submit", "click");
                    Util.logEvent(LoginActivity.this, "event_login", "login_submit", map);
                }

                @Override
                public void fail(LoginBean entity) {

                    UIUtil.GetInstance().hideLoading();

                }
            });
        } else {
            UIUtil.ShowNoNetwork();
            return;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 11101 go to a new TencentControl, and super also sees them.
        // The APP_REQUEST_CODE branch below does not call super.
        if (requestCode == 11101) {
            TencentControl tencent = new TencentControl(this);
            tencent.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }else if (requestCode == SetUIManager.APP_REQUEST_CODE) { // confirm that this response matches your request
            // Reads the AccountKitLoginResult stored under the "account_kit_log_in_result" extra.
            AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");
            String toastMessage;
            // Checked in order: an error shows the failed_to_login toast, a cancel shows the
            // auth_cancel toast, and anything else counts as success and starts a server login.
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                new SystemBlackToast(LoginActivity.this,getResources().getString(R.string.failed_to_login));
            } else if (loginResult.wasCancelled()) {
                toastMessage = "Login Cancelled";
                new SystemBlackToast( LoginActivity.this, getResources().getString(R.string.auth_cancel));
            } else {
                String token;
                // With an access token, its token string becomes the account; otherwise the token
                // is empty and the authorization code appears only in the log text.
                if (loginResult.getAccessToken() != null) {
                    toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                    token = loginResult.getAccessToken().getToken();
                }else {
                    // substring(0, 10) keeps the first ten characters of the authorization code
                    // for the log message.
                    toastMessage = String.format(
                            "Success:%s...",
                            loginResult.getAuthorizationCode().substring(0, 10));
                    token = "";
                }

                // Logs in with the token as the account and a fresh random password, typed
                // AccountKit, with no send bean.
                loginRequest(token, RequestUtil.getRandomSixPass(), LoginRegisterType.Type.AccountKit, null);

            }
            // toastMessage is only written to the log; the user-facing toasts are created in the
            // branches above.
            Print.i("BaseActivity", "BaseActivity", toastMessage);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
            // Any other request code, including the Weibo SDK's, goes to ShareSinaUtil together
            // with the same tvWeibo button passed to init.
            ShareSinaUtil.getInstance().onActivityResult(requestCode, resultCode, data, tvWeibo);
        }

    }

    /**
     * Shows loading, closes the screen on success, and on failure only hides loading, so the user
     * stays on the form.
     */
    private void loginRequest(String user, String pass, LoginRegisterType.Type loginType, LoginSendBean loginSendBean){
        UIUtil.GetInstance().showLoading(LoginActivity.this, null);
        LoginRequest request = new LoginRequest(LoginActivity.this, user,pass,loginType, loginSendBean);
        request.request(new LoginRequest.ILoginInListener() {
            @Override
            public void succeed(LoginBean entity) {
                UIUtil.GetInstance().hideLoading();
                finish();
            }

            @Override
            public void fail(LoginBean entity) {
                UIUtil.GetInstance().hideLoading();
            }
        });
    }

    /**
     * weibo login
     */
    private void sinaLogin() {
        // The listener goes on the ShareSinaUtil singleton before tvWeibo.login starts, so that
        // the login result reaches it.
        ShareSinaUtil.SinaLoginListener loginListener = new ShareSinaUtil.SinaLoginListener() {

            @Override
            public void onLoginSuccess(User user, String accessToken) {
                UserInfoBean userInfoBean = new UserInfoBean();
                // handleMessage matches this exact name to choose LoginRegisterType.Type.Weibo.
                userInfoBean.ThirdPlatformName = "SinaWeibo";

                if (user.name != null) {
                    userInfoBean.NickName = user.name;
                }

                if (user.gender != null) {
                    userInfoBean.UserGender = user.gender;
                }

                // Copied even when null; handleMessage skips URL-encoding a null icon.
                userInfoBean.UserIcon = user.avatar_large;

                Extend extend = new Extend();

                // The Extend id becomes the account name in the MSG_LOGIN branch, and the token is
                // sent as LoginSendBean.Token.
                if (user.id != null) {
                    extend.setId(user.id);
                }

                if (accessToken != null) {
                    extend.setToken(accessToken);
                }

                userInfoBean.Extend = extend;
                // Passes the bean on; login wraps it in an MSG_LOGIN message and handles it at
                // once.
                login("SinaWeibo", userInfoBean, null);
            }

            @Override
            public void onFail() {
                // Failure shows the failed_to_login dialog through MSG_AUTH_ERROR; cancel shows
                // the auth_cancel dialog through MSG_AUTH_CANCEL.
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);
            }

            @Override
            public void onCancel() {
                Message message = new Message();
                message.what = MSG_AUTH_CANCEL;
                message.obj = null;
                handleMessage(message);
            }

            @Override
            public void onLogOut() {

            }
        };

        ShareSinaUtil.getInstance().setLoginListener(loginListener);
        tvWeibo.login(tvWeibo);
    }

    /**
     * QQ login
     */
    private void qqLogin() {
        // A new TencentControl is created for each login. onActivityResult creates yet another one
        // to pass back request code 11101.
        TencentControl tencent = new TencentControl(this);
        tencent.login(new QQLoginListener(){
            @Override
            public void success(QQUserInfo qqUserInfo) {
                UserInfoBean userInfoBean = new UserInfoBean();
                // handleMessage maps "QQ", or "QZone", to LoginRegisterType.Type.QQ.
                userInfoBean.ThirdPlatformName = "QQ";

                if (qqUserInfo.nickName != null) {
                    userInfoBean.NickName = qqUserInfo.nickName;
                }

                if (qqUserInfo.gender != null) {
                    userInfoBean.UserGender = qqUserInfo.gender;
                }

                userInfoBean.UserIcon = qqUserInfo.iconUrl;

                Extend extend = new Extend();

                // The QQ openId is what the MSG_LOGIN branch sends as the account.
                if (qqUserInfo.openId != null) {
                    extend.setId(qqUserInfo.openId);
                }

                if (qqUserInfo.accessToken != null) {
                    extend.setToken(qqUserInfo.accessToken);
                }

                userInfoBean.Extend = extend;

                login("QQ", userInfoBean, null);
            }

            @Override
            public void fail() {
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);
            }

            @Override
            public void cancel() {
                Message message = new Message();
                message.what = MSG_AUTH_CANCEL;
                message.obj = null;
                handleMessage(message);
            }
        });
    }

    /**
     * FaceBook Login
     */
    private void fbLogin() {
        // Reset before each attempt, so a cancel from an earlier attempt does not drop this
        // result.
        fbLoginIsCancel = false;
        // Cancelling this dialog only sets the flag; the SDK login continues, and its result is
        // discarded when it arrives.
        UIUtil.GetInstance().showLoading(LoginActivity.this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                fbLoginIsCancel = true;
            }
        });
        OnLoginListener listener = new OnLoginListener() {

            @Override
            public void onLoginWithUser(MUserInfo userInfo) {
                UIUtil.GetInstance().hideLoading();
                // The dialog is hidden before this check, so a cancelled attempt still clears the
                // spinner.
                if (fbLoginIsCancel)
                    return;
                // A null user is handled as an authorization error.
                if (userInfo == null) {
                    UIUtil.GetInstance().hideLoading();
                    Message message = new Message();
                    message.what = MSG_AUTH_ERROR;
                    message.obj = null;
                    handleMessage(message);
                    return;
                }

                String id = userInfo.userId;
                String userNikeName = userInfo.nickName;
                String userGender = userInfo.gender;
                String birthday_Year = userInfo.birthYear;
                String birthday_Month = userInfo.birthMonth;
                String birthday_Day = userInfo.birthDay;
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.ThirdPlatformName = "Facebook";

                if (userNikeName != null) {
                    userInfoBean.NickName = userNikeName;
                }

                if (userGender != null) {
                    userInfoBean.UserGender = userGender;
                }

                // The birthday is copied only when all three parts are non-empty. Year "1990" with
                // an empty month copies none of them.
                if (birthday_Year != null && birthday_Year.length() > 0 &&
                        birthday_Month != null && birthday_Month.length() > 0 &&
                        birthday_Day != null && birthday_Day.length() > 0) {
                    userInfoBean.Birthday_Year = birthday_Year;
                    userInfoBean.Birthday_Month = birthday_Month;
                    userInfoBean.Birthday_Day = birthday_Day;
                }

                userInfoBean.UserIcon = userInfo.iconUrl;

                Extend extend = new Extend();

                if (id != null) {
                    extend.setId(id);
                }

                // For an FBUserInfo, each business id becomes an FBInfo with its APP details, and
                // all of them are appended to the bean's FBInfo list, which is later sent as
                // LoginSendBean.FBInfo.
                if (userInfo instanceof FBUserInfo) {
                    FBUserInfo fbUserInfo = (FBUserInfo) userInfo;
                    ArrayList<FBInfo> tempList = new ArrayList<FBInfo>();
                    for (BusinessIDs businessIDs : fbUserInfo.businessIds) {
                        FBInfo fbInfo = new FBInfo();
                        fbInfo.UserID = businessIDs.getUserId();
                        APP app = new APP();
                        app.AppID = businessIDs.getApp().getAppId();
                        app.AppName = businessIDs.getApp().getAppName();
                        app.AppNameSpace = businessIDs.getApp().getAppNamespace();
                        fbInfo.APP = app;
                        tempList.add(fbInfo);
                    }
                    userInfoBean.FBInfo.addAll(tempList);
                }

                userInfoBean.Extend = extend;

                // login forwards only the bean, so the ThirdPlatformName "Facebook" set above is
                // what picks Type.Facebook in handleMessage.
                login("ManFacebook", userInfoBean, null);
            }

            @Override
            public void onError(String error) {
                UIUtil.GetInstance().hideLoading();
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);
            }

            // Cancel sends MSG_AUTH_ERROR, as onError and onLogout do, so a cancelled Facebook
            // login shows the failed_to_login dialog rather than auth_cancel.
            @Override
            public void onCancel() {
                UIUtil.GetInstance().hideLoading();
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);
            }

            @Override
            public void onLogout() {
                UIUtil.GetInstance().hideLoading();
                Message message = new Message();
                message.what = MSG_AUTH_ERROR;
                message.obj = null;
                handleMessage(message);
            }
        };

        MShareSDK.login(this, listener);
    }

    /**
     * Forwards only userInfoBean, as the obj of an MSG_LOGIN message, and handles it synchronously
     * through handleMessage.
     */
    @SuppressWarnings("unchecked")
    private void login(String plat, UserInfoBean userInfoBean, HashMap<String, Object> rawUserInfo) {

        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = userInfoBean;
        handleMessage(msg);
    }

    boolean weixinLogin=false;
    @Override
    public boolean handleMessage(Message msg) {



        // Refills user and pass from the edit views first. The MSG_LOGIN branch then replaces both
        // with the platform id and a random password.
        getUserInfo();


        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.auth_cancel), null);
            }
            break;
            case MSG_AUTH_ERROR: {
                UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.failed_to_login), null);
            }
            break;
            case MSG_AUTH_COMPLETE: {
                UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.auth_complete), null);
            }
            break;
            case MSG_LOGIN: {
                @SuppressWarnings("unchecked")
                UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
                // The platform id becomes the account name, and a new random password is made for
                // every attempt. Both are passed on to the bind screen if the server returns
                // 113003.
                user = userInfoBean.Extend.getId();
                userNickName = userInfoBean.NickName;

                pass = RequestUtil.getRandomSixPass();

                Print.i("request", "request", "userNikeName      " + userNickName + "     " + user);
                // The cancel listener is empty, so closing this dialog does not stop the request.
                UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                LoginSendBean loginSendBean = null;
                try {
                    loginSendBean = new LoginSendBean();
                    if (userInfoBean.Extend != null) {
                        // Copies the platform token into the bean that goes with the request.
                        loginSendBean.Token = userInfoBean.Extend.Token;
                    }
                    loginSendBean.FBInfo = userInfoBean.FBInfo;
                    loginSendBean.NickName = userInfoBean.NickName;
                    // A null icon URL leaves the bean's default value. Any exception in this block
                    // is only printed, and no login request is sent.
                    if (userInfoBean.UserIcon != null) {
                        loginSendBean.IconUrl = URLEncoder.encode(userInfoBean.UserIcon, "UTF-8");
                    }
                    // URL-encoding leaves plain letters unchanged, so "SinaWeibo" still matches
                    // below. The names map as follows: QQ or QZone to QQ, SinaWeibo to Weibo,
                    // Facebook to Facebook, and any other name stays Undefined.
                    loginSendBean.ThirdPlatformName = URLEncoder.encode(userInfoBean.ThirdPlatformName, "UTF-8");
                    LoginRegisterType.Type loginType = LoginRegisterType.Type.Undefined;
                    if (loginSendBean.ThirdPlatformName.equalsIgnoreCase("QZone") ||
                            loginSendBean.ThirdPlatformName.equalsIgnoreCase("QQ")
                            ) {
                        loginType = LoginRegisterType.Type.QQ;
                    } else if (loginSendBean.ThirdPlatformName.equalsIgnoreCase("SinaWeibo")) {
                        loginType = LoginRegisterType.Type.Weibo;
                    } else if (loginSendBean.ThirdPlatformName.equalsIgnoreCase("Facebook")) {
                        loginType = LoginRegisterType.Type.Facebook;
                    }

                    // Final copies so the anonymous listener can read the type and the bean.
                    final LoginRegisterType.Type finalLoginTypes = loginType;
                    final LoginSendBean finalLoginSendBean = loginSendBean;
                    final Context context = this;

                    LoginRequest request = new LoginRequest(context, user, pass, loginType, loginSendBean);
                    request.request(new LoginRequest.ILoginInListener() {
                        @Override
                        public void succeed(LoginBean entity) {
                            // On success this only hides loading; the screen stays open here.
                            UIUtil.GetInstance().hideLoading();
                        }

                        @Override
                        public void fail(LoginBean entity) {
                            UIUtil.GetInstance().hideLoading();
                            // Status 113003 on failure opens BindPhoneAndEmailActivity and passes
                            // it the send bean, the account, the random password and the login
                            // type. Any other failure only hides loading.
                            if (entity != null && entity.StatusCode == 113003) {
                                Intent intent = new Intent(context, BindPhoneAndEmailActivity.class);
                                intent.putExtra(CommonUti.EntryActivityType, CommonUti.Entry_Type_three_bind_phone);
                                intent.putExtra("title", getResources().getString(R.string.user_detail_bind_phone));
                                intent.putExtra(CommonUti.THREE_BIND_PHONE_BEAN, finalLoginSendBean);
                                intent.putExtra(CommonUti.THREE_BIND_PHONE_USER, user);
                                intent.putExtra(CommonUti.THREE_BIND_PHONE_PASS, pass);
                                // Passed as an ordinal, so the receiving screen must decode it
                                // with the same enum order; reordering LoginRegisterType.Type
                                // changes its meaning.
                                intent.putExtra(CommonUti.THREE_BIND_PHONE_LOGIN_TYPE, finalLoginTypes.ordinal());
                                LoginActivity.this.startActivity(intent);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
            // Matches MSG_USERID_FOUND, whose value is 1, and shows the userid_found dialog.
            case 1:
                UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.userid_found), null);
                break;
        }

        // Always returns false, whichever case ran.
        return false;
    }

    public void threeRegisterSuccess() {
        // Opens the post-registration screen through SetUIManager, passing an empty string.
        SetUIManager.getinstance().entryRegisterFinishUpdateHeadActivity(this,"");
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try{
                // arg1 holds a LoginRegisterType ordinal and is compared with the Type values
                // below.
                int registerType = msg.arg1;

                switch (msg.what) {
                    case registerHandler:
                        threeRegisterSuccess();
                        MessageManager.GetInstance().checkMessageNow();
                        // Registration success opens the next screen, checks messages and then
                        // closes this one.
                        finish();
                        break;
                    case loginHandler:
                        LoginBean loginBEan = (LoginBean) msg.obj;
                        // Status 0 hides the error, checks messages and closes the screen. A null
                        // bean falls through to the final else and shows network busy.
                        if (loginBEan != null && loginBEan.StatusCode == 0) {
                            if (login_error != null) {
                                login_error.setVisibility(View.GONE);
                            }
                            MessageManager.GetInstance().checkMessageNow();
                            finish();
                        } else if (loginBEan != null && loginBEan.StatusCode == 113003) {
                            if (login_error != null) {
                                if (registerType == LoginRegisterType.Type.QQ.ordinal() || registerType == LoginRegisterType.Type.Weibo.ordinal() || registerType == LoginRegisterType.Type.QQ.ordinal()) {
                                    login_error.setVisibility(View.GONE);
                                } else {
                                    login_error.setText(R.string.acount_does_not_exist);
                                    login_error.setVisibility(View.VISIBLE);

                                }
                            }
                        } else if (loginBEan != null && loginBEan.StatusCode == 113015) {
                            if (login_error != null) {
                                login_error.setText(getResources().getString(R.string.register_login_accountpermbanned));
                                login_error.setVisibility(View.VISIBLE);
                            }
                        } else if (loginBEan != null && loginBEan.StatusCode == 113002) {
                            if (login_error != null) {
                                if (registerType == LoginRegisterType.Type.QQ.ordinal() || registerType == LoginRegisterType.Type.Weibo.ordinal() || registerType == LoginRegisterType.Type.QQ.ordinal()) {
                                    login_error.setVisibility(View.GONE);
                                } else {
                                    login_error.setText(R.string.invalid_password);
                                    login_error.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (loginBEan != null && loginBEan.StatusCode == 113012) {
                            if (login_error != null) {
                                if (registerType == LoginRegisterType.Type.QQ.ordinal() || registerType == LoginRegisterType.Type.Weibo.ordinal() || registerType == LoginRegisterType.Type.QQ.ordinal()) {
                                    login_error.setVisibility(View.GONE);
                                } else {
                                    login_error.setText(R.string.password_cannot_match_username);
                                    login_error.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (loginBEan != null && loginBEan.StatusCode == 113004) {
                            UIUtil.GetInstance().showNotificationDialog(LoginActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.Server_data_login), null);
                            login_error.setVisibility(View.GONE);
                        } else {
                            login_error.setVisibility(View.GONE);
                            UIUtil.showNetworkBusy();
                        }
                        break;
                }
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideSoftInput(View view) {
        // A null view is ignored, and the keyboard is hidden only while the input method manager
        // reports itself active.
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shared click handler for every button on the form; each view id chooses one action.
     */
    class LoginListenerOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Clicks that arrive while the debounce is set are dropped before any other work runs.
            if (hasClicked) {
                return;
            }
            hasClicked = true;
            clickState(v);
            // Refreshes user and pass so that the validation below checks the text currently in
            // the fields.
            getUserInfo();
            boolean hasNetwork = GetPhoneInfo.isNetworkAvailable();
            switch (v.getId()){
                case R.id.login_inter_phone:
                case R.id.tvPhone:
                    //统计
                    MCEventManager.inst.EventLog(EventTypes.Login_Btn_Quick_Login);
                    // Starts phone sign-in through SetUIManager with LoginType.PHONE and empty
                    // extra arguments.
                    SetUIManager.getinstance().onLogin(LoginActivity.this,LoginType.PHONE,"","","");
                    break;
                case R.id.login_login_register:
                    Intent register = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(register);
                    break;
                case R.id.login_submit:
                    hideSoftInput(login_submit);
                    if (!hasNetwork) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    login_error.setVisibility(View.GONE);
                    if (user.length() <= 0) {
                        login_error.setText(getResources().getString(R.string.please_keyin_user_name));
                        login_error.setVisibility(View.VISIBLE);
                    } else if (user.length() < 6) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.useaname_length_not_less_than_six));
                            login_error.setVisibility(View.VISIBLE);
                        }
                    } else if (user.length() > 40) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.useaname_length_not_less_than_40));
                            login_error.setVisibility(View.VISIBLE);
                        }
                    } else if (pass.length() <= 0) {
                        login_error.setText(getResources().getString(R.string.please_keyin_login_password));
                        login_error.setVisibility(View.VISIBLE);
                    } else if (pass.length() < 6) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_six));
                            login_error.setVisibility(View.VISIBLE);
                        }
                    } else if (pass.length() > 20) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_20));
                            login_error.setVisibility(View.VISIBLE);
                        }
                    } else if (!RequestUtil.emailFormat(user) && !RequestUtil.phoneFormat(user)) {
                        if (login_error != null) {
                            login_error.setText(getResources().getString(R.string.acount_does_not_exist));
                            login_error.setVisibility(View.VISIBLE);
                        }
                    }else if(Util.containsSpecialChar(pass)){
                        if(login_error!=null){
                            login_error.setText(getResources().getString(R.string.specific_text_pass));
                            login_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (login_error != null) {
                            login_error.setVisibility(View.GONE);
                        }
                        // Reached only when every check has passed; the event is logged after the
                        // request starts.
                        loginSubmitRequest(user, pass);

                        //统计
                        MCEventManager.inst.EventLog(EventTypes.Login_Btn_Login);
                    }
                    break;
                case R.id.set_login_goback:
                    MCEventManager.inst.EventLog(EventTypes.Login_Btn_Back);
                    finish();
                    break;
                case R.id.set_forgot_password:
                    if (!hasNetwork) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("set_forgot_password", "click");
                    Util.logEvent(LoginActivity.this, "event_login", "set_forgot_password", map);

                    //统计
                    MCEventManager.inst.EventLog(EventTypes.Login_Btn_ForgetPassword);
                    Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                    // Passes the untrimmed field text, not the trimmed user value.
                    intent.putExtra("PARAM_LOGIN_USERNAME", login_user.getText().toString());
                    instance.startActivity(intent);
                    break;
                case R.id.tvQq:
                    // The QQ case checks the network before logging its event; the Facebook and
                    // Weibo cases log first and check afterwards.
                    if (!hasNetwork) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    map = new HashMap<String, String>();
                    map.put("login_shortcut_qq", "click");
                    Util.logEvent(LoginActivity.this, "event_login", "login_shortcut_qq", map);

                    //统计
                    MCEventManager.inst.EventLog(EventTypes.Login_Btn_QQ);
                    qqLogin();
                    break;
                case R.id.tvFacebook:
                    // The event is logged even when there is no network, because the check comes
                    // after it.
                    map = new HashMap<String, String>();
                    map.put("login_shortcut_facebook", "click");
                    Util.logEvent(LoginActivity.this, "event_login", "login_shortcut_facebook", map);
                    if (!hasNetwork) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    //统计
                    MCEventManager.inst.EventLog(EventTypes.Login_Btn_Facebook);
                    fbLogin();
                    break;
                case R.id.tvWeibo:
                    map = new HashMap<String, String>();
                    map.put("login_shortcut_sina", "click");
                    Util.logEvent(LoginActivity.this, "event_login", "login_shortcut_sina", map);
                    if (!hasNetwork) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }

                    //统计
                    MCEventManager.inst.EventLog(EventTypes.Login_Btn_Sina);
                    sinaLogin();
                    break;
            }
        }
    }



}
