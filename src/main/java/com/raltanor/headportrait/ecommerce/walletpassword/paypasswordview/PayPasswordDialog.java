/*
 * A single shared dialog that collects a pay password in a PasswordInputView driven by an
 * MKeyBorad4Pay keyboard, in one of two modes. showPayPassword sends the entered password with the
 * user token to the server check and reports through PayPasswordInterface, showing a toast, a
 * retry-or-reset dialog or an error on failure. showGetPassword instead AES-encrypts the password
 * with a key AESOperator gives for the token and hands the result to PayPasswordGetInterface. Both
 * rebuild the view, replace any showing dialog and bind a fresh keyboard, and the input listener
 * dismisses the dialog as soon as the last character is entered.
 */
package com.raltanor.headportrait.ecommerce.walletpassword.paypasswordview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletutils.ShopParamConstants;
import com.raltanor.headportrait.ecommerce.walletpassword.PayPasswordDialogResultBean;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.JumpIntentUtils;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.AESOperator;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.customviews.MKeyBorad4Pay;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.UnsupportedEncodingException;

public class PayPasswordDialog implements DialogInterface.OnCancelListener {

    //这里适用单例模式
    private static PayPasswordDialog instance = new PayPasswordDialog();
    private Activity activity = null;
    /**
     * The callbacks are static and outlive dismissal until the next show call of the same mode
     * replaces them; the wrong-password retry reuses successCallback.
     */
    private static PayPasswordInterface successCallback = null;

    private static PayPasswordGetInterface getCallback = null;


    private PayPasswordDialog() {
    }

    public static synchronized PayPasswordDialog getInstance() {
        return instance;
    }

    private AlertDialog dialog = null;
    private ViewGroup contentView = null;
    private PasswordInputView passwordInput;
    //忘记密码按钮
    private TextView forgetText;
    //键盘
    MKeyBorad4Pay keyboard;

    /**
     * 创建view
     */
    private void createView(final boolean valify) {
        contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.pay_password_dialog, null, false);
        passwordInput = contentView.findViewById(R.id.cash_pay_password_input_edit);
        passwordInput.setFocusableInTouchMode(true);
        passwordInput.requestFocus();

