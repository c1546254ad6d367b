/*
 * Converts a head between three shapes: the RPC RoleBean with its Attachment list, this item, and
 * the renderer's HeadInfoBean. CreateFromRpcRoleBean copies the bean's fields and passes its
 * attachments to CreateAttachemetFromRPC, which turns each attachment's six affine values into a
 * Matrix wrapped in a MatrixObject. CreateRPCAttachemet goes the other way from a HeadInfoBean,
 * flattening each transform back into those six values. attachmentMap and transMap are keyed by
 * the same position type, and CreateHeadInfoFromData hands both maps to a HeadInfoBean.
 */
package com.raltanor.headportrait.changebody.entities.remote;

import android.graphics.Matrix;

import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.rpc.Attachment;
import com.raltanor.headportrait.changebody.rpc.RoleBean;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头像信息实体类。
 */
public class HeadInfoDataItem {
    /**
     * 头像版本
     */
    public int coreVersion;
    /**
     * 拥有者ID
     */
    public String belongUserUID;
    /**
     * 性别
     */
    public boolean isMale;
    /**
     * 图片Icon的Url
     */
    public String headIconPath;
    /**
     * 头像缩略图的Url
     */
    public String headThumPicPath;
    /**
     * 头像原图Url
     */
    public String headSrcPicPath;
    /**
     * 生成头像Url
     */
    public String headRenderPathM;
    /**
     * 生成头像Url
     */
    public String headRenderPathC;
    /**
     * 头像的ID
     */
    public String headUID;
    /**
     * 生成头像的ID
     */
    public String bsHeadUID;
    /**
     * 皮肤颜色索引
     */
    public int skinColorID;
    /**
     * 发色索引
     */
    public int hairColorID;
    /**
     * 角色造型标签
     */
    public String RoleLabelID;
    /**
     * 头像创建时间
     */
    public long createTime;

    /**
     * 配件编号
     */
    public Map<String, String> attachmentMap;
    /**
     * 配件位置及matrix
     */
    public Map<String, MatrixObject> transMap;

    public boolean needUpdate;

    public int version;

    /**
     * Builds one Attachment per attachmentMap key whose key and value are both non-null, in the
     * map's key iteration order. A key with no transMap entry gets an identity matrix, so its m11
     * and m22 become 1 and the other four values 0. Both maps of localHeadInfo must be non-null.
     */
    public static List<Attachment> CreateRPCAttachemet(HeadInfoBean localHeadInfo) {
        List<Attachment> localResult = new ArrayList<Attachment>();
        // Shared by every key: getValues overwrites all nine entries on each pass, so nothing
        // carries over from one attachment to the next.
        float m[] = new float[9];
        for (String key : localHeadInfo.attachmentMap.keySet()) {
            if (key == null || localHeadInfo.attachmentMap.get(key) == null)
                continue;
            Attachment at = new Attachment();
            at.PositionType = key;
            at.ResourceID = localHeadInfo.attachmentMap.get(key);
            Matrix matrix = null;
            if (localHeadInfo.transMap.get(key) != null)
                matrix = localHeadInfo.transMap.get(key).toMatrix();
            // Also covers toMatrix returning null, so every attachment is sent with some matrix.
            if (matrix == null)
                matrix = new Matrix();
            matrix.getValues(m);

            // Android stores the matrix row-major, so m12 takes the x skew and m21 the y skew; a
            // matrix scaled by 2 and moved by (10, 5) gives m11 = m22 = 2, dx = 10, dy = 5, m12 =
            // m21 = 0.
            at.m11 = m[Matrix.MSCALE_X];
            at.m12 = m[Matrix.MSKEW_X];
            at.dx = m[Matrix.MTRANS_X];
            at.m21 = m[Matrix.MSKEW_Y];
            at.m22 = m[Matrix.MSCALE_Y];
            at.dy = m[Matrix.MTRANS_Y];
            at.persp0 = m[Matrix.MPERSP_0];
            at.persp1 = m[Matrix.MPERSP_1];
            at.persp2 = m[Matrix.MPERSP_2];

            // The perspective row sent is always 0, 0, 1, the same row CreateMatrixFromRpc
            // rebuilds, so only the affine part travels.
            at.persp0 = 0;
            at.persp1 = 0;
            at.persp2 = 1f;

            at.PositionType = key;
            localResult.add(at);
        }
        return localResult;
    }

