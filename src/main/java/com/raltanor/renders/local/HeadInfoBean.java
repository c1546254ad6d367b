/*
 * Holds one saved head: its photos, face key points, adapt points, attachment paths and saved
 * transforms, with age and gender codes that can be mapped to other numbering. Several values are
 * kept more than once, and the mc...4CurrectHeadType accessors pick the copy for the current
 * headType. headType 2 selects the deform copy. For the C and M attachment paths, 1 selects the
 * server copy. compressData and compressDataCheekDeformed hold JSON snapshots of the whole bean.
 * updateTrans writes the current transform maps into the snapshot that matches the current cheek.
 * switcherHeadData copies a snapshot back over every instance field of a live bean by reflection.
 */
package com.raltanor.renders.local;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("SpellCheckingInspection")
public class HeadInfoBean {
    //内核为旧版本
    public final static int CORE_VERSION_OLD = 4;
    //内核为新版本
    public final static int CORE_VERSION_NEW = 5;
    /**
     * 1 本地创建   2 通讯录创建
     */
    public int headBelong = HeadInfoBeanBelong.BELONG_NORMAL;

    /**
     * 头像的 id
     */
        
      public Long headID;

    /**
     * 头像的 uid
     */
    public String headUID;

    /**
     * 头像ID
     */
        
    public int mAvatarId = 0;

    /**
     * 头像名称
     */
        
    public String saveheadPhotoName;

    /**
     * 头像路径
     */
        
    public String saveheadPhotoPath;

    /**
     * 底照名称
     */
        
    public String savePicName;

    /**
     * 底照路径
     */
        
    public String savePicPath;

    /**
     * 是否是新头像
     */
    public boolean isNewHead = false;


    /**
     * 是否已添加
     */
    public boolean isAddedToNormal = false;
    /**
     * 是否是自己创建的头像
     */
    public boolean myCreateAvatar = false;

    /**
     * 是否选中
     */
    public boolean isChecked = false;

    /**
     * 搜索中是否选中
     */
    public boolean isSelectedSearch = false;

    /**
     * 是否为明星头像
     */
    public boolean isStarFace;
    /**
     * 是否为服务器头像
     */
    public boolean isServiceHead;
    /**
     * 表情包用的头像
     */
    public boolean isEmoticon;
    /**
     * 头像是否完成搭配
     */
    public int isFinishDressing = 0;

    /**年龄类型**/
    public int ageType;
    /**性别*///0是男，1是女，2是未知
    public int gender;


    /*头像图标路径*/
    public String headIconPath;

    /**
     * 皮肤ID
     */
        
    public int skinColorID;

    /**
     * 发色id
     */
        
    public int hairColorID;
    
    /*新版人脸关键点*/       
    public List<CPoint> faceKeyPoints_new;

    /**
     * 原始人脸关键点
     */
        
    public List<CPoint> faceKeyPoints;



    /**
     * 发型区域适应点
     */
    private int[] hairAdaptPoints_Old;


    /**
     * 眼镜区域适应点
     */
    private int[] glassAdaptPoints_Old;

    /**
     * 脸框 底图上脸部位置点
     * 底图上脸部位置点 - 老底图
     */
    public int[] faceAdaptPoints;

    /**
     * 发型区域显示比例
     */
        
    public float[] adapterScale;

    /**
     * 变形图片的发型适应点
     */
    private int[] hairAdaptPoints_Deform;

    /**
     * 变形图片的眼镜适应点
     */
    private int[] glassAdaptPoints_Deform;

    /**
     * 映射点
     */
    public float[] mapPoint;

    /**
     * 变形图片显示位置参考点
     * 底图上脸部位置点 - 变形图片的显示区域
     */
    private int[] faceAdaptPoints_Deform;

    /**
     * 脸框图片路径（变形）
     */
    private String attachementPathCServer_Deform;

    /**
     * 脸框mask图片路径(变形)
     */
    private String attachementPathMServer_Deform;

    /**
     * 胡子图片路径-变形图
     */
    public String deformBeardPath;

    /**
     * 脸框图片常规路径
     */
    public String attachementPathC;

    /**
     * 脸框mask图片
     */
        
    public String attachementPathM;
    /**
     * 服务器获取的脸框mask图片路径、脸框图片路径
     */
    private String attachementPathMServer, attachementPathCServer;

