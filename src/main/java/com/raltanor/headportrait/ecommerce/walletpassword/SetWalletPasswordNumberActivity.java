/*
 * Takes the new six-digit wallet payment password twice, then sends it with the user token and the
 * SMS code from the previous screen. The code arrives in the launching intent, and the first entry
 * is held in firstPassword until the second one is compared with it. A match sends the request,
 * and a mismatch starts entry over. The server's result code picks the next screen: on success the
 * cash screen opens; on a rejected SMS code the user is sent back to request a new code. Back and
 * the top-left arrow both ask before leaving.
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
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.mywallet.ShopParamConstants;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogClickListenerOneBtn;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 *目标：输入并确认六位支付密码
 */
public class SetWalletPasswordNumberActivity extends BaseActivity implements View.OnClickListener {
    private long lastClickTime = System.currentTimeMillis();
    private String titleString;
    private TextView titleText;
    private Activity activity;
    private ShopParamConstants.SetPasswordType setPasswordType;
    private ImageView goBackView;
    private TextView inputPromptText;
    /**
     * verifyCode is the code typed on the SMS screen and is sent unchanged. firstPassword being
     * null marks the first-entry phase; once set, the next completed entry is treated as the
     * confirmation.
     */
    private String verifyCode,firstPassword;
    private PasswordInputView passwordInputView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_wallet_password_number);
        activity=this;
        initData();
        initViews();
        // Same order rule as the SMS screen: initData needs activity set, and initViews runs after
        // initData so the type and code are loaded first.
        initTitleView();


    }

    private void initTitleView() {
        titleText= (TextView) findViewById(R.id.set_password_title_text);
        titleText.setText(titleString);

        goBackView= (ImageView) findViewById(R.id.set_password_goback);
        goBackView.setOnClickListener(this);
    }

    /**
     * As on the SMS screen, a missing or unknown type name falls back to NEW, so setPasswordType
     * is non-null when the rejected-code dialog later uses its name.
     */
    private void initData() {
        Intent intent=getIntent();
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


        // This extra is filled from the SMS screen's completed input.
        verifyCode=getIntent().getStringExtra("commit_MSG_CODE");
    }

    private void initViews() {
        inputPromptText= (TextView) findViewById(R.id.set_password_input_text);
        inputPromptText.setText(activity.getResources().getText(R.string.input_six_password).toString());
        passwordInputView= (PasswordInputView) findViewById(R.id.set_password_input);
        passwordInputView.setPasswordInputInterface(new PasswordInputView.PasswordInputInterface() {
            @Override
            public void onComplete() {
                // The first completion stores the entry, switches the prompt to "enter again" and
                // clears the field, so the second completion reaches the else branch for
                // comparison.
                if(firstPassword==null){
                    firstPassword=passwordInputView.getText().toString();
                    inputPromptText.setText(activity.getResources().getText(R.string.again_input_six_password).toString());
                    passwordInputView.setText("");
                }else{
                    if(firstPassword.equals(passwordInputView.getText().toString())){
                        String token= UserInfoManager.instance().getUserToken();
                        String vCode=verifyCode;
                        String password=firstPassword;
                        // The loading dialog is hidden in onFail and at the start of
                        // handleSetPasswordResult, so both outcomes of the request dismiss it.
                        UIUtil.GetInstance().showLoading(activity,null);
                        MCRequestClient.getInstance()
                                .request(NIConstants.SetWalletPassword)
                                .addKeyValue("Token",token)
                                .addKeyValue("VerifyCode",vCode)
                                .addKeyValue("Password",password)
                                .listener(new BaseReqListener<SetPayPasswordResultBean>() {
                                    @Override
                                    public void onSuccess(SetPayPasswordResultBean obj) {
                                        SetPayPasswordResultBean bean=(SetPayPasswordResultBean)obj;
                                        handleSetPasswordResult(bean);

                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes type) {
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.GetInstance().ShowNetworkError(type);
                                    }

                                    private void handleSetPasswordResult(SetPayPasswordResultBean bean) {
                                        UIUtil.GetInstance().hideLoading();
                                        int code=bean.code;
                                        // Three outcomes: success opens the cash screen and closes
                                        // this one; a verification-code error shows a one-button
                                        // dialog; any other code shows a generic data error and
                                        // leaves the screen open.
                                        if(code== SetPayPasswordResultBean.CODEMESSAGE.SUCCESS.getCode()){
                                            JumpIntentUtils.startCashActivity(activity);
                                            finish();
                                        }else if(code==SetPayPasswordResultBean.CODEMESSAGE.VERIFY_CODE_ERROR.getCode()){
                                            //校验码错误
                                            MaterialDialogUtils.showSingleButtonDialog(activity,
                                                    activity.getResources()
                                                            .getText(R.string.VerifyCode_Error).toString(),
                                                    activity.getResources().getText(R.string.btn_set_ok).toString(),
                                                    new MaterialDialogClickListenerOneBtn() {
                                                        @Override
                                                        public void onButtonClick(DialogInterface dialog, int which) {
                                                            // The SMS code was rejected, so the password cannot
                                                            // be saved with it. The user's stored phone and the
                                                            // current type name reopen the SMS screen for a new
                                                            // code, and this screen closes so the rejected code
                                                            // is not reused.
                                                            String phoneNum= UserInfoManager.instance().getUserPhone();
                                                            JumpIntentUtils.startSetPasswordMsgActivity(activity,phoneNum,setPasswordType.name());
                                                            finish();
                                                        }
                                                    });
                                        }else{
                                            UIUtil.GetInstance().ShowDateError();
                                        }
                                    }
                                })
                                .build().startRequest();
                    }else{
                        // On a mismatch both entries are discarded: firstPassword goes back to
                        // null and the prompt and field reset, so the user must type the password
                        // twice again.
                        new SystemBlackToast(activity,activity.getResources().getText(R.string.input_password_differ).toString());
                        firstPassword=null;
                        inputPromptText.setText(activity.getResources().getText(R.string.input_six_password).toString());
                        passwordInputView.setText("");
                    }
                }
            }
        });
        KeyUtils.showKeyboard(passwordInputView);
    }


    @Override
    public void onClick(View v) {
        // Taps less than 1000 ms after the last accepted tap, including the first second after
        // creation, are ignored, so a double tap opens only one quit dialog.
        if ((System.currentTimeMillis() - lastClickTime) > 1000L) {
            lastClickTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.set_password_goback:
                    showQuitDialog();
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

    /**
     * Only the confirm button closes the screen and drops both entries; cancel keeps the current
     * entry phase and any first password already typed.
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