    /**
     * Replaces both maps on item, so earlier contents are lost. An attachment is kept only if
     * PositionConstanst.isBodyPart accepts its PositionType and its ResourceID is non-null. A later
     * attachment with the same PositionType overwrites an earlier one.
     */
    public static void CreateAttachemetFromRPC(HeadInfoDataItem item, List<Attachment> attachments) {
        item.attachmentMap = new HashMap<String, String>();
        item.transMap = new HashMap<String, MatrixObject>();
        for (Attachment attachment : attachments) {
            if (PositionConstanst.isBodyPart(attachment.PositionType) && attachment.ResourceID != null) {
                item.attachmentMap.put(attachment.PositionType, attachment.ResourceID);
                // Both maps get the same key, so every attachmentMap key set here also has a
                // transMap entry.
                item.transMap.put(attachment.PositionType, MatrixObject.Create(CreateMatrixFromRpc(attachment)));
            }
        }
    }

    /**
     * Lays the six values out in the same row-major order CreateRPCAttachemet reads them, so m11 =
     * 2, dx = 10, m22 = 2, dy = 5 rebuilds a matrix that scales by 2 and moves by (10, 5).
     */
    private static Matrix CreateMatrixFromRpc(Attachment attach) {
        float[] matrix = new float[]{
                attach.m11,
                attach.m12,
                attach.dx,
                attach.m21,
                attach.m22,
                attach.dy,
                0,
                0,
                1f
        };
        Matrix result = new Matrix();
        result.setValues(matrix);
        return result;
    }

    /**
     * Copies fields one to one. bean.Attachments must be non-null, since CreateAttachemetFromRPC
     * iterates it. hairColorID is not copied and stays 0.
     */
    public static HeadInfoDataItem CreateFromRpcRoleBean(RoleBean bean) {
        HeadInfoDataItem localHeadInfo = new HeadInfoDataItem();
        localHeadInfo.coreVersion = bean.CoreVersion;
        // Any version other than 4 or 5, such as 0 or 6, becomes 5.
        if (localHeadInfo.coreVersion != 5 && localHeadInfo.coreVersion != 4) {
            localHeadInfo.coreVersion = 5;
        }
        localHeadInfo.headUID = bean.PsHeadUID;
        localHeadInfo.bsHeadUID = bean.bsHeadUID;
        localHeadInfo.isMale = bean.IsMale;
        localHeadInfo.belongUserUID = bean.UserUID;
        localHeadInfo.headIconPath = bean.HeadIconPath;
        localHeadInfo.headThumPicPath = bean.HeadThumPicPath;
        localHeadInfo.headSrcPicPath = bean.HeadSrcPicPath;
        localHeadInfo.headRenderPathM = bean.HeadRenderPathM;
        localHeadInfo.headRenderPathC = bean.HeadRenderPathC;
        localHeadInfo.RoleLabelID = bean.RoleLabelID;
        localHeadInfo.skinColorID = bean.skinColorID;
        // the server's version, which loadRemoteHeads compares to skip a head that has not changed
        localHeadInfo.version = bean.Version;
        CreateAttachemetFromRPC(localHeadInfo, bean.Attachments);
        localHeadInfo.createTime = bean.PsCreateTime;
        return localHeadInfo;
    }

    /**
     * Reads only its argument, never this. The maps are passed by reference, not copied, so
     * changes made through the returned bean also show in the item.
     */
    public HeadInfoBean CreateHeadInfoFromData(HeadInfoDataItem localHeadInfo) {
        HeadInfoBean result = new HeadInfoBean();
        // 男为0，女为1
        result.gender = localHeadInfo.isMale ? 0 : 1;
        result.headUID = localHeadInfo.headUID;
        result.attachmentMap = localHeadInfo.attachmentMap;
        result.transMap = localHeadInfo.transMap;
        result.skinColorID = localHeadInfo.skinColorID;
        result.hairColorID = localHeadInfo.hairColorID;
        result.createTime = localHeadInfo.createTime;
        result.coreVersion = localHeadInfo.coreVersion;
        result.RoleLabelID = localHeadInfo.RoleLabelID;
        // updateHeadLabel sends the head's own bsHeadUID, as an uploaded head keeps it
        result.bsHeadUID = localHeadInfo.bsHeadUID;
        // Keeps the source item reachable from the bean.
        result.onlineDataItem = localHeadInfo;
        return result;
    }
}
