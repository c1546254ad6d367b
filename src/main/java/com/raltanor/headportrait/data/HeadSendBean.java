package com.raltanor.headportrait.data;

import java.util.ArrayList;
import java.util.List;

/**
 * String fields default to empty and offsets to {0, 0}, so they are never null; faceLandmarksA and
 * p68 stay null until assigned.
 */
public class HeadSendBean {
    /** 引擎核心ID **/
    public int coreVersion;
    /** 资源版本号 **/
    public int avatarStyle;
    /** 性别 **/
    public boolean isMale;
    /** 是否加密 **/
    public boolean isEncrypt;

    /** 已知字段介绍 **/
    /** 初始化UIImage **/
    public String icon4Android = "";
    /** 形变下彩色资源 **/
    public String colorFace = "";
    /** 彩色 Undeformed Face**/
    public String colorUndeformedFace = "";
    /** 彩色 Deform Face **/
    public String colorDeformFace = "";
    /** 彩色 Deform Cheek**/
    public String colorDeformCheek = "";
    /** 彩色 Deform Beard**/
    public String colorDeformBeard = "";
    /** 暗调下彩色资源 **/
    public String monoFace = "";
    /** 暗调 Deform Face **/
    public String monoDeformFace = "";
    /** 暗调 Deform Cheek**/
    public String monoDeformCheek = "";

    /** 年龄 **/
    public int ageStyle;
    /** 皮肤编号 **/
    public int skinColorID;
    /** 身体绣边**/
    public String clip_image = "";
    /** 头身绣边偏移**/
    public int[] global_offset = {0, 0};
    /** 头发绣边偏移**/
    public int[] hair_offset = {0, 0};
    /** 眼镜绣边偏移**/
    public int[] glasses_offset= {0, 0};
    /** 68点 **/
    public String faceLandmarks = "";
    public int[] faceLandmarksA;
    /** 68点 **/
    public int[] p68;
    /** 发色编号 **/
    public int hairColorID;
    /** 胡子编号 **/
    public int beardColorId;

    public float hairModulus;
    /** 头身比例系数 **/
    public float faceModulus;
    /** 眼部纵向偏移 **/
    public int faceOffsetY;

    public String blushId = "";

    public String pupilId = "";

    /** 32-android，48-ios **/
    public String platform = "";

    /**配件**/
    public List<AttachMentsSend> attachments;

    /**形变需要的配件**/
    public List<AttachMentsSend> deformAttachments;

    public ComicSkinColorsSend comicSkinColors;

    /**
     * Both attachment lists and the skin-color holder start empty, never null, so entries can be
     * added at once.
     */
    public HeadSendBean(){
        attachments = new ArrayList<>();
        deformAttachments = new ArrayList<>();
        comicSkinColors = new ComicSkinColorsSend();
    }
}
