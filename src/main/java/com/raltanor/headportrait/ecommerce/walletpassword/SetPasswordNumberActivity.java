/*
 * First step of setting or resetting the wallet payment password: the user types a six-digit
 * password twice on the in-app keypad. The first complete entry is stored and the input is cleared
 * for confirmation; a matching second entry starts SetPasswordMsgActivity with the password, the
 * phone number, a fixed "+86" country code, the password type and the cash-screen flag, then
 * closes this screen. A mismatch shows a toast and returns to the first-entry state. Leaving the
 * screen goes through a confirmation dialog.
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
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletutils.ShopParamConstants;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordview.PasswordInputView;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.customviews.MKeyBorad4Pay;

/**
 * 设置钱包密码
 */
public class SetPasswordNumberActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private TextView titleText;
    private ImageView goBackView;
    /**
     * telCode is not read from the intent; initData always sets it to "+86".
     */
    private String title, phoneNum, telCode;
    private TextView inputTitleText;
    private PasswordInputView passwordInput;
    private ShopParamConstants.SetPasswordType setPasswordType;
    private long lastClickTime = System.currentTimeMillis();
    /**
     * null while waiting for the first entry; non-null while waiting for the confirmation, so it
     * alone decides which entry onComplete is handling.
     */
    private String firstPassword;
    /**
     * Only passed on to the next screen, which decides whether to open the cash screen after
     * success.
     */
    private boolean successGoCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_wallet_password_number);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        activity = this;
        initData();
        initViews();
        initTitle();
    }

    private void initData() {
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phone_num");
        telCode = "+86";
        String type = intent.getStringExtra("set_password_type");
        // A missing or unrecognised type string is treated as NEW, with the setup header, the same
        // rule the next screen follows.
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
        successGoCash = intent.getBooleanExtra("success_go_cash_activity", false);
    }

    private void initTitle() {
        titleText = (TextView) findViewById(R.id.set_password_title_text);
        titleText.setText(title);
        goBackView = (ImageView) findViewById(R.id.set_password_goback);
        goBackView.setOnClickListener(this);
    }

    private void initViews() {
        inputTitleText = (TextView) findViewById(R.id.set_password_input_text);
        inputTitleText.setText(activity.getResources().getText(R.string.profile_wallet_addcard_paymentpassword).toString());
        passwordInput = (PasswordInputView) findViewById(R.id.set_password_input);
        // The keypad is shown before the completion listener is set; both happen in onCreate,
        // before the user can type.
        new MKeyBorad4Pay(this).bindInput(passwordInput).show();
        passwordInput.setPasswordInputInterface(new PasswordInputView.PasswordInputInterface() {
            @Override
            public void onComplete() {
                // First complete entry: it is kept and the input is cleared, which starts the
                // confirmation pass.
                if (firstPassword == null) {
                    firstPassword = passwordInput.getText().toString();
                    inputTitleText.setText(activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_confirmpw).toString());
                    passwordInput.setText("");
                } else {
                    // Only an exact match of both entries moves on; for example, 123456 then
                    // 123456 opens the message screen, while 123456 then 123465 starts again.
                    if (firstPassword.equals(passwordInput.getText().toString())) {
                        String password = passwordInput.getText().toString();
                        Intent intent = new Intent(context, SetPasswordMsgActivity.class);
                        // the next screen reads this extra as a string
                        intent.putExtra("set_password_type", setPasswordType.name());
                        intent.putExtra("phone_num", phoneNum);
                        intent.putExtra("tel_code", telCode);
                        intent.putExtra("commit_password_CODE", password);
                        intent.putExtra("success_go_cash_activity", successGoCash);
                        // Finishing after the start removes this screen from the back stack, so
                        // backing out of the message screen does not return here.
                        context.startActivity(intent);
                        finish();
                    } else {
                        new SystemBlackToast(activity, activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_passwordsnomatch).toString());
                        // Clearing firstPassword and restoring the first prompt means the next
                        // complete entry is treated as a new first password.
                        firstPassword = null;
                        inputTitleText.setText(activity.getResources().getText(R.string.profile_wallet_addcard_paymentpassword).toString());
                        passwordInput.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps less than one second after the last accepted tap, or after creation, are ignored; a
        // gap of exactly 1000 ms is accepted here.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        switch (view.getId()) {
            case R.id.set_password_goback:
                showLeaveDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showLeaveDialog();
    }

    /**
     * Confirm closes the screen and discards any entered password; cancel only closes the dialog.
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

}
