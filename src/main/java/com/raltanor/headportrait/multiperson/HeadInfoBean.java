/*
 * Holds what is stored about one head: photo and picture paths, eye and mouth positions, face key
 * points, two sets of material choices, attribute and transform maps, and ids. Copy clones a head
 * under a new headUID and, through resaveUserPic, copies its picture, head photo and attachment
 * files to names built from that UID. CreateFromData builds a head from an online data item,
 * setting only ids, gender, colors, maps, time, version and role label. The bean is Serializable;
 * the cartoon engine user is transient and is recreated on demand by its getter.
 */
package com.raltanor.headportrait.multiperson;

import android.annotation.SuppressLint;

import com.raltanor.cartoonme.CartoonmeUser;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.MatrixObject;

/**
 * 每个头像信息封装的实体类
 */
public class HeadInfoBean implements Serializable {
    /**
     * Values for coreVersion; a new bean starts at 0, which matches neither.
     */
    public static final int CORE_VERSION_NEW = 5;
    public static final int CORE_VERSION_OLD = 4;
    private static final long serialVersionUID = -2949927744222609311L;
    /**
     * savePicPath:头像添加在照片上所保存的图片路径
     */
    private String savePicPath;
    /**
     * savePicName:头像添加在照片上所保存的图片名称
     */
    private String savePicName;
    /**
     * eyeMouthPos:眼睛和嘴巴的位置坐标——头的位置位置
     */
    private float[] eyeMouthPos;
    /**
     * saveheadPhotoName:头像在相册所保存的照片名称
     */
    private String saveheadPhotoName;
    /**
     * saveheadPhotoPath:头像在相册所保存的照片路径
     */
    private String saveheadPhotoPath;
    /**
     * 漫剧相册头像
     */
    private MaterialHeadInfoBean comicsMaterialInfoBean = new MaterialHeadInfoBean();
    /**
     * 表情相册头像
     */
    private MaterialHeadInfoBean emoticonMaterialInfoBean = new MaterialHeadInfoBean();
    /**
     * 记录mapPoint数据
     */
    private float[] mapPoint;
    /**
     * headID:头像类型:
     * 用来区分头像是漫剧头像还是表情头像
     * 默认为漫剧头像
     */
    private Long headID;
    /**
     * 性别
     * 0代表男性，1代表女性
     */
    private int gender;
    // 是否初始化完成
    private boolean inited;

    /**
     * Skin and hair color ids, copied by Copy and taken from the data item by CreateFromData.
     */
    public int skinColorID;

    public int hairColorID;
    /**
     * headUID是头像的UID，可作为唯一标识
     */
    public String headUID;

    /**
     * 头像的相关属性列表
     */
    public Map<String, String> attachmentMap;

    /**
     * 头像的相关的合成信息
     */
    public Map<String, MatrixObject> transMap;

    /**
     * 头像年龄
     */
    public int ageType;
    /**
     * When true, FaceInfoUtil uses the face key points as stored instead of mapping them through
     * the eye transform.
     */
    public boolean needScaledBM;

    public List<CPoint> getFaceKeyPoints() {
        return faceKeyPoints;
    }

    public void setFaceKeyPoints(List<CPoint> faceKeyPoints) {
        this.faceKeyPoints = faceKeyPoints;
    }

    /**
     * Key points in photo pixels; FaceInfoUtil reads entries 0, 3 and 8. Copy shares this list
     * rather than cloning it.
     */
    private List<CPoint> faceKeyPoints;
    /**更换了新的核心库，但输出使用老的数据*/
    public boolean isNewCoreOldRender;

    /**
     * Meant to hold CORE_VERSION_NEW or CORE_VERSION_OLD; it stays 0 until Copy or CreateFromData
     * sets it.
     */
    public int coreVersion = 0;

    /** The head's face in the cartoon engine (the older emoticon player renders with it). */
    private transient CartoonmeUser cartoonEmoticon;

    /**
     * Being transient, the field is null after deserialization, so the getter builds a fresh
     * engine user on first use.
     */
    public CartoonmeUser getCartoonEmoticon() {
        if (cartoonEmoticon == null) {
            cartoonEmoticon = new CartoonmeUser();
        }
        return cartoonEmoticon;
    }

    public String getSavePicPath() {
        return savePicPath;
    }

    public void setSavePicPath(String savePicPath) {
        this.savePicPath = savePicPath;
    }

