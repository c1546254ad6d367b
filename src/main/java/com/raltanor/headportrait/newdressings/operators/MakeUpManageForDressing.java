/*
 * Turns a HeadInfoBean into makeup-applied face data through a chain of asynchronous calls. The
 * chain picks the first resource entry that matches the head's age and gender, posts it to the
 * one-key face endpoint, downloads the colour and gray face streams, saves them through
 * HeadManager, stores the head as JSON bytes and then calls onBytesReady. applyMakeUpWithCheek
 * first runs the deformed-cheek request, saves the deformed cheek files and both streams into
 * compressDataCheekDeformed, then calls applyMakeUp with the time left so compressData is built as
 * well. One millisecond budget is shared along the chain: each stage subtracts its own elapsed
 * time and reports ERROR_OTHER once the remainder is negative. Every stage writes into the same
 * HeadInfoBean and extend objects it was given.
 */
package com.raltanor.headportrait.newdressings.operators;

import android.content.Context;
import android.graphics.Matrix;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.enties.remote.ND_OneKeyResponeseBean;
import com.raltanor.headportrait.ecommerce.enties.remote.ND_OneKeyResponeseBean4Change;
import com.raltanor.headportrait.ecommerce.im.request.bean.MakeUpChangeExtend;
import com.raltanor.headportrait.ecommerce.im.request.bean.MakeUpFirstExtend;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.BaseFileDownloadFactory;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here is static; results travel only through the callbacks passed in, since none of
 * the entry points returns a value.
 */
public class MakeUpManageForDressing {

    /**
     * Callback for the public entry points. onBytesReady receives the same HeadInfoBean the caller
     * passed in, after its face files have been saved. onFailure receives the network error when
     * one is forwarded, or ERROR_OTHER for local checks such as an empty list, an unexpected
     * status code, a failed file read or a spent time budget.
     */
    public interface OnHeadBytesCGetListerner{
        void onBytesReady(HeadInfoBean headInfo);
        void onFailure(ServerErrorTypes errorTypes);
    }

    static int index;

