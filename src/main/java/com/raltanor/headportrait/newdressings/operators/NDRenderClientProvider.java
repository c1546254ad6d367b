/*
 * Supplies the rendering library with this app's context, storage paths, saved preferences, HTTP
 * client and managers through one lazily created singleton. Paths are built from Util.rootDirPath
 * and the module's path constants. Colour and head-order values are read from and written to
 * SharedPreferencesManager. Manager lookups return NDHeadManager, DataManager and NDSkinManager
 * instances. NDHeadManager reads its gender codes, star-face folder choice and heads.cfg location
 * from here.
 */
package com.raltanor.headportrait.newdressings.operators;

import android.content.Context;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.newdressings.constanst.PathConstants4ND;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.BaseClientProvider;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.BaseSkinManager;
import com.raltanor.renders.NDSkinManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;

public class NDRenderClientProvider implements BaseClientProvider {
    private static NDRenderClientProvider instance;
    private NDRenderClientProvider(){}
    /**
     * Created on the first call and reused for every later one.
     */
    public static NDRenderClientProvider getInstance(){
        if(instance==null)
            instance=new NDRenderClientProvider();
        return instance;
    }

    public String fullDir() {
        // This is the directory under which headInfoLocalPath places heads.cfg.
        return rootDir()+multiDir();
    }

    @Override
    public String headResPath() {
        return rootDir()+ PathConstants4ND.headsPath;
    }

    @Override
    public String multiDir() {
        return PathConstants4ND.headInfosPath;
    }

    @Override
    public String headInfoLocalPath() {
        // The compressed file that NDHeadManager.doGetHeadInfos reads its head list from.
        return rootDir()+multiDir()+ File.separator+"heads.cfg";
    }

    @Override
    public Context getContext() {
        return CrashApplicationLike.getAppContext();
    }

    @Override
    public String rootDir() {
        return Util.rootDirPath;
    }

    @Override
    public BaseDataManager getDataManager() {
        return DataManager.Inst(getContext());
    }

    @Override
    public BaseHeadManager headManager() {
        return NDHeadManager.getInstance();
    }

    @Override
    public String getFaceColorMale() {
        // A null result means no default colour is stored under this key; the same holds for the
        // other colour getters below.
        return SharedPreferencesManager.getInstance().getStringWithDefault("faceColor_default_male",null);
    }

    @Override
    public String getFaceColorFemale() {
        return SharedPreferencesManager.getInstance().getStringWithDefault("faceColor_default_female",null);
    }

    @Override
    public String getFaceSkinColorMale() {
        return SharedPreferencesManager.getInstance().getStringWithDefault("faceSkinColor_default_male",null);
    }

    @Override
    public String getFaceSkinColorFemale() {
        return SharedPreferencesManager.getInstance().getStringWithDefault("faceSkinColor_default_female",null);
    }

    @Override
    public String getLipColorMale() {
        return SharedPreferencesManager.getInstance().getStringWithDefault("lipColor_default_male",null);
    }

    @Override
    public String getLipColorFemale() {
        return SharedPreferencesManager.getInstance().getStringWithDefault("lipColor_default_female",null);
    }

    @Override
    public String headComicPath() {
        // "multy" is appended straight onto Util.rootDirPath, so this is only a subdirectory path
        // when rootPath ends with a separator.
        return Util.rootDirPath+"multy"+File.separator+"heads_info";
    }

    @Override
    public String headEmoticonPath() {
        // Built the same way as headComicPath, differing only in the last folder name.
        return Util.rootDirPath+"multy"+File.separator+"heads_info_emoticon";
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
    public void saveEmoticonOrderData(String data) {
        SharedPreferencesManager.getInstance().setString("HEAD_LIST_ORDER_PIX_EMOTICON_",data);
    }

    @Override
    public void saveComicOrderData(String data) {
        SharedPreferencesManager.getInstance().setString("HEAD_LIST_ORDER_PIX_",data);
    }

    @Override
    public String getOrderList(HeadTag headTag) {
        String orderData;
        // Comic reads the key written by saveComicOrderData(String); every other tag, including
        // null, reads the emoticon key written by saveEmoticonOrderData.
        String key=(headTag==HeadTag.Comic)?"HEAD_LIST_ORDER_PIX_":"HEAD_LIST_ORDER_PIX_EMOTICON_";
        orderData=SharedPreferencesManager.getInstance().getStringWithDefault(key,null);
        return orderData;
    }

    @Override
    public void saveComicOrderData(String headTag, String data) {
        // The tag text is appended to the base key, so a tag of Comic stores under
        // HEAD_LIST_ORDER_PIX_Comic rather than under the bare base key.
        String key="HEAD_LIST_ORDER_PIX_"+headTag;
        SharedPreferencesManager.getInstance().setString(key,data);
    }

    @Override
    public boolean checkGenderInSingle() {
        return Util.checkGenderInSingle;
    }

    @Override
    public List<String> getHeadListForE(String leftGender, String[] orders, List<Header> gerReturnObject, int getReturnError) {
        return HeadManagerUtil.getHeadListForE( leftGender, orders, gerReturnObject, getReturnError);
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return CrashApplicationLike.getOkHttpClient();
    }

    @Override
    public BaseSkinManager skinManager(HeadInfoBean info) {
        // Obtained through NDSkinManager.ins with this module's NDDataManager and the app context.
        return NDSkinManager.ins(NDDataManager.getInstance(getContext()),getContext());
    }

    @Override
    public String fromType() {
        return "android";
    }

    @Override
    public int genderMan() {
        // NDHeadManager's comparator matches record genders against these two codes, 0 and 1.
        return 0;
    }

    @Override
    public int genderWoman() {
        return 1;
    }

    @Override
    public String getCheekDeformedResId() {
        return "06910000000000";
    }

    @Override
    public String headsInfoName() {
        return "heads_info";
    }

    @Override
    public boolean isBatTool() {
        // Always false here, which makes NDHeadManager use the StarFace folder rather than
        // ToolFaces.
        return false;
    }
}
