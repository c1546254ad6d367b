/*
 * Adapts RequestJsonBaseBean for uploads that carry images. getListbean takes the parameter string
 * and passes it, with imageList and the inherited resultListener, to a new
 * CommunityMutiBaseRequest, whose callbacks then deliver the response. Subclasses supply fail,
 * success and initRequestType.
 */
package com.raltanor.headportrait.community.requesthelper.base;

import android.content.Context;

import com.raltanor.headportrait.community.request.base.CommunityMutiBaseRequest;
import com.raltanor.networks.RequestJsonBaseBean;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public abstract  class RequestBaseSendBean<T, E> extends RequestJsonBaseBean<T, E>{


    public List<UploadImageBean> imageList;

    /**
     * @param context       Activity的上下文，用于请求拦截的服务器错误等回调
     * @param calzz         期望返回的类名   (注意：该参数为class,不是对象)
     * @param sendBackBean  请求第一个参数  ：类型 （类变量）
     * @param requestUrl    请求链接
     * @param newImageList  上传的前置图片
     */
    public RequestBaseSendBean(Context context, Class<T> calzz, E sendBackBean, String requestUrl, List<UploadImageBean> newImageList) {
        super(context, calzz, sendBackBean, requestUrl);
        imageList = newImageList;
    }

    @Override
    protected void getListbean(String targetUri, int timeouts) {
        // When the parameter string is null, the request fails at once with ERROR_OTHER and makes
        // no network call.
        String param = getstrRequestUrlParm();

        if (param != null) {
            // A new request object is stored in the inherited ctRequest field on each call.
            ctRequest = new CommunityMutiBaseRequest();
            ((CommunityMutiBaseRequest) ctRequest).request(targetUri, param, imageList, resultListener);
        } else {
            fail(ServerErrorTypes.ERROR_OTHER);
        }
    }
}
