/*
 * Uploads edited profile details and lets the user retry through a two-button dialog after a
 * failure. requestInfo posts the content to the edit endpoint and turns the GetProfile reply into
 * a single UpdateInfoListener callback. On success it first saves the returned profile locally. In
 * showCustomDialog, the right button shows a loading notice and sends the request. Any failure
 * other than status 113200 reopens the same dialog with the same four arguments, so the user can
 * keep retrying until it succeeds or they choose the left button.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.entity.remote.GetProfile;
import com.raltanor.headportrait.set.operators.ServerToLocalManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.networks.BaseStringRequestSendBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

public class UpdateDetailInfoRequest {
    /**
     * Used for logout on status -100 and as the parent of every dialog and notice shown here.
     */
    Activity context;

    public UpdateDetailInfoRequest(Activity context) {
        this.context = context;
    }

    private static final String TAG = "UserDetailEditRequest";

    public void requestInfo(final String content, final UpdateInfoListener listener) {
        String url = RequestUtil.user_detail_edit_url_v2;
        // The request is built on the application context, while the callbacks still reach the
        // activity through the outer field.
        new BaseStringRequestSendBean<GetProfile>(CrashApplication.getInstance(), GetProfile.class,
                content, RequestUtil.getUri(url)) {

            @Override
            protected void success(GetProfile getProfile) {
                // Status -100 logs the user out and calls neither listener method, so a waiting
                // caller, such as the loading notice in showCustomDialog, gets no callback in that
                // case.
                if (getProfile != null && getProfile.StatusCode == -100) {
                    LogOutManager.getInstance().logOut(context);
                } else if (getProfile != null && getProfile.StatusCode == 0) {
                    // Only status 0 converts the returned Profile and persists it before
                    // notifying, so the local copy is already updated when succeed runs.
                    UserInfoBean userInfoBean = ServerToLocalManager.copyUpdateInfoToUserInfo(getProfile.Profile);
                    UserInfoManager.instance().saveUserInfo(userInfoBean);
                    listener.succeed(userInfoBean);
                } else if (getProfile != null && getProfile.StatusCode == 113200) {
                    // 113200 is the only server code passed through unchanged; every other code,
                    // and a null reply, is reported as -1.
                    listener.fail(getProfile.StatusCode);
                } else {
                    listener.fail(-1);
                }
            }

            @Override
            protected void fail(ServerErrorTypes error) {
                // Transport failures also report -1, so callers cannot tell them apart from
                // unrecognised server codes.
                if (listener != null) {
                    listener.fail(-1);
                }

            }
        }.startGetBean();
    }

    public void showCustomDialog(final String updateContent,final String title,final String left,final String right){
        // The left button's handler is empty, so choosing it sends nothing and ends the retry
        // loop.
        MaterialDialogUtils.createBuilder(context).setTitle(title).setNegativeButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setPositiveButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading notice is shown before the request starts; both listener outcomes
                // call hideLoading to remove it.
                UIUtil.GetInstance().showNotificationDialog(context,
                        CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                        context.getResources().getString(R.string.community_topic_detailedit_upload),
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                            }
                        });

                // A fresh request object is created for each attempt, bound to the same activity.
                UpdateDetailInfoRequest updateDetailInfoRequest =  new UpdateDetailInfoRequest(context);
                updateDetailInfoRequest.requestInfo(updateContent, new UpdateDetailInfoRequest.UpdateInfoListener() {
                    @Override
                    public void succeed(UserInfoBean userInfoBean) {
                        UIUtil.GetInstance().hideLoading();
                    }

                    @Override
                    public void fail(int statusCode) {
                        UIUtil.GetInstance().hideLoading();
                        if (statusCode == 113200){
                            // 包含表情字符
                            CrashApplication.application.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new SystemBlackToast(CrashApplication.getInstance(), CrashApplication.getInstance()
                                            .getString(R.string.detail_info_emoji_content));
                                }
                            });
                        }else {
                            // Any other failure, including -1 from a transport error, rebuilds the
                            // dialog with the original arguments so the user may try again.
                            CrashApplication.application.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomDialog(updateContent, title, left, right);
                                }
                            });
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * Callback pair for requestInfo: succeed receives the saved profile, and fail receives either
     * 113200 or -1.
     */
    public interface UpdateInfoListener {
        void succeed(UserInfoBean userInfoBean);

        void fail(int statusCode);
    }
}
