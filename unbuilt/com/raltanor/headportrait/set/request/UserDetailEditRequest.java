/*
 * Sends an edited user profile to the server and reports the outcome through
 * UpdateUserDetailListener. requestBean compresses any new small and big icon bitmaps into upload
 * parts and merges the changed fields into the profile stored on disk. It then sends the merged
 * JSON, with the user id and token, through CommunityMutiBaseRequest. A StatusCode of 15001 counts
 * as success and the returned profile is written back to AppPreferences, -100 logs the user out,
 * and everything else ends in fail. updateUserInfoRequest and the retry dialog from
 * showCustomDialog both run requestBean on CrashApplication.threads.executor behind a loading
 * dialog, which the success and failure callbacks hide.
 */
package com.raltanor.headportrait.set.request;

import android.app.Activity;
import android.content.DialogInterface;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.listener.IRequestResultListener;
import com.raltanor.headportrait.community.request.base.CommunityMutiBaseRequest;
import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.set.activity.DetailUserActivity.UpdateUserInfoListener;
import com.raltanor.headportrait.set.activity.SetHeadCropActivity;
import com.raltanor.headportrait.set.entity.local.DetailLoginInfoBean;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.operators.SetLocalManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.share.bitmap.BitmapCompressor;
import com.raltanor.headportrait.utils.AppPreferences;
import com.raltanor.headportrait.utils.DialogClickListener;
import com.raltanor.headportrait.utils.DialogManager;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.MessageToast;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class UserDetailEditRequest {
    private static final String TAG = "LoginRequest";
    Activity context;
    /**
     * Holds the edited values to send. requestBean also writes the compressed icon byte lengths
     * into it.
     */
    DetailLoginInfoBean mloginInfoBean;
    private String userId = "";
    /**
     * Holds the result of the last response, set by the request callbacks and the exception
     * handler. A failure without a usable server bean leaves a fresh bean with StatusCode 404
     * here.
     */
    UserInfoBean info = null;
    /**
     * Values 0 and 1 for showCustomDialog's typeActivity, which this class only forwards when the
     * dialog is reopened.
     */
    public static int setHeadActivity = 0;
    public static int detailUserEditActivity = 1;

    public UserDetailEditRequest(Activity context, DetailLoginInfoBean mloginInfoBean) {
        this.mloginInfoBean = mloginInfoBean;
        // Uid is read once at construction, so a Uid saved by an earlier successful edit is picked
        // up only by instances created after it.
        userId = AppPreferences.getInstance().getString("Uid");
        this.context = context;
    }

    /**
     * Holds the task most recently submitted by updateUserInfoRequest and is shared across calls,
     * so cancelling the loading dialog interrupts that latest task.
     */
    static Future<?> requestRunnable;

    /**
     * 供外部使用
     */
    public static void updateUserInfoRequest(final Activity activity, final DetailLoginInfoBean bean, final UpdateUserInfoListener listener) {
        // When offline, only a toast is shown and nothing is queued. When online, the loading
        // dialog appears before the task is submitted, and either listener outcome hides it before
        // calling finish or fail.
        if (GetPhoneInfo.isNetworkAvailable(activity)) {
            UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                    activity.getResources().getString(R.string.Action_Uploading), new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            requestRunnable.cancel(true);
                        }
                    });
            requestRunnable = CrashApplication.threads.executor.submit(new Runnable() {
                public void run() {

                    UserDetailEditRequest request = new UserDetailEditRequest(activity, bean);

                    request.requestBean(new UpdateUserDetailListener() {
                        @Override
                        public void succeed(UserInfoBean bean) {
                            UIUtil.GetInstance().hideLoading();
                            if (listener != null) {
                                listener.finish();
                            }
                        }

                        @Override
                        public void fail(UserInfoBean info) {
                            UIUtil.GetInstance().hideLoading();
                            if (listener != null) {
                                listener.fail();
                            }
                        }
                    });
                }
            });
        } else {
            new MessageToast(CrashApplication.getAppContext()).show();
        }


    }

    /**
     * 修改用户资料的请求
     */
    public void requestBean(final UpdateUserDetailListener listener) {
        // Any exception while building or sending is printed and reported to the listener as a
        // failure with StatusCode 404.
        try {
            // Icons are compressed before the body is built because updateUserDetailData copies
            // the IconLength and IconLength_Big values set here into the extend JSON.
            List<UploadImageBean> list = new ArrayList<>();
            if (mloginInfoBean.getUserIconBitmap() != null) {
                UploadImageBean bean = new UploadImageBean();
                bean.paramName = "UserIconBitmap";
                bean.picName = mloginInfoBean.UserIcon;
                // Quality 100 is passed to BitmapCompressor.compress. Each bitmap becomes its own
                // part, named by paramName and carrying the icon name from the edited bean.
                bean.bmByteArray = BitmapCompressor.compress(mloginInfoBean.getUserIconBitmap(), 100);
                mloginInfoBean.IconLength = bean.bmByteArray.length;
                list.add(bean);
            }
            if (mloginInfoBean.getUserIconBitmapBig() != null) {
                UploadImageBean bean = new UploadImageBean();
                bean.paramName = "UserIconBitmapBig";
                bean.picName = mloginInfoBean.UserIcon_Big;
                bean.bmByteArray = BitmapCompressor.compress(mloginInfoBean.getUserIconBitmapBig(), 100);
                mloginInfoBean.IconLength_Big = bean.bmByteArray.length;
                list.add(bean);
            }
            String userToken = SetLocalManager.instance().getUserToken();
            // extend carries the whole merged profile as JSON, not only the fields that changed.
            String body = "useruid=" + userId
                    + "&Token=" + userToken
                    + "&fromtype=android"
                    + "&appversion=" + Util.getVersionName(CrashApplication.getAppContext())
                    + "&extend=" + updateUserDetailData(mloginInfoBean);

            String uri = RequestUtil.getUri(RequestUtil.UserDetailEditUrl);

            CommunityMutiBaseRequest request = new CommunityMutiBaseRequest();
            // 日志里不输出token
            LogUtil.debug("request", "request返回结果", body.replace("&Token=" + userToken, "&Token=***") + " " );
            LogUtil.debug("request", "uri", uri + " " );
            // With at least one icon, the overload that takes the image list is used; with none,
            // the plain body overload. The two success handlers differ, so an edit behaves
            // differently depending on whether an icon changed.
            if (list != null && list.size() > 0) {
                request.request(uri, body, list, new IRequestResultListener() {


                    @Override
                    public void succeed(Object result) {
                        info = RequestUtil.useInputStreamToByte((InputStream) result, true);
                        // -100 logs out and calls neither listener method, so whoever waits on the
                        // listener gets no callback.
                        if(info != null && info.StatusCode == -100){
                            LogOutManager.getInstance().logOut(context);
                        }else {
                            // On 15001 this branch writes the nickname, gender, Uid, the icon URL
                            // from CommunityUtil.GetImageUrlStrHead and the icon version straight
                            // into AppPreferences. A non-15001 bean goes to fail with the server's
                            // own StatusCode, and an unreadable response becomes a 404 bean.
                            if (info != null && info.StatusCode == 15001) {
                                AppPreferences appPreferences = AppPreferences.getInstance();
                                appPreferences.putString("userNickName", info.NickName);
                                appPreferences.putString("userGender", info.UserGender);
                                appPreferences.putString("Uid", info.UID);
                                appPreferences.putString("userIcon", CommunityUtil.GetImageUrlStrHead(info.UserIcon));
                                appPreferences.putInt("userIconVersion", info.IconVersion);
                                listener.succeed(info);
                            } else if (info != null) {
                                listener.fail(info);
                            } else {
                                info = new UserInfoBean();
                                info.StatusCode = 404;
                                listener.fail(info);
                            }
                        }
                    }

                    @Override
                    public void fail(Object result) {
                        info = new UserInfoBean();
                        info.StatusCode = 404;
                        listener.fail(info);
                    }

                });

            } else {
                request.request(uri, body, new IRequestResultListener() {


                    @Override
                    public void succeed(Object result) {
                        info = RequestUtil.useInputStreamToByte((InputStream) result, true);
                        if(info != null && info.StatusCode == -100){
                            LogOutManager.getInstance().logOut(context);
                        }else {
                            // Here the whole bean is stored through RequestUtil.saveUserInfo. Any
                            // other code, including a readable server error, is replaced by a 404
                            // bean.
                            if (info != null && info.StatusCode == 15001) {
                                RequestUtil.saveUserInfo(info);
                                listener.succeed(info);
                            } else {
                                info = new UserInfoBean();
                                info.StatusCode = 404;
                                listener.fail(info);
                            }
                        }
                    }

                    @Override
                    public void fail(Object result) {
                        info = new UserInfoBean();
                        info.StatusCode = 404;
                        listener.fail(info);

                    }

                });
            }
        } catch (Exception e) {
            // Covers failures while compressing, reading the stored profile or starting the
            // request; the listener gets a 404 bean through fail here as well.
            e.printStackTrace();
            info = new UserInfoBean();
            info.StatusCode = 404;
            listener.fail(info);
        }

    }

    /**
     * 把修改过的字段合并进本地保存的用户资料，转成json
     *
     * @param bean 修改后的资料
     * @return json字符串
     */
    public static String updateUserDetailData(DetailLoginInfoBean bean) {
        // Starts from the profile saved under Util.rootDir in SystemInformation/Infomation. If
        // reading gives no bytes or parsing gives null, RequestUtil.createJson(null) is returned
        // and none of the edits are merged.
        String result = "";
        byte[] bytes = Util.readBytes(Util.rootDir + "SystemInformation"
                + File.separator + "Infomation");
        if (bytes != null && bytes.length > 0) {
            UserInfoBean userInfoBean = RequestUtil.parseJson(bytes);
            if (userInfoBean != null) {
                // A string field overwrites the stored value only when it is non-null and
                // non-empty. For example, NickName "" keeps the stored nickname, while NickName
                // "Ann" replaces it.
                if (bean.NickName != null && !bean.NickName.equals("")) {
                    userInfoBean.NickName = bean.NickName;
                }
                if (bean.UserGender != null && !bean.UserGender.equals("")) {
                    userInfoBean.UserGender = bean.UserGender;
                }
                if (bean.Birthday_Year != null && !bean.Birthday_Year.equals("")) {
                    userInfoBean.Birthday_Year = bean.Birthday_Year;
                }
                if (bean.Birthday_Month != null && !bean.Birthday_Month.equals("")) {
                    userInfoBean.Birthday_Month = bean.Birthday_Month;
                }
                if (bean.Birthday_Day != null && !bean.Birthday_Day.equals("")) {
                    userInfoBean.Birthday_Day = bean.Birthday_Day;
                }
                if (bean.UserIcon != null && !bean.UserIcon.equals("")) {
                    userInfoBean.UserIcon = bean.UserIcon;
                }
                // IconLength is gated on UserIcon rather than on its own value, so a length is
                // copied only together with a new icon name; IconLength_Big below follows
                // UserIcon_Big the same way.
                if (bean.UserIcon != null && !bean.UserIcon.equals("")) {

                    userInfoBean.IconLength = bean.IconLength;
                }
                if (bean.UserIcon_Big != null && !bean.UserIcon_Big.equals("")) {
                    userInfoBean.UserIcon_Big = bean.UserIcon_Big;
                }
                if (bean.UserIcon_Big != null && !bean.UserIcon_Big.equals("")) {

                    userInfoBean.IconLength_Big = bean.IconLength_Big;
                }
                if (bean.TelphoneNumber != null && !bean.TelphoneNumber.equals("")) {
                    userInfoBean.TelphoneNumber = bean.TelphoneNumber;
                }
                if (bean.Regional != null && !bean.Regional.equals("")) {
                    userInfoBean.Regional = bean.Regional;
                }
                if (bean.Country != null && !bean.Country.equals("")) {
                    userInfoBean.Country = bean.Country;
                }
                if (bean.UserSign != null && !bean.UserSign.equals("")) {
                    userInfoBean.UserSign = bean.UserSign;
                }
                // Region ids are copied when zero or greater, so a negative id such as -1 keeps
                // the stored one.
                if (bean.pCountryID >= 0) {
                    userInfoBean.pCountryID = bean.pCountryID;
                }
                if (bean.pProvinceID >= 0) {
                    userInfoBean.pProvinceID = bean.pProvinceID;
                }
                if (bean.pCityID >= 0) {
                    userInfoBean.pCityID = bean.pCityID;
                }
                if (bean.pTownID >= 0) {
                    userInfoBean.pTownID = bean.pTownID;
                }
                result = RequestUtil.createJson(userInfoBean);
            } else {
                result = RequestUtil.createJson(null);
            }
        } else {
            result = RequestUtil.createJson(null);
        }
        return result;
    }

    /**
     * Shows a two-button dialog whose right button resubmits the edit held in mloginInfoBean. The
     * left button and the single-button callback do nothing.
     */
    public void showCustomDialog(final String title, final String left, final String right, final int typeActivity) {
        DialogManager.getInstance().showDialog(context, title,
                left, right,
                new DialogClickListener() {

                    @Override
                    public void rightClick() {
                        // This loading dialog's cancel callback is empty, so cancelling it does
                        // not stop the submitted task, unlike in updateUserInfoRequest.
                        UIUtil.GetInstance().showNotificationDialog(context,
                                CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT,
                                context.getResources().getString(R.string.Action_Uploading),
                                new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                });


                        CrashApplication.threads.executor.submit(new Runnable() {
                            @Override
                            public void run() {
                                new UserDetailEditRequest(context, mloginInfoBean).requestBean(new UpdateUserDetailListener() {
                                    @Override
                                    public void succeed(UserInfoBean info) {
                                        UIUtil.GetInstance().hideLoading();
                                        // On success, the crop screen is finished if
                                        // SetHeadCropActivity exposes a live instance.
                                        if (SetHeadCropActivity.instance != null) {
                                            SetHeadCropActivity.instance.finish();
                                        }

                                    }

                                    @Override
                                    public void fail(UserInfoBean info) {
                                        UIUtil.GetInstance().hideLoading();
                                        // On failure, the same dialog is posted again through
                                        // mainHandler, so the user can retry as many times as
                                        // failures occur.
                                        CrashApplication.threads.mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showCustomDialog(title, left, right, typeActivity);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void leftClick() {


                    }

                    @Override
                    public void clickEventForOneButton() {

                    }

                }, null);


    }

    /**
     * Receives the result of requestBean: succeed gets the server's bean on 15001, and fail gets
     * either the server's bean or a 404 placeholder.
     */
    public interface UpdateUserDetailListener {


        /**
         * 成功
         */
        public void succeed(UserInfoBean bean);

        /**
         * 失败
         */
        public void fail(UserInfoBean bean);
    }
}
