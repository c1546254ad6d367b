/*
 * Builds and refreshes a generated head portrait through chained asynchronous steps, and reports
 * the outcome through OnHeadBytesCGetListerner. requestOneKeyMakeUp takes the first resource that
 * matches the head's age and gender and posts it, with pupil and face settings, to the one-key
 * endpoint. It then checks that the listed accessory resources are present, downloads the face
 * data and has NDHeadManager save it. changeHead, and restoreHeadAttachments through
 * requestMakeUpChange, post to the change endpoint and then download and save the same way. The
 * HeadInfoBean passed in is updated in place as responses arrive, so after a failure it may
 * already hold some of the new values.
 */
package com.raltanor.headportrait.newdressings.operators;

import com.raltanor.datas.BaseDataManager;
import android.content.Context;
import android.text.TextUtils;

import com.raltanor.datas.entities.remote.AccessoryItem;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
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
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseFileDownloadFactory;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeUpManage {


    /**
     * 获取资源列表，并按年龄和性别过滤（0 表示不限）
     */
    public static void getFaceFullResources(final Context context, final int ageType, final int genderType, final OnGetDetailsInfoListener listener) {
        // Asks the data manager for details list 12 with the same two flags the timed variant
        // uses; isCache is passed through unchanged so the caller can tell cached results from
        // fresh ones.
        BaseDataManager dataManager = DataManager.Inst(context);
        dataManager.getDetailsInfo(context, 12, true, false, new OnGetDetailsInfoListener() {
            public void OnSuccess(List<ResourceLst> lstDetailsInfo, boolean isCache) {
                List<ResourceLst> details = new ArrayList<>();
                // A null or empty source list still reaches the listener, as an empty list and
                // never as null.
                if (lstDetailsInfo != null && lstDetailsInfo.size() > 0) {
                    for (int i = 0; i < lstDetailsInfo.size(); i++) {
                        ResourceLst res = lstDetailsInfo.get(i);
                        // A resource Age or Gender of 0 matches any request. With ageType 2 and
                        // genderType 1, resources with (Age, Gender) of (2,1), (0,1), (2,0) and
                        // (0,0) are kept and (1,1) is dropped, and the source order is kept.
                        if ((res.Age == ageType || res.Age == 0) &&
                                (res.Gender == genderType || res.Gender == 0)) {
                            details.add(res);
                        }
                    }

                }
                listener.OnSuccess(details, isCache);
            }

            public void OnFaild(ServerErrorTypes errorCode) {
                listener.OnFaild(errorCode);
            }
        });
    }

    /**
     * Same filter as getFaceFullResources, with a timeout passed to the data manager. Change the
     * two filters together.
     */
    private static void fetchFilteredDetailsWithTimeOut (final Context context, int timeOut, final int ageType, final int genderType, final OnGetDetailsInfoListener listener) {
        BaseDataManager dataManager = DataManager.Inst(context);
        // The listener receives only the matching resources, which may be an empty list, so each
        // caller decides whether an empty result is a failure.
        dataManager.getDetailsInfoWithTimeOut(context, 12, timeOut, true, false, new OnGetDetailsInfoListener() {
            public void OnSuccess(List<ResourceLst> lstDetailsInfo, boolean isCache) {
                List<ResourceLst> details = new ArrayList<>();
                if (lstDetailsInfo != null && lstDetailsInfo.size() > 0) {
                    for (int i = 0; i < lstDetailsInfo.size(); i++) {
                        ResourceLst res = lstDetailsInfo.get(i);
                        if ((res.Age == ageType || res.Age == 0) &&
                                (res.Gender == genderType || res.Gender == 0)) {
                            details.add(res);
                        }
                    }

                }
                listener.OnSuccess(details, isCache);
            }

            public void OnFaild(ServerErrorTypes errorCode) {
                listener.OnFaild(errorCode);
            }
        });
    }

    /**
     * @param headInfo 请求后将头像数据写入到headInfo中
     */
    public static void requestOneKeyMakeUp(final Context context, final int timeout, final HeadInfoBean headInfo, MakeUpFirstExtend extend , final OnHeadBytesCGetListerner listerner) {

        // The request body uses ageType2NDAge, but the resource filter below uses
        // ageType2NDResultAge, so the same ageType goes through two separate conversions.
        extend.setAgeStyle(headInfo.ageType2NDAge());
        extend.setGender(headInfo.gender2NDGender());

        // Start of one shared timeout budget in milliseconds: each later step gets only what is
        // left after the steps before it.
        final long okStartedTime = System.currentTimeMillis();
        fetchFilteredDetailsWithTimeOut(context, timeout, headInfo.ageType2NDResultAge(), headInfo.gender2NDGender(), new OnGetDetailsInfoListener() {
                    @Override
                    public void OnSuccess(List<ResourceLst> lstDetailsInfo, boolean isCache) {
                        // Only the first filtered resource is used, so list order decides the
                        // face. An empty list ends the flow with ERROR_OTHER before any request is
                        // sent.
                        if (lstDetailsInfo.size() == 0) {
                            listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                            return;
                        }
                        ResourceLst res = lstDetailsInfo.get(0);
                        headInfo.ND_FullFaceID = res.Name;
                        extend.setFaceFullName(headInfo.ND_FullFaceID);
                        String pupilNumber = null;
                        // Only the first accessory with ResTypeId 34 supplies the pupil. Without
                        // one, the pupil fields of headInfo and extend keep their earlier values.
                        if(res.AccessoryJsons != null && res .AccessoryJsons .size() > 0) {
                            for (int i = 0; i < res.AccessoryJsons.size(); i++) {
                                AccessoryItem item = res.AccessoryJsons.get(i);
                                if(item.ResTypeId == 34) {//pupil
                                    pupilNumber = item.ResNumber;
                                    break;
                                }
                            }
                        }
                        // Eye size and smile go into both the request body and headInfo, and
                        // requestMakeUpChange later reads them back from headInfo.
                        extend.EyeLarge = res.EyesAngle;
                        extend.Smile = res.Smile;
                        headInfo.EyeLarge = extend.EyeLarge;
                        headInfo.Smile = extend.Smile;
                        if(pupilNumber != null) {
                            headInfo .PupilName = pupilNumber;
                            headInfo .pupilLeft = pupilNumber;
                            // The right pupil is "065" followed by everything after the first
                            // three characters of the left one, so pupilNumber needs at least
                            // three characters. A six-character number keeps its last three
                            // characters behind the new prefix.
                            headInfo .pupilRight = "065" + pupilNumber.substring(3);
                            extend .setPupilLeft(headInfo.pupilLeft);
                            extend .setPupilRight(headInfo.pupilRight);
                        }
                        final Map<String, String> requestParams = new HashMap<>();
                        requestParams.put("application", "telrevan");
                        // useruid is an empty string when UserInfoManager has no user info.
                        requestParams.put("useruid", UserInfoManager.instance().getUserInfo() != null ? UserInfoManager.instance().getUserInfo().UserUID : "");
                        requestParams.put("platform", "android");
                        requestParams.put("language", LanguageManager.getLanguage());
                        extend.Return_HairColorClassification = 1;
                        long okEndedTime = System.currentTimeMillis();
                        // Time left after the resource fetch: a 10000 ms timeout with a 3000 ms
                        // fetch leaves 7000 ms for the one-key request. A remainder of exactly 0
                        // still goes through, and only a negative one fails.
                        final long timeout0 = timeout - (okEndedTime  - okStartedTime);
                        if (timeout0 < 0) {
                            listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                            return;
                        }

                        final long requesttime = System.currentTimeMillis();
                        MCRequestClient.newBuilder()
                                .url(NIConstants.ND_OneKeyFaceFull)
                                .timeout((int) timeout0)
                                .addParasMap(requestParams)
                                .setJsonObj("extend", extend)
                                .listener(new BaseReqListener<ND_OneKeyResponeseBean>() {
                                    @Override
                                    public void onSuccess(ND_OneKeyResponeseBean response) {
                                        final ND_OneKeyResponeseBean responese = response;
                                        handleOneKeyResponse(responese);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes errorCode) {
                                        listerner.onHeadFailed(errorCode);
                                    }

                                    public void handleOneKeyResponse(ND_OneKeyResponeseBean response) {
                                        // Only status 4363401 counts as success, and any other
                                        // code in a delivered response becomes ERROR_OTHER.
                                        if (response.StatusCode != 4363401) {
                                            listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                            return;
                                        }
                                        // faceColorUrl is kept for the last step, which downloads
                                        // it only after the accessory check has passed.
                                        String faceColorUrl = response.FaceColorDataUrl;
                                        headInfo.skinColorID = response.ColorId;
                                        headInfo.faceUID = response.FaceUID;
                                        headInfo.HairScale = response.HairScale;

                                        headInfo.FaceScale = response.FaceScale;
                                        headInfo.FaceOffsetY = response.FaceOffsetY;
                                        // The face offset is taken relative to 220. FaceOffsetY
                                        // 260 gives adapt points {0, 40}, 200 gives {0, -20}, and
                                        // the int cast truncates toward zero, so 225.9 gives {0,
                                        // 5}. The same array object is then passed as the hair
                                        // adapt points.
                                        float offsetY = headInfo.FaceOffsetY - 220;
                                        int[] faceAdaptPoints = new int[2];
                                        faceAdaptPoints[0] = 0;
                                        faceAdaptPoints[1] = (int) offsetY;
                                        headInfo.faceAdaptPoints = faceAdaptPoints;
                                        headInfo.setHairAdaptPoints_Old(faceAdaptPoints);
                                        // When pupil classification is present with status
                                        // 4363801, it replaces the pupils taken from the resource.
                                        // PupilName is the left pupil with a trailing "02"
                                        // removed, or the left pupil unchanged when it has no such
                                        // ending.
                                        if (response.PupilColorClassification != null && response.PupilColorClassification.StatusCode == 4363801) {
                                            headInfo.pupilLeft = response.PupilColorClassification.PupilLeft;
                                            headInfo.pupilRight = response.PupilColorClassification.PupilRight;
                                            String pupil = headInfo.pupilLeft;
                                            if(pupil.endsWith("02")) {
                                                pupil = pupil.substring(0, pupil .length() - 2);
                                            }
                                            headInfo .PupilName = pupil;
                                        }
                                        // Hair colour classification is ignored when ageType is 1,
                                        // and when it is missing or has another status,
                                        // hairColorID keeps its earlier value. HairColor 1 maps to
                                        // id 8 and any other value to 7. An id with no resource
                                        // number in NDHairColorManager falls back to 0.
                                        if (headInfo.ageType != 1 && response.HairColorClassification != null && response.HairColorClassification.StatusCode == 4363801) {
                                            Print.i("MakeUpManage", "MakeUpManage", " hairColorID: " + response.HairColorClassification.ColorId +
                                                    " hairColor: " + response.HairColorClassification.HairColor);
                                            if(response.HairColorClassification.HairColor == 1) {
                                                headInfo.hairColorID = 8;
                                            } else {
                                                headInfo.hairColorID = 7;
                                            }
                                            if(NDHairColorManager.getResNumber(headInfo.hairColorID) == null) {
                                                headInfo.hairColorID = 0;
                                            }
                                        }
                                        // Collects every accessory number that must be checked
                                        // before the download. Each handled type also goes into
                                        // attachmentMap under a fixed key, so a second item of the
                                        // same type overwrites the map entry while both stay in
                                        // the list. ResTypeId 34 and unknown types are neither
                                        // stored nor checked here.
                                        List<String> accessoryPathList = new ArrayList<>();
                                        if(res .AccessoryJsons != null && res .AccessoryJsons .size() > 0) {
                                            // colorID is read once before the loop, so hair and
                                            // beard both use the colour settled above, and the
                                            // later writes back to hairColorID store that same
                                            // value.
                                            int colorID = headInfo.hairColorID;
                                            for (int i = 0; i < res.AccessoryJsons.size(); i++) {
                                                AccessoryItem item = res.AccessoryJsons.get(i);
                                                if(item.ResTypeId == 40) { // hair accessory
                                                    accessoryPathList .add(item.ResNumber);
                                                    headInfo .attachmentMap .put("hair_accessory", item.ResNumber);
                                                } else if(item.ResTypeId == 39) { // cheek sticker
                                                    headInfo .attachmentMap .put("cheek_sticker", item.ResNumber);
                                                    accessoryPathList .add(item.ResNumber);
                                                } else if(item.ResTypeId == 36) { // beard
                                                    // The last character of the beard number is replaced
                                                    // by the colour pattern, which may be longer than
                                                    // one character. With no pattern for colorID, the
                                                    // number is used as it is.
                                                    String colorPatt = NDHairColorManager.getResNumber(colorID);
                                                    String beardPath = item.ResNumber;
                                                    if(colorPatt != null) {
                                                        beardPath = beardPath.substring(0, beardPath.length() - 1) + colorPatt;
                                                    }
                                                    headInfo .hairColorID = colorID;
                                                    headInfo .attachmentMap .put("beard", beardPath);
                                                    accessoryPathList .add(beardPath);
                                                } else if(item.ResTypeId == 37) { // glasses
                                                    headInfo .attachmentMap .put("glasses", item.ResNumber);
                                                    accessoryPathList .add(item.ResNumber);
                                                } else if(item.ResTypeId == 35) { // hair
                                                    // Hair gets the same colour substitution as the
                                                    // beard, using the same colorID.
                                                    String colorPatt = NDHairColorManager.getResNumber(colorID);
                                                    String hairPath = item.ResNumber;
                                                    if(colorPatt != null) {
                                                        hairPath = hairPath.substring(0, hairPath.length() - 1) + colorPatt;
                                                    }
                                                    headInfo .hairColorID = colorID;
                                                    headInfo .attachmentMap .put("hair", hairPath);
                                                    accessoryPathList .add(hairPath);
                                                } else if(item.ResTypeId == 38) { // cheek
                                                    headInfo .attachmentMap .put("cheek", item.ResNumber);
                                                    accessoryPathList .add(item.ResNumber);
                                                }
                                            }
                                        }

                                        long eTime = System.currentTimeMillis();
                                        // Second cut of the budget: the one-key request time comes
                                        // off timeout0. With 7000 ms left and a 2500 ms request,
                                        // 4500 ms remain for the resource check.
                                        final long timeout1 = timeout0 - (eTime - requesttime);
                                        if (timeout1 < 0) {
                                            listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                            return;
                                        }

                                        long startTime = System.currentTimeMillis();
                                        // The face data download starts only after every listed
                                        // accessory resource is reported ready. onNotReady ends
                                        // the flow as a failure.
                                        NDGifAnimUtil.checkResourcesWithTimeout(context, (int) timeout1, accessoryPathList, new NDGifAnimUtil.OnCheckResourceListenerND() {
                                            @Override
                                            public void onAllReady() {

                                                // Third cut of the budget: whatever is left after
                                                // the check becomes the timeout for the asynchronous
                                                // face data download.
                                                long eTime = System.currentTimeMillis();
                                                final long timeout2 = timeout1 - (eTime - startTime);
                                                if (timeout2 < 0) {
                                                    listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                                    return;
                                                }

                                                /**
                                                 * 五官数据下载
                                                 */
                                                BaseFileDownloadFactory.Build(context, CrashApplicationLike.getOkHttpClient()).url(faceColorUrl).timeout((int) timeout2).isSync(false)
                                                        .listener(new BaseReqListener<InputStream>() {
                                                            // The stream is read whole and saved against
                                                            // headInfo before onHeadReady is called, so the
                                                            // listener gets the bean only after its files are
                                                            // written.
                                                            @Override
                                                            public void onSuccess(InputStream response) {
                                                                InputStream inputStream = response;
                                                                writeHeadBytes(inputStream);
                                                            }

                                                            @Override
                                                            public void onFail(ServerErrorTypes errorCode) {
                                                                // The download's own error code is replaced by
                                                                // ERROR_OTHER.
                                                                listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                                            }

                                                            public void writeHeadBytes(InputStream inputStream) {
                                                                try {
                                                                    byte[] resultByte = MakeUpManage.readBytes(inputStream);
                                                                    NDHeadManager.getInstance().saveHeadFiles(headInfo, resultByte);
                                                                    listerner.onHeadReady(headInfo);
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                    // A stream that cannot be read fails the flow after
                                                                    // headInfo's pupil, hair and accessory fields have
                                                                    // already been changed.
                                                                    listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                                                }
                                                            }
                                                        }).download();
                                            }

                                            @Override
                                            public void onNotReady() {
                                                listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                            }
                                        });
                                    }
                                })
                                .build()
                                .startRequest();
                    }

                    @Override
                    public void OnFaild(ServerErrorTypes errorCode) {
                        // The data manager's error is passed on as the ServerErrorTypes constant
                        // with the same name.
                        listerner.onHeadFailed(ServerErrorTypes.valueOf(errorCode.name()));
                    }
                }

        );

    }

    /**
     * Returns true only when it has started a change request, and then the result arrives through
     * listener. False means nothing was requested and the listener is never called. Only the first
     * stored head is checked, and a request is made when either of its two attachment files is
     * missing.
     */
    public static boolean restoreHeadAttachments(final Context context, final OnHeadBytesCGetListerner listener) {
        if(NDHeadManager.getInstance().getHeadInfos() == null || NDHeadManager.getInstance().getHeadInfos().size() == 0) {
            return false;
        }

        final HeadInfoBean headInfo = NDHeadManager.getInstance().getHeadInfos().get(0);
        if(headInfo == null || TextUtils.isEmpty(headInfo .headUID)) {
            return false;
        }
        File filecolor = new File(headInfo.attachementPathC);
        File filemoji = new File(headInfo.attachementPathM);
        if (filecolor.exists() && filemoji.exists()) {
            return false;
        }
        requestMakeUpChange(context, headInfo, listener);
        return true;
    }

    /**
     * Rebuilds the change request entirely from values that an earlier one-key or change call
     * stored in headInfo. The request sets no timeout of its own, while the download is given 30
     * seconds.
     */
    private static void requestMakeUpChange(final Context context, final HeadInfoBean headInfo, final OnHeadBytesCGetListerner listerner) {
        MakeUpChangeExtend extend = new MakeUpChangeExtend();
        extend .setPupilRight(headInfo.pupilRight);
        extend .setPupilLeft(headInfo.pupilLeft);
        extend .setFaceUid(headInfo.faceUID);
        extend .setFaceFullName(headInfo.ND_FullFaceID);
        extend .setColorId(headInfo.skinColorID);
        extend .EyeLarge = headInfo.EyeLarge;
        extend .Smile = headInfo.Smile;

        MCRequestClient.newBuilder()
                .url(NIConstants.ND_OneKeyFaceFull_ChangeMakeUp)
                .setJsonObj("extend",extend)
                .listener(new BaseReqListener<ND_OneKeyResponeseBean4Change>(){
                    @Override
                    public void onSuccess(ND_OneKeyResponeseBean4Change response) {
                        final ND_OneKeyResponeseBean4Change responese = response;
                        handleChangeResponse(responese);
                    }
                    @Override
                    public void onFail(ServerErrorTypes errorCode) {
                        listerner.onHeadFailed(errorCode);
                    }
                    public void handleChangeResponse(ND_OneKeyResponeseBean4Change response) {
                        // Only status 4363402 counts as success for the change endpoint. Unlike
                        // changeHead, this flow updates no headInfo fields from the response and
                        // only saves the downloaded files.
                        if(response.StatusCode != 4363402) {
                            listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                            return;
                        }
                        String faceColorUrl = response.FaceColorDataUrl;
                        /**
                         * 五官数据下载
                         */
                        BaseFileDownloadFactory.Build(context, CrashApplicationLike.getOkHttpClient()).url(faceColorUrl).timeout(30 * 1000).isSync(false)
                                .listener(new BaseReqListener<InputStream>() {
                                    @Override
                                    public void onSuccess(InputStream response) {
                                        InputStream inputStream = response;
                                        writeHeadBytes(inputStream);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes errorCode) {
                                        listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                    }

                                    public void writeHeadBytes(InputStream inputStream) {
                                        try {
                                            byte[] resultByte = MakeUpManage.readBytes(inputStream);
                                            NDHeadManager.getInstance().saveHeadFiles(headInfo, resultByte);
                                            listerner.onHeadReady(headInfo);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                        }
                                    }
                                }).download();
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * 更换其他妆容
     */
    public static void changeHead(final Context context,
                                          final HeadInfoBean headInfo,
                                          MakeUpChangeExtend extend ,
                                          final OnHeadBytesCGetListerner listerner) {

        // The caller's extend is sent as it is, and headInfo stays untouched by this flow until
        // the downloaded data has been saved.
        MCRequestClient.newBuilder()
                .url(NIConstants.ND_OneKeyFaceFull_ChangeMakeUp)
                .setJsonObj("extend",extend)
                .listener(new BaseReqListener<ND_OneKeyResponeseBean4Change>(){
                    @Override
                    public void onSuccess(ND_OneKeyResponeseBean4Change response) {
                        final ND_OneKeyResponeseBean4Change responese = response;
                        handleChangeResponse(responese);
                    }
                    @Override
                    public void onFail(ServerErrorTypes errorCode) {
                        listerner.onHeadFailed(errorCode);
                    }
                    public void handleChangeResponse(ND_OneKeyResponeseBean4Change response) {
                        if(response.StatusCode != 4363402) {
                            listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                            return;
                        }
                        String faceColorUrl = response.FaceColorDataUrl;
                        /**
                         * 五官数据下载
                         */
                        BaseFileDownloadFactory.Build(context, CrashApplicationLike.getOkHttpClient()).url(faceColorUrl).timeout(30 * 1000).isSync(false)
                                .listener(new BaseReqListener<InputStream>() {
                                    @Override
                                    public void onSuccess(InputStream response) {
                                        InputStream inputStream = response;
                                        writeHeadBytes(inputStream);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes errorCode) {
                                        listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                    }

                                    public void writeHeadBytes(InputStream inputStream) {
                                        try {
                                            byte[] resultByte = MakeUpManage.readBytes(inputStream);
                                            NDHeadManager.getInstance().saveHeadFiles(headInfo, resultByte);
                                            // These fields are copied only after saveHeadFiles
                                            // succeeds, so a failed request or download leaves
                                            // them as they were. faceUID comes from the change
                                            // response given to handleChangeResponse, because this
                                            // callback's own parameter is the stream.
                                            headInfo .skinColorID = extend.getColorId();
                                            headInfo .faceUID = response.FaceUID;
                                            headInfo .PupilName = extend.getPupilName();
                                            headInfo .pupilLeft = extend.getPupilLeft();
                                            headInfo .pupilRight = extend.getPupilRight();
                                            headInfo .Smile = extend.Smile;
                                            headInfo .EyeLarge = extend.EyeLarge;
                                            listerner.onHeadReady(headInfo);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            listerner.onHeadFailed(ServerErrorTypes.ERROR_OTHER);
                                        }
                                    }
                                }).download();
                    }
                })
                .build()
                .startRequest();
    }


    static int makeUpIndex = 0;

    /**
     * The whole of a downloaded stream; a stream that cannot be read is an IOException, which the
     * download listeners report as a failed head.
     */
    static byte[] readBytes(InputStream inputStream) throws IOException {
        byte[] bytes = Util.readStreamToBytes(inputStream);
        if (bytes == null) {
            throw new IOException("the downloaded stream could not be read");
        }
        return bytes;
    }

    /**
     * The flows report through these two methods: onHeadReady with the updated bean once its files
     * are saved, or onHeadFailed with an error code.
     */
    public interface OnHeadBytesCGetListerner {
        public void onHeadReady(HeadInfoBean headInfoBean);

        void onHeadFailed(ServerErrorTypes errorCode);
    }
}