    public String getSavePicName() {
        return savePicName;
    }

    public void setSavePicName(String savePicName) {
        this.savePicName = savePicName;
    }

    /**
     * Returns a copy, so callers such as FaceInfoUtil can map points in place without changing the
     * stored positions. The setter, however, keeps the caller's own array.
     */
    public float[] getEyeMouthPos() {
        if (eyeMouthPos == null) return null;
        float[] tmp = new float[eyeMouthPos.length];
        int i = 0;
        for (float item : eyeMouthPos) {
            tmp[i] = item;
            i++;
        }
        return tmp;
    }

    public void setEyeMouthPos(float[] eyeMouthPos) {
        this.eyeMouthPos = eyeMouthPos;
    }

    public String getSaveheadPhotoName() {
        return saveheadPhotoName;
    }

    public void setSaveheadPhotoName(String saveheadPhotoName) {
        this.saveheadPhotoName = saveheadPhotoName;
    }

    public String getSaveheadPhotoPath() {
        return saveheadPhotoPath;
    }

    public void setSaveheadPhotoPath(String saveheadPhotoPath) {
        this.saveheadPhotoPath = saveheadPhotoPath;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    /**
     * Picks the emoticon bean only when headID equals HeadManager.EMOTICON_HEAD_ID. A null headID gives the
     * comics bean.
     */
    public MaterialHeadInfoBean getTargetMaterialInfoBean() {
        MaterialHeadInfoBean materialHeadInfoBean = comicsMaterialInfoBean;
        try {
            // Any exception in this comparison leaves the comics bean as the result.
            if (headID != null && headID.longValue() == HeadManager.EMOTICON_HEAD_ID.longValue()) {
                //表情头像
                materialHeadInfoBean = emoticonMaterialInfoBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return materialHeadInfoBean;
    }

    public MaterialHeadInfoBean getComicsMaterialInfoBean() {
        return comicsMaterialInfoBean;
    }

    public void setComicsMaterialInfoBean(MaterialHeadInfoBean comicsMaterialInfoBean) {
        this.comicsMaterialInfoBean = comicsMaterialInfoBean;
    }

    public MaterialHeadInfoBean getEmoticonMaterialInfoBean() {
        return emoticonMaterialInfoBean;
    }

    public void setEmoticonMaterialInfoBean(MaterialHeadInfoBean emoticonMaterialInfoBean) {
        this.emoticonMaterialInfoBean = emoticonMaterialInfoBean;
    }

    public float[] getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(float[] mapPoint) {
        this.mapPoint = mapPoint;
    }

    /**
     * A null headID reads as -1.
     */
    public long getHeadID() {
        return headID == null ? -1 : headID.longValue();
    }

    /**
     * Copy sets this to the current milliseconds; CreateFromData takes the data item's value.
     */
    public long createTime;

    /**
     * Defaults to "0"; in this class only CreateFromData changes it.
     */
    public String RoleLabelID = "0";

    public String attachementPathM;
    public String attachementPathC;
    public String headIconPath;
    public int[] faceAdaptPoints;
    public String bsHeadUID = null;
    public boolean isStarFace;
    public boolean isEmoticon;

    public HeadInfoDataItem onlineDataItem;

    /**
     * Insertion-ordered maps keep attributes and transforms in the order they were added; both
     * start empty, not null.
     */
    public HeadInfoBean() {
        attachmentMap = new LinkedHashMap<>();
        transMap = new LinkedHashMap<>();
        ageType = 0;
    }

    /**
     * eyeMouthPos and mapPoint are cloned. The material beans, face key points and faceAdaptPoints
     * are shared with the source, and the two maps are new but hold the same entries. RoleLabelID,
     * isStarFace, isEmoticon, bsHeadUID, onlineDataItem and isNewCoreOldRender keep their
     * defaults. headUID is set first because resaveUserPic builds file names from it.
     */
    public static HeadInfoBean Copy(HeadInfoBean source) {
        HeadInfoBean ret = new HeadInfoBean();
        ret.headUID = HeadManager.GetNewHeadUID();
        ret.savePicPath = source.savePicPath;
        ret.savePicName = source.savePicName;
        if (source.eyeMouthPos != null) {
            ret.eyeMouthPos = Arrays.copyOf(source.eyeMouthPos, source.eyeMouthPos.length);
        }
        ret.saveheadPhotoName = source.saveheadPhotoName;
        ret.saveheadPhotoPath = source.saveheadPhotoPath;
        ret.comicsMaterialInfoBean = source.comicsMaterialInfoBean;
        ret.emoticonMaterialInfoBean = source.emoticonMaterialInfoBean;
        if (source.mapPoint != null) {
            ret.mapPoint = Arrays.copyOf(source.mapPoint, source.mapPoint.length);
        }
        ret.gender = source.gender;
        ret.headID = source.headID;
        ret.inited = source.inited;
        ret.ageType = source.ageType;
        ret.needScaledBM = source.needScaledBM;
        ret.faceKeyPoints = source.faceKeyPoints;
        ret.skinColorID = source.skinColorID;
        ret.hairColorID = source.hairColorID;
        ret.faceAdaptPoints = source.faceAdaptPoints;
        ret.coreVersion = source.coreVersion;
        ret.createTime = System.currentTimeMillis();
        // Clearing and refilling the copy's own maps means later additions to the copy do not
        // reach the source's maps.
        ret.attachmentMap.clear();
        ret.attachmentMap.putAll(source.attachmentMap);
        ret.transMap.clear();
        ret.transMap.putAll(source.transMap);
        resaveUserPic(source, ret);

        return ret;
    }

    /**
     * 重新复制头像的相关资源数据到新头像中
     */
    @SuppressLint("SimpleDateFormat")
    public static void resaveUserPic(HeadInfoBean source, HeadInfoBean ret){
        // Names join the time to the new headUID, so two copies made within the same second still
        // get their own picture and head-photo names.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // With headUID "abc" the names are "<time>_abc_pic" and "<time>_abc_head", placed under
        // rootDirPath plus "multy" with no separator added after rootDirPath.
        String datestr = dateFormat.format(new Date()) + "_" + ret.headUID;
        String picname = datestr + "_pic";
        String picpath = Util.rootDirPath+ "multy" + File.separator + picname;

        ret.setSavePicName(picname);
        ret.setSavePicPath(picpath);
        Util.copyFile(source.getSavePicPath(), picpath);

        String headphotoname = datestr + "_head";
        String headphotopath = Util.rootDirPath + "multy" + File.separator + headphotoname;

        ret.setSaveheadPhotoName(headphotoname);
        ret.setSaveheadPhotoPath(headphotopath);
        Util.copyFile(source.getSaveheadPhotoPath(), headphotopath);

        // Attachment and icon files go under PathConstanst.headsDir, named only by UID: for
        // example "abc_M", "abc_C" and "abc_I". Each UID therefore owns one set.
        String attachementPathMName = ret.headUID+"_M";
        String attachementPathMPath = String.format("%s/%s",PathConstanst.headsDir,attachementPathMName);
        Util.copyFile(source.attachementPathM,attachementPathMPath);
        ret.attachementPathM = attachementPathMPath;


        String attachementPathCName = ret.headUID+"_C";
        String attachementPathCPath = String.format("%s/%s",PathConstanst.headsDir,attachementPathCName);
        Util.copyFile(source.attachementPathC,attachementPathCPath);
        ret.attachementPathC = attachementPathCPath;

        String headIconPathName = ret.headUID+"_I";
        String headIconPathPath = String.format("%s/%s",PathConstanst.headsDir,headIconPathName);
        Util.copyFile(source.headIconPath,headIconPathPath);
        ret.headIconPath = headIconPathPath;
    }
    /**
     * The data item's maps are taken by reference, so later changes through either object show in
     * both. Eye positions, photo paths and headID stay unset, so FaceInfoUtil gets no eye
     * transform for such a bean and getHeadID returns -1.
     */
    public static HeadInfoBean CreateFromData(HeadInfoDataItem headInfoDataItem) {
        HeadInfoBean ret = new HeadInfoBean();

        ret.onlineDataItem = headInfoDataItem;

        //0是男，1是女
        ret.gender = headInfoDataItem.isMale ? 0 : 1;
        ret.headUID = headInfoDataItem.headUID;
        ret.attachmentMap = headInfoDataItem.attachmentMap;
        ret.transMap = headInfoDataItem.transMap;
        ret.skinColorID = headInfoDataItem.skinColorID;
        ret.hairColorID = headInfoDataItem.hairColorID;
        ret.createTime = headInfoDataItem.createTime;

        ret.coreVersion = headInfoDataItem.coreVersion;

        ret.RoleLabelID = headInfoDataItem.RoleLabelID;

        return ret;
    }
}
