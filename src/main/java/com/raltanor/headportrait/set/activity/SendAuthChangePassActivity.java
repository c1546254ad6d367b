/*
 * Runs the verification-code step of a password change. On creation it reads the account name,
 * dial prefix and country ISO from the intent, shows them, and at once requests a code on the
 * shared thread pool. The code response goes to getAuthCode, which either starts the
 * once-per-second countDownRunnable on authcode_time or shows a message and resets the resend
 * label through getCodeFailChangeImage. Three text watchers copy trimmed input into authCode, pass
 * and verifypass; ViewOnClickListener validates these before asking the server to check the code,
 * and a passing check leads from checkAuthCode to requestUpdatePass. isCodeClick is false while a
 * code request or countdown is running, which blocks resending and makes the back label ask for
 * confirmation.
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
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.set.entity.remote.BaseBean;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.set.dialog.RetryGetAuthCodeDialog;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.request.ChangePassRequest;
import com.raltanor.headportrait.set.request.UpdataPassRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.DialogClickListener;
import com.raltanor.headportrait.utils.DialogManager;
import com.raltanor.headportrait.utils.MessageToast;
import com.raltanor.headportrait.utils.ScreenConstants;

import java.util.concurrent.Future;

public class SendAuthChangePassActivity extends BaseActivity {

    private TextView auth_title, phonenumber_show,testCode;
    private EditText input_authcode;
    /**
     * These views and the fields below are package-private because ViewOnClickListener reads and
     * writes them directly.
     */
    TextView authcode_time,authcode_submit,login_error;
    private TextView set_goback;
    String countryDialPrefix = "";
    String countryISO = "";
    String authUserName = "";
    String authCode = "";
    String entryType = "";
    EditText et_pass = null;
    EditText login_verifypassword = null;
    RelativeLayout iv_submit = null;
    String pass = "";
    String verifypass = "";
    /**
     * Holds the task most recently submitted to the thread pool. requestGetAuthCode,
     * requestUpdatePass and the submit handler each overwrite it, and cancelling the loading
     * dialog cancels whichever task it refers to at that moment.
     */
    Future<?> requestRunnable;
    /**
     * Debounce flag shared by all three clickable views: ViewOnClickListener sets it on a tap and
     * clickState clears it one second later.
     */
    boolean hasClicked = false;

    /**
     * True when a new code may be requested and the screen may close without asking. It is cleared
     * while a request or countdown runs and set again when the countdown ends or a request fails.
     */
    boolean isCodeClick = true;
    @Override
    public boolean isNeedLogin() {
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.send_auth_change_pass_lay);
        // initData must run before initView, because initView picks the title and the number
        // format from authUserName. requestGetAuthCode runs last because its callback writes into
        // authcode_time.
        initData();
        initView();
        requestGetAuthCode();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the self-reposting runnable stops with the activity.
        authcode_time.removeCallbacks(countDownRunnable);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra makes getStringExtra return null, which replaces the empty-string
        // default.
        countryDialPrefix = intent.getStringExtra(CommonUti.CountryDialPrefix);
        countryISO = intent.getStringExtra(CommonUti.CountryISO);
        authUserName = intent.getStringExtra(CommonUti.UserName);
    }

    private void initView() {
        phonenumber_show = (TextView) findViewById(R.id.phonenumber_show);
        input_authcode = (EditText) findViewById(R.id.input_authcode);
        et_pass = (EditText) findViewById(R.id.et_pass);
        login_verifypassword = (EditText) findViewById(R.id.login_verifypassword);
        et_pass.setTypeface(Typeface.DEFAULT);// 设置字体
        login_verifypassword.setTypeface(Typeface.DEFAULT);

        authcode_time = (TextView) findViewById(R.id.authcode_time);
        authcode_submit = (TextView) findViewById(R.id.authcode_submit);
        set_goback = (TextView) findViewById(R.id.set_goback);
        login_error = (TextView) findViewById(R.id.login_error);
        testCode = (TextView)findViewById(R.id.toast);
        auth_title = (TextView) findViewById(R.id.auth_title);

        // Names in email format are shown as they are. Any other name is treated as a phone
        // number, so a prefix "44" and the name "7000" show as "+44 7000".
        if (RequestUtil.emailFormat(authUserName)){
            auth_title.setText(getResources().getString(R.string.set_authcode_email_title));
            phonenumber_show.setText(authUserName);
        }else {
            auth_title.setText(getResources().getString(R.string.set_authcode_title));
            phonenumber_show.setText("+" + countryDialPrefix + " "+authUserName);
        }
        // Only dims the submit label until a code is typed. The label stays clickable, and the
        // click handler does its own emptiness check.
        authcode_submit.setTextColor(Color.parseColor("#44ffffff"));


        authcode_time.setOnClickListener(new ViewOnClickListener(this));
        authcode_submit.setOnClickListener(new ViewOnClickListener(this));
        set_goback.setOnClickListener(new ViewOnClickListener(this));
        input_authcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit in any of the three fields hides the previous validation message.
                login_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input made only of spaces counts as empty and leaves the submit
                // label dimmed.
                authCode = s.toString().trim();
                if (authCode == null || authCode.isEmpty()){
                    authcode_submit.setTextColor(Color.parseColor("#44ffffff"));
                }else {
                    authcode_submit.setTextColor(Color.parseColor("#ffffffff"));
                }
            }
        });

        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                login_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so leading and trailing spaces are neither sent nor counted in
                // the length checks.
                pass = s.toString().trim();
            }
        });

        login_verifypassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                login_error.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifypass = s.toString().trim();
            }
        });
    }



    /**
     * Posts to the tapped view the reset of hasClicked after 1000 ms, which closes the debounce
     * window opened by ViewOnClickListener.
     */
    final void clickState(View v){
       v.postDelayed(new Runnable() {
           @Override
           public void run() {
               hasClicked  = false;
           }
       },1000);
    }

    final void requestGetAuthCode(){
        // Cleared before the network check so a second resend tap is ignored meanwhile. It is
        // restored right away when there is no network.
        isCodeClick = false;
        final boolean network = GetPhoneInfo.isNetworkAvailable(this);
        if (!network) {
            new MessageToast(CrashApplication.getInstance()).showNetworkError();
            isCodeClick = true;
            return;
        }

        UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, getResources().getString(R.string.set_req_authcode_dialog_text), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancels the pending code request with interruption when the user dismisses the
                // loading dialog.
                requestRunnable.cancel(true);
            }
        });
        requestRunnable = CrashApplication.threadPool.executor.submit(new Runnable() {
            @Override
            public void run() {
                String reqType = "";
                if (entryType.equals(CommonUti.EntryActivityType_register)){
                    reqType = "reg";
                }
                // Type 0 asks for an email code and 1 for a phone code, chosen by whether the name
                // has email format.
                int type = RequestUtil.emailFormat(authUserName) ? 0 : 1;
                new ChangePassRequest(authUserName,countryDialPrefix,countryISO, reqType).requestGetauthCode(type,new ChangePassRequest.CodeListener() {
                    @Override
                    public void listenerResult(final CreateCodeServer bean) {
                        // Called on the callback's thread. Only getAuthCode is moved to the UI
                        // thread, because it touches views.
                        UIUtil.GetInstance().hideLoading();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getAuthCode(bean);
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * 点击获取验证码之后 获取低验证码失败
     * */
    public void getCodeFailChangeImage(){
        // Stops the countdown, switches the label back to the retry text and allows resending
        // again. The view updates are posted to the UI thread, so callers on either thread may use
        // this.
        authcode_time.removeCallbacks(countDownRunnable);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                authcode_time.setText(context.getResources().getString(R.string.SetAuthCodeGetAgain));
                authcode_time.setTextColor(Color.parseColor("#1565c0"));
                isCodeClick = true;
            }
        });
    }

    /**
     * Seconds left in the countdown. Each successful code response replaces it with the server's
     * TimeoutSec, and it falls back to 60 when a countdown ends.
     */
    int countDownTime = 60;

    /**
     * Three status codes start the countdown from TimeoutSec and show the returned code. Every
     * other code, and a null response, shows a message and calls getCodeFailChangeImage, so the
     * user can retry at once.
     */
    final void getAuthCode(CreateCodeServer bean){
        if (bean != null){
            if (bean.StatusCode == 16000){
                countDownTime = bean.TimeoutSec;
                // This runs on the UI thread, so runOnUiThread executes the first tick immediately
                // instead of one second later.
                runOnUiThread(countDownRunnable);
                showTestCode(bean.ValidateCode);
            } else if (bean.StatusCode == 16001) {
                countDownTime = bean.TimeoutSec;
                runOnUiThread(countDownRunnable);
                showTestCode(bean.ValidateCode);
            } else if (bean.StatusCode == 16002) {
                countDownTime = bean.TimeoutSec;
                runOnUiThread(countDownRunnable);
                showTestCode(bean.ValidateCode);
            } else if (bean.StatusCode ==    113003){
                UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.cannot_submit_authcode), null);
                getCodeFailChangeImage();
            }else if (bean.StatusCode == 404){
                new MessageToast(context).show("", getResources().getString(R.string.country_code_login_forget_password_email_false), R.drawable.change_success, 0);
                getCodeFailChangeImage();
            }else  if (bean.StatusCode == 10){
                new MessageToast(context).show("", getResources().getString(R.string.GetAutCodeFail), R.drawable.change_success, 0);
                getCodeFailChangeImage();
            }  else  if (bean.StatusCode == 26002){
                new MessageToast(context).show("", getResources().getString(R.string.Unregisteredmailbox_one), R.drawable.change_success, 0);
                getCodeFailChangeImage();
            }  else  if (bean.StatusCode == 14001){
                new MessageToast(this, getResources().getString(R.string.forget_password));
                getCodeFailChangeImage();
            } else if (bean.StatusCode == -10067) {
                new MessageToast(this, getResources().getString(R.string.GetAutCodeFail));
                getCodeFailChangeImage();
            } else {
                new MessageToast(this, getResources().getString(R.string.GetAutCodeFail));
                getCodeFailChangeImage();
            }
        }else {
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.GetAutCodeFail), null);
            getCodeFailChangeImage();
        }
    }


    /**
     * Only status 17000 moves on to changing the password. Every other code, and null, shows a
     * message and calls getCodeFailChangeImage, which also ends any running countdown, so a
     * rejected code makes resending available immediately.
     */
    final void checkAuthCode(CreateCodeServer bean){
        if (bean != null){
            if (bean.StatusCode == 17000){
                requestUpdatePass();
            }else if (bean.StatusCode == -10023){
                new MessageToast(this,getResources().getString(R.string.input_auth_err_again_title));
                getCodeFailChangeImage();
            }else if (bean.StatusCode == -10024 || bean.StatusCode == -10054) {
                new MessageToast(this,getResources().getString(R.string.input_auth_err_again_title));
                getCodeFailChangeImage();
            }else if (bean.StatusCode == -10025){
                new MessageToast(this,getResources().getString(R.string.input_auth_get_max_title));
                getCodeFailChangeImage();
            }else if (bean.StatusCode == -10026){
                new MessageToast(this,getResources().getString(R.string.input_auth_not_eq_title));
                getCodeFailChangeImage();
            }else if (bean.StatusCode ==  404){
                new MessageToast(this,getResources().getString(R.string.country_code_login_forget_password_email_false));
                getCodeFailChangeImage();
            }else  if (bean.StatusCode == 10){
                new MessageToast(this,getResources().getString(R.string.GetAutCodeFail));
                getCodeFailChangeImage();
            }  else if (bean.StatusCode == 26002){
                new MessageToast(this,getResources().getString(R.string.Unregisteredmailbox_one));
                getCodeFailChangeImage();
            }else {
                new MessageToast(this,getResources().getString(R.string.input_auth_err_title));
                getCodeFailChangeImage();
            }
        }else {
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.input_auth_err_title), null);
            getCodeFailChangeImage();
        }
    }

    /**
     * Decrements before displaying, so the first label is one below TimeoutSec. With TimeoutSec 3
     * the label shows 2, 1 and 0, then the retry text, and countDownTime is reset to 60. A
     * TimeoutSec of 0 shows -1 once and ends at once.
     */
    Runnable countDownRunnable = new Runnable() {

        @Override
        public void run() {
            countDownTime--;
            String smscount = String.format(context.getResources().getString(R.string.btn_authcode_time_count), countDownTime);
            authcode_time.setText(smscount);
            authcode_time.setTextColor(Color.parseColor("#707070"));
            // Set again on every tick, so resending stays blocked for the whole countdown.
            isCodeClick = false;
            if (countDownTime > 0) {
                // Reposts itself on authcode_time, which is why onDestroy and every restart must
                // remove it from that same view.
                authcode_time.postDelayed(this, 1000);
            } else {
                authcode_time.setText(context.getResources().getString(R.string.SetAuthCodeGetAgain));
                authcode_time.setTextColor(Color.parseColor("#1565c0"));
                isCodeClick = true;
                countDownTime = 60;
            }
        }
    };

    /**
     * Sends the trimmed new password for authUserName on the thread pool and handles the answer on
     * the UI thread. Statuses 15000 and 26002 show a toast and close the screen. Status 404 shows
     * a toast and keeps the screen open. Any other status, and null, shows the network error.
     */
    private void requestUpdatePass(){
        requestRunnable = CrashApplication.threadPool.executor.submit(new Runnable() {
            @Override
            public void run() {
                new UpdataPassRequest(SendAuthChangePassActivity.this,authUserName,pass).requestChangePass(new UpdataPassRequest.UpdatePassListener() {
                    @Override
                    public void result(final BaseBean bean) {
                            // Hidden from the callback's thread, before the status handling is
                            // moved to the UI thread.
                            UIUtil.GetInstance().hideLoading();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bean != null) {
                                        if (bean.StatusCode == 15000) {
                                                new MessageToast(SendAuthChangePassActivity.this,getResources().getString(R.string.fogot_pass_text_again));
                                                finish();
                                        }else if(bean.StatusCode == 26002){
                                                new MessageToast(SendAuthChangePassActivity.this,getResources().getString(R.string.Unregisteredmailbox_one));
                                                finish();
                                        }else if(bean.StatusCode == 404){
                                                new MessageToast(SendAuthChangePassActivity.this, getResources().getString(R.string.country_code_login_forget_password_email_false));
                                        }else {
                                                new MessageToast(CrashApplication.getInstance()).showNetworkError();
                                        }
                                    } else {
                                            new MessageToast(CrashApplication.getInstance()).showNetworkError();
                                    }
                                }
                            });
                        }
                    });
                }
        });
    }

    /**
     * Only the right button acts: it stops the countdown and closes the screen. The other two
     * callbacks leave the user on this screen.
     */
    public void showFinishDialog(String title, String content, String button) {
        DialogManager.getInstance().showDialog(context, title, content, button, new DialogClickListener() {
            @Override
            public void clickEventForOneButton() {

            }

            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                authcode_time.removeCallbacks(countDownRunnable);
                finish();
            }
        }, null);
    }
    /**
     * Shows the retry dialog as a full-width sheet anchored to the bottom of the screen.
     */
    public void getAuthCodeDialog(){
        RetryGetAuthCodeDialog dialog = new RetryGetAuthCodeDialog(this, R.style.MenuDialog).setUpdateListener(new RetryGetAuthCodeDialog.GetAuthCodeListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void retryGetAuthCode() {
                // Removes the current tick chain before requesting again, so two countdowns never
                // decrement countDownTime at once.
                authcode_time.removeCallbacks(countDownRunnable);
                requestGetAuthCode();
            }
        });
        dialog.show();
        // The window attributes are set after show(): the width becomes the screen width, the
        // dialog sits at the bottom, and the menu animation style is applied.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ScreenConstants.getScreenWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setWindowAnimations(R.style.MenuDialogAnimation);
    }

    private void showTestCode(String code){
        testCode.setText("测试的同学们注意了 ，为了方便你们注册测试 \n 如果你们是用的假的测试账号\n   测试发送的验证码在此处显示\n" +
                "如果您使用的是正式的手机号，请查看手机是否发送成功，不要以此为参考 \n"+code+"\n 此处正式发包不可见 否则为bug");
    }
}