    /**
     * 脸框路径 变形图
     */
    private String deformCheekPath, deformCheekPath_Gray;

    /**
     * 年龄类型转化到ND
     */
    public int ageType2NDAge() {
        // ageType 2 gives 1. The next branch only sees values other than 2, so it catches
        // everything below 2, including negatives, which give 0. Anything above 2 gives 2. For
        // example, ageType 3 returns 2.
        int age = 0;
        if (ageType == 2) {
            age = 1;
        } else if (ageType <= 2) {
            age = 0;
        } else {
            age = 2;
        }
        return age;
    }

    /**
     * 性别转化到ND
     */
    public int gender2NDGender() {
        // gender 0 gives 1 and gender 1 gives 2. Every other value, such as the unknown code 2 or
        // a negative, gives 0, so the three codes shift rather than keep their numbers.
        int gender = 0;
        if (this.gender == 0) {
            gender = 1;
        } else if (this.gender == 1) {
            gender = 2;
        } else {
            gender = 0;
        }
        return gender;
    }

    /**
     * 性别转成男女
     */
    public String genderStringFM() {
        // Any gender other than 0 or 1 keeps the default "N". For example, gender 2 returns "N".
        String res = "N";
        if (gender == 0)
            res = "M";
        else if (gender == 1)
            res = "F";
        return res;
    }

    /**
     * 年龄类型转化到ND结果年龄
     */
    public int ageType2NDResultAge() {
        // The branches are tested in order: 1 gives 3, then 2 gives 2. The third test only sees
        // values other than 1 and 2, so it catches 0 and negatives, which give 0. Anything above 2
        // gives 1. For example, ageType 4 returns 1.
        int age = 0;
        if (ageType == 1) {
            age = 3;
        } else if (ageType == 2) {
            age = 2;
        } else if (ageType <= 2) {
            age = 0;
        } else {
            age = 1;
        }
        return age;
    }


    /**
     * 人脸关键点
     */
    public int[] faceLandmarksA;
    /**
     * 原始人脸关键点
     */
    public String faceLandmarks;
    /**
     * 人脸矩形
     */
    public int[] FaceRect;

    /**
     * Private flag, read and written only through isHeadNotEncrypt and setHeadNotEncrypt.
     */
    private boolean isHeadNotEncrypt;

    /**
     * 是否初始化
     */
    public boolean inited;

    /**
     * 附件的key，value
     */
    public Map<String, String> attachmentMap = new LinkedHashMap<String, String>();
    
    /**是否是新搭配方式的头像**/
    public boolean isNewDressing = true;

    /**
     * 胡子颜色id
     */
        
    public int mustacheColorID = -1;

    /** New dressing: the full face style and the left and right pupil ids. */
    public String ND_FullFaceID;
    public String pupilLeft;
    public String pupilRight;
    /** New dressing: the pupil style chosen (the left pupil's id without its colour suffix). */
    public String PupilName;

    /** New dressing: the face the make-up service made for this head, and its settings. */
    public String faceUID;
    public int EyeLarge;
    public int Smile;
    /** New dressing: where the service puts the face and how it scales hair and face. */
    public int FaceOffsetY;
    public float HairScale;
    public float FaceScale;

    /**
     * New dressing: the head as JSON (Util.toJSONString) once made with the plain cheek, and once
     * made with the service's deformed cheek; switcherHeadData turns the head into either.
     */
    public byte[] compressData;
    public byte[] compressDataCheekDeformed;

    /**
     * 判断是否需要缩放为底图大小
     */
        
    public boolean needScaledBM = false;


    /**ND保存的地址**/
        
    public String ND_SaveUrl;

    /**短链接**/
        
    public String shortLinkUrl;

    /**deeplink 生成ID**/
        
    public int deeplinkID;

    /**深度链接分享图片路径**/
        
    public String myShareIconPath;

    /**
     * 角色标签ID
     */
    public String RoleLabelID = "0";

    /** What the server holds of this head once it was synced (HeadRemoteManager); null before. */
    public com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem onlineDataItem;

    /** The server's UID of this head, given when it was uploaded. */
    public String bsHeadUID;

