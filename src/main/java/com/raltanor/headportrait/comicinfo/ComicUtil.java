/*
 * Builds and sends wish-list submissions for comics. submitWish and submitWishWithImage fill a
 * ComicWishReqBean with the language code, device id, platform, app version and, when logged in,
 * the user id. The two differ in DataType and payload. Both hand the bean to sendWish, which posts
 * it and maps the reply onto OnCallback.
 */
package com.raltanor.headportrait.comicinfo;

import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.comicinfo.beans.remotes.ComicWishReqBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.ComicWishResponseBean;
import com.raltanor.headportrait.comicinfo.beans.remotes.HeaderResItem;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

public class ComicUtil {
    /**
     * 提交心愿
     *
     * @param resNumber     心愿单的资源编码
     * @param description   心愿的描述
     */
    public static void submitWish(final Context context, String resNumber, String description, final OnCallback onCallback) {
        final ComicWishReqBean bean = new ComicWishReqBean();
        bean.Language = LanguageManager.getLanguageCode();
        bean.DeviceId = GetPhoneInfo.getDeviceId();
        bean.CartoonCode = resNumber;
        bean.Description = description;
        // DataType 1 separates this plain wish from the image wish, which sends 2.
        bean.DataType = 1;
        bean.Fromtype="android";
        // The version code is sent as a string, built by concatenating it with the empty string.
        bean.Appversion = Util.getVersionCode() + "";
        // When no user is logged in, UserID keeps the bean's default value.
        if(UserInfoManager.isLogin()){
            bean.UserID=UserInfoManager.instance().getUserIntId();
        }
        sendWish(context, bean, onCallback);
    }

    /**
     * 提交心愿 带图片
     *
     * @param entrance      入口
     * @param headScore     面部打分
     * @param imagePath     图片路径
     * @param headerResInfo 头部资源集合
     * @param description   心愿的描述
     */
    public static void submitWishWithImage(final Context context, String entrance, float headScore, String imagePath, HeaderResItem[] headerResInfo, String description, final OnCallback onCallback) {

        // This wish carries no CartoonCode; it sends the entrance, face score, image path and
        // header resources instead.
        final ComicWishReqBean bean = new ComicWishReqBean();
        bean.Language = LanguageManager.getLanguageCode();
        bean.DeviceId = GetPhoneInfo.getDeviceId();
        bean.Entrance = entrance;
        bean.HeadScore = headScore;
        bean.ImagePath = imagePath;
        bean.HeaderResInfo = headerResInfo;
        bean.Description = description;
        // DataType 2 separates this image wish from the plain one.
        bean.DataType = 2;
        bean.Fromtype="android";
        bean.Appversion = Util.getVersionCode() + "";
        if(UserInfoManager.isLogin()){
            bean.UserID=UserInfoManager.instance().getUserIntId();
        }
        sendWish(context, bean, onCallback);
    }

    /**
     * Both kinds of wish share this request with a 15 s timeout. Only status 80000 reaches
     * onSuccess12; every other status and any network failure reach onFail10.
     */
    private static void sendWish(final Context context, final ComicWishReqBean bean, final OnCallback onCallback) {
        MCRequestClient.newBuilder()
                .url(NIConstants.ComicSubmitWish)
                .setJsonObj("extend", bean)
                .timeout(15 * 1000)
                .listener(new BaseReqListener<ComicWishResponseBean>() {
                    @Override
                    public void onSuccess(ComicWishResponseBean object) {
                        handleResponse(object);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        // Network failures pass the library's error type through unchanged,
                        // whereas rejected statuses are always reported as ERROR_DATA.
                        if (onCallback != null) {
                            onCallback.onFail10(errorTypes);
                        }
                    }

                    public void handleResponse(ComicWishResponseBean responseBean) {
                        if (responseBean.StatusCode == 80000) {
                            if (onCallback != null) {
                                onCallback.onSuccess12();
                            }
                        } else if (responseBean.StatusCode == -80408) {
                            // 已经添加过
                            new SystemBlackToast(context, context.getString(R.string.comics_shop_copyrightpic_wishlist_alreadysubmitted));

                            if (onCallback != null) {
                                onCallback.onFail10(ServerErrorTypes.ERROR_DATA);
                            }
                        } else {
                            if (onCallback != null) {
                                onCallback.onFail10(ServerErrorTypes.ERROR_DATA);
                            }
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Overriding onSuccess12 is optional; onFail10 must be implemented.
     */
    public static abstract class OnCallback {

        public abstract void onFail10(ServerErrorTypes serverErrorTypes);

        public void onSuccess12() {
        }

    }

}
