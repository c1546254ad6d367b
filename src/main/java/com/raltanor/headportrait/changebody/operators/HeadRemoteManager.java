/*
 * Keeps the user's heads in step with the server: it loads the remote list and merges it into the
 * HeadManager cache, uploads a head the first time, pushes later label or attachment changes, and
 * deletes heads. Whether headInfo.onlineDataItem is null decides the path each call takes, because
 * only a synced head has a server bsHeadUID. Each request takes its request id from
 * SharedPreferences and is sent through RequestJsonBaseBean or RequestUpload. The reply's
 * StatusCode then picks the branch: -100 logs the user out, an operation-specific success code
 * updates the head and refreshes and notifies HeadManager, and any other code reports failure.
 * Most listener calls are posted with runOnUiThread, but the logout branches and deleteHead's
 * outcomes call the listener on whatever thread they run on.
 */
package com.raltanor.headportrait.changebody.operators;

import android.app.Activity;

import com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem;
import com.raltanor.headportrait.changebody.rpc.DeleteRoleBean;
import com.raltanor.headportrait.changebody.rpc.GetRoleList;
import com.raltanor.headportrait.changebody.rpc.GetRoleListBean;
import com.raltanor.headportrait.changebody.rpc.ResponseBean;
import com.raltanor.headportrait.changebody.rpc.RoleBean;
import com.raltanor.headportrait.changebody.rpc.SubmitResponseBean;
import com.raltanor.headportrait.changebody.rpc.SubmitRoleBean;
import com.raltanor.headportrait.changebody.rpc.UpdateRoleBean;
import com.raltanor.headportrait.changebody.rpc.UpdateRoleLabelBean;
import com.raltanor.headportrait.changebody.rpc.UpdateRoleRespBean;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.networks.RequestJsonBaseBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;
import com.raltanor.renders.constants.HeadTag;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description 用户数据业务
 */
public class HeadRemoteManager {
    //超时时间，60秒
    int timeoutMillis = 60 * 1000;
    /**
     * Single shared instance, created on the first getInstance call and returned on every call
     * after that.
     */
    private static HeadRemoteManager instance;
    private HeadRemoteManager() {

    }

    public static HeadRemoteManager getInstance() {
        if (HeadRemoteManager.instance == null) {
            HeadRemoteManager.instance = new HeadRemoteManager();
        }
        return HeadRemoteManager.instance;
    }

    /**
     * Works in two passes because removing from exsitHeads while a for-each loop walks it would
     * throw ConcurrentModificationException. Heads that were never synced stay in the list.
     */
    public void removeSyncedHeads() {
        List<HeadInfoBean> exsitHeads = HeadManager.getInstance().getHeadList();
        //获取所有已经同步过的形象并移除
        List<HeadInfoBean> needDeleteHeads = new ArrayList<HeadInfoBean>();
        //先把所有被同步过的形象找出来
        for (HeadInfoBean head : exsitHeads) {
            // A non-null onlineDataItem is what marks a head as synced.
            if (head.onlineDataItem != null)
                needDeleteHeads.add(head);
        }
        //再逐个删除并从列表中移除
        for (HeadInfoBean head : needDeleteHeads) {
            {
                // The head's files are deleted before its entry leaves the list, while the bean
                // still holds their paths.
                HeadManager.deleteHeadFiles(head);
                exsitHeads.remove(head);
            }
        }
        //刷新列表
        HeadManager.getInstance().refreshHeads();
    }

    /**
     * Any number outside 1..7 falls to the same label as 0; for example "3" returns the son label
     * and "12" returns the unset label. A null or non-numeric key throws NumberFormatException
     * from Integer.parseInt.
     */
    public static String getRelationName(String key) {
        switch (Integer.parseInt(key)) {
            case 0:
                return "未设置";
            case 1:
                return "爸爸";
            case 2:
                return "妈妈";
            case 3:
                return "儿子";
            case 4:
                return "女儿";
            case 5:
                return "姐妹";
            case 6:
                return "兄弟";
            case 7:
                return "朋友";
            default:
                return "未设置";
        }
    }

