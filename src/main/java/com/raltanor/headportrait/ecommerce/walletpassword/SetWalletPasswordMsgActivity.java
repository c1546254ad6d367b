/*
 * Collects the SMS verification code for setting or resetting the wallet payment password.
 * onCreate reads the phone number and password type from the launching intent, shows a masked
 * number and a type-specific title, and opens the keyboard on the code field. Tapping send asks
 * the server for a code and disables the button. A one-second countdown on the seconds label
 * re-enables it when it runs out. When the code field reports completion, the typed code is handed
 * to the password-entry screen and this screen closes; back and the top-left arrow both ask before
 * leaving.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordview.PasswordInputView;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.mywallet.ShopParamConstants;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;

/**
 * 目标：输入六位短信验证码
 */
public class SetWalletPasswordMsgActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Because this starts at creation time, onClick ignores taps during the first second after the
     * screen opens, not only taps within a second of the last accepted one.
     */
    private long lastClickTime = System.currentTimeMillis();
    private ImageView goBackView;
    private Activity activity;
    private TextView titleText;
    private String titleString;
    private TextView phoneNumberText;
    private PasswordInputView passwordInputView;
    /**
     * True until a send tap starts a request; it becomes true again only through
     * setSendButtonState(true), which runs on offline, on a failed request or when the countdown
     * ends.
     */
    private boolean canSend=true;
    private TextView sendMessageBtn;
    private TextView secondText;
    private String phoneNum;
    private ShopParamConstants.SetPasswordType setPasswordType;
    private String areaCode;
    /**
     * Seconds left before another send is allowed; overwritten with the server's TimeoutSec when a
     * code is issued and reset to 60 after each countdown finishes.
     */
    private int countdown=60;
    private TextView promptText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_wallet_password_message);
        // activity must be set before initData, which reads resources through it; initData must
        // run before initViews, which reads setPasswordType and phoneNum.
        activity=this;
        initData();
        initViews();
        initTitleView();
    }

    //初始化标题
    private void initTitleView() {
        titleText= (TextView) findViewById(R.id.send_message_title_text);
        titleText.setText(titleString);

        goBackView= (ImageView) findViewById(R.id.send_message_goback);
        goBackView.setOnClickListener(this);
    }

    /**
     * A missing or unrecognised type name falls back to NEW with the "set" title, so
     * setPasswordType is never null after this runs; the area code is always +86.
     */
    private void initData() {
        Intent intent=getIntent();
        phoneNum=intent.getStringExtra("phone_num");
        areaCode="+86";
        String type=intent.getStringExtra("set_password_type");
        if(ShopParamConstants.SetPasswordType.NEW.name().equals(type)){
            titleString=activity.getResources().getText(R.string.set_pay_password).toString();
            setPasswordType= ShopParamConstants.SetPasswordType.NEW;
        }else if(ShopParamConstants.SetPasswordType.RESET.name().equals(type)){
            titleString=activity.getResources().getText(R.string.reset_pay_password).toString();
            setPasswordType= ShopParamConstants.SetPasswordType.RESET;
        }else{
            titleString=activity.getResources().getText(R.string.set_pay_password).toString();
            setPasswordType= ShopParamConstants.SetPasswordType.NEW;
        }
    }

    private void initViews() {
        promptText= (TextView) findViewById(R.id.set_message_prompt_text);
        // The prompt is hidden only for RESET; NEW shows it.
        if(setPasswordType== ShopParamConstants.SetPasswordType.NEW){
            promptText.setVisibility(View.VISIBLE);
        }else if(setPasswordType== ShopParamConstants.SetPasswordType.RESET){
            promptText.setVisibility(View.GONE);
        }else{
            promptText.setVisibility(View.VISIBLE);
        }

        phoneNumberText= (TextView) findViewById(R.id.phone_number_text);
        StringBuilder sb=new StringBuilder();
        // Only the first three and last three characters are shown, e.g. "12345678901" shows as
        // "123*****901". A null number throws here.
        String frontNum=phoneNum.substring(0,Math.min(3,phoneNum.length()));
        sb.append(frontNum).append("*****")
                .append(phoneNum.substring(Math.max(frontNum.length(),phoneNum.length()-3)));
        phoneNumberText.setText(sb.toString());

        sendMessageBtn= (TextView) findViewById(R.id.send_message_btn);
        secondText= (TextView) findViewById(R.id.send_message_second_text);
        sendMessageBtn.setOnClickListener(this);

        passwordInputView= (PasswordInputView) findViewById(R.id.message_password_input);
        // The typed text goes on as the verification code without any check here; the next screen
        // sends it with the new password and the server's reply decides whether it was right.
        passwordInputView.setPasswordInputInterface(new PasswordInputView.PasswordInputInterface() {
            @Override
            public void onComplete() {
                String messageCode=passwordInputView.getText().toString();

                //跳到设置密码界面
                JumpIntentUtils.startSetPasswordNumberActivity(activity,setPasswordType,messageCode);
                // Closing here means back on the password screen does not return to this one; that
                // screen starts a fresh copy of this one when the code is rejected.
                finish();
            }
        });
        KeyUtils.showKeyboard(passwordInputView);
    }

    //请求验证码
    private void requestAuthCode(String phoneNum,String areaCode){

        // Offline, the send button is re-enabled and the method returns before any loading dialog
        // appears, so the user can simply tap again.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            setSendButtonState(true);
            return;
        }
        // The cancel listener takes no action, so cancelling the loading dialog does not abandon
        // the request; its callback still arrives and updates the views.
        UIUtil.GetInstance().showNotificationDialog(activity,
                CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                getResources().getString(R.string.loading_get),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

        AuthCodeRequest authRequest = new AuthCodeRequest(phoneNum,
                areaCode, LanguageManager.getLanguageCode(), "");
        authRequest.requestGetauthCode(1,new AuthCodeRequest.CodeListener() {
            @Override
            public void listenerResult(final CreateCodeServer codeServer) {
                UIUtil.GetInstance().hideLoading();

                // View changes are posted with runOnUiThread so they run on the UI thread
                // whichever thread delivers the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (codeServer != null) {
                            // Status codes 16000 and 16002 both start the countdown from the
                            // server's TimeoutSec; any other code, and a null result, show a
                            // failure message and re-enable the send button instead.
                            if (codeServer.StatusCode == 16000){
                                countdown=codeServer.TimeoutSec;
                                runOnUiThread(countdownRunnable);
                            }
                            else if (codeServer.StatusCode == 16002){
                                countdown=codeServer.TimeoutSec;
                                runOnUiThread(countdownRunnable);
                            }
                            else{
                                SystemBlackToast toast=new SystemBlackToast(activity,getResources()
                                        .getString(R.string.failed_to_get_verification_code));
                                setSendButtonState(true);
                            }

                        } else {
                            UIUtil.GetInstance().showNotificationDialog(activity,
                                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                    getResources().getString(R.string.failed_to_get_verification_code),
                                    null);
                            setSendButtonState(true);

                        }
                    }
                });

            }

        });
    }

    //验证码定时
    private Runnable countdownRunnable=new Runnable() {
        @Override
        public void run() {
            countdown=countdown-1;
            String str=String.format(context.getResources().getString(R.string.settings_account_codetimer),countdown);
            secondText.setText(str);
            if(countdown<=0){
                setSendButtonState(true);
                countdown=60;
            }else{
                secondText.postDelayed(countdownRunnable,1000);
            }
        }
    };

    /**
     * The true branch makes the button usable and hides the seconds label. The false branch only
     * changes the background and shows the label, leaving the text to the caller, which sets the
     * "sending" text just before.
     */
    private void setSendButtonState(boolean state){
        if(state){
            canSend=true;
            sendMessageBtn.setText(activity.getResources().getText(R.string.reset_send).toString());
            sendMessageBtn.setBackgroundResource(R.drawable.pay_password_send_btn_normal);
            secondText.setVisibility(View.GONE);
        }else{
            canSend=false;
            sendMessageBtn.setBackgroundResource(R.drawable.pay_password_send_btn_sended);
            secondText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps less than 1000 ms after the last accepted tap are dropped for every button, which
        // keeps a quick double tap from sending two code requests.
        if ((System.currentTimeMillis() - lastClickTime) > 1000L) {
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.send_message_goback:
                    showQuitDialog();
                    break;

                case R.id.send_message_btn:
                    // While a request or countdown is running canSend is false, so taps on send do
                    // nothing until setSendButtonState(true) runs.
                    if(canSend){
                        sendMessageBtn.setText(activity.getResources().getText(R.string.sending).toString());
                        setSendButtonState(false);
                        //发送验证码
                        requestAuthCode(phoneNum,areaCode);
                    }
                    break;


                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so it cannot touch the views of a destroyed screen.
        secondText.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * Used by both the back key and the top-left arrow; only the confirm button closes the screen,
     * and cancel leaves it as it was.
     */
    private void showQuitDialog() {
        MaterialDialogUtils.showMessageDialog(activity, activity.getResources()
                        .getText(R.string.set_pay_password_quit).toString(),
                activity.getResources().getText(R.string.pay_password_cancel).toString(),
                activity.getResources().getText(R.string.pay_password_Ok).toString(), new MaterialDialogClickListener() {
                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                    }

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

}
