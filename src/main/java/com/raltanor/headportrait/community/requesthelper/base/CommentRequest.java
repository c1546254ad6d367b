/*
 * Sends a comment or a reply in one of two ways. When no image list is given, startRequest posts
 * the send bean as JSON through MCRequestClient. When a list is given, it uploads the JSON
 * together with the images through RequestBaseSendBean. Both paths report back through the
 * abstract success and faild methods, which a subclass must implement. Callers construct the
 * object with an activity and a send bean, then call startRequest.
 */
package com.raltanor.headportrait.community.requesthelper.base;

import android.app.Activity;

import com.raltanor.headportrait.community.jacksonbean.comment.CommentResultBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestCommentSendBean;
import com.raltanor.headportrait.community.util.RequestCommonUtil;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.networks.DataBaseRequest;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;

/**
 * 评论发布和回复发布
 */
public abstract class CommentRequest {

    public String requestUrl;
    //请求参数
    protected String strRequestUrlParm = "language=zh&extend=";
    //请求类
    protected DataBaseRequest ctRequest;
    //activity
    protected Activity mActivity;
    //评论发布的请求结构体
    protected RequestCommentSendBean sendBean;
    //上传参数
    private ArrayList<UploadImageBean> alUploadbitmap;

    public CommentRequest(Activity mActivity, RequestCommentSendBean sendBean) {
        this.mActivity = mActivity;
        this.sendBean = sendBean;
    }

    /**
     * 开始请求
     *
     * @param alUploadbitmap
     */
    public void startRequest(ArrayList<UploadImageBean> alUploadbitmap) {
        // The list is stored before branching because doRequestImage reads the field. Only null
        // selects the JSON path; an empty list still takes the upload path and sends the
        // parameters alone.
        this.alUploadbitmap = alUploadbitmap;
        if (alUploadbitmap != null) {
            doRequestImage();
        } else {
            doRequest();
        }
    }

    /**
     * 请求Json
     */
    private void doRequest() {
        // The send bean is attached under the "extend" key and posted to the comment submit URL
        // constant.
        MCRequestClient.newBuilder()
                .url(NIConstants.community_comment_submit_url)
                .setJsonObj("extend", sendBean)
                .listener(new BaseReqListener<CommentResultBean>() {

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        CommentRequest.this.faild();
                    }

                    @Override
                    public void onSuccess(CommentResultBean sendBackBean) {
                        CommentRequest.this.success(sendBackBean);
                    }
                }).build().startRequest();
    }


    /**
     * 请求图片和Json
     */
    private void doRequestImage() {
        // This path targets the URI from RequestCommonUtil.getUri(111000), not the URL constant
        // used by doRequest, so the two paths can hit different endpoints.
        RequestBaseSendBean<CommentResultBean, RequestCommentSendBean> reqrequestBaseSendBean = new RequestBaseSendBean<CommentResultBean, RequestCommentSendBean>(mActivity, CommentResultBean.class, sendBean, RequestCommonUtil.getUri(111000), alUploadbitmap) {
            @Override
            protected void fail(ServerErrorTypes serverErrorTypes) {
                //失败回调
                CommentRequest.this.faild();
            }

            @Override
            protected void success(CommentResultBean shareNewResultBean) {
                //成功回调
                CommentRequest.this.success(shareNewResultBean);
            }

            @Override
            public void initRequestType() {

            }
        };
        // Starts the upload; the getListbean override in RequestBaseSendBean sends it through
        // CommunityMutiBaseRequest.
        reqrequestBaseSendBean.startGetBean();
    }

    /**
     * Called from the success callback of either request path.
     */
    public abstract void success(CommentResultBean resultBean);

    /**
     * Called from the failure callback of either request path.
     */
    public abstract void faild();

}