    /**
     * 加载远程同步形象列表
     *
     * @param activity
     * @param listener 同步回调
     */
    public void loadRemoteHeads(final Activity activity, final HeadRPCListener<List<HeadInfoDataItem>> listener) {
        // Without a login no request is sent, and onFail is called straight away on the calling
        // thread.
        if (!UserInfoManager.instance().isLogin()) {
            listener.onFail();
            return;
        }

        //设置请求id
        String requestid = SharedPreferencesManager.getInstance().getString("role_get_role_list");
        GetRoleListBean request = new GetRoleListBean();
        // The list is requested for the current user's string id.
        request.UserUID = UserInfoManager.instance().getUserStringId();
        //开始请求
        new RequestJsonBaseBean(activity,
                GetRoleList.class,
                request, requestid) {
            // Left empty; the request is sent through startGetBean(false, 0) instead.
            @Override
            public void initRequestType() {
            }

            //操作结果绑定
            protected void onRoleList(GetRoleList getRoleList) {
                // A -100 status logs the user out, and onLogout is called directly rather than
                // posted to the UI thread.
                if (getRoleList != null && getRoleList.StatusCode == -100) {
                    LogOutManager.getInstance().logOut(activity);
                    listener.onLogout();
                    return;
                }
                // This flag is written for every reply that gets past the logout check, including
                // failure codes.
                SharedPreferencesManager.getInstance().putBoolean("user_head_remote_load", true);
                // 71000 is the success code for the role list.
                if (getRoleList.StatusCode == 71000) {
                    final List<HeadInfoDataItem> handlerList = new ArrayList<HeadInfoDataItem>();

                    // Every server item is converted before merging, so the list handed to
                    // onSuccess includes items that were unchanged locally.
                    for (RoleBean role : getRoleList.Items) {
                        handlerList.add(HeadInfoDataItem.CreateFromRpcRoleBean(role));
                    }

                    //将同步的内容倒入缓存中
                    for (HeadInfoDataItem dataItem : handlerList) {

                        // Remote and local heads are matched by headUID.
                        HeadInfoBean headInfo = HeadManager.getInstance().getHeadByUID(dataItem.headUID);
                        // A head the device lacks is built from the server data and added with the
                        // Comic tag; continue skips the field copy below.
                        if (headInfo == null) {
                            //如果形象在本地不存在，新建一个
                            headInfo = dataItem.CreateHeadInfoFromData(dataItem);
                            //保存新建的形象
                            HeadManagerUtil.addHead(headInfo, true, HeadTag.Comic);
                            continue;
                        }
                        // The update is skipped only when the stored online version equals the
                        // server's. A local head with the same UID but no online record is always
                        // overwritten.
                        if (headInfo.onlineDataItem != null) {
                            //忽略非更新的形象
                            if (headInfo.onlineDataItem.version == dataItem.version) {
                                continue;
                            }
                        }
                        //更新同步数据
                        headInfo.RoleLabelID = dataItem.RoleLabelID;
                        // transMap is read back through the newly assigned onlineDataItem, so it
                        // is dataItem's map.
                        headInfo.onlineDataItem = dataItem;
                        headInfo.transMap = headInfo.onlineDataItem.transMap;
                        headInfo.attachmentMap = dataItem.attachmentMap;
                        headInfo.skinColorID = dataItem.skinColorID;
                    }
                    //保存修改过的数据
                    HeadManager.getInstance().saveHeads();

                    //返回值到UI层
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is refreshed and watchers are notified before the caller
                            // sees the result.
                            HeadManager.getInstance().refreshHeads();
                            HeadManager.getInstance().notifyHeadsChanged();
                            listener.onSuccess(handlerList);
                        }
                    });
                } else {
                    //返回值到UI层
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }

            //获取失败时回调
            @Override
            protected void fail(ServerErrorTypes errortype) {
                //返回值到UI层
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }

            //获取数据成功后的回调
            @Override
            protected void success(Object bean) {
                // The response bean is cast to GetRoleList, as the constructor was given that
                // class.
                onRoleList((GetRoleList) bean);
            }
        }.startGetBean(false, 0);
    }

    /**
     * 上传形象
     *
     * @param activity
     * @param headInfo
     * @param listener 同步回调
     */
    public void uploadHead(final Activity activity, final HeadInfoBean headInfo, final UploadHeadRPCListener listener) {
        // A head is uploaded only once; after that, changes must go through updateHead or
        // updateHeadLabel, so here onFail is posted and no request is sent.
        if (headInfo.onlineDataItem != null) {
            //已上传过该形象
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail();
                }
            });
            return;
        }
        //设置请求id
        String requestid = SharedPreferencesManager.getInstance().getString("role_submit_role");
        final SubmitRoleBean request = new SubmitRoleBean();
        request.PsCreateTime = headInfo.createTime;
        request.CoreVersion = headInfo.coreVersion;
        // Gender 0 is sent as male; any other value is sent as not male.
        request.IsMale = (headInfo.getGender() == 0);
        request.RoleLabelID = headInfo.RoleLabelID;
        request.PsHeadUID = headInfo.headUID;
        request.UserUID = UserInfoManager.instance().getUserStringId();
        request.Attachments = HeadInfoDataItem.CreateRPCAttachemet(headInfo);
        // The metadata fields are copied from the local bean, and the user id comes from the
        // current login.
        request.skinColorID = headInfo.skinColorID;
        //开始请求
        new RequestUpload<SubmitResponseBean>(activity, SubmitResponseBean.class, request, requestid) {
            @Override
            protected LinkedHashMap<String, byte[]> getUploadFiles() {

                // LinkedHashMap keeps insertion order, so the parts go out as M render, C render,
                // source picture, thumbnail, then icon.
                LinkedHashMap<String, byte[]> map = new LinkedHashMap<String, byte[]>();
                Print.debug("baserequest", "baserequest", "getfor");
                map.put("bw_head_length", HeadManager.readFileBytes(headInfo.attachementPathM));
                Print.debug("baserequest", "baserequest", "getfor" + HeadManager.readFileBytes(headInfo.attachementPathM));
                map.put("color_head_length", HeadManager.readFileBytes(headInfo.attachementPathC));
                Print.debug("baserequest", "baserequest", "getfor" + HeadManager.readFileBytes(headInfo.attachementPathC));
                map.put("head_src_pic_length", HeadManager.readFileBytes(headInfo.getSavePicPath()));
                Print.debug("baserequest", "baserequest", "getfor" + HeadManager.readFileBytes(headInfo.getSavePicPath()));
                map.put("head_thum_pic_length", HeadManager.readFileBytes(headInfo.getSaveheadPhotoPath()));
                Print.debug("baserequest", "baserequest", "getfor" + HeadManager.readFileBytes(headInfo.getSaveheadPhotoPath()));
                map.put("head_icon_pic_length", HeadManager.readFileBytes(headInfo.headIconPath));
                Print.debug("baserequest", "baserequest", "getfor" + HeadManager.readFileBytes(headInfo.headIconPath));
                return map;
            }

            //获取数据成功后的回调
            @Override
            protected void onSuccess(SubmitResponseBean bean) {
                // On logout this listener gets onFail, called directly, rather than onLogout.
                if (bean != null && bean.StatusCode == -100) {
                    LogOutManager.getInstance().logOut(activity);
                    listener.onFail();
                    return;
                }
                else if (bean.StatusCode == -72004) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRetry();
                        }
                    });

                    return;
                } else if (bean.StatusCode == 72000) {
                    //上传成功
                    //将成功的数据赋予headInfobean
                    HeadInfoDataItem newHead = new HeadInfoDataItem();
                    newHead.headUID = headInfo.headUID;
                    newHead.bsHeadUID = bean.bsHeadUID;
                    newHead.version = bean.Version;
                    newHead.isMale = headInfo.getGender() == 0;
                    newHead.belongUserUID = UserInfoManager.instance().getUserStringId();
                    newHead.headIconPath = bean.HeadIconPath;
                    newHead.headThumPicPath = bean.HeadThumPicPath;
                    newHead.headSrcPicPath = bean.HeadSrcPicPath;
                    newHead.headRenderPathM = bean.HeadRenderPathM;
                    newHead.headRenderPathC = bean.HeadRenderPathC;
                    newHead.transMap = headInfo.transMap;
                    newHead.attachmentMap = headInfo.attachmentMap;
                    newHead.skinColorID = headInfo.skinColorID;
                    newHead.coreVersion = headInfo.coreVersion;
                    newHead.createTime = headInfo.createTime;
                    headInfo.onlineDataItem = newHead;

                    // bsHeadUID is also stored on the head itself, where updateHeadLabel reads it.
                    headInfo.bsHeadUID = bean.bsHeadUID;
                    //返回值到UI层
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HeadManager.getInstance().refreshHeads();
                            HeadManager.getInstance().notifyHeadsChanged();
                            listener.onSuccess(headInfo);
                        }
                    });
                } else {
                    //返回值到UI层
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }

            //获取失败时回调
            @Override
            protected void onFail() {
                //返回值到UI层
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }

            /**
             * 进度回调
             */
            @Override
            protected void onProgress(int progress) {

            }
        }.startUpload();
    }

    /**
     * A head that was never synced is uploaded instead; the upload request already carries
     * RoleLabelID, so the label goes with it. Otherwise only the label and bsHeadUID are sent.
     */
    public void updateHeadLabel(final Activity activity, final HeadInfoBean headInfo, final updateLabelHeadRPCListener listener) {
        if (headInfo.onlineDataItem == null) {
            // The wrapper forwards each upload callback, including onRetry, to the label listener.
            uploadHead(activity, headInfo, new UploadHeadRPCListener() {

                @Override
                public void onRetry() {
                    listener.onRetry();
                }

                @Override
                public void onSuccess(HeadInfoBean t) {
                    listener.onSuccess(t);
                }

                @Override
                public void onFail() {
                    listener.onFail();
                }

                @Override
                public void onLogout() {
                    listener.onLogout();
                }
            });

        } else {

            UpdateRoleLabelBean request = new UpdateRoleLabelBean();
            request.rolelabelid = headInfo.RoleLabelID;
            // This reads the head's own bsHeadUID, which uploadHead sets next to onlineDataItem.
            request.bsheaduid = headInfo.bsHeadUID;
            // The raw Class is passed as the response type; the reply is only checked for
            // StatusCode.
            Class classType = ResponseBean.class;
            String requestId = SharedPreferencesManager.getInstance().getString("requestupdateRolelabel");
            // 开始请求
            new RequestJsonBaseBean(activity, classType, request, requestId) {
                // 获取数据成功后的回调
                @Override
                protected void success(Object bean) {
                    onResponse((ResponseBean) bean);
                }

                @Override
                public void initRequestType() {

                }

                private void onResponse(ResponseBean result) {
                    if (result != null && result.StatusCode == -100) {
                        LogOutManager.getInstance().logOut(activity);
                        listener.onLogout();
                        return;
                    }
                    // 73000 is the success code here; the label already lives on headInfo, so
                    // nothing is copied back.
                    if (result.StatusCode == 73000) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HeadManager.getInstance().refreshHeads();
                                HeadManager.getInstance().notifyHeadsChanged();
                                listener.onSuccess(headInfo);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                listener.onFail();
                            }
                        });
                    }
                }

                // 获取失败时回调
                @Override
                protected void fail(ServerErrorTypes errortype) {
                    // 返回值到UI层
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }.startGetBean(false, 0);
        }
    }

    /**
     * 更新头像
     *
     * @param activity
     * @param headInfo
     * @param listener 同步回调
     */
    public void updateHead(final Activity activity, final HeadInfoBean headInfo, final HeadRPCListener<HeadInfoBean> listener) {
        //该形象未同步过
        if (headInfo.onlineDataItem == null) {
            // An update needs the server's bsHeadUID, so a head that was never synced fails with
            // no request sent.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail();
                }
            });
            return;
        }
        UpdateRoleBean request = new UpdateRoleBean();
        //此处应该是服务器的bsHeadUID；不是本地的headUID
        request.bsHeadUID = headInfo.onlineDataItem.bsHeadUID;
        request.IsMale = headInfo.onlineDataItem.isMale;
        request.CoreVersion = headInfo.onlineDataItem.coreVersion;
        // Apart from Attachments, which is built from the current local head, every field comes
        // from the stored online record.
        request.Attachments = HeadInfoDataItem.CreateRPCAttachemet(headInfo);
        request.skinColorID = headInfo.onlineDataItem.skinColorID;
        //此处应为创建时间
        request.PsCreateTime = headInfo.onlineDataItem.createTime;
        Class classType = UpdateRoleRespBean.class;
        String requestId = SharedPreferencesManager.getInstance().getString("role_update_role");
        // 开始请求
        new RequestUpload<UpdateRoleRespBean>(activity, classType, request, requestId) {

            @Override
            protected LinkedHashMap<String, byte[]> getUploadFiles() {

                LinkedHashMap<String, byte[]> map = new LinkedHashMap<String, byte[]>();

                // Only the icon image is uploaded on update; the other images are not resent.
                map.put("head_icon_pic_length", HeadManager.readFileBytes(headInfo.headIconPath));
                return map;
            }

            // 获取数据成功后的回调
            @Override
            protected void onSuccess(UpdateRoleRespBean bean) {
                if (bean != null && bean.StatusCode == -100) {
                    LogOutManager.getInstance().logOut(activity);
                    listener.onLogout();
                    return;
                }
                // On 73000 the local transMap, attachments and skin colour are copied into the
                // online record, and its version rises by one (4 becomes 5). loadRemoteHeads
                // compares this stored version with the server's.
                if (bean.StatusCode == 73000) {
                    headInfo.onlineDataItem.transMap = headInfo.transMap;
                    headInfo.onlineDataItem.attachmentMap = headInfo.attachmentMap;
                    headInfo.onlineDataItem.skinColorID = headInfo.skinColorID;
                    headInfo.onlineDataItem.version++;
                    headInfo.onlineDataItem.headIconPath = bean.HeadIconPath;
                    // Clears needUpdate now that the server holds the current attachments.
                    headInfo.onlineDataItem.needUpdate = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HeadManager.getInstance().refreshHeads();
                            HeadManager.getInstance().notifyHeadsChanged();
                            listener.onSuccess(headInfo);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }

            // 获取失败时回调
            @Override
            protected void onFail() {
                // 返回值到UI层
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }

            /**
             * 进度回调
             */
            @Override
            protected void onProgress(int progress) {

            }
        }.startUpload();
    }

    /**
     * 删除远程形象
     *
     * @param activity
     * @param headInfo
     * @param listener 同步回调
     */
    public void deleteHead(final Activity activity, final HeadInfoBean headInfo, final HeadRPCListener listener) {
        // 该形象未同步过,直接从缓存里删除就行了
        if (headInfo.onlineDataItem == null) {

            // An unsynced head is removed only locally, and onSuccess(headInfo) is called at once
            // on the calling thread.
            HeadManager.getInstance().removeHead(headInfo);
            HeadManager.getInstance().resetSelectedHead();
            listener.onSuccess(headInfo);
            return;
        }
        DeleteRoleBean request = new DeleteRoleBean();
        request.bsHeadUID = headInfo.onlineDataItem.bsHeadUID;
        // The owner id comes from the stored online record, not from the current login.
        request.UserUID = headInfo.onlineDataItem.belongUserUID;

        Class classType = ResponseBean.class;
        String requestId = SharedPreferencesManager.getInstance().getString("role_remove_role");
        // 开始请求
        new RequestJsonBaseBean(activity, classType, request, requestId) {
            // 获取数据成功后的回调
            @Override
            protected void success(Object bean) {

                onResponse((ResponseBean) bean);
            }

            @Override
            public void initRequestType() {

            }

            private void onResponse(ResponseBean result) {
                if (result != null && result.StatusCode == -100) {
                    LogOutManager.getInstance().logOut(activity);
                    listener.onLogout();
                    return;
                }
                // 74000 is the delete success code. The cache is changed and onSuccess(null) is
                // called on the request's callback thread, without runOnUiThread; note that the
                // local-only path passes the head instead.
                if (result.StatusCode == 74000) {
                    HeadManager.getInstance().resetSelectedHead();
                    HeadManager.getInstance().removeHead(headInfo);
                    HeadManager.getInstance().refreshHeads();
                    HeadManager.getInstance().notifyHeadsChanged();
                    listener.onSuccess(null);
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
            }

            // 获取失败时回调
            @Override
            protected void fail(ServerErrorTypes errortype) {
                // 返回值到UI层
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
        }.startGetBean(false, 0);
    }


    /**
     * 判断每部分文件是否都存在
     */
    public static boolean isHeadFilesComplete(HeadInfoBean headInfoBean) {
        // The null checks for all five paths come before any File is built, and the isComplete
        // guard stops at the first miss, so new File never receives a null path. A null
        // headInfoBean throws.
        boolean isComplete = true;
        if (headInfoBean.attachementPathM == null) {
            isComplete = false;
        }
        if (isComplete) {
            if (headInfoBean.attachementPathC == null) {
                isComplete = false;
            }
        }
        if (isComplete) {
            if (headInfoBean.headIconPath == null) {
                isComplete = false;
            }
        }
        if (isComplete) {
            if (headInfoBean.getSavePicPath() == null) {
                isComplete = false;
            }
        }
        if (isComplete) {
            if (headInfoBean.getSaveheadPhotoPath() == null) {
                isComplete = false;
            }
        }
        if (isComplete) {
            if (!new File(headInfoBean.attachementPathM).exists()) {
                isComplete = false;
            }
        }
        if (isComplete) {
            if (!new File(headInfoBean.attachementPathC).exists()) {
                isComplete = false;
            }
        }
        if (isComplete) {
            if (!new File(headInfoBean.headIconPath).exists()) {
                isComplete = false;
            }
        }
        if (isComplete) {
            if (!new File(headInfoBean.getSavePicPath()).exists()) {
                isComplete = false;
            }
        }
        if (isComplete) {
            if (!new File(headInfoBean.getSaveheadPhotoPath()).exists()) {
                isComplete = false;
            }
        }
        return isComplete;
    }

    /**
     * 同步远程服务器的请求回调
     */
    public interface HeadRPCListener<T> {
        /**
         * 成功回调
         */
        public void onSuccess(T t);

        /**
         * No error detail is passed; every failure cause reaches this same callback.
         */
        public void onFail();

        /**
         * Called after LogOutManager has already logged the user out.
         */
        public void onLogout();
    }

    /**
     * 上传时的同步远程服务器等回调
     */
    public interface UploadHeadRPCListener extends HeadRPCListener<HeadInfoBean> {
        /**
         * Raised only by uploadHead, on status -72004.
         */
        public void onRetry();
    }

    /**
     * Adds no methods; it lets updateHeadLabel pass its listener straight through to uploadHead.
     */
    public interface updateLabelHeadRPCListener extends UploadHeadRPCListener {
    }
}