        forgetText = contentView.findViewById(R.id.cash_pay_password_forget_text);
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记密码事件
                MCEventManager.inst.EventLog(EventTypes.Pay_Password_Dialog_Forget_Password_Click);
                jumpToResetPassword(false);
            }
        });

        //设置输入监听
        setInputListener(valify);
    }

    /**
     * 设置密码输入监听
     */
    private void setInputListener(final boolean valify) {
        passwordInput.setPasswordInputInterface(new PasswordInputView.PasswordInputInterface() {
            @Override
            public void onComplete() {
                //读取输入的内容
                final String pwd = passwordInput.getText().toString();
                dismiss();
                if (valify) {
                    //验证密码
                    if (successCallback == null) {
                        return;
                    }

                    String token = UserInfoManager.instance().getUserToken();
                    UIUtil.GetInstance().showLoading(activity, null);
                    // Posts the entered password with the token to the check endpoint; the loading
                    // indicator stays up until onSuccess or onFail hides it.
                    MCRequestClient.getInstance().url(NIConstants.CheckPayPassword).addKeyValue("Token", token).addKeyValue("Password", pwd).listener(new BaseReqListener<PayPasswordDialogResultBean>() {
                        @Override
                        public void onSuccess(PayPasswordDialogResultBean resultBean) {
                            PayPasswordDialogResultBean bean = (PayPasswordDialogResultBean) resultBean;
                            handleResult(bean);
                        }

                        @Override
                        public void onFail(ServerErrorTypes error) {
                            UIUtil.GetInstance().hideLoading();
                            UIUtil.ShowNetworkError(error);
                            // Network failures report -1 rather than a server code.
                            successCallback.onVerifyFailed(-1);
                        }

                        private void handleResult(PayPasswordDialogResultBean bean) {
                            UIUtil.GetInstance().hideLoading();
                            int code = bean.code;

                            // Maps the server code. Success calls onVerified. No password set
                            // shows a toast. A wrong password offers retry, which reopens this
                            // dialog with the same callback, or reset. Any other code shows a data
                            // error, and every non-success branch also reports the code through
                            // onVerifyFailed.
                            if (code == PayPasswordDialogResultBean.CODEMESSAGE.SUCCESS.getCode()) {
                                successCallback.onVerified();
                            } else if (code == PayPasswordDialogResultBean.CODEMESSAGE.NO_INIT_PASSWORD.getCode()) {//提示未设置支付密码
                                new SystemBlackToast(activity, activity.getResources().getText(R.string.profile_wallet_setuppaymentpassword_enterpw).toString());
                                successCallback.onVerifyFailed(code);
                            } else if (code == PayPasswordDialogResultBean.CODEMESSAGE.PASSWORD_ERROR.getCode()) {//密码错误
                                String title = activity.getResources().getText(R.string.profile_wallet_addcard_wrongpaymentpw).toString();
                                String cancel = activity.getResources().getText(R.string.profile_wallet_addcard_wrongpaymentpw_retry).toString();
                                String confirm = activity.getResources().getText(R.string.set_forgot_password).toString();
                                MaterialDialogUtils.showMessageDialog(activity, title, cancel, confirm, new MaterialDialogClickListener() {
                                    @Override
                                    public void CancelClick(DialogInterface dialog, int witch) {
                                        //取消事件
                                        MCEventManager.inst.EventLog(EventTypes.Cash_PayPassword_Error_Dialog_Cancel);
                                        showPayPassword(activity, successCallback);
                                    }

                                    @Override
                                    public void ConfirmClick(DialogInterface dialog, int witch) {
                                        //确认事件
                                        MCEventManager.inst.EventLog(EventTypes.Cash_PayPassword_Error_Dialog_OK);
                                        jumpToResetPassword(false);
                                    }
                                });
                                // Reported straight away while the retry dialog is still open, so
                                // one flow can give onVerifyFailed and later onVerified.
                                successCallback.onVerifyFailed(code);
                            } else {
                                UIUtil.ShowDateError();
                                successCallback.onVerifyFailed(code);
                            }
                        }
                    }).build().startRequest();
                } else {
                    if (getCallback == null) {
                        return;
                    }

                    String token = UserInfoManager.instance().getUserToken();

                    // Stays null if encryption throws, and onEncrypted still receives that null,
                    // so callers have to handle it.
                    String result = null;
                    try {
                        result = AESOperator.getInstance(AESOperator.getPayPasswordKey(token)).encrypt(pwd);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getCallback.onEncrypted(result);


                }

            }
        });
    }

    //显示验证密码
    public void showPayPassword(Activity context, PayPasswordInterface callback) {
        // The view and callback are set up before the isFinishing check, so a finishing activity
        // still gets them but no dialog.
        this.activity = context;
        successCallback = callback;

        createView(true);
        //规避崩溃
        if (activity.isFinishing()) {
            return;
        }
        //显示弹窗
        //防止对话框重复显示
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }


        // Rebuilt on every call with the DialogTips theme; touches outside do not close it, but
        // back does, which reaches onCancel.
        dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogTips)).create();
        dialog.setCanceledOnTouchOutside(false);

        try {
            // Shown before setContentView so the custom view replaces the layout AlertDialog
            // installs on creation; a failed show is logged and setup continues.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(this);

        try {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Full screen width, pinned to the top and pushed down a tenth of the screen height,
            // e.g. 192 px on a 1920 px screen.
            lp.width = (int) (1 * ScreenConstants.getScreenWidth());
            lp.gravity = Gravity.TOP;
            lp.y = ScreenConstants.getScreenHeight() / 10;
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //弹出键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // A new keyboard is bound to the freshly inflated input; dismiss() and onCancel() close
        // it.
        keyboard = new MKeyBorad4Pay(activity).bindInput(passwordInput);
        keyboard.show();
    }

    //显示获取密码
    public void showGetPassword(Activity context, PayPasswordGetInterface callback) {
        // Same setup as showPayPassword, but the listener encrypts locally instead of calling the
        // server.
        this.activity = context;
        getCallback = callback;

        createView(false);
        //规避崩溃
        if (activity.isFinishing()) {
            return;
        }
        //显示弹窗
        //防止对话框重复显示
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }


        dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogTips)).create();
        dialog.setCanceledOnTouchOutside(false);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(this);

        try {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (1 * ScreenConstants.getScreenWidth());
            lp.gravity = Gravity.TOP;
            lp.y = ScreenConstants.getScreenHeight() / 10;
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //弹出键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        keyboard = new MKeyBorad4Pay(activity).bindInput(passwordInput);
        keyboard.show();
    }

    //隐藏
    public void dismiss() {
        // Acts only while the dialog is showing: it closes the dialog, empties the content view
        // and closes the keyboard. The input listener calls it before the password is used.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            contentView.removeAllViews();

            if (keyboard != null) {
                keyboard.dismiss();
            }
        }
    }

    /**
     * 取消对话框时隐藏键盘
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // A back-press cancel closes the dialog without going through this class's dismiss(), so
        // the keyboard is closed here instead.
        if (keyboard != null) {
            keyboard.dismiss();
        }

    }


    //验证密码结果回调
    public interface PayPasswordInterface {
        /**
         * Result of the server check: onVerified on success, onVerifyFailed with the server code,
         * or -1 on network failure.
         */
        void onVerified();

        void onVerifyFailed(int statusCode);
    }

    //获取加密后的密码
    public interface PayPasswordGetInterface {
        //已加密的
        void onEncrypted(String encryptedString);
    }

    //在当前对话框跳转到重置密码
    private void jumpToResetPassword(boolean successGoCash) {
        // Opens the set-password screen in reset mode with the stored phone; every caller here
        // passes false for the go-to-cash flag.
        JumpIntentUtils.jumpToSetPassword(activity, UserInfoManager.instance().getUserPhone(), ShopParamConstants.SetPasswordType.RESET.name(), successGoCash);
    }
}
