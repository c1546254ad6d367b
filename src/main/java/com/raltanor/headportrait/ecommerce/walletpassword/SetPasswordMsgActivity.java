/*
 * Second step of setting or resetting the wallet payment password: it asks the server to text a
 * verification code to the phone number passed in, then locks the send button behind a countdown.
 * The user types the six-digit code into the password-style input, and the commit button posts
 * that code, the user token and the password from the previous screen to the wallet-password
 * endpoint. The fields canSendCode and countdownSeconds are shared by sendAuthCode, the request
 * callback, countdownTask and setSendState, and together they decide when another code may be
 * requested. Leaving the screen, by back key or back arrow, goes through a confirmation dialog.
 */
package com.raltanor.headportrait.ecommerce.walletpassword;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletutils.ShopParamConstants;
import com.raltanor.headportrait.ecommerce.walletpassword.SetPayPasswordResultBean;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.JumpIntentUtils;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordview.PasswordInputView;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.remote.CreateCodeServer;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.AuthCodeRequest;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogClickListenerOneBtn;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.customviews.MKeyBorad4Pay;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * 设置钱包密码
 */
public class SetPasswordMsgActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private TextView titleText;
    private ImageView goBackView;
    private String title;
    private LinearLayout sendLayout;
    private TextView phoneNumberText, sendButton, secondText, resendTimeText, commitText;
    private PasswordInputView passwordInput;
    /**
     * Set once in initData from the intent; after a successful commit it is compared against NEW.
     */
    private ShopParamConstants.SetPasswordType setPasswordType;
    /**
     * Starts at creation time, so onClick also ignores taps in the first second after the screen
     * opens.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * The already confirmed payment password handed over by the previous screen; it is sent as the
     * Password field, while the input on this screen supplies the verification code.
     */
    private String commitPasswordCode;
    /**
     * Required length of the verification code; both the commit button state and the commit check
     * compare against it.
     */
    private final int passwordLength = 6;
    private String phoneNum, telCode;
    /**
     * canSendCode starts true so the automatic send in onCreate goes through; successGoCash
     * decides whether a successful commit also opens the cash screen.
     */
    private boolean successGoCash, canSendCode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_wallet_password_message);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        activity = this;
        // initData must run first because initViews masks phoneNum and initTitle shows title;
        // sendAuthCode runs last because it changes sendButton and the layouts that initViews
        // looks up.
        initData();
        initViews();
        initTitle();
        sendAuthCode();
    }


    private void initData() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phone_num");
        telCode = intent.getStringExtra("tel_code");
        String type = intent.getStringExtra("set_password_type");
        // A missing or unrecognised type string falls into the last branch and is treated as NEW,
        // with the setup header.
        if (ShopParamConstants.SetPasswordType.NEW.name().equals(type)) {
            title = activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_header).toString();
            setPasswordType = ShopParamConstants.SetPasswordType.NEW;
        } else if (ShopParamConstants.SetPasswordType.RESET.name().equals(type)) {
            title = activity.getResources().getText(R.string.profile_wallet_addcard_resetpaymentpw_header).toString();
            setPasswordType = ShopParamConstants.SetPasswordType.RESET;
        } else {
            title = activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_header).toString();
            setPasswordType = ShopParamConstants.SetPasswordType.NEW;
        }
        commitPasswordCode = intent.getStringExtra("commit_password_CODE");
        successGoCash = intent.getBooleanExtra("success_go_cash_activity", false);
    }


    private void initTitle() {
        titleText = (TextView) findViewById(R.id.send_message_title_text);
        titleText.setText(title);
        goBackView = (ImageView) findViewById(R.id.send_message_goback);
        goBackView.setOnClickListener(this);
    }

    private void initViews() {
        phoneNumberText = (TextView) findViewById(R.id.phone_number_text);
        // Shows the first three and the last three characters. For example, 13812345678
        // is shown as 138*****678.
        String frontNum = phoneNum.substring(0, Math.min(3, phoneNum.length()));
        // The tail starts no earlier than the end of the head, so short numbers do not repeat
        // digits: for "12345" the head is "123", the tail starts at max(3, 2) = 3, and the text is
        // "123*****45"; an empty number gives just "*****".
        String backNum = phoneNum.substring(Math.max(frontNum.length(), phoneNum.length() - 3));
        phoneNumberText.setText(frontNum + "*****" + backNum);
        sendLayout = (LinearLayout) findViewById(R.id.send_message_layout);
        sendButton = (TextView) findViewById(R.id.send_message_btn);
        secondText = (TextView) findViewById(R.id.send_message_second_text);
        resendTimeText = (TextView) findViewById(R.id.send_message_time_again);

        sendButton.setOnClickListener(this);

        passwordInput = (PasswordInputView) findViewById(R.id.message_password_input);
        // Fires when the input is full; the TextWatcher below also turns the button back off when
        // a digit is removed.
        passwordInput.setPasswordInputInterface(new PasswordInputView.PasswordInputInterface() {
            @Override
            public void onComplete() {
                setCommitEnabled(true);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Enabled only at exactly six characters; any shorter text, including text cleared
                // after a wrong code, disables commit.
                if (passwordInput.getText().toString().length() == passwordLength) {
                    setCommitEnabled(true);
                } else {
                    setCommitEnabled(false);
                }
            }
        });

        // Binds the in-app keypad to the input and shows it at once, so the user can type without
        // opening the system keyboard.
        new MKeyBorad4Pay(this).bindInput(passwordInput).show();

        commitText = (TextView) findViewById(R.id.set_password_commit_text);
        commitText.setOnClickListener(this);
        // Commit starts disabled until six digits have been entered.
        setCommitEnabled(false);
    }

    /**
     * Asks for a verification code and, based on the reply, either starts the resend countdown or
     * makes the send button usable again; every failure path calls setSendState(true) so the user
     * is never left without a way to retry.
     */
    private void requestAuthCode(final String mobile, final String telCode) {
        // When offline, the send button is unlocked at once because no reply will arrive to unlock
        // it.
        if (!GetPhoneInfo.isNetworkConnected()) {
            UIUtil.ShowNoNetwork();
            setSendState(true);
            return;
        }
        // Loading dialog; its cancel listener does nothing, so cancelling it does not cancel the
        // request.
        UIUtil.GetInstance().showNotificationDialog(
                activity,
                CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                getResources().getString(R.string.loading_get),
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {

                    }
                });
        AuthCodeRequest request = new AuthCodeRequest(mobile, telCode, LanguageManager.getLanguageCode(), "");
        request.requestGetauthCode(1, new AuthCodeRequest.CodeListener() {
            @Override
            public void listenerResult(final CreateCodeServer result) {
                UIUtil.GetInstance().hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // Status codes 16000 and 16002 are handled the same way: the countdown
                            // length comes from the server's TimeoutSec instead of the default 60.
                            if (result.StatusCode == 16000) {
                                countdownSeconds = result.TimeoutSec;
                                runOnUiThread(countdownTask);
                            } else if (result.StatusCode == 16002) {
                                countdownSeconds = result.TimeoutSec;
                                runOnUiThread(countdownTask);
                            } else {
                                // Any other status shows a toast and unlocks sending; a null
                                // result shows a dialog instead.
                                new SystemBlackToast(activity, getResources().getString(R.string.failed_to_get_verification_code));
                                setSendState(true);
                            }
                        } else {
                            UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                    getResources().getString(R.string.failed_to_get_verification_code)
                                    , null);
                            setSendState(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles the back arrow, the send button and the commit button; taps that come within one
     * second of the last accepted tap are dropped.
     */
    @Override
    public void onClick(View view) {
        // Strictly greater than 1000 ms, so a tap exactly one second after the last accepted one
        // is ignored as well.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        switch (view.getId()) {
            case R.id.send_message_goback:
                MCEventManager.inst.EventLog(EventTypes.Set_Password_Msg_Back);
                showLeaveDialog();
                break;
            case R.id.send_message_btn:
                MCEventManager.inst.EventLog(EventTypes.Set_Password_Msg_Send);
                sendAuthCode();
                break;
            case R.id.set_password_commit_text:
                MCEventManager.inst.EventLog(EventTypes.Set_Password_Msg_Ok);
                // The button can be tapped while it looks enabled even though the text has since
                // changed, so the length is checked again here and the button is disabled if it is
                // wrong.
                if (passwordInput.getText().toString().length() != passwordLength) {
                    setCommitEnabled(false);
                    break;
                }
                String token = UserInfoManager.instance().getUserToken();
                // The typed six digits are the verification code; the password itself comes from
                // commitPasswordCode.
                String verifyCode = passwordInput.getText().toString();
                String password = commitPasswordCode;
                // This loading dialog is hidden in both handleResult and onFail.
                UIUtil.GetInstance().showLoading(activity, null);
                MCRequestClient.newBuilder()
                        .url(NIConstants.SetWalletPassword)
                        .addKeyValue("Token", token)
                        .addKeyValue("VerifyCode", verifyCode)
                        .addKeyValue("Password", password)
                        .listener(new BaseReqListener<SetPayPasswordResultBean>() {
                            @Override
                            public void onSuccess(SetPayPasswordResultBean result) {
                                SetPayPasswordResultBean setPayPasswordResultBean = (SetPayPasswordResultBean) result;
                                handleResult(setPayPasswordResultBean);
                            }

                            private void handleResult(SetPayPasswordResultBean setPayPasswordResultBean) {
                                UIUtil.GetInstance().hideLoading();
                                int code = setPayPasswordResultBean.code;
                                // On success the cash screen is opened first if requested, then a
                                // success toast is shown and this screen finishes.
                                if (code == SetPayPasswordResultBean.CODEMESSAGE.SUCCESS.getCode()) {
                                    if (successGoCash) {
                                        JumpIntentUtils.jumpToCash((Context) activity);
                                    }
                                    if (setPasswordType == ShopParamConstants.SetPasswordType.NEW) {
                                        new SystemBlackToast(activity, SetPasswordMsgActivity.this.activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_success_notice).toString());
                                    } else {
                                        new SystemBlackToast(activity, SetPasswordMsgActivity.this.activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_success_notice).toString());
                                    }
                                    finish();
                                } else if (code == SetPayPasswordResultBean.CODEMESSAGE.VERIFY_CODE_ERROR.getCode()) {
                                    MaterialDialogUtils.showSingleButtonDialog(activity, activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_verificationcode_codeincorrect).toString(), activity.getResources().getText(R.string.btn_set_ok).toString(), new MaterialDialogClickListenerOneBtn() {
                                        @Override
                                        public void onButtonClick(DialogInterface arg0, int arg1) {
                                            // Clearing the input runs afterTextChanged, which
                                            // disables commit until a new code is typed.
                                            passwordInput.setText(null);
                                        }
                                    });
                                } else {
                                    // Any other result code shows a generic error message and
                                    // leaves the input as it is.
                                    UIUtil.ShowDateError();
                                }
                            }

                            @Override
                            public void onFail(ServerErrorTypes errorType) {
                                UIUtil.GetInstance().hideLoading();
                                UIUtil.ShowNetworkError(errorType);
                            }
                        }).build().startRequest();
            default:
                break;
        }
    }

    /**
     * Used both on creation and by the send button; canSendCode blocks a second request while one
     * is pending or a countdown is running.
     */
    private void sendAuthCode() {
        if (!canSendCode)
            return;
        // Shows the sending text and locks sending before the request, so repeated taps cannot
        // start parallel requests.
        sendButton.setText(activity.getResources().getText(R.string.loading_send).toString());
        setSendState(false);
        requestAuthCode(phoneNum, telCode);
    }

    /**
     * Default countdown length; the reply's TimeoutSec overrides it before each run, and it is
     * reset to 60 when a countdown ends.
     */
    private int countdownSeconds = 60;
    /**
     * Decrements first and then shows the value, so a TimeoutSec of 60 first displays 59, and the
     * texts reach 0 after 60 runs one second apart.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            String countdowSecondsString = String.format(context.getResources().getString(R.string.settings_account_codetimer), countdownSeconds);
            secondText.setText(countdowSecondsString);
            String time = String.format(context.getResources().getText(R.string.log_in_send_auth_code_resend_time).toString(), countdownSeconds);
            resendTimeText.setText(time);
            // At zero sending is unlocked again and the counter is reset; otherwise the task
            // reposts itself on secondText to run one second later.
            if (countdownSeconds <= 0) {
                setSendState(true);
                countdownSeconds = 60;
            } else {
                secondText.postDelayed(this, 1000);
            }
        }
    };

    /**
     * true shows the send layout with the resend label and hides both countdown texts; false does
     * the opposite and sets canSendCode to false, so the button label and canSendCode always
     * change together.
     */
    private void setSendState(boolean status) {
        if (status) {
            canSendCode = true;
            sendButton.setText(activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_verificationcode_resend).toString());
            sendButton.setBackgroundResource(R.drawable.pay_password_send_btn_normal);
            secondText.setVisibility(View.GONE);
            sendLayout.setVisibility(View.VISIBLE);
            resendTimeText.setVisibility(View.GONE);
        } else {
            canSendCode = false;
            sendButton.setBackgroundResource(R.drawable.pay_password_send_btn_sended);
            secondText.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.GONE);
            resendTimeText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The back key asks for confirmation instead of closing the screen straight away.
     */
    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown repost so the task does not keep running on the views
        // after the screen is destroyed.
        secondText.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    /**
     * Confirm closes the screen and discards the entered code; cancel only closes the dialog.
     */
    private void showLeaveDialog() {
        MaterialDialogUtils.showMessageDialog(
                activity,
                activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_leave_header).toString(),
                activity.getResources().getText(R.string.btn_cancel).toString(),
                activity.getResources().getText(R.string.btn_set_ok).toString(),
                new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface arg0, int arg1) {
                        finish();
                    }

                    @Override
                    public void CancelClick(DialogInterface arg0, int arg1) {

                    }
                }
        );
    }

    /**
     * Changes the selected and enabled states together, so the button cannot look active while
     * taps are blocked, or the other way round.
     */
    private void setCommitEnabled(boolean status) {
        if (status) {
            commitText.setSelected(true);
            commitText.setEnabled(true);
        } else {
            commitText.setSelected(false);
            commitText.setEnabled(false);
        }
    }
}
