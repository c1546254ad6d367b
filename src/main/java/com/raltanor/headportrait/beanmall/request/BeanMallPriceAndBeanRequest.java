/*
 * Requests the price and Modou amount for a given user id and product id, then reports to an
 * IAllMdAndPriceListener with the typed BeanMallPriceAndBeanJson. A status of -100 logs the user
 * out and ends without calling the listener, 18003 calls succeed, and any other reply calls fail.
 */
package com.raltanor.headportrait.beanmall.request;

import android.app.Activity;

import com.raltanor.headportrait.beanmall.entity.BeanMallPriceAndBeanJson;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * 获取价格和墨豆数的接口
 */
public class BeanMallPriceAndBeanRequest {
    private static final String TAG = "LoginRequest";

    /**
     * uid and productuid are sent exactly as given, not read from UserInfoManager, so the caller
     * must supply the user id.
     */
    public void requestBean(final Activity activity , final IAllMdAndPriceListener iAllListener , String uid , String productuid) {
        MCRequestClient.newBuilder()
                .url(NIConstants.RegisterPriceAndBeanNum)
                .addKeyValue("useruid",uid)
                .addKeyValue("productuid",productuid)
                .listener(new BaseReqListener<BeanMallPriceAndBeanJson>() {
                    @Override
                    public void onSuccess(BeanMallPriceAndBeanJson result) {
                        // All of onSuccess, including the -100 logout, sits inside this
                        // null-listener check, so with a null listener a -100 reply does not log
                        // the user out.
                        if (iAllListener != null) {
                            if (result != null && "-100".equalsIgnoreCase(result.StatusCode)) {
                                //token过期
                                LogOutManager.getInstance().logOut(activity);
                                // Returning here means the listener hears nothing for a -100
                                // reply; only the logout takes place.
                                return;
                            }
                            if (result != null && result.getStatusCode() != null
                                    && result.getStatusCode().equalsIgnoreCase("18003")) {
                                iAllListener.succeed(result);
                            } else {
                                iAllListener.fail(result);
                            }

                        }

                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        if (iAllListener != null) {
                            iAllListener.fail(null);
                        }
                    }
                }).
                build().startRequest();
    }

    public interface IAllMdAndPriceListener {
        public void succeed(BeanMallPriceAndBeanJson obj);

        public void fail(BeanMallPriceAndBeanJson obj);
    }

}
