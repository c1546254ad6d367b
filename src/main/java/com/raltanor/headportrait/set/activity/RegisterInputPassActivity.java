/*
 * Final registration screen where the user sets a password and, on the China path, also enters an
 * SMS verification code. For China registrations it requests a code on creation and runs a
 * one-second countdown Runnable on the resend label. While a request or countdown is running, the
 * isCodeClick flag blocks resending and makes the back button ask for confirmation. Submit checks
 * the inputs locally. On the China path it then checks the code with the server and registers only
 * after status 17000; the other path registers at once with the AccountKit type. A successful
 * registration closes the earlier login and registration screens and opens the avatar step.
 */
package com.raltanor.headportrait.set.activity;

import android.app.Activity;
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
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.dialog.RetryGetAuthCodeDialog;
import com.raltanor.headportrait.set.entity.local.LoginSendBean;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.set.request.RegisterRequest;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

/**
 * 注册输入密码 页面
 */
public class RegisterInputPassActivity extends BaseActivity {

    /**
     * Intent extra keys. The caller supplies the dialing code, the account name (the phone number
     * on the China path) and a boolean choosing the China flow, which defaults to true when the
     * extra is missing.
     */
    public static String INTENT_TELCODE = "telCode";
    public static String INTENT_USERNAME = "userName";
    public static String INTENT_TYPE_CHINA = "type";
    private TextView auth_title;

    private TextView authcode_submit,
            authcode_time,set_goback;
    private EditText input_authcode;
    private String telCode = "";
    private String userName = "";
    /**
     * userTel is not read or written anywhere in this class.
     */
    private String userTel = "";
    /**
     * Trimmed copy of the code field, kept up to date by its TextWatcher; submit validation reads
     * this field rather than the EditText.
     */
    private String authCode = "";
    EditText et_pass=null;
    RelativeLayout iv_submit = null;
    /**
     * Trimmed copy of the password field, so the length checks count characters after leading and
     * trailing spaces are removed.
     */
    private String pass="";
    private TextView phonenumber_show;
    private TextView title;
    //是否为中国用户，true是，false为海外用户
    private boolean isChinaRegister = true;
    // 是否已经点击过
    private boolean hasClicked = false;
    /**
     * True when no code request or countdown is in progress. It is cleared when a request starts
     * and on each countdown tick. It is set again when a request fails, when there is no network,
     * or when the countdown reaches zero.
     */
    private boolean isCodeClick=true;

