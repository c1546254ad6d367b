/*
 * Declares what a host app must supply to this data module: an Android context, a shared OkHttp
 * client, a storage root and current and old folder names, device, user, version, language and
 * country details, display bounds, and boolean switches for testing, comic updates, hot resources,
 * detail checks and network state. It also takes a callback, updateComicTime, that receives the
 * comic update flags and the version result. Callers get all of this through one implementation.
 */
package com.raltanor.datas;

import android.content.Context;

import com.raltanor.datas.entities.remote.GetUpdateVersionResultBean;

import okhttp3.OkHttpClient;

/**
 * Every member is abstract and has no default body, so each implementation must provide all of
 * them.
 */
public interface BaseClientProvider {
    /**
     * 返回上下文
     */
    Context getContext();

    /**
     * Okhttp对象
     */
    OkHttpClient getOkHttpClient();

    /**
     * 数据根目录
     */
    String getRootPath();

    /**
     * 更新漫画数据的更新时间
     *
     * @param needUpdate 是否需要更新
     */
    void updateComicTime(boolean needUpdate, boolean secondUpdate, GetUpdateVersionResultBean result);

    boolean resourceDetialTest();

    boolean readSecondDayComic();

    /**
     * 是否需要更新漫画数据资源
     */
    boolean needUpdateComic();

    /**
     * 是否接入热更新
     */
    boolean CheckHotResource();

    /**
     * 获取coreid
     */
    int getCoreID();

    /**
     * 是否需要检查旧目录
     */
    boolean needCheckOldPath();

    /**
     * 人云边界
     */
    int ANIM_WIDTH_C_DISPLAY();

    /**
     * 人云边界
     */
    int ANIM_HEIGHT_C_DISPLAY();

    /**
     * 是否是测试模式
     */
    boolean readTestConfig();

    /**
     * 获取包含人的路径名
     */
    String APP_FOLDER_NAME();

    /**
     * 获取包含旧人的的路径名
     */
    String OLD_APP_FOLDER_NAME();

    /**
     * 网络是否连接
     */
    boolean isNetworkConnected();

    /**
     * 设备唯一ID
     */
    String getIMEI();

    /**
     * 获取语言
     */
    String getLanguage();

    /**
     * 验证是否有新的详情资源
     */
    boolean checkNewestDetailEverytime();

    /**
     * 获取UserId
     */
    int getUserIntId();

    /**
     * 获取UserToken
     */
    String getUserToken();

    /**
     * 获取客户端版本号
     */
    int getClientVersionCode();

    /**
     * 获取短版本号
     */
    int getVersionCode();

    /**
     * 获取版本的名称
     */
    String getVersionName();

    /**
     * 获取系统国家代码
     */
    String getSystemCountryCode();

    /**
     * 是否登录
     */
    boolean isLogin();
}
