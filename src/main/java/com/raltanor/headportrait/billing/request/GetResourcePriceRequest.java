/*
 * Sends a price lookup for one resource to NIConstants.get_resource_clear_watermark_price and
 * reports the outcome through OnCallback. The request bean is serialized to JSON by
 * Util.toJSONString and sent as the single extend key. The reply arrives as a
 * ResourcePriceResponseBean and is judged by its StatusCode.
 */
package com.raltanor.headportrait.billing.request;

import android.content.Context;

import com.raltanor.headportrait.billing.beans.ResourcePriceRequestBean;
import com.raltanor.headportrait.billing.beans.ResourcePriceResponseBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Util;

public class GetResourcePriceRequest {

    private Context context;
    private ResourcePriceRequestBean requestBean ;

    public GetResourcePriceRequest(Context context, ResourcePriceRequestBean requestBean) {
        this.context = context;
        this.requestBean = requestBean;
    }

    /**
     * Only a reply with StatusCode 80008 counts as success; any other code, like a network
     * failure, ends in onFail. A null callback drops the result.
     */
    public void requestPrice(final OnCallback callback){
        MCRequestClient.newBuilder().url(NIConstants.get_resource_clear_watermark_price).addKeyValue("extend",toJson(requestBean)).listener(new BaseReqListener<ResourcePriceResponseBean>() {
            @Override
            public void onSuccess(ResourcePriceResponseBean o) {
                handleResponse((ResourcePriceResponseBean) o);
            }

            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {
                if(null != callback){
                    callback.onFail();
                }
            }

            public void handleResponse(ResourcePriceResponseBean responseBean){
                if(responseBean.StatusCode == 80008){
                    if(null != callback){
                        callback.onSucess(responseBean);
                    }
                }else{
                    if(null != callback){
                        callback.onFail();
                    }
                }
            }
        }).build().startRequest();
    }




    private static String toJson(ResourcePriceRequestBean requestBean) {
        return Util.toJSONString(requestBean);
    }


    /**
     * Each listener outcome leads to at most one of these calls; onFail carries no reason, so a
     * network error and a non-80008 code look the same to the caller.
     */
    public interface OnCallback{
        void onSucess(ResourcePriceResponseBean responseBean);
        void onFail();
    }

}
