/*
 * Converts a locally edited head (HeadInfoBean) into the server's RemoteHeadBean form, uploads it,
 * and keeps the local map from head UIDs to server face UIDs up to date. UploadHead runs on the
 * network thread and takes one of two paths. A head that already has a faceUID gets two
 * synchronous requests: attachments first, then skin colours. A new head has its image and render
 * files uploaded first; the returned URLs go into a RemoteHeadBean built by CreateRemoteHeadBean,
 * and that bean is sent to the sync endpoint, whose FaceUID is written back onto the caller's
 * bean. CreateAttachement and SetAttachmentMap turn the bean's attachment and transform maps into
 * Attachment records, using PosTypeMap for the numeric types. getFaceUIDService registers faceUIDs
 * already known locally with FaceUIDManager and asks the server for the rest, and
 * deleteFaceUIDInfo removes faces remotely.
 */
package com.raltanor.headportrait.changebody.entities.remote;

import android.content.Context;
import android.graphics.Matrix;

import com.alibaba.fastjson.JSON;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.UploadFileRespBean;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.FaceUIDManager;
import com.raltanor.headportrait.set.util.model.RemoteFaceUID;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.UploadFileBaseRequest;
import com.raltanor.networks.UploadResultListener;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.NDSkinManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.DuplexMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteHeadInfoUtil {

    private static final String TAG = "RemoteHeadInfoUtil";

    /**
     * Two-way map between numeric attachment Type codes and position names; CreateAttachement
     * looks types up by name, and "hair" is stored under both 9 and 10, which CreateAttachement
     * settles by forcing hair to 10.
     */
    public static DuplexMap<Integer, String> PosTypeMap = new DuplexMap<>();

    static {
        PosTypeMap.put(1, "accessories");
        PosTypeMap.put(2, "beard");
        PosTypeMap.put(3, "earring");
        PosTypeMap.put(4, "expression");
        PosTypeMap.put(5, "eyes");
        PosTypeMap.put(6, "eyebows");
        PosTypeMap.put(7, "cheek");
        PosTypeMap.put(8, "glasses");
        PosTypeMap.put(9, "hair");
        PosTypeMap.put(10, "hair");
        PosTypeMap.put(11, "head");
    }

    /**
     * Result receiver for UploadHead. In the already-uploaded path, the request listeners write
     * isFaild and the code reads it right after each request, so one instance carries state from
     * step to step; each outcome ends in a call to falid() or success().
     */
    public static abstract class UploadSuccessCallback {
        public boolean isFaild = false;

        public abstract void success(String faceUID);

        public abstract void falid();
    }


    //---------------- 创建HeadBean的代码

    public static RemoteHeadBean CreateRemoteHeadBean(Context context, HeadInfoBean bean) {
        // Builds the body for the sync endpoint: attachments with their transforms, the chosen
        // gender's skin and body colour maps, the gender, the user ID when logged in, the head UID
        // and the full-face flag.
        RemoteHeadBean retBean = new RemoteHeadBean();

        //附件
        retBean.Attachments = CreateAttachement(bean);

        //漫画颜色
        GenderColors genderColors = null;
        // WATER-style heads take their colours from NDSkinManager and every other style from
        // SkinManager; both look them up by the bean's skinColorID.
        if (HeadInfoBean.DRESSING_STYLE.WATER == bean.currentStyle) {
            genderColors = NDSkinManager.ins(DataManager.Inst(context), context).getGenderColor(bean.skinColorID);
        } else {
            genderColors = SkinManager.ins(DataManager.Inst(context), context).getGenderColor(bean.skinColorID);
        }
        SkinColorItem genderColor = null;
        // gender 0 selects the male colour set (and sets IsMale below); any other value selects
        // the female set.
        if (bean.gender == 0) {
            genderColor = genderColors.maleColor;
        } else {
            genderColor = genderColors.femaleColor;
        }

        retBean.ComicSkinColors.SkinMap = genderColor.skinMap;
        retBean.ComicSkinColors.BodyMap = genderColor.bodyMap;

        //性别
        retBean.IsMale = bean.gender == 0;

        //用戶ID
        if (UserInfoManager.isLogin()) {
            retBean.UserUID = UserInfoManager.instance().getUserStringId();
        }


        //HeadUID
        retBean.HeadUID = bean.headUID;

        // IsFaceFull is only ever set to true here, for service heads; other heads keep the value
        // RemoteHeadBean starts with.
        if (bean.isServiceHead) {
            retBean.IsFaceFull = true;
        }

        return retBean;
    }

    /**
     * 创建附件列表
     */
    private static List<Attachment> CreateAttachement(HeadInfoBean bean) {
        // Produces one Attachment per key of attachmentMap plus a trailing head-container entry,
        // so the list has attachmentMap.size() + 1 items.
        List<Attachment> retList = new ArrayList<Attachment>();

        Set<String> keySet = bean.attachmentMap.keySet();
        for (String positionType : keySet) {
            Attachment attachment = new Attachment();
            // Type comes from the reverse PosTypeMap lookup by position name and may be overridden
            // further down.
            attachment.Type = PosTypeMap.getbyValue(positionType);
            // The server name for the "cheek" position is "face". The transform below is looked up
            // by this renamed position, so a cheek uses transMap's "face" entry.
            if ("cheek".equals(positionType)) {
                attachment.PositionType = "face";
            } else {
                attachment.PositionType = positionType;
            }
            attachment.ResourceID = bean.attachmentMap.get(positionType);

            // An attachment whose resource ID is exactly 06910000000000 gets Type 22 instead of
            // its position's type.
            if ("06910000000000".equals(attachment.ResourceID)) {
                attachment.Type = 22;
            }

            // A position with no stored transform gets a new identity Matrix, which gives m11 =
            // m22 = 1 with zero skew and zero offset.
            MatrixObject matrixObject = bean.transMap.get(attachment.PositionType);
            SetAttachmentMap(attachment, matrixObject != null ? matrixObject.toMatrix() : new Matrix());

            retList.add(attachment);

            // This runs after the add, but the list holds the same object, so hair always ends
            // with Type 10; that also overrides the Type 22 case above.
            if (positionType.equals("hair")) {
                attachment.Type = 10;
            }
        }
        // 容器 头
        {
            // The head container is built separately from attachmentMap, with its transform from
            // transMap's "head" key, so a "head" key in attachmentMap would yield a second head
            // entry.
            Attachment headAtt = new Attachment();
            headAtt.Type = PosTypeMap.getbyValue("head");
            headAtt.PositionType = "head";
            MatrixObject matrixObject = bean.transMap.get(headAtt.PositionType);
            SetAttachmentMap(headAtt, matrixObject != null ? matrixObject.toMatrix() : new Matrix());
            retList.add(headAtt);
        }

        return retList;
    }


    /**
     * 设置转换矩阵
     */
    private static void SetAttachmentMap(Attachment attachment, Matrix matrix) {
        // Matrix.getValues fills the 3x3 matrix row by row: 0 scale X, 1 skew X, 2 translate X, 3
        // skew Y, 4 scale Y, 5 translate Y; the perspective row (6 to 8) is dropped. For example,
        // a pure translate of (10, 20) gives m11 = m22 = 1, m12 = m21 = 0, dx = 10 and dy = 20.
        float[] matrixIvars = new float[9];
        matrix.getValues(matrixIvars);
        attachment.m11 = matrixIvars[0];
        attachment.m12 = matrixIvars[1];
        attachment.m21 = matrixIvars[3];
        attachment.m22 = matrixIvars[4];
        attachment.dx = matrixIvars[2];
        attachment.dy = matrixIvars[5];
    }


    //---------------- 上传HeadBean信息

    public static void UploadHead(final Context context, final HeadInfoBean _bean, final UploadSuccessCallback uploadSuccessCallback) {
        // All the work, including the blocking requests below, runs on the network thread, so the
        // already-uploaded path calls the callback on that thread.
        MCThreadManager.executeOnNetWorkThread(new Runnable() {
            @Override
            public void run() {
                //不存在
                if (_bean == null) {
                    Print.i(TAG, "RemoteHeadInfoUtil", "头像为空！");
                    uploadSuccessCallback.falid();
                    return;
                }

                //已经上传，更新组件
                if (_bean.faceUID != null) {
                    Print.i(TAG, "RemoteHeadInfoUtil", "服务器已经上传，再次更新服务器资源 -> HeadUID:" + _bean.headUID + " FaceUID:" + _bean.faceUID);
                    RemoteHeadUpdateAttachmentsItem item = new RemoteHeadUpdateAttachmentsItem();
                    item.Attachments = CreateAttachement(_bean);

                    //同步请求
                    MCRequestClient.newBuilder().setUrl(NIConstants.AddOrUpdateAttachments).addKeyValue("faceuid", _bean.faceUID).isSync(true).
                            setJsonObj("json", item).listener(new BaseReqListener<ServerBaseBean>() {

                        @Override
                        public void onFail(ServerErrorTypes errorType) {
                            Print.i(TAG, "RemoteHeadInfoUtil", "失败 --- 服务器已经上传，再次更新组件资源 ");
                            uploadSuccessCallback.isFaild = true;
                        }

                        @Override
                        public void onSuccess(ServerBaseBean retMsg) {
                            // Only StatusCode 4363411 counts as success; any other code sets the
                            // failure flag.
                            if (retMsg.StatusCode == 4363411) {
                                uploadSuccessCallback.isFaild = false;
                                Print.i(TAG, "RemoteHeadInfoUtil", "成功 --- 服务器已经上传，再次更新组件资源 ");
                            } else {
                                uploadSuccessCallback.isFaild = true;
                            }
                        }
                    }).build().startRequest();

                    // The listener sets isFaild inside startRequest; reading it here depends on
                    // the request having finished before startRequest returns. On failure the
                    // skin-colour update is skipped.
                    if (uploadSuccessCallback.isFaild) {
                        uploadSuccessCallback.falid();
                        return;
                    }

                    // 先上传肤色再返回成功

                    //更新肤色
                    GenderColors genderColors = null;
                    // This is the same colour choice as in CreateRemoteHeadBean, repeated because
                    // this path sends only a ComicSkinColor rather than a whole RemoteHeadBean.
                    if (HeadInfoBean.DRESSING_STYLE.WATER == _bean.currentStyle) {
                        genderColors = NDSkinManager.ins(DataManager.Inst(context), context).getGenderColor(_bean.skinColorID);
                    } else {
                        genderColors = SkinManager.ins(DataManager.Inst(context), context).getGenderColor(_bean.skinColorID);
                    }

                    ComicSkinColor skinColor = new ComicSkinColor();
                    SkinColorItem genderColor = null;
                    if (_bean.gender == 0) {
                        genderColor = genderColors.maleColor;
                    } else {
                        genderColor = genderColors.femaleColor;
                    }
                    skinColor.SkinMap = genderColor.skinMap;
                    skinColor.BodyMap = genderColor.bodyMap;


                    //同步请求 更新肤色
                    MCRequestClient.newBuilder().setUrl(NIConstants.AddOrUpdateComicSkinColors).addKeyValue("faceuid", _bean.faceUID)
                            .setJsonObj("json", skinColor).isSync(true).listener(new BaseReqListener<ServerBaseBean>() {

                        @Override
                        public void onFail(ServerErrorTypes errorType) {
                            uploadSuccessCallback.isFaild = true;
                            Print.i(TAG, "RemoteHeadInfoUtil", "失败 --- 服务器已经上传，再次更新肤色资源 ");
                        }

                        @Override
                        public void onSuccess(ServerBaseBean retMsg) {
                            // For the skin-colour request the success code is 4363421; the flag
                            // returns to false only on that code.
                            if (retMsg.StatusCode == 4363421) {
                                uploadSuccessCallback.isFaild = false;
                                Print.i(TAG, "RemoteHeadInfoUtil", "成功 --- 服务器已经上传，再次更新肤色资源 ");
                            } else {
                                uploadSuccessCallback.isFaild = true;
                            }
                        }
                    }).build().startRequest();

                    // Success is reported with the existing faceUID only when both requests left
                    // isFaild false.
                    if (uploadSuccessCallback.isFaild) {
                        uploadSuccessCallback.falid();
                        return;
                    }

                    uploadSuccessCallback.success(_bean.faceUID);


                }

                //未上传
                else {
                    // FilePurpose is sent as a plain form field alongside the files.
                    Map<String, String> formField = new HashMap<>();
                    formField.put("FilePurpose", "AvatarRar");   //AvatarRar

                    //打包文件
                    Map<File, String> fileParts = new HashMap<>();
                    HeadInfoBean bean = new HeadInfoBean();
                    bean = _bean;


                    //明星脸
                    if (bean.isStarFace) {

                        //整个bean 深拷贝
                        bean = JSON.parseObject(JSON.toJSONString(_bean), HeadInfoBean.class);

                        // The star-face conversion works on the JSON round-trip copy, so the
                        // caller's _bean keeps its fields; the FaceUID returned later is still
                        // written to _bean.
                        bean = HeadManagerUtil.convertStarFace(context, bean);

                    }

                    // 头像图
                    File headPic = new File(bean.getSaveheadPhotoPath());
                    // fileParts maps each file to its MIME type; it is a HashMap keyed by File, so
                    // two entries with the same path collapse into one upload.
                    fileParts.put(headPic, "image/jpeg");

                    // 原始图
                    if (!bean.isStarFace) {
                        // The source photo is uploaded only for heads that are not star faces.
                        File headSrcPic = new File(bean.getSavePicPath());
                        fileParts.put(headSrcPic, "image/jpeg");
                    }

                    //c headRender
                    if (bean.attachementPathC.contains("StarFace/face_")) {
                        // Star-face renders are app assets, so they are copied to a real file
                        // under rootDirPath/multy with the asset's last path segment as the name;
                        // for example, asset "StarFace/face_a.dat" becomes rootDirPath +
                        // "multy/face_a.dat". Because the name is kept, the server's
                        // ClientFileName still matches the asset path by suffix later.
                        File c = new File(Util.rootDirPath + "multy" + File.separator + bean.attachementPathC.substring(bean.attachementPathC.lastIndexOf(File.separator) + 1));
                        if (!c.exists()) {
                            try {
                                c.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            // Copy errors are only printed, so the file is added to the upload
                            // even if the copy left it empty or partial.
                            inputstreamToFile(context.getAssets().open(bean.attachementPathC), c);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        fileParts.put(c, "application/octet-stream");
                    } else {
                        File headRenderC = new File(bean.attachementPathC);
                        fileParts.put(headRenderC, "application/octet-stream");
                    }


                    //m headRender
                    if (bean.attachementPathM.contains("StarFace/face_")) {
                        // Same asset copy as for the C render, here for the M render.
                        File m = new File(Util.rootDirPath + "multy" + File.separator + bean.attachementPathM.substring(bean.attachementPathM.lastIndexOf(File.separator) + 1));
                        if (!m.exists()) {
                            try {
                                m.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            inputstreamToFile(context.getAssets().open(bean.attachementPathM), m);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        fileParts.put(m, "application/octet-stream");
                    } else {
                        File headRenderM = new File(bean.attachementPathM);
                        fileParts.put(headRenderM, "application/octet-stream");
                    }


                    // The icon is optional and only uploaded when a path is set.
                    if (bean.headIconPath != null) {
                        File headIcon = new File(bean.headIconPath);
                        fileParts.put(headIcon, "image/png");
                    }

                    //创建RemoteHead
                    final RemoteHeadBean newRemoteHead = CreateRemoteHeadBean(context, bean);

                    // These final references let the listeners below fill URLs into the bean built
                    // before the upload and match the returned files against the possibly
                    // converted bean.
                    final HeadInfoBean headInfoBean = bean;
                    //上传文件
                    UploadFileBaseRequest<UploadFileRespBean> uploadFileBaseRequest = new UploadFileBaseRequest<>(NIConstants.UploadFile, UploadFileRespBean.class, formField, fileParts, new UploadResultListener<UploadFileRespBean>() {
                        @Override
                        public void fail(ServerErrorTypes errType) {
                            Print.i(TAG, "RemoteHeadInfoUtil", "失败 --- 上传文件 -> HeadUID:" + _bean.headUID);
                            uploadSuccessCallback.falid();
                        }

                        @Override
                        public void success(UploadFileRespBean uploadFileRespBean) {

                            //设置元素数据中文件路径
                            for (UploadFileRespBean.UploadFile fileBean : uploadFileRespBean.Files) {
                                // Each returned file is matched by ClientFileName suffix against
                                // the local paths in this order, and the first match wins; a file
                                // that matches none is ignored. The source-photo branch stores an
                                // empty string for star faces.
                                if (headInfoBean.getSaveheadPhotoPath().endsWith(fileBean.ClientFileName)) {
                                    newRemoteHead.HeadThumPicPath = fileBean.FileUrl;
                                } else if (headInfoBean.getSavePicPath() != null && headInfoBean.getSavePicPath().endsWith(fileBean.ClientFileName)) {
                                    if (headInfoBean.isStarFace) {
                                        newRemoteHead.HeadSrcPicPath = "";
                                    } else {
                                        newRemoteHead.HeadSrcPicPath = fileBean.FileUrl;
                                    }
                                } else if (headInfoBean.attachementPathC.endsWith(fileBean.ClientFileName)) {
                                    newRemoteHead.HeadRenderPathC = fileBean.FileUrl;
                                } else if (headInfoBean.attachementPathM.endsWith(fileBean.ClientFileName)) {
                                    newRemoteHead.HeadRenderPathM = fileBean.FileUrl;
                                } else if (headInfoBean.headIconPath != null && headInfoBean.headIconPath.endsWith(fileBean.ClientFileName)) {
                                    newRemoteHead.HeadIconPath = fileBean.FileUrl;
                                }
                            }

                            //token
                            String token = UserInfoManager.instance().getUserToken();
                            // UserUID is set here without the login check used in
                            // CreateRemoteHeadBean, and the token is sent with the sync request as
                            // a key-value pair.
                            newRemoteHead.UserUID = UserInfoManager.instance().getUserStringId();

                            Print.i(TAG, "RemoteHeadInfoUtil", "成功 --- 上传文件 -> HeadUID:" + _bean.headUID);

                            //控制中心 - 同步数据
                            MCRequestClient.newBuilder().setUrl(NIConstants.SyncFaceData).setJsonObj("json", newRemoteHead).addKeyValue("token", token).listener(new BaseReqListener<RemoteHeadRespBean>() {

                                @Override
                                public void onFail(ServerErrorTypes errorType) {
                                    uploadSuccessCallback.falid();
                                    Print.i(TAG, "RemoteHeadInfoUtil", "失败 --- 上传头部信息文件 -> HeadUID:" + _bean.headUID);
                                }

                                @Override
                                public void onSuccess(RemoteHeadRespBean remoteHeadRespBean) {
                                    Print.i(TAG, "RemoteHeadInfoUtil", "成功 --- 上传头部信息文件 -> HeadUID:" + _bean.headUID);
                                    // Only StatusCode 4363901 is success. The new FaceUID is then
                                    // written to the caller's _bean, not the star-face copy, and
                                    // all heads are saved before success is reported.
                                    if (remoteHeadRespBean.StatusCode == 4363901) {
                                        _bean.faceUID = remoteHeadRespBean.FaceUID;
                                        HeadManager.getInstance().saveHeadInfos();
                                        uploadSuccessCallback.success(remoteHeadRespBean.FaceUID);
                                    } else {
                                        uploadSuccessCallback.falid();
                                    }
                                }
                            }).build().startRequest();
                        }
                    });

                    // This starts the upload; the outcome reaches the caller only through the
                    // listeners above.
                    uploadFileBaseRequest.startGetBean();
                }
            }
        });

    }


    //----------------Remote与本地绑定

    public static void getFaceUIDService() {
        // Heads that already have a faceUID are registered locally and only the rest are sent to
        // the server. Results are registered only on StatusCode 4363701, and failures are ignored.
        getFaceUIDInfoByHeadUIDs(checkLocalFaceUID(), new FaceUIDFinsh() {
            @Override
            public void finishSuccess(RemoteFaceUID remoteFaceUID) {
                if (remoteFaceUID.StatusCode == 4363701) {
                    parseFaceUIDs(remoteFaceUID);
                }
            }

            @Override
            public void finishFailed(ServerErrorTypes errorType) {

            }
        });
    }

    /**
     * 登记已有faceUID的头像，返回尚无faceUID的HeadUID列表
     */
    public static List<String> checkLocalFaceUID() {
        // Returns an empty list when every head already has a faceUID; getFaceUIDService still
        // queries the server in that case, with an empty list.
        List<String> HeadUIDs = new ArrayList<>();
        List<HeadInfoBean> headList = HeadManagerUtil.getHeadInfoBeans();
        for (HeadInfoBean bean : headList) {
            if (bean.faceUID != null) {
                FaceUIDManager.getInstance().addItemMap(bean.headUID, bean.faceUID);
            } else {
                HeadUIDs.add(bean.headUID);
            }
        }
        return HeadUIDs;
    }

    private static void parseFaceUIDs(RemoteFaceUID remoteFaceUID) {
        // Each returned item binds its PsHeadUID to its FaceUID in FaceUIDManager.
        if (remoteFaceUID != null) {
            for (RemoteFaceUID.FaceInfo item : remoteFaceUID.Items) {
                FaceUIDManager.getInstance().addItemMap(item.PsHeadUID, item.FaceUID);
            }
        }
    }

    /**
     * Callback for getFaceUIDInfoByHeadUIDs, which passes the request listener's result through
     * unchanged.
     */
    public interface FaceUIDFinsh {
        void finishSuccess(RemoteFaceUID remoteFaceUID);

        void finishFailed(ServerErrorTypes errorType);
    }

    /**
     * 批量获取faceUID
     */
    public static void getFaceUIDInfoByHeadUIDs(List<String> headUIDs, final FaceUIDFinsh faceUIDFinsh) {
        // Joins the head UIDs with commas and drops the trailing comma, so [a, b] gives "a,b"; an
        // empty list sends an empty string.
        StringBuilder builder = new StringBuilder();
        for (String uid : headUIDs) {
            builder.append(uid);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        MCRequestClient.newBuilder().setUrl(NIConstants.GetFaceUIDs).addKeyValue("psheaduids", builder.toString())
                .listener(new BaseReqListener<RemoteFaceUID>() {

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        faceUIDFinsh.finishFailed(errorType);
                    }

                    @Override
                    public void onSuccess(RemoteFaceUID remoteFaceUID) {
                        faceUIDFinsh.finishSuccess(remoteFaceUID);
                    }
                }).build().startRequest();
    }

    /**
     * 删除RemoteHead
     */
    public static void deleteFaceUIDInfo(List<String> faceUIDs) {

        // Null face UIDs are skipped before joining, so [x, null, y] gives "x,y"; the outcome is
        // only logged and never reported to the caller.
        StringBuilder builder = new StringBuilder();
        for (String uid : faceUIDs) {
            if (uid != null) {
                builder.append(uid);
                builder.append(",");
            }
        }
        // Strips the trailing comma; the length check avoids reading index -1 when nothing was
        // appended.
        if (builder.length() > 0 && ",".equals(String.valueOf(builder.charAt(builder.length() - 1)))) {
            builder.deleteCharAt(builder.length() - 1);
        }

        MCRequestClient.newBuilder().setUrl(NIConstants.RemoveFaces).addKeyValue("faceuids", builder.toString())
                .listener(new BaseReqListener<RemoteFaceUID>() {

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        Print.i(TAG, "RemoteHeadInfoUtil", "Delete Head Failed");
                    }

                    @Override
                    public void onSuccess(RemoteFaceUID remoteFaceUID) {
                        Print.i(TAG, "RemoteHeadInfoUtil", "Delete Head Success");
                    }
                }).build().startRequest();
    }

    /**
     * 将输入流写入文件
     */
    public static void inputstreamToFile(InputStream is, File f) {

        // Copies in 8192-byte chunks until read returns -1, then closes both streams after a full
        // copy. Any exception is printed and not rethrown, so callers cannot tell a failed copy
        // from a good one.
        OutputStream os = null;
        try {
            os = new FileOutputStream(f);
            int bytesRead = 0;
            byte[] buffer = new byte[8192];
            while ((bytesRead = is.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
