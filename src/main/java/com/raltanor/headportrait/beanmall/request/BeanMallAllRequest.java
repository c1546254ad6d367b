/*
 * Fetches the product list with the fixed keys themetype=ANDROID and themeversion=3, then sorts
 * the reply into succeed or fail on an IAllListener.
 */
package com.raltanor.headportrait.beanmall.request;

import android.content.Context;

import com.raltanor.headportrait.beanmall.entity.BeanMallAllPicJson;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * 获取所有套系（套餐）的url
 */
public class BeanMallAllRequest  {
    /**
     * The result reaches iAllListener only through the callbacks below; a null iAllListener is
     * allowed because every callback checks for it.
     */
    public void requestBean(Context activity , final IAllListener iAllListener ) {
        MCRequestClient.newBuilder()
                .url(NIConstants.getAllPicUrl)
                .addKeyValue("themetype","ANDROID")
                .addKeyValue("themeversion", "3")
                .listener(new BaseReqListener<BeanMallAllPicJson>() {
                    @Override
                    public void onSuccess(BeanMallAllPicJson result) {
                        // Success requires a non-null result whose StatusCode equals 60008,
                        // ignoring case; any other code, a null result or a null status goes to
                        // fail with the result as received.
                        if (result != null && result.getStatusCode() != null
                                && result.getStatusCode().equalsIgnoreCase("60008")) {
                            if (iAllListener != null) {
                                iAllListener.succeed(result);
                            }
                        } else if (iAllListener != null)
                            iAllListener.fail(result);

                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                      if (iAllListener != null) {
                        // A request failure calls fail(null), so listeners must handle a null
                        // argument as well as a result with the wrong code.
                        iAllListener.fail(null);
                        }
                    }
                })
                .build()
                .startRequest();
    }


    /**
     * Callback pair for requestBean; both methods take Object, which holds the BeanMallAllPicJson
     * or null.
     */
    public interface IAllListener {
        public void succeed(Object obj);

        public void fail(Object obj);
    }

}
