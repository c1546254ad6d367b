/*
 * Runs app-wide network setup: it fetches the service URL list, then triggers a batch of data
 * downloads, and registers the device with the activation service until that succeeds. Nothing
 * runs without a network. The data checks start only after getAllURL succeeds or is interrupted; a
 * failure skips them until the next call. Activation state persists in shared preferences under "
 * isActive", so a device marked active is not registered again.
 */
package com.raltanor.headportrait.activities;

import android.content.Context;

import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.remote.HairColorJson;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.datas.listeners.OnGetClassUpdateListener;
import com.raltanor.datas.listeners.OnGetHairColorListener;
import com.raltanor.datas.listeners.OnGetRenderColorListener;
import com.raltanor.datas.listeners.OnGetTipsInfoListener;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.dressing.hairselector.HairColorManager;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.geturls.IRequestResultListener;
import com.raltanor.headportrait.newdressings.operators.NDHairColorManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.NDSkinManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;

public class InitLoader {
    /**
     * 初始化项目
     * @param context
     */
    public static void initialize(final Context context){
        // With no network neither the URL fetch nor activation is attempted, and nothing here
        // schedules a retry.
        if (GetPhoneInfo.isNetworkAvailable()) {
            AllJsonURLRequest.getAllURL(context, new IRequestResultListener() {
                @Override
                public void succeed(Object data) {
                    checkDataUpdates(context);
                }

                @Override
                public void fail(Object rm) {
                }

                // An interruption still runs the data checks, unlike fail, which runs nothing.
                @Override
                public void onInterrupted() {
                    checkDataUpdates(context);
                }
            });

            /**获取Active接口状态*/
            if (!SharedPreferencesManager.getInstance().getBoolean2(" isActive")) {
                try {
                    requestActivation(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 激活
     * @param context
     */
    private static void requestActivation(final Context context)
    {
        String activeContent = "AppType=" + Util.appType + "&fromtype=android&code=" + GetPhoneInfo.getDeviceId();
        String url = RequestUtil.activeUrl;

        // Sends AppType, fromtype and the device id as key-value pairs to
        // NIConstants.ActiveWebService and parses the reply as UserInfoBean.
        MCRequestClient.newBuilder()
                .url(NIConstants.ActiveWebService)
                .addKeyValue("AppType", Util.appType)
                .addKeyValue("fromtype", "android")
                .addKeyValue("code", GetPhoneInfo.getDeviceId())
                .listener(new BaseReqListener<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        saveActiveStatus(data);
                    }

                    @Override
                    public void onFail(ServerErrorTypes error) {
                        // A failed request stores false, so the next initialize tries again.
                        SharedPreferencesManager.getInstance().putBoolean(" isActive", false);
                    }

                    public void saveActiveStatus(UserInfoBean userinfo) {
                        // Status codes 13000 and -10014 both mark the device active. A null reply
                        // or any other code stores false; for example, code 0 leaves activation to
                        // be retried.
                        if (userinfo != null && userinfo.StatusCode == 13000) {
                            SharedPreferencesManager.getInstance().putBoolean(" isActive", true);
                        } else if (userinfo != null && userinfo.StatusCode == -10014) {
                            SharedPreferencesManager.getInstance().putBoolean(" isActive", true);
                        } else {
                            SharedPreferencesManager.getInstance().putBoolean(" isActive", false);
                        }
                    }
                })
                .build()
                .startRequest();
    }

    /**检查数据更新*/
    private static void checkDataUpdates(final Context context) {
        // Six requests start back to back without waiting on one another, so their callbacks can
        // arrive in any order.
        DataManager.Inst(context).checkClassUpdate(context, true, false, false
                , new OnGetClassUpdateListener() {
                    @Override
                    public void OnSuccess(boolean isUpdate, int version) {
                        // Only ever writes true. A reply without an update leaves any earlier true
                        // in place, and nothing here clears the flag.
                        if (isUpdate) {
                            SharedPreferencesManager.getInstance().putBoolean("comic_need_update", true);
                        }
                    }
                });

        // The class info and tips callbacks are empty, so their results are not used here.
        DataManager.Inst(context).getClassInfo(context, 0, "android",
                true, true,
                new OnGetClassInfoListener() {

                    @Override
                    public void OnSuccess(DataClassTreeBean bean, boolean isFromDisk) {
                    }

                    @Override
                    public void OnFaild(ServerErrorTypes reason) {
                    }
                });

        DataManager.Inst(context).getTipsInfo(context, 0, true, true,
                new OnGetTipsInfoListener() {

                    @Override
                    public void OnSuccess(TipsListBean bean) {
                    }

                    @Override
                    public void OnFaild(ServerErrorTypes reason) {
                    }

                });

        DataManager.Inst(context).getRenderColorItems(context,true, true,
                new OnGetRenderColorListener() {
                    @Override
                    public void OnSuccess(SkinBean bean) {
                        // Each color callback stores its data in its manager, then calls InitColor
                        // on the COLOR_BASE render instance. InitColor therefore runs again after
                        // every reply, whatever the arrival order.
                        SkinManager.createIns(bean);
                        RenderManager.CreateInstance("COLOR_BASE", context, MCRenderClientProvider.instance).InitColor();
                    }
                });

        DataManager.Inst(context).getRenderColorItemsND(context,true, true,
                new OnGetRenderColorListener() {
                    @Override
                    public void OnSuccess(SkinBean bean) {
                        NDSkinManager.createIns(bean);
                        RenderManager.CreateInstance("COLOR_BASE", context, MCRenderClientProvider.instance).InitColor();
                    }
                });

        // Hair color set 4 goes to HairColorManager.
        DataManager.Inst(context).getRenderHairColorItems(context,4, true, true,
                new OnGetHairColorListener() {
                    @Override
                    public void OnSuccess(HairColorJson bean) {
                        HairColorManager.getInstance(bean);
                        RenderManager.CreateInstance("COLOR_BASE", context, MCRenderClientProvider.instance).InitColor();
                    }
                });

        // Set 1 goes to NDHairColorManager, which builds its instance from the JSON reply.
        DataManager.Inst(context).getRenderHairColorItems(context,1, true, true,
                new OnGetHairColorListener() {
                    @Override
                    public void OnSuccess(HairColorJson bean) {
                        NDHairColorManager.getInstanceFromJson(bean);
                        RenderManager.CreateInstance("COLOR_BASE", context, MCRenderClientProvider.instance).InitColor();
                    }
                });

    }

}
