package com.raltanor.renders;

import android.content.Context;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

import okhttp3.OkHttpClient;

/**
 * What the render module asks of the app that hosts it: folders, the head and skin managers,
 * the stored head orders and the gender codes (MCRenderClientProvider, NDRenderClientProvider).
 */
public interface BaseClientProvider {
    Context getContext();

    OkHttpClient getOkHttpClient();

    boolean isBatTool();

    boolean checkGenderInSingle();

    String headResPath();

    String templatePath();

    String animResPath();

    String headInfoLocalPath();

    String rootDir();

    String multiDir();

    String headsInfoName();

    BaseSkinManager skinManager(HeadInfoBean headInfoBean);

    BaseHeadManager headManager();

    BaseDataManager getDataManager();

    String getOrderList(HeadTag tag);

    void saveEmoticonOrderData(String value);

    void saveComicOrderData(String value);

    void saveComicOrderData(String key, String value);

    List<String> getHeadListForE(String realPath, String[] heads, List<Header> headList, int genderType);

    String headEmoticonPath();

    String headComicPath();

    int genderMan();

    int genderWoman();

    String fromType();

    default int[] GetHairAdaptPoints(HeadInfoBean bean) {
        return bean.mcgetHairAdaptPoints4CurrectHeadType();
    }

    /** Stored default colours as "r,g,b,r,g,b" text, or null when none is stored. */
    default String getFaceColorMale() {
        return null;
    }

    default String getFaceColorFemale() {
        return null;
    }

    default String getFaceSkinColorMale() {
        return null;
    }

    default String getFaceSkinColorFemale() {
        return null;
    }

    default String getLipColorMale() {
        return null;
    }

    default String getLipColorFemale() {
        return null;
    }

    default String getCheekDeformedResId() {
        return null;
    }
}
