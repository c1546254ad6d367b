/*
 * Builds one renderer configuration object, an anonymous BaseClientProvider kept in a static field
 * and exposed under three names, which supplies file locations, managers, saved head order and app
 * services. Directory paths are read from static fields of PathConstanst, GifAnimUtil and Util at
 * each call. The two heads-info paths are assembled from rootDir, multiDir and headsInfoName.
 * Head-list order strings go to and from SharedPreferencesManager under fixed keys, and
 * getDataManager and skinManager both build on getContext.
 */
package com.raltanor.headportrait.changebody.operators;

import android.content.Context;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.changebody.multiperson.AgeManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.BaseSkinManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * 渲染器provider实现
 */
public class MCRenderClientProvider {

    /**
     * Created once when the class loads; instance and clientProvider below hold this same
     * reference, so any change here reaches every caller.
     */
    public static BaseClientProvider provider = new BaseClientProvider() {
        @Override
        public boolean isBatTool() {
            return false;
        }

        @Override
        public boolean checkGenderInSingle() {
            // Returns the current value of Util.isAnimationEnabled, so single-head gender checking
            // follows that flag as it stands at call time.
            return Util.isAnimationEnabled;
        }

        @Override
        public String headResPath() {
            return PathConstanst.headsDir;
        }

        @Override
        public String templatePath() {
            return PathConstanst.tlDataDir;
        }

        @Override
        public String animResPath() {
            return PathConstanst.eDataDir;
        }

        @Override
        public String headInfoLocalPath() {
            // Head configuration path for this provider; MCRenderClientProviderContacts returns
            // GifAnimUtil.contactsConfigPath here instead.
            return GifAnimUtil.headsConfigPath;
        }

        @Override
        public String rootDir() {
            return Util.rootDirPath;
        }

        @Override
        public String multiDir() {
            return "multy";
        }

        @Override
        public String headsInfoName() {
            return "heads_info";
        }

        @Override
        public BaseSkinManager skinManager(HeadInfoBean headInfoBean) {
            if (headInfoBean == null) {
                return SkinManager.ins(getDataManager(), getContext());
            } else if (HeadInfoBean.DRESSING_STYLE.WATER == headInfoBean.currentStyle) {
                return SkinManager.ins(getDataManager(), getContext());
            } else {
                return SkinManager.ins(getDataManager(), getContext());
            }
        }

        @Override
        public BaseHeadManager headManager() {
            return HeadManager.getInstance();
        }

        @Override
        public BaseDataManager getDataManager() {
            // Looked up with getContext(), so the data manager depends on the application context
            // from CrashApplicationLike.
            return DataManager.Inst(getContext());
        }

        @Override
        public String getOrderList(HeadTag tag) {
            String key = "";
            // HeadTag.Comic selects the comic key; every other tag, including null, selects the
            // emoticon key.
            if (tag == HeadTag.Comic) {
                key = "HEAD_LIST_ORDER_PIX_";
            } else {
                key = "HEAD_LIST_ORDER_PIX_EMOTICON_";
            }
            return SharedPreferencesManager.getInstance().getStringWithDefault(key, null);
        }

        @Override
        public void saveEmoticonOrderData(String value) {
            // Writes the key getOrderList reads for non-comic tags.
            SharedPreferencesManager.getInstance().putStringValue("HEAD_LIST_ORDER_PIX_EMOTICON_", value);
        }

        @Override
        public void saveComicOrderData(String value) {
            SharedPreferencesManager.getInstance().putStringValue("HEAD_LIST_ORDER_PIX_", value);
        }

        @Override
        public void saveComicOrderData(String key, String value) {
            // Appends key to the comic prefix, so key "2" stores under HEAD_LIST_ORDER_PIX_2;
            // getOrderList looks up only the two unsuffixed keys.
            SharedPreferencesManager.getInstance().putStringValue("HEAD_LIST_ORDER_PIX_" + key, value);
        }

        @Override
        public List<String> getHeadListForE(String realPath, String[] heads, List<Header> headList, int genderType) {
            // Head ordering is delegated to HeadManagerUtil.getHeadOrder with every argument
            // passed through.
            return HeadManagerUtil.getHeadOrder(realPath, heads, headList, genderType);
        }

        @Override
        public String headEmoticonPath() {
            // No separator is put between rootDir and multy, so the path lands inside the root
            // only when rootDir ends in one; with Android's "/" it reads rootDir +
            // "multy/heads_info_emoticon".
            return rootDir() + multiDir() + File.separator + headsInfoName() + "_emoticon";
        }

        @Override
        public String headComicPath() {
            // Same as headEmoticonPath without the suffix, e.g. rootDir + "multy/heads_info".
            return rootDir() + multiDir() + File.separator + headsInfoName();
        }

        @Override
        public int[] GetHairAdaptPoints(HeadInfoBean bean) {
            return AgeManager.GetHairAdaptPoints(bean);
        }

        @Override
        public int genderMan() {
            // Gender codes reported through the provider: 0 for man, 1 for woman.
            return 0;
        }

        @Override
        public int genderWoman() {
            return 1;
        }

        @Override
        public String fromType() {
            return "aimee";
        }

        @Override
        public Context getContext() {
            return CrashApplicationLike.getAppContext();
        }

        @Override
        public OkHttpClient getOkHttpClient() {
            return CrashApplicationLike.getOkHttpClient();
        }
    };

    /** The same provider under the names its callers use. */
    public static BaseClientProvider instance = provider;
    public static BaseClientProvider clientProvider = provider;
}
