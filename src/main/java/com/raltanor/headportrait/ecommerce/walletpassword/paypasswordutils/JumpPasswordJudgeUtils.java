/*
 * Decides whether the user may go on to set a pay password. It runs three asynchronous steps in
 * order: a visitor or login gate, a refresh of the user info from the server, and then, on the
 * main thread, a check of the stored phone number. A bound phone lets the caller continue through
 * its listener. With no phone, a dialog offers to open the phone-binding screen, and the listener
 * is not called.
 */
package com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.set.activity.BindPhoneAndEmailActivity;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.listener.RefreshUserInfoListener;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.request.RefreshUserInfoRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.tencent.open.utils.ThreadManager;

public class JumpPasswordJudgeUtils {

    /**
     * Only the success callbacks are handled, so a refused login or a failed refresh ends the flow
     * without calling the listener.
     */
    public static void judgeGoSetPassword(final Activity activity, final JudgeGoSetPasswordListener listener) {
        VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.SetPayPasswory, new TargetPointLoginSuccessCallBack() {
            @Override
            public void success() {
                //拉取用户信息,成功后判断是否已绑定手机
                new RefreshUserInfoRequest(activity).request(new RefreshUserInfoListener() {
                    @Override
                    public void success(UserInfoBean userInfoBean) {
                        // The refresh callback may arrive off the UI thread, so the phone check
                        // and any dialog are posted to the main handler.
                        ThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the phone from UserInfoManager rather than from the
                                // returned bean, and treats both null and empty as not bound.
                                String phoneNum = UserInfoManager.instance().getUserPhone();
                                if (phoneNum != null && !phoneNum.isEmpty()) {
                                    listener.onGoSetPassword();
                                } else {
                                    //未绑定手机,提示去绑定
                                    String title = activity.getResources().getText(R.string.general_guest_pleaseregister_popup_header).toString();
                                    String cancel = activity.getResources().getText(R.string.btn_cancel).toString();
                                    String confirm = activity.getResources().getText(R.string.btn_set_ok).toString();
                                    MaterialDialogUtils.showMessageDialog(activity, title, cancel, confirm, new MaterialDialogClickListener() {
                                        @Override
                                        public void CancelClick(DialogInterface dialog, int witch) {
                                            //取消事件
                                            MCEventManager.inst.EventLog(EventTypes.Wallet_Bind_Phone_Dialog_Cancel);
                                        }

                                        @Override
                                        public void ConfirmClick(DialogInterface dialog, int witch) {
                                            //确认事件,跳转到绑定界面
                                            MCEventManager.inst.EventLog(EventTypes.Wallet_Bind_Phone_Dialog_OK);
                                            // Opens the binding screen in phone mode with its
                                            // title and an empty country dialing code. The
                                            // listener is not resumed after binding, so the
                                            // set-password flow has to be started again.
                                            Intent intent = new Intent(activity, BindPhoneAndEmailActivity.class);
                                            intent.putExtra(CommonUti.EntryActivityType, CommonUti.Entry_Type_userDetatil_phone);
                                            intent.putExtra("title", activity.getResources().getString(R.string.user_detail_bind_phone));
                                            intent.putExtra(CountryTelManager.COUNTRY_TEL_KEY, "");
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Called on the main thread once the user is logged in and has a bound phone.
     */
    public interface JudgeGoSetPasswordListener {
        void onGoSetPassword();

    }
}