    /**
     * Seconds left before a new code may be requested. A successful request replaces it with the
     * server's TimeoutSec, and it returns to 60 when a countdown ends.
     */
    private int countDownTime = 60;
    TextView login_error;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_input_pass_activity);
        Intent intent=getIntent();
        telCode=intent.getStringExtra(INTENT_TELCODE);
        userName=intent.getStringExtra(INTENT_USERNAME);
        isChinaRegister = intent.getBooleanExtra(INTENT_TYPE_CHINA, true);
        //是中国用户才请求验证码。海外用户走的是AccountKit登录。
        if(isChinaRegister){
            // Only the China flow requests a code here; the other flow hides the code input in
            // initView and never calls the code APIs.
            requestGetAuthCode();
        }
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView(){
        title= (TextView) findViewById(R.id.title);
        phonenumber_show= (TextView) findViewById(R.id.phonenumber_show);
        input_authcode= (EditText) findViewById(R.id.input_authcode);
        et_pass= (EditText) findViewById(R.id.login_password);
        // A password input type can switch an EditText to a monospace font; resetting to DEFAULT
        // keeps the regular font.
        et_pass.setTypeface(Typeface.DEFAULT);
        authcode_time= (TextView) findViewById(R.id.authcode_time);
        authcode_submit= (TextView) findViewById(R.id.authcode_submit);
        set_goback= (TextView) findViewById(R.id.set_goback);
        login_error= (TextView) findViewById(R.id.login_error);
        auth_title= (TextView) findViewById(R.id.auth_title);

        authcode_submit.setTextColor(Color.parseColor("#ffffffff"));

        phonenumber_show.setText(telCode+" "+userName);
        // One listener class serves all three clickable views, so they share the same one-second
        // tap lock.
        authcode_time.setOnClickListener(new ViewOnClickListener());
        authcode_submit.setOnClickListener(new ViewOnClickListener());
        set_goback.setOnClickListener(new ViewOnClickListener());

        // Any edit hides the error line before the text changes. After the edit the trimmed text
        // is stored, so typing " 1234 " leaves authCode as "1234".
        input_authcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                login_error.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                authCode=s.toString().trim();
            }
        });
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                login_error.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                pass=s.toString().trim();
            }
        });

        // Switches the layout between the two flows. The China flow shows the code input, the
        // resend label and the phone number, while the other flow hides them and shows the
        // choose-a-password prompt.
        if(isChinaRegister){
            input_authcode.setVisibility(View.VISIBLE);
            authcode_time.setVisibility(View.VISIBLE);
            auth_title.setText(getResources().getString(R.string.log_in_send_auth_code_msg));
            phonenumber_show.setText(telCode+" "+userName);
            phonenumber_show.setVisibility(View.VISIBLE);
            title.setText(getString(R.string.settings_account_pwpage));
        }else{
            title.setText(getString(R.string.settings_account_pwpage));
            auth_title.setText(getString(R.string.register_email_choosepassword));
            phonenumber_show.setVisibility(View.GONE);
            input_authcode.setVisibility(View.GONE);
            authcode_time.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the tap lock 1000 ms later using a message posted on the tapped view. A second tap on
     * any of the three views within that second is ignored by ViewOnClickListener.
     */
    private void clickState(final View target) {
        target.postDelayed(new Runnable() {

            @Override
            public void run() {
                hasClicked = false;
            }
        }, 1000);
    }


    /**
     * 请求验证码
     **/
    private void requestGetAuthCode() {
        // Clearing the flag first blocks resend and direct back-navigation while the request is in
        // flight; the no-network branch restores it because no request is sent.
        isCodeClick=false;
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            isCodeClick=true;
            return;
        }
        //显示loading
        UIUtil.GetInstance().showNotificationDialog(RegisterInputPassActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, getResources().getString(R.string.loading_get),
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

            // The loading dialog is hidden as soon as the result arrives. The result is then
            // passed to getAuthCode inside runOnUiThread because that method updates views.
            new AuthCodeRequest(userName, telCode, LanguageManager.getLanguageCode(), "").requestGetauthCode(1, new AuthCodeRequest.CodeListener() {
                @Override
                public void listenerResult(final CreateCodeServer info) {
                    UIUtil.GetInstance().hideLoading();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //获取验证码
                            getAuthCode(info);
                        }
                    });
                }
            });


    }

    /**
     * Shared failure handler. It stops any pending countdown tick, changes the resend label to the
     * blue "not received" text and re-enables resending. The view changes run through
     * runOnUiThread, so callers on any thread can use it.
     */
    public void getCodeFailChangeImage(){
        authcode_time.removeCallbacks(countDownRunnable);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authcode_time.setText(context.getResources().getString(R.string.log_in_send_auth_code_not_receive));
                authcode_time.setTextColor(Color.parseColor("#1565c0"));
                isCodeClick=true;
            }
        });
    }
    /*
    * 获取验证码
    * */
    private void getAuthCode(final CreateCodeServer info) {
        // Only 16000 (code sent) and 16002 (code already issued and still valid) start a
        // countdown. Null and every other status show a message and reset the label through
        // getCodeFailChangeImage.
        if(info==null){
            UIUtil.GetInstance().showNotificationDialog(RegisterInputPassActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.failed_to_get_verification_code), null);
            getCodeFailChangeImage();
            return;
        }else if(info.StatusCode == 16000){
            //获取验证码成功
            countDownTime = info.TimeoutSec;
            // The first tick runs right away and decrements before it displays, so a TimeoutSec of
            // 60 first shows 59.
            runOnUiThread(countDownRunnable);
        }else if(info.StatusCode == 16002){
            //获取验证码,已生成，未过期
            countDownTime = info.TimeoutSec;
            runOnUiThread(countDownRunnable);
        }else if(info.StatusCode == 113003){
            //113003
            UIUtil.GetInstance().showNotificationDialog(RegisterInputPassActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.acount_does_not_exist), null);
            getCodeFailChangeImage();
        }else if(info.StatusCode == 404){
            //服务器返回失败
            new SystemBlackToast(context).showImageWithTextAndLines("", getResources().getString(R.string.Server_fail), R.drawable.send_success, 0);
            getCodeFailChangeImage();
        }
        else if(info.StatusCode == 10){
            new SystemBlackToast(RegisterInputPassActivity.this, getResources().getString(R.string.failed_to_get_verification_code));
            getCodeFailChangeImage();
        }
        else if(info.StatusCode == 26002){
            new SystemBlackToast(context).showImageWithTextAndLines("", getResources().getString(R.string.Server_data_changePassword), R.drawable.send_success, 0);
            getCodeFailChangeImage();
        }
        else if(info.StatusCode == 14001){
            //注册时，用户已存在
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.register_userexist));
            getCodeFailChangeImage();
        }
        else if(info.StatusCode == -10067){
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.failed_to_get_verification_code));
            getCodeFailChangeImage();
        }
        else
        {
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.failed_to_get_verification_code));
            //验证码获取失败
            getCodeFailChangeImage();
        }
    }

    /**
     * Handles the server's verdict on the entered code. Only 17000 continues to registration, and
     * that branch leaves the loading dialog open for the register listener to hide. Every other
     * result hides the loading dialog, shows a message and resets the resend label.
     */
    private void checkAuthCode(final CreateCodeServer info) {
        if(info==null){
            //提交验证码
            UIUtil.GetInstance().hideLoading();
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.verification_failed));
            getCodeFailChangeImage();
            return;
        }else if(info.StatusCode==17000){
            //验证码通过
            loginAndRegisterRequest(userName,pass,telCode,LoginRegisterType.Type.Phone,null);

        }else if(info.StatusCode == -10023){
            UIUtil.GetInstance().hideLoading();
            //验证码错误
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.verification_code_incorrect));
            getCodeFailChangeImage();
        }else if (info.StatusCode == -10024||info.StatusCode==-10054) {
            //验证码失败未通过验证  Error validating verification code
            UIUtil.GetInstance().hideLoading();
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.verification_code_incorrect));
            getCodeFailChangeImage();
        }else if (info.StatusCode == -10025) {
            //验证码失败未通过验证
            UIUtil.GetInstance().hideLoading();
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.verification_code_has_already_been_used));//验证码已被使用
            getCodeFailChangeImage();
        }else if (info.StatusCode == -10026) {
            //验证码失败未通过验证
            UIUtil.GetInstance().hideLoading();
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.verification_code_expired));//验证码已过期
            getCodeFailChangeImage();
        }else if (info.StatusCode == 404) {
            //Server请求失败
            UIUtil.GetInstance().hideLoading();
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.Server_fail));
            getCodeFailChangeImage();
        }else if (info.StatusCode == 10) {
            UIUtil.GetInstance().hideLoading();
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.failed_to_get_verification_code));
            getCodeFailChangeImage();
        }else if (info.StatusCode == 26002) {
            UIUtil.GetInstance().hideLoading();
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.Server_data_changePassword));
            getCodeFailChangeImage();
        }else{
            UIUtil.GetInstance().hideLoading();
        //验证码验证失败
            new SystemBlackToast(RegisterInputPassActivity.this,getResources().getString(R.string.verification_failed));//验证码验证失败
            getCodeFailChangeImage();
        }
    }


    /*
    * 完成注册
    * */
    private void loginAndRegisterRequest(String userName, String password, String phoneNumber, LoginRegisterType.Type type, LoginSendBean sendBean) {
        // The password is the trimmed value from the field. The phoneNumber parameter is not
        // passed to RegisterRequest.
        RegisterRequest request = new RegisterRequest(this, userName, password, type, sendBean);
        request.setRegisterListener(new RegisterRequest.IRegisterListener() {
            @Override
            public void success(String userName) {
                // Closes every RegisterActivity, LoginActivity and AccountKitLoginActivity still
                // held in the app-wide activity list. After that, and after this screen finishes,
                // pressing back on the avatar screen does not return into the sign-up flow.
                UIUtil.GetInstance().hideLoading();
                //注册登录成功关闭activity
                for (Activity m : CrashApplicationLike.activityList) {
                    if (m instanceof RegisterActivity) {
                        m.finish();
                    }
                    if (m instanceof LoginActivity) {
                        m.finish();
                    }
                    if (m instanceof AccountKitLoginActivity) {
                        m.finish();
                    }
                }
                Intent intent = new Intent(RegisterInputPassActivity.this,RegisterFinishUpdateHeadActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void error(final String msg, int statusCode) {
                // Server errors appear in the same inline error line used by local validation. The
                // null check covers a callback that arrives after the views are gone.
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(login_error!=null){
                            login_error.setText(msg);
                            login_error.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        });

        request.request();
    }

    /**
     * Shown when the user goes back during a countdown. Confirming stops the pending tick before
     * finishing so the Runnable does not keep posting; cancelling keeps the page and the
     * countdown.
     */
    public void showFinishDialog(String title,String Des,String OK) {
        MaterialDialogUtils.showMessageDialog(context, title, Des, OK, new MaterialDialogClickListener() {
            @Override
            public void ConfirmClick(DialogInterface dialog, int which) {
                authcode_time.removeCallbacks(countDownRunnable);
                finish();
            }

            @Override
            public void CancelClick(DialogInterface dialog, int which) {
            }
        });
    }
    /**
     * Opens the bottom sheet offering a new code. A retry removes the running countdown before
     * requesting, so two tick chains never run together on the label.
     */
    public void getAuthCodeDialog() {
        RetryGetAuthCodeDialog dialog = new RetryGetAuthCodeDialog(this, R.style.DialogTips).setUpdateListener(new RetryGetAuthCodeDialog.GetAuthCodeListener() {
            @Override
            public void retryGetAuthCode() {
                authcode_time.removeCallbacks(countDownRunnable);
                requestGetAuthCode();
            }

            @Override
            public void cancel() {
            }
        });
        dialog.show();
        // Window attributes are changed after show(): the dialog is stretched to the full screen
        // width and anchored to the bottom.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenConstants.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.setHeadStyle);
    }

    class ViewOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tap lock shared by all three views; clickState releases it after one second.
            if (hasClicked) {
                return;
            }
            hasClicked = true;
            clickState(v);
            switch (v.getId()) {
                case R.id.set_goback:
                    MCEventManager.inst.EventLog(EventTypes.SetPassWord_Btn_Back);
                    // Back exits directly only when no code request or countdown is active;
                    // otherwise the user must confirm leaving.
                    if(isCodeClick) {
                        finish();
                    }else{
                        showFinishDialog(getResources().getString(R.string.log_in_to_auth_code_delay), getResources().getString(R.string.log_in_to_auth_code_delay_wait), getResources().getString(R.string.set_go_back));
                    }
                    break;
                case R.id.authcode_time:
                    // While the countdown runs, the label shows remaining seconds and taps on it
                    // do nothing.
                    if(!isCodeClick){return;}
                    MCEventManager.inst.EventLog(EventTypes.SetPassWord_Btn_SendCode);
                    getAuthCodeDialog();
                    break;
                case R.id.authcode_submit:
                    MCEventManager.inst.EventLog(EventTypes.SetPassWord_Btn_Submit);
                    // With no network, submit stops here and nothing is sent.
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        UIUtil.ShowNoNetwork();
                        return;
                    }
                    // Checks run in this order: missing code (China flow only), empty password,
                    // fewer than 6 characters, more than 20, special characters, then
                    // Util.isInvalidPassword. The first failure shows its message and stops. For
                    // example, "abc12" has 5 characters and gets the too-short message, while a
                    // 21-character password gets the too-long one.
                    if (isChinaRegister && authCode.length() <= 0) {
                        login_error.setText(getResources().getString(R.string.log_in_send_auth_code_hint));
                        login_error.setVisibility(View.VISIBLE);
                        return;
                    } else if (pass.length() <= 0) {
                        login_error.setText(getResources().getString(R.string.please_keyin_password));
                        login_error.setVisibility(View.VISIBLE);
                        return;
                    } else if (pass.length() < 6) {
                        if (login_error != null) {
                            //Password must be at least 6 characters
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_six));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else if (pass.length() > 20) {
                        if (login_error != null) {
                            //Password must be less than 20 characters
                            login_error.setText(getResources().getString(R.string.pw_length_not_less_than_20));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    } else if (Util.containsSpecialChar(pass)) {
                        if (login_error != null) {
                            //特殊字符
                            login_error.setText(getResources().getString(R.string.specific_text_pass));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }else if(Util.isInvalidPassword(pass)){
                        if(login_error!=null){
                            login_error.setText(getResources().getString(R.string.set_password));
                            login_error.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // The loading dialog opened here is hidden by the register listener or by
                    // checkAuthCode's non-success branches.
                    UIUtil.GetInstance().showLoading(RegisterInputPassActivity.this, null);
                    // The non-China flow registers directly with the AccountKit type and sends no
                    // code check. The China flow first asks the server to check authCode, and
                    // registration starts only from checkAuthCode.
                    if(!isChinaRegister){
                        //海外版本是通过 AccountKit通过验证码
                        // Register request for overseas users
                        loginAndRegisterRequest(userName, pass, telCode, LoginRegisterType.Type.AccountKit, null);
                    }
                    else {
                        //中国版本请求验证码
                        new AuthCodeRequest(userName, telCode, LanguageManager.getLanguageCode(),"").requestCheckauthCode(authCode, 1, new AuthCodeRequest.CodeListener() {
                            @Override
                            public void listenerResult(final CreateCodeServer info) {
                                // checkAuthCode updates views and may start registration, so the
                                // result is moved onto the UI thread first.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //checkAuthCode
                                        checkAuthCode(info);
                                    }
                                });
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any queued tick so the Runnable stops re-posting itself once the activity is
        // destroyed.
        authcode_time.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }

    /**
     * One countdown step: decrement, show the remaining seconds in grey, and keep resending
     * blocked. With countDownTime at 3, successive ticks show 2 and 1. At 0 the label switches to
     * the blue "not received" text, resending is re-enabled, the counter returns to 60, and no
     * further tick is posted.
     */
    private Runnable countDownRunnable=new Runnable() {
        @Override
        public void run() {
            countDownTime--;
            String formatText = String.format(context.getResources().getString(R.string.log_in_send_auth_code_resend_time), countDownTime);
            authcode_time.setText(formatText);
            authcode_time.setTextColor(Color.parseColor("#707070"));
            isCodeClick=false;
            // The check runs after the text is set, so the 0-second text is replaced in the same
            // tick and is never left on screen.
            if (countDownTime <= 0) {
                //重新获取验证码
                authcode_time.setText(context.getResources().getString(R.string.log_in_send_auth_code_not_receive));
                authcode_time.setTextColor(Color.parseColor("#1565c0"));
                isCodeClick=true;
                countDownTime=60;
                return;
            }
            // Reschedules itself on the label's handler one second later. That is why every path
            // that stops the countdown calls removeCallbacks on authcode_time.
            authcode_time.postDelayed(this, 1000);
        }

    };
}
