/*
 * Builds a second renderer configuration, an anonymous BaseClientProvider held in a static field
 * and also exposed as contactsClientProvider. It matches MCRenderClientProvider in every method
 * except two: headInfoLocalPath returns GifAnimUtil.contactsConfigPath and headManager returns
 * HeadManagerContacts.getInstance(). getOrderList and the save methods use the same
 * SharedPreferencesManager keys as that provider. Paths, gender codes, context and the HTTP client
 * resolve exactly as there.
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
 * 渲染器provider实现（联系人）
 */
public class MCRenderClientProviderContacts {

    /**
     * Built once at class load; contactsClientProvider below refers to this object, not a copy of
     * it.
     */
    public static BaseClientProvider provider = new BaseClientProvider() {
        @Override
        public boolean isBatTool() {
            return false;
        }

        @Override
        public boolean checkGenderInSingle() {
            // Reads Util.isAnimationEnabled on every call rather than caching it.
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
            // The head configuration is read from the contacts config path rather than the heads
            // config path.
            return GifAnimUtil.contactsConfigPath;
        }

        @Override
        public String rootDir() {
            return Util.rootDirPath;
        }

        @Override
        public String multiDir() {
            // Directory segment placed after rootDir by headEmoticonPath and headComicPath below.
            return "multy";
        }

        @Override
        public String headsInfoName() {
            // Base file name for both heads-info paths; the emoticon path adds _emoticon to it.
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
            // Uses HeadManagerContacts where MCRenderClientProvider uses HeadManager.
            return HeadManagerContacts.getInstance();
        }

        @Override
        public BaseDataManager getDataManager() {
            // Data manager obtained with the application context from getContext.
            return DataManager.Inst(getContext());
        }

        @Override
        public String getOrderList(HeadTag tag) {
            String key = "";
            // Any tag other than HeadTag.Comic, including null, maps to the emoticon key, so only
            // two stored orders can be read back.
            if (tag == HeadTag.Comic) {
                key = "HEAD_LIST_ORDER_PIX_";
            } else {
                key = "HEAD_LIST_ORDER_PIX_EMOTICON_";
            }
            return SharedPreferencesManager.getInstance().getStringWithDefault(key, null);
        }

        @Override
        public void saveEmoticonOrderData(String value) {
            SharedPreferencesManager.getInstance().putStringValue("HEAD_LIST_ORDER_PIX_EMOTICON_", value);
        }

        @Override
        public void saveComicOrderData(String value) {
            SharedPreferencesManager.getInstance().putStringValue("HEAD_LIST_ORDER_PIX_", value);
        }

        @Override
        public void saveComicOrderData(String key, String value) {
            // Stores under the comic prefix plus key; with key "x" the entry is
            // HEAD_LIST_ORDER_PIX_x, which getOrderList does not look up.
            SharedPreferencesManager.getInstance().putStringValue("HEAD_LIST_ORDER_PIX_" + key, value);
        }

        @Override
        public List<String> getHeadListForE(String realPath, String[] heads, List<Header> headList, int genderType) {
            // Ordering is delegated unchanged to HeadManagerUtil.getHeadOrder.
            return HeadManagerUtil.getHeadOrder(realPath, heads, headList, genderType);
        }

        @Override
        public String headEmoticonPath() {
            // Joins rootDir and multy with no separator between them; on Android, where
            // File.separator is "/", the result is rootDir followed by multy/heads_info_emoticon.
            return rootDir() + multiDir() + File.separator + headsInfoName() + "_emoticon";
        }

        @Override
        public String headComicPath() {
            // Comic variant of the same path, ending in heads_info with no suffix.
            return rootDir() + multiDir() + File.separator + headsInfoName();
        }

        @Override
        public int[] GetHairAdaptPoints(HeadInfoBean bean) {
            // Hair adapt points come from AgeManager for the bean as given.
            return AgeManager.GetHairAdaptPoints(bean);
        }

        @Override
        public int genderMan() {
            // Gender codes: man is 0 and woman is 1.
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
            // The context and the OkHttp client are both fetched from CrashApplicationLike on each
            // call.
            return CrashApplicationLike.getAppContext();
        }

        @Override
        public OkHttpClient getOkHttpClient() {
            return CrashApplicationLike.getOkHttpClient();
        }
    };

    /** The same provider under the name the camera and dressing screens use. */
    public static BaseClientProvider contactsClientProvider = provider;
}