    /**
     * Asks DataManager for resource details within the given timeout and keeps only the entries
     * that suit the given age and gender. Failures are forwarded to the listener unchanged, and
     * isFromNet is passed through as received.
     */
    private static void getDetailsInfoListWithFilter(final Context context, final int timeout, final int age, final int gender, final OnGetDetailsInfoListener listener) {
        DataManager.Inst(context).getDetailsInfoWithTimeOut(context, 12, timeout, true, false, new OnGetDetailsInfoListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts, boolean isFromNet) {
                List<ResourceLst> filterList = new ArrayList<>();
                if (resourceLsts != null && resourceLsts.size() > 0) {
                    for (int index = 0; index < resourceLsts.size(); index++) {
                        // An entry is kept when its Age equals age or is 0, and its Gender equals
                        // gender or is 0, so 0 acts as a wildcard. For age 3 and gender 1, entries
                        // (3,1), (0,1), (3,0) and (0,0) pass, while (2,1) does not.
                        ResourceLst resourceLst = resourceLsts.get(index);
                        //根据年龄性别筛选美妆列表
                        if ((resourceLst.Age == age || resourceLst.Age == 0) && (resourceLst.Gender == gender || resourceLst.Gender == 0)) {
                            filterList.add(resourceLst);
                        }
                    }
                }
                // A null or empty source list still reaches the listener, as an empty list; both
                // callers treat that as failure.
                listener.OnSuccess(filterList, isFromNet);
            }

            @Override
            public void OnFaild(ServerErrorTypes errorTypes) {
                listener.OnFaild(errorTypes);
            }
        });
    }

    /**
     * Deformed-cheek variant of applyMakeUp. It sets CheekDeformed, derives fixed offsets from
     * FaceOffsetY and downloads the deformed cheek files before the face streams. Once those
     * streams are stored, downloadMakeUpResourcesWithExtend calls applyMakeUp on the same head and
     * extend. timeout is the total budget in milliseconds for the whole chain, list fetch
     * included.
     */
    public static void applyMakeUpWithCheek(final Context context, final int timeout, final HeadInfoBean headInfo, final MakeUpFirstExtend extend, final OnHeadBytesCGetListerner listener) {
        // The server receives the age style from ageType2NDAge, while the list filter below
        // matches on ageType2NDResultAge, a different conversion of the same head.
        extend.setAgeStyle(headInfo.ageType2NDAge());
        extend.setGender(headInfo.gender2NDGender());
        // startTime anchors the first slice of the budget, which covers the list fetch.
        final long startTime = System.currentTimeMillis();
        getDetailsInfoListWithFilter(context, timeout, headInfo.ageType2NDResultAge(), headInfo.gender2NDGender(), new OnGetDetailsInfoListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts, boolean isFromNet) {
                Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "获取美颜列表成功！");
                // With no matching entry there is nothing to send, so the run fails before any
                // request is made.
                if (resourceLsts.size() == 0) {
                    listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                    return;
                }
                // Only the first matching entry is used, so the order DataManager returns decides
                // the look. Its Name becomes both the head's ND_FullFaceID and the requested face
                // name, and its EyesAngle and Smile are copied into both objects.
                ResourceLst brandLst = resourceLsts.get(0);
                final String faceFullName = brandLst.Name;
                headInfo.ND_FullFaceID = faceFullName;
                extend.setFaceFullName(faceFullName);
                extend.EyeLarge = brandLst.EyesAngle;
                extend.Smile = brandLst.Smile;
                headInfo.EyeLarge = extend.EyeLarge;
                headInfo.Smile = extend.Smile;
                Map<String, String> parmasMap = new HashMap<String, String>();
                parmasMap.put("application", "telrevan");
                // When no user info is loaded, the request carries an empty useruid instead of
                // failing.
                parmasMap.put("useruid", UserInfoManager.instance().getUserInfo() != null ? UserInfoManager.instance().getUserInfo().UserUID : "");
                parmasMap.put("platform", "android");
                parmasMap.put("language", LanguageManager.getLanguage());
                extend.Return_HairColorClassification = 0;//不需要头发颜色分类
                // Asks the server for the deformed cheek paths as well; the response handler reads
                // them as ColorCheekDeformedPath and GrayCheekDeformedPath.
                extend.CheekDeformed = true;
                long nowTime = System.currentTimeMillis();
                // What remains of the budget after the list fetch. For example, timeout 15000 with
                // a fetch that took 2000 ms gives the request 13000 ms; a fetch slower than the
                // whole budget fails here.
                final long requestLeftTime = timeout - (nowTime - startTime);
                if (requestLeftTime < 0) {
                    listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                    return;
                }
                // requestStart marks the start of the request slice, which the response handler
                // subtracts from requestLeftTime.
                final long requestStart = System.currentTimeMillis();
                MCRequestClient.newBuilder().url(NIConstants.ND_OneKeyFaceFull).timeout((int) requestLeftTime)
                        .addParasMap(parmasMap).setJsonObj("extend", extend).listener(new BaseReqListener<ND_OneKeyResponeseBean>() {
                    @Override
                    public void onSuccess(ND_OneKeyResponeseBean result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "调用一键美妆请求失败！");
                        listener.onFailure(errorTypes);
                    }

                    public void handleResponse(ND_OneKeyResponeseBean responeseBean) {
                        Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "调用一键美妆请求成功！");
                        // Only this status code counts as success; any other code ends the run
                        // with ERROR_OTHER.
                        if (responeseBean.StatusCode == 4363401) {
                            String FaceColorDataUrl = responeseBean.FaceColorDataUrl;
                            String FaceBlackDataUrl = responeseBean.FaceBlackDataUrl;
                            String ColorCheekDeformedPath = responeseBean.ColorCheekDeformedPath;
                            String GrayCheekDeformedPath = responeseBean.GrayCheekDeformedPath;
                            headInfo.skinColorID = responeseBean.ColorId;
                            headInfo.faceUID = responeseBean.FaceUID;
                            int FaceOffsetY = responeseBean.FaceOffsetY;
                            // Hair offsets depend on ageType, while the face offset does not. With
                            // FaceOffsetY 300, the hair y is 45 for ageType 1 (300-35-220), 68 for
                            // ageType 2 (300-12-220) and 80 otherwise; faceAdaptPoints y is 80 in
                            // every case, and x stays 0.
                            int[] adaptPoints = new int[]{0, 0};
                            if (headInfo.ageType == 1) {
                                adaptPoints[1] = FaceOffsetY - 35 - 220;
                            } else if (headInfo.ageType == 2) {
                                adaptPoints[1] = FaceOffsetY - 12 - 220;
                            } else {
                                adaptPoints[1] = FaceOffsetY - 220;
                            }
                            headInfo.setHairAdaptPoints_Old(adaptPoints);
                            // A new array is made so faceAdaptPoints does not share the array just
                            // handed to setHairAdaptPoints_Old.
                            adaptPoints = new int[]{0, 0};
                            adaptPoints[1] = FaceOffsetY - 220;
                            headInfo.faceAdaptPoints = adaptPoints;
                            float HairScale = responeseBean.HairScale;
                            // The second scale comes from the response's FaceScale. The first is
                            // 1, or 0.87 when ageType is 1.
                            float[] adapterScale = new float[]{1F, responeseBean.FaceScale};
                            if (headInfo.ageType == 1) {
                                adapterScale[0] = 0.87F;
                            }
                            headInfo.adapterScale = adapterScale;
                            // Marks the cheek attachment with the constant that
                            // downloadMakeUpResources later compares against, to pick
                            // compressDataCheekDeformed.
                            headInfo.attachmentMap.put("cheek", "06910000000000");
                            //重置矩阵变换
                            Map<String, Matrix> matrixListMap = MatrixObject.CreateMap(headInfo.transMap);
                            RenderManager.initAllTrans(matrixListMap, headInfo);
                            headInfo.transMap = MatrixObject.CreateObjectMap(matrixListMap);
                            Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "拟化脸型FaceUID:" + headInfo.faceUID + " headUID:" + headInfo.headUID + " 原始偏移缩放：" + responeseBean.FaceOffsetY + "-hair-" + responeseBean.HairScale + "-face-" + responeseBean.FaceScale + "调整后偏移缩放：-hair-" + Util.toJSONString(headInfo.getHairAdaptPoints_Old()) + "-face-" + Util.toJSONString(headInfo.faceAdaptPoints) + "-" + Util.toJSONString(headInfo.adapterScale) + "矩阵：" + Util.toJSONString(headInfo.transMap));
                            final long nowTime = System.currentTimeMillis();
                            // Budget left after the request. For example, 13000 ms minus a 4000 ms
                            // request leaves 11000 ms for the downloads.
                            final long resultLeftTimes = requestLeftTime - (nowTime - requestStart);
                            if (resultLeftTimes < 0) {
                                listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                return;
                            }
                            final long downloadStart = System.currentTimeMillis();
                            //下载拟化脸型素材
                            downloadCheekDeformed(context, (int) resultLeftTimes, headInfo, GrayCheekDeformedPath, ColorCheekDeformedPath, new OnCheekDeformedListener() {
                                @Override
                                public void onSuccess() {
                                    Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "下载拟化脸型素材成功！");
                                    long nowTime = System.currentTimeMillis();
                                    // Subtracts the time the cheek downloads took; the streams get
                                    // whatever is left.
                                    long downloadLeftTimes = resultLeftTimes - (nowTime - downloadStart);
                                    if (downloadLeftTimes < 0) {
                                        listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                        return;
                                    }
                                    // Order matters: cursor 0 is saved as the colour stream and
                                    // cursor 1 as the gray stream.
                                    List<String> uirPathList = new ArrayList();
                                    uirPathList.add(FaceColorDataUrl);
                                    uirPathList.add(FaceBlackDataUrl);
                                    // The extend object goes along because the stream downloader
                                    // reuses it for the follow-up applyMakeUp call.
                                    downloadMakeUpResourcesWithExtend(context, uirPathList, 0, (int) downloadLeftTimes, headInfo, extend, listener);
                                }

                                @Override
                                public void onFailed() {
                                    Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "下载拟化脸型素材失败！");
                                    listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                }
                            });
                        } else {
                            listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                        }
                    }
                }).build().startRequest();
            }

            @Override
            public void OnFaild(ServerErrorTypes errorTypes) {
                Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "获取美颜列表失败！");
                // valueOf on the constant's own name yields that same constant, so the error
                // reaches the caller unchanged.
                listener.onFailure(ServerErrorTypes.valueOf(errorTypes.name()));
            }
        });
    }

    /**
     * Plain variant: the same list filter and one-key request, but with CheekDeformed false. Face
     * adaptation comes from the response's p68 data through HeadManager, and the colour and gray
     * streams are downloaded straight away. It is also the second half of the applyMakeUpWithCheek
     * chain, called with that chain's remaining time.
     */
    public static void applyMakeUp(final Context context, final int timeout, final HeadInfoBean headInfo, final MakeUpFirstExtend extend, final OnHeadBytesCGetListerner listener) {
        extend.setAgeStyle(headInfo.ageType2NDAge());
        extend.setGender(headInfo.gender2NDGender());
        final long startTime = System.currentTimeMillis();
        getDetailsInfoListWithFilter(context, timeout, headInfo.ageType2NDResultAge(), headInfo.gender2NDGender(), new OnGetDetailsInfoListener() {
            @Override
            public void OnSuccess(List<ResourceLst> resourceLsts, boolean isFromNet) {
                Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "获取美颜列表成功！");
                if (resourceLsts.size() == 0) {
                    listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                    return;
                }
                ResourceLst brandLst = resourceLsts.get(0);
                final String faceFullName = brandLst.Name;
                headInfo.ND_FullFaceID = faceFullName;
                extend.setFaceFullName(faceFullName);
                extend.EyeLarge = brandLst.EyesAngle;
                extend.Smile = brandLst.Smile;
                headInfo.EyeLarge = extend.EyeLarge;
                headInfo.Smile = extend.Smile;
                Map<String, String> parmasMap = new HashMap<String, String>();
                parmasMap.put("application", "telrevan");
                parmasMap.put("useruid", UserInfoManager.instance().getUserInfo() != null ? UserInfoManager.instance().getUserInfo().UserUID : "");
                parmasMap.put("platform", "android");
                parmasMap.put("language", LanguageManager.getLanguage());
                extend.Return_HairColorClassification = 0;//不需要头发颜色分类
                // In the cheek chain this overwrites the true set by applyMakeUpWithCheek on the
                // same extend object, so the second request asks for the plain face.
                extend.CheekDeformed = false;
                long nowTime = System.currentTimeMillis();
                // Same budget step as in applyMakeUpWithCheek: time spent fetching the list is
                // taken off before the request is sent.
                final long requestLeftTime = timeout - (nowTime - startTime);
                if (requestLeftTime < 0) {
                    listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                    return;
                }
                final long requestStart = System.currentTimeMillis();
                MCRequestClient.newBuilder().url(NIConstants.ND_OneKeyFaceFull).timeout((int) requestLeftTime)
                        .addParasMap(parmasMap).setJsonObj("extend", extend).listener(new BaseReqListener<ND_OneKeyResponeseBean>() {
                    @Override
                    public void onSuccess(ND_OneKeyResponeseBean result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorTypes) {
                        Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "调用一键美妆请求失败！");
                        listener.onFailure(errorTypes);
                    }

                    public void handleResponse(ND_OneKeyResponeseBean responeseBean) {
                        Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "调用一键美妆请求成功！");
                        if (responeseBean.StatusCode == 4363401) {
                            String FaceColorDataUrl = responeseBean.FaceColorDataUrl;
                            String FaceBlackDataUrl = responeseBean.FaceBlackDataUrl;
                            headInfo.skinColorID = responeseBean.ColorId;
                            headInfo.faceUID = responeseBean.FaceUID;
                            // A fresh headUID is assigned, and the offsets and scales are handed
                            // to HeadManager.getFaceAdapt together with the response's p68 instead
                            // of being computed here.
                            headInfo.headUID = HeadManager.GetNewHeadUID();
                            HeadManager.getInstance().getFaceAdapt(headInfo, responeseBean.p68);
                            // The empty cheek value makes downloadMakeUpResources store the head
                            // in compressData rather than compressDataCheekDeformed.
                            headInfo.attachmentMap.put("cheek", "");
                            // transMap is cleared before the rebuild, whereas the cheek path
                            // rebuilds from the transMap the head already holds.
                            headInfo.transMap = null;
                            //重置矩阵变换
                            Map<String, Matrix> matrixListMap = MatrixObject.CreateMap(headInfo.transMap);
                            RenderManager.initAllTrans(matrixListMap, headInfo);
                            headInfo.transMap = MatrixObject.CreateObjectMap(matrixListMap);
                            Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "非拟化脸型FaceUID:" + headInfo.faceUID + " headUID:" + headInfo.headUID + "调整后偏移缩放：-hair-" + Util.toJSONString(headInfo.getHairAdaptPoints_Old()) + "-face-" + Util.toJSONString(headInfo.faceAdaptPoints) + "-" + Util.toJSONString(headInfo.adapterScale) + "矩阵：" + Util.toJSONString(headInfo.transMap));
                            final long nowTime = System.currentTimeMillis();
                            // Budget left after the request, which both stream downloads share.
                            final long resultLeftTimes = requestLeftTime - (nowTime - requestStart);
                            if (resultLeftTimes < 0) {
                                listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                return;
                            }
                            System.currentTimeMillis();
                            List<String> uirPathList = new ArrayList();
                            uirPathList.add(FaceColorDataUrl);
                            uirPathList.add(FaceBlackDataUrl);
                            // No deformed cheek files are fetched here; the streams go directly to
                            // downloadMakeUpResources.
                            downloadMakeUpResources(context, uirPathList, 0, (int) resultLeftTimes, headInfo, listener);
                        } else {
                            listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                        }
                    }
                }).build().startRequest();
            }

            @Override
            public void OnFaild(ServerErrorTypes errorTypes) {
                Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "获取美颜列表失败！");
                listener.onFailure(ServerErrorTypes.valueOf(errorTypes.name()));
            }
        });
    }

    /**
     * Sends the change request with the caller's extend as given and sets no timeout on it. On
     * success the streams are downloaded with a fixed 30000 ms budget, and the head's cheek value
     * is left alone, so the data slot chosen after download follows whichever variant the head
     * already holds.
     */
    public static void changeMakeUp(final Context context, final HeadInfoBean headInfo, MakeUpChangeExtend extend, final OnHeadBytesCGetListerner listener) {
        MCRequestClient.newBuilder().url(NIConstants.ND_OneKeyFaceFull_ChangeMakeUp).setJsonObj("extend", extend).listener(new BaseReqListener<ND_OneKeyResponeseBean4Change>() {
            @Override
            public void onSuccess(ND_OneKeyResponeseBean4Change result) {
                handleChangeResponse(result);
            }

            @Override
            public void onFail(ServerErrorTypes errorTypes) {
                listener.onFailure(errorTypes);
            }

            public void handleChangeResponse(ND_OneKeyResponeseBean4Change responeseBean) {
                // The change endpoint reports success with its own status code, distinct from the
                // one-key code; any other value fails.
                if (responeseBean.StatusCode == 4363402) {
                    String FaceColorDataUrl = responeseBean.FaceColorDataUrl;
                    String FaceBlackDataUrl = responeseBean.FaceBlackDataUrl;
                    headInfo.faceUID = responeseBean.FaceUID;
                    List<String> uirPathList = new ArrayList();
                    uirPathList.add(FaceColorDataUrl);
                    uirPathList.add(FaceBlackDataUrl);
                    //下载彩色流与黑白流
                    downloadMakeUpResources(context, uirPathList, 0, 30000, headInfo, listener);
                } else {
                    listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                }
            }
        }).build().startRequest();
    }

    /**
     * Downloads the stream at uirPathList[cursor], saves it and then moves to the next step:
     * cursor 0 saves colour and recurses to cursor 1, and cursor 1 saves gray, stores the head as
     * JSON in compressDataCheekDeformed and starts applyMakeUp. Each level measures its own slice
     * of the timeout.
     */
    private static void downloadMakeUpResourcesWithExtend(final Context context, final List<String> uirPathList, final int cursor, final int timeout, final HeadInfoBean headInfo, final MakeUpFirstExtend extendpara, final OnHeadBytesCGetListerner listener) {
        final long currentTimeMillis = System.currentTimeMillis();
        // A null list or a cursor past the end returns without calling the listener.
        if (uirPathList == null || cursor > uirPathList.size() - 1) {
            return;
        }
        final String resPath = uirPathList.get(cursor);
        BaseFileDownloadFactory.Build(context, CrashApplicationLike.getOkHttpClient()).url(resPath).timeout(timeout).isSync(false).listener(
                        new BaseReqListener<InputStream>() {

                            @Override
                            public void onSuccess(InputStream object) {
                                InputStream inputStream = object;
                                handleDownloadedStream(inputStream);
                            }

                            @Override
                            public void onFail(ServerErrorTypes errorTypes) {
                                Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "下载文件失败，当前位置：" + cursor);
                                listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                            }

                            public void handleDownloadedStream(InputStream inputStream) {
                                try {
                                    long nowTime = System.currentTimeMillis();
                                    // Elapsed time is counted from this call's start, so the
                                    // download itself uses up the slice. For example, timeout 9000
                                    // with a 3000 ms download leaves 6000 ms for the next step.
                                    long leftTime = timeout - (nowTime - currentTimeMillis);
                                    if (leftTime < 0) {
                                        listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                        return;
                                    }
                                    // Cursor 0 saves the colour stream and then downloads cursor 1
                                    // with leftTime; cursor 1 saves the gray stream and ends this
                                    // stage. Other cursor values do nothing.
                                    switch (cursor) {
                                        case 0:
                                            byte[] inputStreamBytes = MakeUpManage.readBytes(inputStream);
                                            HeadManager.getInstance().saveFaceStream(headInfo, inputStreamBytes, true);
                                            Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "脸文件彩色流处理完成：" + "headUID-" + headInfo.headUID + "-url-" + resPath + " 五官流路径：" + "-color-" + headInfo.attachementPathC);
                                            /**
                                             * 下载新黑白流
                                             */
                                            downloadMakeUpResourcesWithExtend(context, uirPathList, 1, (int) leftTime, headInfo, extendpara, listener);
                                            break;
                                        case 1:
                                            byte[] inputStreamBytes2 = MakeUpManage.readBytes(inputStream);
                                            HeadManager.getInstance().saveFaceStream(headInfo, inputStreamBytes2, false);
                                            Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "脸文件黑白流处理完成：" + "headUID-" + headInfo.headUID + "-url-" + resPath + " 五官流路径：" + "-gray-" + headInfo.attachementPathM);
                                            //保存头数据，再请求非拟化美妆
                                            byte[] headBytes = Util.toJSONString(headInfo).getBytes();
                                            headInfo.compressDataCheekDeformed = headBytes;
                                            // Both the head and the extend go on to the plain run,
                                            // which gets only the time left here, and the listener
                                            // is notified only at the end of that run.
                                            applyMakeUp(context, (int) leftTime, headInfo, extendpara, listener);
                                            break;
                                    }
                                } catch (IOException e) {
                                    Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "文件处理失败，当前位置：" + cursor);
                                    e.printStackTrace();
                                    listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                }
                            }
                        }
        ).download();
    }


    /**
     * Same two-step colour-then-gray download as downloadMakeUpResourcesWithExtend. Instead of
     * starting another request, the last step stores the head as JSON in the data slot matching
     * its cheek attachment, switches the head to that data and calls onBytesReady.
     */
    private static void downloadMakeUpResources(final Context context, final List<String> uirPathList, final int cursor, final int timeout, final HeadInfoBean headInfo, final OnHeadBytesCGetListerner listener) {
        final long currentTimeMillis = System.currentTimeMillis();
        // A null list or a cursor past the end returns without calling the listener.
        if (uirPathList == null || cursor > uirPathList.size() - 1) {
            return;
        }
        final String resPath = uirPathList.get(cursor);
        BaseFileDownloadFactory.Build(context, CrashApplicationLike.getOkHttpClient()).url(resPath).timeout(timeout).isSync(false).listener(
                                new BaseReqListener<InputStream>() {

                                    @Override
                                    public void onSuccess(InputStream object) {
                                        InputStream inputStream = object;
                                        handleDownloadedStream(inputStream);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes errorTypes) {
                                        Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "下载文件失败，当前位置：" + cursor);
                                        listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                    }

                                    public void handleDownloadedStream(InputStream inputStream) {
                                        try {
                                            long nowTime = System.currentTimeMillis();
                                            // Elapsed time is counted from this call's start, so a
                                            // download that outlasts its slice fails here even
                                            // after it has succeeded.
                                            long leftTime = timeout - (nowTime - currentTimeMillis);
                                            if (leftTime < 0) {
                                                listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                                return;
                                            }
                                            switch (cursor) {
                                                case 0:
                                                    byte[] inputStreamBytes = MakeUpManage.readBytes(inputStream);
                                                    HeadManager.getInstance().saveFaceStream(headInfo, inputStreamBytes, true);
                                                    Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "脸文件彩色流处理完成：" + "headUID-" + headInfo.headUID + "-url-" + resPath + " 五官流路径：" + "-color-" + headInfo.attachementPathC);
                                                    /**
                                                     * 下载新黑白流
                                                     */
                                                    downloadMakeUpResources(context, uirPathList, 1, (int) leftTime, headInfo, listener);
                                                    break;
                                                case 1:
                                                    byte[] inputStreamBytes2 = MakeUpManage.readBytes(inputStream);
                                                    HeadManager.getInstance().saveFaceStream(headInfo, inputStreamBytes2, false);
                                                    Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "脸文件黑白流处理完成：" + "headUID-" + headInfo.headUID + "-url-" + resPath + " 五官流路径：" + "-gray-" + headInfo.attachementPathM);
                                                    //attachement下载完成后决定使用哪个流也即使用哪个data
                                                    if ("06910000000000".equals(headInfo.attachmentMap.get("cheek"))) {
                                                        // Reached when the cheek value equals the constant
                                                        // applyMakeUpWithCheek writes. After applyMakeUp,
                                                        // which writes an empty value, the else branch is
                                                        // taken instead.
                                                        byte[] headBytes = Util.toJSONString(headInfo).getBytes();
                                                        headInfo.compressDataCheekDeformed = headBytes;
                                                        //保存后切换到compressDataCheekDeformed
                                                        headInfo.switcherHeadData(headInfo, headInfo.compressDataCheekDeformed);
                                                    } else {
                                                        byte[] headBytes = Util.toJSONString(headInfo).getBytes();
                                                        headInfo.compressData = headBytes;
                                                        //使用compressData
                                                        headInfo.switcherHeadData(headInfo, headInfo.compressData);
                                                    }
                                                    // Success is reported only after the gray stream at
                                                    // cursor 1 is saved and the data is switched.
                                                    listener.onBytesReady(headInfo);
                                                    break;
                                            }
                                        } catch (IOException e) {
                                            Print.i("MakeUpManageForDressing", "MakeUpManageForDressing", "文件处理失败，当前位置：" + cursor);
                                            e.printStackTrace();
                                            listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                        }
                                    }
                                }
        ).download();
    }

    /**
     * Two-way result for downloadCheekDeformed; onFailed carries no error type, and callers turn
     * it into ERROR_OTHER.
     */
    interface OnCheekDeformedListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * Downloads the head's deformed cheek, the colour file then the gray one, and saves them as the
     * head's deformed cheek files (HeadManager.saveFaceDeform / saveFaceDeformGray). The colour
     * file is needed; without a gray address the gray file is left out (the head then reads the
     * colour one for both). The timeout is for each download.
     */
    private static void downloadCheekDeformed(final Context context, final int timeout, final HeadInfoBean headInfo,
                                              final String grayUrl, String colorUrl, final OnCheekDeformedListener listener) {
        // A missing colour address fails at once, without any download.
        if (colorUrl == null || colorUrl.length() == 0) {
            listener.onFailed();
            return;
        }
        BaseFileDownloadFactory.Build(context, CrashApplicationLike.getOkHttpClient()).url(colorUrl).timeout(timeout).isSync(false)
                .listener(new BaseReqListener<InputStream>() {
                    @Override
                    public void onSuccess(InputStream response) {
                        try {
                            // A read or save failure here ends the run through onFailed, and the
                            // gray download is never started.
                            HeadManager.getInstance().saveFaceDeform(headInfo, MakeUpManage.readBytes(response));
                        } catch (IOException e) {
                            listener.onFailed();
                            return;
                        }
                        if (grayUrl == null || grayUrl.length() == 0) {
                            listener.onSuccess();
                            return;
                        }
                        // The gray download starts only after the colour file is saved, and it has
                        // its own full timeout.
                        BaseFileDownloadFactory.Build(context, CrashApplicationLike.getOkHttpClient()).url(grayUrl).timeout(timeout).isSync(false)
                                .listener(new BaseReqListener<InputStream>() {
                                    @Override
                                    public void onSuccess(InputStream response) {
                                        try {
                                            HeadManager.getInstance().saveFaceDeformGray(headInfo, MakeUpManage.readBytes(response));
                                        } catch (IOException e) {
                                            listener.onFailed();
                                            return;
                                        }
                                        listener.onSuccess();
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes errorCode) {
                                        listener.onFailed();
                                    }
                                }).download();
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorCode) {
                        listener.onFailed();
                    }
                }).download();
    }

    /**
     * Standalone listener for a change-endpoint response. Unlike changeMakeUp, it downloads only
     * the colour stream, with a fixed 30000 ms timeout, and passes the bytes to
     * NDHeadManager.saveHeadFiles before calling onBytesReady.
     */
    static final class ChangeMakeUpColorListener extends BaseReqListener<ND_OneKeyResponeseBean4Change> {
        /**
         * These fields carry no values of their own; they must be assigned before a response
         * arrives, since both callbacks dereference listener and the download uses context and
         * headInfo.
         */
        Context context;
        MakeUpManageForDressing.OnHeadBytesCGetListerner listener;
        HeadInfoBean headInfo;

        @Override
        public void onSuccess(ND_OneKeyResponeseBean4Change result) {
            handleChangeResponse(result);
        }

        @Override
        public void onFail(ServerErrorTypes errorTypes) {
            this.listener.onFailure(errorTypes);
        }
        public void handleChangeResponse(ND_OneKeyResponeseBean4Change responeseBean) {
            // The same status code as changeMakeUp counts as success; any other code reports
            // ERROR_OTHER without a download.
            if(responeseBean.StatusCode == 4363402) {
                String FaceColorDataUrl = responeseBean.FaceColorDataUrl;
                //只下载颜色流
                BaseFileDownloadFactory.Build(context, CrashApplicationLike.getOkHttpClient()).url(FaceColorDataUrl).timeout(30000).isSync(false).listener(
                                        new BaseReqListener<InputStream>() {
                                            /**
                                             * 当下载数据成功时会被回调
                                             *
                                             * @param object 可以被强制类型转换成 InputStream
                                             */
                                            @Override
                                            public void onSuccess(InputStream object) {
                                                handleDownloadedStream(object);
                                            }

                                            /**
                                             * 当获取网络的数据失败时会被回调
                                             *
                                             * @param serverErrorTypes 错误原因
                                             */
                                            @Override
                                            public void onFail(ServerErrorTypes serverErrorTypes) {
                                                listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                            }

                                            public void handleDownloadedStream(InputStream inputStream) {
                                                try{
                                                    byte[] inputStreamBytes = MakeUpManage.readBytes(inputStream);
                                                    // Only the colour bytes are saved; the gray stream
                                                    // and the head's serialised data are left as they
                                                    // were.
                                                    NDHeadManager.getInstance().saveHeadFiles(headInfo,inputStreamBytes);
                                                    listener.onBytesReady(headInfo);
                                                }catch (IOException e) {
                                                    e.printStackTrace();
                                                    listener.onFailure(ServerErrorTypes.ERROR_OTHER);
                                                }
                                            }
                                        }
                ).download();

            } else {
                listener.onFailure(ServerErrorTypes.ERROR_OTHER);
            }
        }
    }
}
