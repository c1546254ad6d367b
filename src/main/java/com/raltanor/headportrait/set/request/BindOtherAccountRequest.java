/*
 * Binds a new user name to the account identified by a token, sending Token, NewUserName and
 * BindType as given at construction. The request starts only when the network is available;
 * otherwise the no-network notice is shown and no listener method runs. Each response is handled
 * as a logout (-100), a success (0 or 113011) or a failure.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.BindOtherAccountResponse;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * 游客绑定其它号码
 *
 */
public class BindOtherAccountRequest {
    private static final String TAG = "BindOtherAccountRequest";

    private String Token = "";
    private String NewUserName = "";
    private String BindType = "";
    UserInfoBean info = null;
    Activity activity = null;

    /**
     * All three strings are sent unchanged; the activity is used only to log out on status -100.
     */
    public BindOtherAccountRequest(Activity activity,String Token,String NewUserName,String BindType)
    {
        this.Token          = Token;
        this.NewUserName    = NewUserName;
        this.BindType       = BindType;
        this.activity       = activity;
    }


    /**
     * 其它绑定邮箱和手机
     * @param signinListener 结果回调
     */
    public void bindOtherAccountRequest(final BindOtherAccountListener signinListener){
        // Without a network no request is made and signinListener gets no callback.
        if(GetPhoneInfo.isNetworkAvailable()) {
            MCRequestClient.newBuilder()
                    .url(NIConstants.visitors_bind_other_account)
                    .addKeyValue("Token", Token)
                    .addKeyValue("NewUserName", NewUserName)
                    .addKeyValue("BindType", BindType)
                    .listener(new BaseReqListener<BindOtherAccountResponse>() {
                        @Override
                        public void onSuccess(BindOtherAccountResponse baseBean) {
                            // Hides the loading indicator on every response before the status is
                            // checked.
                            UIUtil.GetInstance().hideLoading();

                            // Status -100 logs out and skips the listener.
                            if (baseBean != null && baseBean.StatusCode == -100) {
                                LogOutManager.getInstance().logOut(activity);
                            } else {
                                // Both 0 and 113011 call succeed with the response, so callers
                                // read StatusCode to tell them apart; a null response or any other
                                // status calls fail.
                                if (baseBean != null&&baseBean.StatusCode == 0) {
                                    if (signinListener != null)
                                        signinListener.succeed(baseBean);
                                } else if (baseBean != null&&baseBean.StatusCode == 113011) {
                                    if (signinListener != null)
                                        signinListener.succeed(baseBean);
                                } else {
                                    if (signinListener != null)
                                        signinListener.fail();
                                }
                            }
                        }
                        @Override
                        public void onFail(ServerErrorTypes response) {
                            UIUtil.GetInstance().hideLoading();

                            if (signinListener != null)
                                signinListener.fail();
                        }
                    })
                    .build()
                    .startRequest();
        }else {
            UIUtil.ShowNoNetwork();
        }
    }

    /**
     * succeed receives responses with status 0 or 113011; fail covers other statuses, null
     * responses and transport errors.
     */
    public interface BindOtherAccountListener {
        void succeed(BindOtherAccountResponse info);
        void fail();
    }
}
