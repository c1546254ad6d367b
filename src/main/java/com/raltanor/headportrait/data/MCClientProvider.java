/*
 * Supplies the BaseClientProvider values that DataManager hands to its base class, through one
 * eagerly created instance with a private constructor. Most methods forward to app-wide helpers:
 * Util for folders, versions and flags, plus LanguageManager, UserInfoManager, GetPhoneInfo and
 * CrashApplicationLike. The comic package methods read and write SharedPreferencesManager keys, so
 * needUpdateComic and updateComicTime share that stored state.
 */
package com.raltanor.headportrait.data;

import android.content.Context;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.entities.remote.GetUpdateVersionResultBean;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.Util;

import okhttp3.OkHttpClient;

public class MCClientProvider implements BaseClientProvider {
    private MCClientProvider() {
    }

    public static MCClientProvider instance = new MCClientProvider();

    @Override
    public boolean needCheckOldPath() {
        // This and getCoreID (5) return constants rather than consulting any state.
        return true;
    }

    @Override
    public String APP_FOLDER_NAME() {
        return Util.defaultFolderName;
    }

    @Override
    public String OLD_APP_FOLDER_NAME() {
        return "MojiPop";
    }

    @Override
    public Context getContext() {
        return CrashApplicationLike.getAppContext();
    }

    @Override
    public String getSystemCountryCode() {
        return LanguageManager.getCountryCode();
    }

    @Override
    public String getLanguage() {
        return LanguageManager.getCurrentLanguageCode();
    }

    @Override
    public int getClientVersionCode() {
        return Util.getVersionCode();
    }

    @Override
    public String getVersionName() {
        return Util.getVersionNameFromApp();
    }

    @Override
    public String getRootPath() {
        return Util.rootDirPath;
    }

    @Override
    public int getCoreID() {
        return 5;
    }

    @Override
    public boolean isNetworkConnected() {
        return GetPhoneInfo.isNetworkConnected();
    }

    @Override
    public String getIMEI() {
        return GetPhoneInfo.getIMEI();
    }

    @Override
    public boolean readTestConfig() {
        // These flag methods pass Util fields through unchanged under other names, so each result
        // follows whatever last set that field.
        return Util.mediaReady;
    }

    @Override
    public boolean isLogin() {
        return UserInfoManager.isLogin();
    }

    @Override
    public String getUserToken() {
        return UserInfoManager.instance().getUserToken();
    }

    @Override
    public int getUserIntId() {
        return UserInfoManager.instance().getUserIntId();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return CrashApplicationLike.getOkHttpClient();
    }

    @Override
    public int getVersionCode() {
        return Util.getCachedVersionCode();
    }

    @Override
    public int ANIM_WIDTH_C_DISPLAY() {
        // Twice the preview width, cast to int; a preview width of 300 gives 600.
        return (int) ((PositionConstanst.previewWidth * 2));
    }

    @Override
    public int ANIM_HEIGHT_C_DISPLAY() {
        return (int) ((PositionConstanst.previewHeight * 2));
    }

    @Override
    public boolean resourceDetialTest() {
        return Util.isCapturing;
    }

    @Override
    public boolean checkNewestDetailEverytime() {
        return Util.isShadowEnabled;
    }

    @Override
    public boolean readSecondDayComic() {
        return Util.isFinished;
    }

    @Override
    public boolean needUpdateComic() {
        // Negates a stored flag whose default is false, so this returns true while the key has
        // never been written.
        return !SharedPreferencesManager.getInstance().getBooleanWithDefault("comic_need_update", false);
    }

    @Override
    public void updateComicTime(boolean updatePackage, boolean shouldShowPackage, GetUpdateVersionResultBean result) {
    /* 漫表情包升级逻辑*/
        if (updatePackage) {
            SharedPreferencesManager.getInstance().putLong("shown_package_version", result.Version);
        }

        Math.max(0L, (result.NextVersionTime - result.ServiceTime));
        // Converts the server's remaining delay into local clock time: NextVersionTime 10000,
        // ServiceTime 4000 and a local now of 1000000 store 1006000.
        long nextPackageTime = (result.NextVersionTime - result.ServiceTime) + System.currentTimeMillis();
        SharedPreferencesManager.getInstance().putLong("comic_update_current_time", nextPackageTime);

         /*漫表情包显示逻辑*/
        if (shouldShowPackage) {
            // When updatePackage is also true, the version was just stored above, so the two
            // values match and the show flag stays unset. The flag is set only for a newer version
            // not yet recorded.
            long lastPackageVersion = SharedPreferencesManager.getInstance().getLongWithDefault("shown_package_version", 0L);
            if (result.Version > lastPackageVersion) {
                // Only ever set to true here; nothing in this method clears it.
                SharedPreferencesManager.getInstance().putBoolean("should_comic_package_show", true);
            }
        }
    }

    @Override
    public boolean CheckHotResource() {
        return Util.isReady;
    }
}
