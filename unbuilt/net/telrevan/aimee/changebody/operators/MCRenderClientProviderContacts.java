/*
 * Supplies the render library with one static BaseClientProvider that answers from this app:
 * resource and output paths, the data manager, the application context, the shared OkHttpClient,
 * saved head-order lists, gender codes and the head and skin managers. Its paths are built from
 * Util.rootPath, PathConstanst and GifAnimUtil, and order lists are stored in
 * SharedPreferencesManager under keys that begin with "HEAD_LIST_ORDER_PIX_".
 */
package net.telrevan.aimee.changebody.operators;

import android.content.Context;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.BaseSkinManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.util.List;

import net.telrevan.aimee.changebody.constanst.PathConstanst;
import net.telrevan.aimee.changebody.multiperson.AgeManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.data.DataManager;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.config.SharedPreferencesManager;

import okhttp3.OkHttpClient;

public class MCRenderClientProviderContacts {

    /**
     * Created when the class loads, but each method reads its values only when called; getContext
     * and getOkHttpClient need CrashApplicationLike.onCreate to have run first.
     */
    public static BaseClientProvider clientProvider = new BaseClientProvider() {
        @Override
        public String animResPath() {
            return PathConstanst.eDatasPath;
        }

        @Override
        public BaseDataManager getDataManager() {
            return DataManager.Inst(getContext());
        }

        @Override
        public boolean isBatTool() {
            return false;
        }

        @Override
        public Context getContext() {
            return CrashApplicationLike.getAppContext();
        }

        @Override
        public String headResPath() {
            return PathConstanst.headsPath;
        }

        @Override
        public String headEmoticonPath() {
            // No separator is added after rootPath, so it must end with one. With rootPath
            // "/root/", this gives "/root/multy/heads_info_emoticon", and headComicPath gives
            // "/root/multy/heads_info".
            return Util.rootPath + multiDir() + File.separator + headsInfoName() + "_emoticon";
        }

        @Override
        public String headComicPath() {
            return Util.rootPath + multiDir() + File.separator + headsInfoName();
        }

        @Override
        public String headInfoLocalPath() {
            return GifAnimUtil.headInfoLocalPath;
        }

        @Override
        public String headsInfoName() {
            return "heads_info";
        }

        @Override
        public String rootDir() {
            return Util.rootPath;
        }

        @Override
        public String multiDir() {
            return "multy";
        }

        @Override
        public String templatePath() {
            return PathConstanst.tlDatasPath;
        }

        @Override
        public List<String> getHeadListForE(String key, String[] infoOrderList, List<Header> header, int ratioType) {
            return HeadManagerUtil.getHeadListForE(key, infoOrderList, header, ratioType);
        }

        @Override
        public String fromType() {
            return "aimee";
        }

        @Override
        public OkHttpClient getOkHttpClient() {
            return CrashApplicationLike.getOkHttpClient();
        }

        @Override
        public String getOrderList(HeadTag tag) {
            // HeadTag.Comic uses the comic key and every other tag uses the emoticon key. It
            // returns null if nothing has been saved.
            String key = "";
            if (tag == HeadTag.Comic) {
                key = "HEAD_LIST_ORDER_PIX_";
            } else {
                key = "HEAD_LIST_ORDER_PIX_EMOTICON_";
            }
            return SharedPreferencesManager.getInstance().getString(key, null);
        }

        @Override
        public void saveComicOrderData(String data) {
            SharedPreferencesManager.getInstance().saveString("HEAD_LIST_ORDER_PIX_", data);
        }

        // With sex "1" this writes "HEAD_LIST_ORDER_PIX_1"; getOrderList reads only the key
        // without a suffix.
        @Override
        public void saveComicOrderData(String sex, String data) {
            SharedPreferencesManager.getInstance().saveString("HEAD_LIST_ORDER_PIX_" + sex, data);

        }

        @Override
        public void saveEmoticonOrderData(String data) {
            SharedPreferencesManager.getInstance().saveString("HEAD_LIST_ORDER_PIX_EMOTICON_", data);
        }

        @Override
        public int[] GetHairAdaptPoints(HeadInfoBean headInfoBean) {
            return AgeManager.GetHairAdaptPoints(headInfoBean);
        }

        @Override
        public boolean checkGenderInSingle() {
            return Util.checkGenderInSingle;
        }

        @Override
        public int genderWoman() {
            // Woman is 1 and man is 0 (genderMan below).
            return 1;
        }

        @Override
        public int genderMan() {
            return 0;
        }


        @Override
        public BaseHeadManager headManager() {
            return HeadManagerContacts.getInstance();
        }

        @Override
        public BaseSkinManager skinManager(HeadInfoBean headInfoBean) {
            // A null bean, the WATER style and any other style all get the result of the same
            // SkinManager.ins call.
            if (headInfoBean == null) {
                return SkinManager.ins(DataManager.Inst(getContext()), getContext());
            } else if (HeadInfoBean.DRESSING_STYLE.WATER == headInfoBean.currentStyle) {
                return SkinManager.ins(DataManager.Inst(getContext()), getContext());
            } else {
                return SkinManager.ins(DataManager.Inst(getContext()), getContext());
            }
        }
    };
}