    /**
     * Transforms for headType 0, 1 or any value other than 2, as returned by
     * mcgetTransMap4CurrectHeadType. The LinkedHashMap keeps keys in insertion order. updateTrans
     * copies this map into the kept snapshot.
     */
    public Map<String, MatrixObject> transMap = new LinkedHashMap<>();
    /**
     * Transforms used while headType is 2. It sits beside transMap, so switching headType changes
     * which map callers read without losing the other.
     */
    private Map<String, MatrixObject> transMap_server_deform = new LinkedHashMap<>();

        
    public long createTime;

    /*
      头像的来源：普通头像（0）、服务器头像（1） 、脸廓变形（2)
     */
    public int headType;

    /*
    核心库的版本号，用来判别头像是不是新版本（CORE_VERSION_OLD / CORE_VERSION_NEW）
     */
    public int coreVersion =0;

    public void setCoreVersion(int version){
        this.coreVersion = version;
    }

    /**
     * Turns target into the head kept in data (one of compressData / compressDataCheekDeformed):
     * every field is taken from it, headUID and attachment paths included, except the two kept
     * heads, which stay target's. Null or unreadable data leaves target as it is.
     */
    public void switcherHeadData(HeadInfoBean target, byte[] data) {
        if (target == null || data == null) {
            return;
        }
        HeadInfoBean kept;
        try {
            // The bytes are decoded with the platform default charset, the same one updateTrans
            // uses when it writes them with getBytes(). A parse failure from fastjson is a
            // RuntimeException, so it lands in the catch below.
            kept = com.alibaba.fastjson.JSON.parseObject(new String(data), HeadInfoBean.class);
        } catch (RuntimeException e) {
            return;
        }
        // parseObject can return null instead of throwing, for example on text that holds no
        // object. Without this check the loop would read fields from null.
        if (kept == null) {
            return;
        }
        // The loop below overwrites every instance field, these two included, with the snapshot's
        // own values. Holding them here lets both variants survive the switch.
        byte[] plain = target.compressData;
        byte[] deformed = target.compressDataCheekDeformed;
        // getDeclaredFields includes private fields, so the deform paths, adapt points and
        // transMap_server_deform are copied as well as the public ones. Only fields declared in
        // HeadInfoBean itself are listed.
        for (java.lang.reflect.Field field : HeadInfoBean.class.getDeclaredFields()) {
            // Skips the static constants, so only per-head state is copied.
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                // Copies references only: target ends up holding kept's arrays, lists and maps.
                // kept is not used after this method, so no other object shares them.
                field.set(target, field.get(kept));
            } catch (IllegalAccessException e) {
                // Every field of this class is reachable after setAccessible.
            }
        }
        // Puts back the snapshots read before the loop, so the variant being left can still be
        // switched back to later.
        target.compressData = plain;
        target.compressDataCheekDeformed = deformed;
    }

    /**
     * Carries the head's saved transforms into the kept variant it shows now (see
     * switcherHeadData): the deformed-cheek one while its cheek is deformedCheek, else the plain
     * one, so switching back keeps them.
     */
    public void updateTrans(HeadInfoBean target, String deformedCheek) {
        // deformedCheek must not be null, and attachmentMap must not be null. A missing "cheek"
        // key gives null, so equals is false and the plain snapshot is updated.
        boolean deformed = deformedCheek.equals(target.attachmentMap.get("cheek"));
        byte[] data = deformed ? target.compressDataCheekDeformed : target.compressData;
        // No snapshot for this variant yet, so there is nothing to update, and the transforms are
        // not stored anywhere new.
        if (data == null) {
            return;
        }
        HeadInfoBean kept;
        try {
            kept = com.alibaba.fastjson.JSON.parseObject(new String(data), HeadInfoBean.class);
        } catch (RuntimeException e) {
            return;
        }
        if (kept == null) {
            return;
        }
        // Only the two transform maps are replaced. Every other field keeps the snapshot's value,
        // and the snapshot is re-encoded straight after, so sharing the same map objects is
        // harmless here.
        kept.transMap = target.transMap;
        kept.transMap_server_deform = target.transMap_server_deform;
        // Re-encodes with the platform default charset, matching the new String(data) that
        // switcherHeadData and this method use to read it.
        byte[] updated = com.alibaba.fastjson.JSON.toJSONString(kept).getBytes();
        // Writes back to the same slot the snapshot was read from, so the other variant is left
        // untouched.
        if (deformed) {
            target.compressDataCheekDeformed = updated;
        } else {
            target.compressData = updated;
        }
    }

    public int getCoreVersion(){
        return this.coreVersion;
    }

    /**
     * Builds fallback hair points from the current face adapt points. The copy keeps
     * faceAdaptPoints itself unchanged. The face array needs at least two elements when ageType is
     * below 3. For example, face points {100, 50, 300, 400} with ageType 1 give {100, -210, 300,
     * 400}, while ageType 3 gives a plain copy. A null face array gives null.
     */
    private int[] mcgetHairAdaptPoints_Oldifnull(){
        int []nullHairAdaptPoints_Old = null;
        if(this.mcgetFaceAdaptPoints4CurrectHeadType() != null){
            nullHairAdaptPoints_Old = Arrays.copyOf(this.mcgetFaceAdaptPoints4CurrectHeadType(),this.mcgetFaceAdaptPoints4CurrectHeadType().length);
            if(ageType<3) {//FaceAdaptPoints的中间点调整到y 上方210个像素位置
                nullHairAdaptPoints_Old[1] = -210;
            }
        }
        return nullHairAdaptPoints_Old;
    }

    public HeadInfoBean() {
    }

    public DRESSING_STYLE currentStyle = DRESSING_STYLE.NORMAL;

    public boolean isNewCoreOldRender() {
        return isNewCoreOldRender;
    }

    public void setNewCoreOldRender(boolean newCoreOldRender) {
        isNewCoreOldRender = newCoreOldRender;
    }

    public boolean isNewCoreOldRender;

    //返回的 当前状态
    public int[] mcgetFaceAdaptPoints4CurrectHeadType() {
        // Only headType 2 reads the deform copy. Types 0, 1 and any other value share
        // faceAdaptPoints.
        return (headType == 2) ? faceAdaptPoints_Deform : faceAdaptPoints;
    }

    //设置的 当前状态
    public void mcsetFaceAdaptPoints4CurrectHeadType(int[] newInts) {
        // Mirrors the getter's choice, so a value read back under the same headType is the one
        // set. Changing headType between the two calls moves to the other copy.
        if(headType == 2){
            faceAdaptPoints_Deform = newInts;
        }else{
            faceAdaptPoints = newInts;
        }
    }
    /**
     * The deform branch has no fallback and returns null until it is set.
     */
    public int[] mcgetHairAdaptPoints4CurrectHeadType() {
        if(headType == 2){
            return hairAdaptPoints_Deform;
        }
        // Fills hairAdaptPoints_Old once from the face points and keeps it. Later changes to
        // faceAdaptPoints are not seen here until the field is set back to null.
        if(hairAdaptPoints_Old == null){
            hairAdaptPoints_Old = mcgetHairAdaptPoints_Oldifnull();
        }
        return hairAdaptPoints_Old;
    }

    //设置的 当前状态
    public void mcsetHairAdaptPoints4CurrectHeadType(int[] newInts) {
        if(headType == 2){
            hairAdaptPoints_Deform = newInts;
        }else{
            hairAdaptPoints_Old = newInts;
        }
    }

    public int[] mcgetGlassAdaptPoints4CurrectHeadType() {
        // Unlike hair points, no fallback is derived: an unset copy reads as null.
        return (headType == 2) ? glassAdaptPoints_Deform : glassAdaptPoints_Old;
    }

    //设置的 当前状态
    public void mcsetGlassAdaptPoints4CurrectHeadType(int[] newInts) {
        if(headType == 2){
            glassAdaptPoints_Deform = newInts;
        }else{
            glassAdaptPoints_Old = newInts;
        }
    }

    public String mcgetAttachementPathC4CurrectHeadType() {
        //获取当前头像的脸框路径
        String attachementPathC4CurrectHeadType;
        // Three copies exist. 2 reads the server deform path and 1 reads the server path. 0 and
        // any unlisted value read attachementPathC.
        switch (headType) {
            case 2:
                attachementPathC4CurrectHeadType =  attachementPathCServer_Deform;break;
            case 1:
                attachementPathC4CurrectHeadType = attachementPathCServer ;break;
            case 0:
            default:
                attachementPathC4CurrectHeadType = attachementPathC;break;
        }
        return attachementPathC4CurrectHeadType;
    }

    //设置当前头像脸框路径
    public void mcsetAttachementPathC4CurrectHeadType(String attachementPathC) {
        // There is no default branch here. A headType other than 0, 1 or 2 matches no case and
        // stores nothing, while the getter reads attachementPathC for it.
        switch (headType) {
            case 2:
                attachementPathCServer_Deform =  attachementPathC ;break;
            case 0:
                this.attachementPathC  = attachementPathC;break;
            case 1:
                attachementPathCServer = attachementPathC ;break;

        }
    }


    public String mcgetAttachementPathM4CurrectHeadType() {
        //获取当前头像的脸框Mask路径
        String attachementPathM4CurrectHeadType;
        // Chooses the mask path by the same rule as the C path getter: 2 gives the server deform
        // copy, 1 the server copy, and anything else the plain copy.
        switch (headType) {
            case 2:
                attachementPathM4CurrectHeadType =  attachementPathMServer_Deform;break;

            case 1:
                attachementPathM4CurrectHeadType = attachementPathMServer ;break;
            case 0:
            default:
                attachementPathM4CurrectHeadType = attachementPathM;break;
        }
        return attachementPathM4CurrectHeadType;
    }
    //设置当前头像脸框Mask路径
    public void mcsetAttachementPathM4CurrectHeadType(String attachementPathM) {
        // As with the C setter, a headType outside 0 to 2 leaves every mask path unchanged.
        switch (headType) {
            case 2:
                attachementPathMServer_Deform =  attachementPathM ;break;
            case 0:
                this.attachementPathM  = attachementPathM;break;
            case 1:
                attachementPathMServer = attachementPathM ;break;
        }
    }

    //返回的 当前状态
    public Map<String, MatrixObject> mcgetTransMap4CurrectHeadType() {
        // Here headType 1 shares transMap with type 0, unlike the attachment paths, which have a
        // separate server copy.
        return (headType == 2) ? transMap_server_deform : transMap;
    }

    //设置的 当前状态
    public void mcsetTransMap4CurrectHeadType(Map<String, MatrixObject> newMatrixMap) {
        if(headType == 2){
            transMap_server_deform = newMatrixMap;
        }else{
            transMap = newMatrixMap;
        }
    }



    public Map<String, MatrixObject> getTransMap() {
        return transMap;
    }

    public void setTransMap(Map<String, MatrixObject> transMap) {
        this.transMap = transMap;
    }

    public Map<String, MatrixObject> getTransMap_server_deform() {
        return transMap_server_deform;
    }

    public void setTransMap_server_deform(Map<String, MatrixObject> transMap_server_deform) {
        this.transMap_server_deform = transMap_server_deform;
    }

    public boolean isNeedScaledBM() {
        return needScaledBM;
    }

    public void setNeedScaledBM(boolean needScaledBM) {
        this.needScaledBM = needScaledBM;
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

    public String getSavePicName() {
        return savePicName;
    }

    public void setSavePicName(String savePicName) {
        this.savePicName = savePicName;
    }

    public String getSavePicPath() {
        return savePicPath;
    }

    public void setSavePicPath(String savePicPath) {
        this.savePicPath = savePicPath;
    }

    public int getAgeType() {
        return ageType;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadIconPath() {
        return headIconPath;
    }

    public void setHeadIconPath(String headIconPath) {
        this.headIconPath = headIconPath;
    }

    public int getSkinColorID() {
        return skinColorID;
    }

    public void setSkinColorID(int skinColorID) {
        this.skinColorID = skinColorID;
    }

    public int getHairColorID() {
        return hairColorID;
    }

    public void setHairColorID(int hairColorID) {
        this.hairColorID = hairColorID;
    }

    // 搭配风格
    public static enum DRESSING_STYLE {
        NORMAL(), // 正常
        WATER();
    }

    public List<CPoint> getFaceKeyPoints_new() {
        return faceKeyPoints_new;
    }

    public void setFaceKeyPoints_new(List<CPoint> faceKeyPoints_new) {
        this.faceKeyPoints_new = faceKeyPoints_new;
    }

    public List<CPoint> getFaceKeyPoints() {
        return faceKeyPoints;
    }

    public void setFaceKeyPoints(List<CPoint> faceKeyPoints) {
        this.faceKeyPoints = faceKeyPoints;
    }


    public String getAttachementPathC() {
        return attachementPathC;
    }

    public void setAttachementPathC(String attachementPathC) {
        this.attachementPathC = attachementPathC;
    }


    public String getAttachementPathCServer() {
        return attachementPathCServer;
    }

    public void setAttachementPathCServer(String attachementPathC) {
        this.attachementPathCServer = attachementPathC;
    }

    public String getAttachementPathCServer_Deform() {
        return attachementPathCServer_Deform;
    }

    public void setAttachementPathCServer_Deform(String attachementPathC) {
        this.attachementPathCServer_Deform = attachementPathC;
    }

    public String getAttachementPathM() {
        return attachementPathM;
    }

    public void setAttachementPathM(String attachementPathM) {
        this.attachementPathM = attachementPathM;
    }

    public String getAttachementPathMServer() {
        return attachementPathMServer;
    }

    public void setAttachementPathMServer(String attachementPathMServer) {
        this.attachementPathMServer = attachementPathMServer;
    }

    public String getAttachementPathMServer_Deform() {
        return attachementPathMServer_Deform;
    }

    public void setAttachementPathMServer_Deform(String attachementPathMServer) {
        this.attachementPathMServer_Deform = attachementPathMServer;
    }

    public int[] getHairAdaptPoints_Old() {
        return hairAdaptPoints_Old;
    }

    public void setHairAdaptPoints_Old(int[] hairAdaptPoints) {
        this.hairAdaptPoints_Old = hairAdaptPoints;
    }

    public int[] getHairAdaptPoints_Deform() {
        return hairAdaptPoints_Deform;
    }

    public void setHairAdaptPoints_Deform(int[] hairAdaptPoints) {
        this.hairAdaptPoints_Deform = hairAdaptPoints;
    }

    /**
     * A null id reads as -1, so callers of this getter never see null.
     */
    public long getHeadID() {
        if (headID == null)
            return -1L;
        return headID;
    }

    public String getHeadUID() {
        return headUID;
    }

    public void setHeadUID(String headUID) {
        this.headUID = headUID;
    }

    public void setHeadID(Long headID) {
        this.headID = headID;
    }

    public int getHeadType() {
        return headType;
    }

    public void setHeadType(int headType) {
        this.headType = headType;
    }

    public int[] getFaceAdaptPoints() {
        return faceAdaptPoints;
    }

    public void setFaceAdaptPoints(int[] faceAdaptPoints) {
        this.faceAdaptPoints = faceAdaptPoints;
    }

    public int[] getFaceAdaptPoints_Deform() {
        return faceAdaptPoints_Deform;
    }

    public void setFaceAdaptPoints_Deform(int[] faceAdaptPoints_Deform) {
        this.faceAdaptPoints_Deform = faceAdaptPoints_Deform;
    }

    public int[] getGlassAdaptPoints_Old() {
        return glassAdaptPoints_Old;
    }

    public void setGlassAdaptPoints_Old(int[] glassAdaptPoints) {
        this.glassAdaptPoints_Old = glassAdaptPoints;
    }

    public int[] getGlassAdaptPoints_Deform() {
        return glassAdaptPoints_Deform;
    }

    public void setGlassAdaptPoints_Deform(int[] glassAdaptPoints) {
        this.glassAdaptPoints_Deform = glassAdaptPoints;
    }

    public DRESSING_STYLE getCurrentStyle() {
        return currentStyle;
    }

    public void setCurrentStyle(DRESSING_STYLE currentStyle) {
        this.currentStyle = currentStyle;
    }

    public boolean isStarFace() {
        return isStarFace;
    }

    public void setStarFace(boolean isStarFace) {
        this.isStarFace = isStarFace;
    }

    public boolean isServiceHead() {
        return isServiceHead;
    }

    public void setServiceHead(boolean isServiceHead) {
        this.isServiceHead = isServiceHead;
    }

    public float[] getAdapterScale() {
        return adapterScale;
    }

    public void setAdapterScale(float[] adapterScale) {
        this.adapterScale = adapterScale;
    }

    public float[] getMapPoint() {
        return mapPoint;
    }

    public void setMapPoint(float[] mapPoint) {
        this.mapPoint = mapPoint;
    }

    public int[] getNewFaceRect68() {
        // An empty array counts as unset, just like null.
        if(newFaceRect68 != null && newFaceRect68.length > 0){
            return newFaceRect68;
        }
        else if(FaceRect != null && FaceRect.length > 0){//把n个坐标 复制到上限136个坐标中
            // Copies FaceRect into a fixed 136-slot array, taking at most 136 values and leaving
            // the rest zero. For example, a FaceRect of 4 values fills slots 0 to 3 and leaves 132
            // zeros. The result is kept, so later changes to FaceRect are not seen here.
            newFaceRect68 = new int[136];
            for (int i = 0; i < FaceRect.length && i < newFaceRect68.length; i++) {
                newFaceRect68[i] = FaceRect[i];
            }
        }else {
            return null;
        }
        return newFaceRect68;
    }

    public void setNewFaceRect68(int[] newFaceRect68) {
        this.newFaceRect68 = newFaceRect68;
    }

    private int[] newFaceRect68;

    public int[] getFaceRect() {
        return FaceRect;
    }

    public void setFaceRect(int[] faceRect) {
        FaceRect = faceRect;
    }

    public String getDeformBeardPath() {
        return deformBeardPath;
    }

    public void setDeformBeardPath(String deformBeardPath) {
        this.deformBeardPath = deformBeardPath;
    }

    public String getDeformCheekPath() {
        return deformCheekPath;
    }

    public void setDeformCheekPath(String deformCheekPath) {
        this.deformCheekPath = deformCheekPath;
    }

    public String getDeformCheekPath_Gray() {
        // A null or empty gray path falls back to deformCheekPath.
        if (TextUtils.isEmpty(deformCheekPath_Gray)) return deformCheekPath;
        return deformCheekPath_Gray;
    }

    public void setDeformCheekPath_Gray(String deformCheekPath_Gray) {
        this.deformCheekPath_Gray = deformCheekPath_Gray;
    }

    public int getMustacheColorID() {
        return mustacheColorID;
    }

    public void setMustacheColorID(int mustacheColorID) {
        this.mustacheColorID = mustacheColorID;
    }

    public Map<String, String> getAttachmentMap() {
        return attachmentMap;
    }

    public void setAttachmentMap(Map<String, String> attachmentMap) {
        this.attachmentMap = attachmentMap;
    }

    public boolean isInited() {
        return inited;
    }

    public void setInited(boolean inited) {
        this.inited = inited;
    }

    public boolean isHeadNotEncrypt() {
        return isHeadNotEncrypt;
    }

    public void setHeadNotEncrypt(boolean headNotEncrypt) {
        this.isHeadNotEncrypt = headNotEncrypt;
    }

    public String getND_SaveUrl() {
        return ND_SaveUrl;
    }

    public void setND_SaveUrl(String ND_SaveUrl) {
        this.ND_SaveUrl = ND_SaveUrl;
    }

    /**
     * Clears only the share link data; ND_SaveUrl and the other fields stay as they are.
     */
    public void clearDeepLinkInfo() {
        this.shortLinkUrl = null;
        this.deeplinkID = 0;
        this.myShareIconPath = null;
    }

    public boolean isEmoticon() {
        return isEmoticon;
    }

    public void setEmoticon(boolean emoticon) {
        isEmoticon = emoticon;
    }

    public String getRoleLabelID() {
        return RoleLabelID;
    }

    public void setRoleLabelID(String roleLabelID) {
        RoleLabelID = roleLabelID;
    }

    public float[] getEyeMouthPos(){
        // Returns a fresh copy, so changing the result does not change eyeMouthPos. A null field
        // returns null.
        float[] newValue = null;
        if(this.eyeMouthPos == null)return newValue;
        newValue = new float[eyeMouthPos.length];
        int index = 0;
        for (float current:eyeMouthPos) {
            newValue[index ++] = current;
        }return newValue;
    }

    /**
     * Stores the caller's array itself, not a copy.
     */
    public void setEyeMouthPos(float[] eyeMouthPos) {
        this.eyeMouthPos = eyeMouthPos;
    }

    public float[] eyeMouthPos;


}
