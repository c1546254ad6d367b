/*
 * Turns a stored head photo and its face landmarks into the head images and placement data kept on
 * a HeadInfoBean. A makeup attachment and a skin attachment are linked into a FaceAvatar and
 * applied to the photo, and the colour results are stored through HeadManager. When a gray picture
 * is requested, the code also stores gray plain and deformed heads, cheek and beard deform images,
 * offsets and transform matrices. Both requests run on the caller's thread, print and swallow
 * exceptions, poll isCanceled only in the gray stage and call onSuccess at the end. headType is
 * switched around each write and then restored.
 */
package com.raltanor.headportrait.camera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.google.gson.Gson;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.facepp.FaceResult;
import com.raltanor.facepp.MFacePPUtil;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.NewHeadResUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.AttachmentCPU;
import com.raltanor.mcc.AttachmentDeform;
import com.raltanor.mcc.FaceAvatar;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jcodec.common.StringUtils;

public class NewHeadUtil {

    /**
     * onSuccess is called once, after every requested stage has finished; isCanceled is polled
     * only before and inside the gray stage, and a true answer ends processing without onSuccess.
     */
    public interface NewHeadRequestListerner {
        void onSuccess();
        boolean isCanceled();
    }

    /**
     * With an empty makeupPath this overload first ensures landmarks exist and then uses the
     * bean's own skin asset as the makeup layer; otherwise the makeup file at makeupPath is used.
     */
    public static void requestNewHead(final Context context, final HeadInfoBean headInfoBean,
                                           final int currHeadRes, final String makeupPath,
                                           boolean hasGrayPic, NewHeadRequestListerner listerner) {
        runSingleMakeupTask(context, headInfoBean, currHeadRes, makeupPath, hasGrayPic, listerner);
    }

    /**
     * Runs no face detection, so getNewFaceRect68 must already be filled, for example by an
     * earlier single-makeup request.
     */
    public static void requestNewHead(Context context, HeadInfoBean headInfoBean, int currHeadRes,
                                          String makeupPath, String eyeShadowPath, String eyeLinePath,
                                          boolean hasGrayPic, NewHeadRequestListerner listerner) {
        runMultiMakeupTask(context, headInfoBean, currHeadRes, makeupPath, eyeShadowPath, eyeLinePath,
                hasGrayPic, listerner);
    }

    private static void runSingleMakeupTask(final Context context, final HeadInfoBean headInfoBean,
                                            final int currHeadRes, final String makeupPath,
                                            final boolean hasGrayPic, final NewHeadRequestListerner listerner) {
        try {
            // Detection happens only when no makeup path is given; with a makeup path, whatever
            // landmarks the bean already holds are used as they are.
            if (StringUtils.isEmpty(makeupPath)) {
                detectFaceIfNeeded(headInfoBean);
            }
            processHeadFaceSingleMakeup(context, headInfoBean, currHeadRes, makeupPath, hasGrayPic, listerner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries three cases in order: landmarks already set means nothing to do; a resized copy
     * present means detect on it; only the original present means resize it first and then detect.
     * If neither file exists, the bean is left without landmarks.
     */
    private static void detectFaceIfNeeded(HeadInfoBean headInfoBean) {
        if (headInfoBean.getNewFaceRect68() != null) {
            return;                            // landmarks already cached
        }
        // The resized copy lives next to the photo under the same path plus "_700", so "a.jpg" has
        // the copy "a.jpg_700".
        if (new File(headInfoBean.getSavePicPath() + "_700").exists()) {
            detectFaceLandmarks(headInfoBean);
        } else if (new File(headInfoBean.getSavePicPath()).exists()) {
            resizeSourcePhoto(headInfoBean);
        }
    }

    /**
     * Decodes the full photo, asks BitmapUtils for a version bounded by 680 by 680 and saves it
     * under the "_700" name. Because the copy is saved before detection, a later call finds it and
     * skips this resize. Both bitmaps are recycled as soon as they are no longer needed.
     */
    private static void resizeSourcePhoto(HeadInfoBean headInfoBean) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(headInfoBean.getSavePicPath());
            Bitmap scaledBitmap = BitmapUtils.resizeBitmap(bitmap, 680, 680);
            bitmap.recycle();
            Util.saveBitmapToFile(scaledBitmap, "multy", headInfoBean.getSavePicPath() + "_700");
            scaledBitmap.recycle();
            detectFaceLandmarks(headInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the bean from one detection on the resized copy: the detected image becomes the head
     * photo file, keyPoints become the eye and mouth positions, landmarks39 becomes a point list
     * and landmarks68 the array checked at the top of detectFaceIfNeeded.
     */
    private static void detectFaceLandmarks(HeadInfoBean headInfoBean) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(headInfoBean.getSavePicPath() + "_700");
            FaceResult faceResult = MFacePPUtil.detectFace(bitmap);
            bitmap.recycle();
            Util.saveBitmapToFile(faceResult.image, "multy",
                    headInfoBean.getSaveheadPhotoName());
            faceResult.image.recycle();
            headInfoBean.setEyeMouthPos(faceResult.keyPoints);

            List<CPoint> cPoints = new ArrayList<>();
            // landmarks39 is a flat x,y array read two values at a time, so [10, 20, 30, 40] gives
            // the points (10, 20) and (30, 40).
            for (int i = 0; i < faceResult.landmarks39.length; i = i + 2) {
                CPoint cPoint = new CPoint();
                cPoint.x = faceResult.landmarks39[i];
                cPoint.y = faceResult.landmarks39[i + 1];
                cPoints.add(cPoint);
            }
            headInfoBean.setFaceKeyPoints(cPoints);
            // This is set last, so the array that detectFaceIfNeeded treats as "already detected"
            // is stored only after the image and the other point sets were written without error.
            headInfoBean.setNewFaceRect68(faceResult.landmarks68);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a buffered stream over the file, or null when the file cannot be opened; the error
     * is only printed.
     */
    private static InputStream openFileStream(String path) {
        InputStream is = null;
        try {
            FileInputStream fs = new FileInputStream(path);
            is = new BufferedInputStream(fs);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Closes the stream if it is not null; a close error is only printed.
     */
    private static void closeStream(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void processHeadFaceSingleMakeup(Context context, final HeadInfoBean headInfoBean,
                                                    int currHeadRes, String makeupPath, boolean hasGrayPic,
                                                    NewHeadRequestListerner listerner) throws IOException {
        Print.d("sqc", "NewHeadUtil  dealHeadFace2: start");
        // Reads the head photo that detectFaceLandmarks saved, together with the 68-point
        // landmarks used by both FaceAvatar and the gray stage below.
        Bitmap srcBitmap = BitmapFactory.decodeFile(headInfoBean.getSaveheadPhotoPath());
        int[] faceLandmarks = headInfoBean.getNewFaceRect68();
        Print.d("sqc", "NewHeadUtil  dealHeadFace2: clip");
        InputStream is;
        // The makeup layer comes from the given file when a path is set; otherwise it comes from
        // the skins asset named after the bean's own head resource code.
        if (!StringUtils.isEmpty(makeupPath)) {
            is = openFileStream(makeupPath);
        } else {
            String headResCode = NewHeadResUtil.getHeadResCodeByInfo(headInfoBean);
            is = context.getAssets().open("skins/" + headResCode);
        }

        AttachmentCPU makeUpAc = new AttachmentCPU(is, true);
        // The skin layer is chosen from currHeadRes, not from the bean, so the makeup and skin can
        // come from different head resources.
        InputStream skinIs = context.getAssets().open("skins/" + NewHeadResUtil.buildHeadResCode(currHeadRes));
        AttachmentCPU skinAc = new AttachmentCPU(skinIs);
        FaceAvatar faceAvatar = new FaceAvatar();
        faceAvatar.linkFaceMakeUpAttachment(makeUpAc);
        faceAvatar.linkFaceSkinAttachment(skinAc, "face_skin");
        faceAvatar.processImage(srcBitmap, faceLandmarks);
        // The input streams are closed only after processImage has run.
        closeStream(is);
        closeStream(skinIs);

        Print.d("sqc", "NewHeadUtil  dealHeadFace2: 执行新美妆处理");

        ByteArrayOutputStream faceColorOS = new ByteArrayOutputStream();
        ByteArrayOutputStream faceColorOSDeform = new ByteArrayOutputStream();
        faceAvatar.getColorAttachment(faceColorOS, false);
        faceAvatar.getColorAttachmentDeform(faceColorOSDeform, false);
        // headType is set to 1 for the plain colour write and to 2 for the deformed one, then put
        // back, so callers see the bean's type unchanged.
        headInfoBean.setHeadNotEncrypt(true);
        int type = headInfoBean.headType;
        headInfoBean.headType = 1;
        byte[] faceColorBytes = faceColorOS.toByteArray();
        // In every applyHeadFile call here the third argument is true for colour output and false
        // in the gray stage, and the fourth is false for plain and true for deformed data.
        HeadManager.getInstance().applyHeadFile(headInfoBean, faceColorBytes, true, false);
        headInfoBean.headType = 2;
        HeadManager.getInstance().applyHeadFile(headInfoBean, faceColorOSDeform.toByteArray(), true, true);
        headInfoBean.headType = type;

        Print.d("sqc", "NewHeadUtil  dealHeadFace2: 保存彩色头");

        if (hasGrayPic) {
            // A cancel at this point keeps the colour heads already stored and skips everything
            // gray, including onSuccess.
            if (listerner.isCanceled()) {
                return;
            }
            int type_temp = headInfoBean.headType;
            // The attachment path is read while headType is 0, and both streams below open that
            // same file.
            headInfoBean.headType = 0;

            // The file is opened twice because one stream is read whole into bytes for the plain
            // gray head and the other feeds the AttachmentCPU that builds the deformed version.
            InputStream faceFeature1 = openFileStream(headInfoBean.mcgetAttachementPathM4CurrectHeadType());
            InputStream faceFeature2 = openFileStream(headInfoBean.mcgetAttachementPathM4CurrectHeadType());
            AttachmentCPU faceFeatureAC = new AttachmentCPU(faceFeature2, faceLandmarks);
            headInfoBean.headType = 1;
            HeadManager.getInstance().applyHeadFile(headInfoBean, Util.readStreamToBytes(faceFeature1), false, false);
            closeStream(faceFeature1);
            headInfoBean.headType = 2;

            // A cancel here leaves the plain gray head stored but not the deformed one, and the
            // second stream is closed before returning.
            if (listerner.isCanceled()) {
                closeStream(faceFeature2);
                return;
            }
            ByteArrayOutputStream faceDeformOS = new ByteArrayOutputStream();
            faceFeatureAC.getfacedeformstream(faceDeformOS, false);
            closeStream(faceFeature2);
            HeadManager.getInstance().applyHeadFile(headInfoBean, faceDeformOS.toByteArray(), false, true);
            headInfoBean.headType = type_temp;

            Print.d("sqc", "NewHeadUtil  dealHeadFace2: 保存黑白头");

            // The adjusted landmarks are kept both as an array and as comma-separated text: Gson
            // writes [1,2,3], and stripping the first and last characters leaves "1,2,3".
            int[] faceLandmarksA = faceAvatar.getFaceLandmarks();
            headInfoBean.faceLandmarksA = faceLandmarksA;
            String landmarks = new Gson().toJson(faceLandmarksA);
            Log.e("landmarks", "" + landmarks.substring(1, landmarks.length() - 1));
            headInfoBean.faceLandmarks = landmarks.substring(1, landmarks.length() - 1);

            String LPath, mPath;
            // ageType 1 selects the baby cheek line and mask assets; every other value uses the
            // standard pair.
            if (headInfoBean.ageType == 1) {
                LPath = "nihua/model_cheek_line_baby.png";
                mPath = "nihua/model_cheek_mask_baby.png";
            } else {
                LPath = "nihua/model_cheek_line.png";
                mPath = "nihua/model_cheek_mask.png";
            }

            AttachmentDeform ad = new AttachmentDeform();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Bitmap bmpLine = null, bmpMask = null;
            // If an asset fails to decode, the error is printed and the bitmaps that did not
            // decode stay null, and the cheek deform still runs.
            try {
                bmpLine = Util.decodeAsset(context, LPath);
                bmpMask = Util.decodeAsset(context, mPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Maps ageType to the landmark type for cheekAttachDeform: 1 gives 0, 2 gives 1 and
            // any other value gives 2.
            int lmType = 0;
            if (headInfoBean.ageType == 1) {
                lmType = 0;
            } else if (headInfoBean.ageType == 2) {
                lmType = 1;
            } else {
                lmType = 2;
            }

            ByteArrayOutputStream osPic = new ByteArrayOutputStream();
            // One call fills both outputs: os is saved as the face deform and osPic as the gray
            // face deform further down.
            ad.cheekAttachDeform(bmpLine, bmpMask, faceLandmarksA, lmType, os, osPic);

            // 胡子变形
            FileInfo beardFileInfo = DataManager.Inst(context).getFileInfoByIdBeard(context,
                    HeadManager.getInstance().DRESSING_RES_PATH(),
                    headInfoBean.attachmentMap.get("beard") + "04.png");
            String beardPath;
            // A beard file that is not found leaves beardPath null, so the beard deform is skipped
            // and no beard data is saved.
            if (beardFileInfo == null) {
                beardPath = null;
            } else {
                beardPath = beardFileInfo.filePath;
            }
            if (beardPath != null) {
                Bitmap bmpBeard = Util.decodeAsset(context, beardPath);
                // The beard is deformed and saved only when its image decodes and the adjusted
                // landmarks set above are present.
                if (bmpBeard != null && headInfoBean.faceLandmarksA != null) {
                    AttachmentDeform beardAd = new AttachmentDeform();
                    ByteArrayOutputStream beardOS = new ByteArrayOutputStream();
                    beardAd.beardAttachDeform(bmpBeard, headInfoBean.faceLandmarksA, beardOS, true);
                    HeadManager.getInstance().saveBeardDeform(headInfoBean, beardOS.toByteArray());
                }
            }

            HeadManager.getInstance().saveFaceDeform(headInfoBean, os.toByteArray());
            HeadManager.getInstance().saveFaceDeformGray(headInfoBean, osPic.toByteArray());

            /*****************************************  头像变形数据   *********************************************/
            int[] global_points = ad.globalOffset();
            // The global, glasses and hair offsets are read from the same AttachmentDeform that
            // ran cheekAttachDeform, as x,y pairs.
            int[] glasses_points = ad.glassesOffset();
            int[] hair_points = ad.hairOffset();

            Print.d("sqc", "HeadChooseActivity  onSuccess: landmarks " + faceLandmarksA);
            Print.d("sqc", "HeadChooseActivity  onSuccess: gloabl_offset: " + global_points[0] + "  " + global_points[1]);
            Print.d("sqc", "HeadChooseActivity  onSuccess: hair_offset: " + hair_points[0] + "  " + hair_points[1]);
            Print.d("sqc", "HeadChooseActivity  onSuccess: glasses_offset: " + glasses_points[0] + "  " + glasses_points[1]);
            // Only the vertical value (index 1) is shifted, by 220: an offset of (15, 300) is
            // stored as (15, 80).
            glasses_points[1] -= 220;
            hair_points[1] -= 220;
            global_points[1] -= 220;

            headInfoBean.mcsetFaceAdaptPoints4CurrectHeadType(global_points);
            headInfoBean.mcsetGlassAdaptPoints4CurrectHeadType(glasses_points);
            headInfoBean.mcsetHairAdaptPoints4CurrectHeadType(hair_points);

            // The stored transform map is turned into Matrix objects, passed to
            // RenderManager.initAllTrans with the bean, then converted back and stored for the
            // current head type.
            Map<String, Matrix> trans_map = MatrixObject.CreateMap(headInfoBean.mcgetTransMap4CurrectHeadType());

            RenderManager.initAllTrans(trans_map, headInfoBean, null);
            headInfoBean.mcsetTransMap4CurrectHeadType(MatrixObject.CreateObjectMap(trans_map));
            /*****************************************  头像变形数据   end*********************************************/
        }
        // Reached only when no cancel and no exception stopped the run, with or without the gray
        // stage.
        listerner.onSuccess();
        Print.d("sqc", "NewHeadUtil  dealHeadFace2: end");
    }

    /**
     * Same error handling as the single-makeup runner: exceptions are printed and the listener is
     * not called.
     */
    private static void runMultiMakeupTask(final Context context, final HeadInfoBean headInfoBean,
                                           final int currHeadRes, final String makeupPath,
                                           final String eyeShadowPath, final String eyeLinePath,
                                           final boolean hasGrayPic, final NewHeadRequestListerner listerner) {
        try {
            processHeadFaceMultiMakeup(context, headInfoBean, currHeadRes, makeupPath, eyeShadowPath,
                    eyeLinePath, hasGrayPic, listerner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void processHeadFaceMultiMakeup(Context context, final HeadInfoBean headInfoBean,
                                                   int currHeadRes, String makeupPath, String eyeShadowPath,
                                                   String eyeLinePath, boolean hasGrayPic,
                                                   NewHeadRequestListerner listerner) throws IOException {
        Print.d("sqc", "NewHeadUtil  dealHeadFace2: start");
        Bitmap srcBitmap = BitmapFactory.decodeFile(headInfoBean.getSaveheadPhotoPath());
        int[] faceLandmarks = headInfoBean.getNewFaceRect68();
        Print.d("sqc", "NewHeadUtil  dealHeadFace2: clip");
        InputStream is;
        // The base makeup source is chosen the same way as in the single-makeup path.
        if (!StringUtils.isEmpty(makeupPath)) {
            is = openFileStream(makeupPath);
        } else {
            String headResCode = NewHeadResUtil.getHeadResCodeByInfo(headInfoBean);
            is = context.getAssets().open("skins/" + headResCode);
        }

        AttachmentCPU makeUpAc = new AttachmentCPU(is, true);
        AttachmentCPU shadowAc = null, lineAc = null;
        InputStream shadowIs = null, lineIs = null;
        // Eye shadow and eye line are optional; an empty path leaves its stream and attachment
        // null.
        if (!StringUtils.isEmpty(eyeShadowPath)) {
            shadowIs = openFileStream(eyeShadowPath);
            shadowAc = new AttachmentCPU(shadowIs);
        }
        if (!StringUtils.isEmpty(eyeLinePath)) {
            lineIs = openFileStream(eyeLinePath);
            lineAc = new AttachmentCPU(lineIs);
        }
        InputStream skinIs = context.getAssets().open("skins/" + NewHeadResUtil.buildHeadResCode(currHeadRes));
        AttachmentCPU skinAc = new AttachmentCPU(skinIs);
        FaceAvatar faceAvatar = new FaceAvatar();
        faceAvatar.linkFaceMakeUpAttachment(makeUpAc);
        faceAvatar.linkFaceSkinAttachment(skinAc, "face_skin");
        // The extra layers are linked only when both exist, so a single eye shadow or eye line
        // layer is opened but has no effect.
        if (shadowAc != null && lineAc != null) {
            faceAvatar.linkFaceMakeUpAttachment(shadowAc);
            faceAvatar.linkFaceMakeUpAttachment(lineAc);
        }
        faceAvatar.processImage(srcBitmap, faceLandmarks);
        closeStream(is);
        closeStream(skinIs);
        // closeStream ignores null, so layers that were never opened need no check here.
        closeStream(shadowIs);
        closeStream(lineIs);

        Print.d("sqc", "NewHeadUtil  dealHeadFace2: 执行新美妆处理");

        ByteArrayOutputStream faceColorOS = new ByteArrayOutputStream();
        ByteArrayOutputStream faceColorOSDeform = new ByteArrayOutputStream();
        faceAvatar.getColorAttachment(faceColorOS, false);
        faceAvatar.getColorAttachmentDeform(faceColorOSDeform, false);
        headInfoBean.setHeadNotEncrypt(true);
        int type = headInfoBean.headType;
        headInfoBean.headType = 1;
        byte[] faceColorBytes = faceColorOS.toByteArray();
        HeadManager.getInstance().applyHeadFile(headInfoBean, faceColorBytes, true, false);
        headInfoBean.headType = 2;
        HeadManager.getInstance().applyHeadFile(headInfoBean, faceColorOSDeform.toByteArray(), true, true);
        headInfoBean.headType = type;

        Print.d("sqc", "NewHeadUtil  dealHeadFace2: 保存彩色头");
        // Unlike the single-makeup path, the adjusted landmarks are stored before the gray check,
        // so they are set even when hasGrayPic is false.
        int[] faceLandmarksA = faceAvatar.getFaceLandmarks();
        headInfoBean.faceLandmarksA = faceLandmarksA;
        String landmarks = new Gson().toJson(faceLandmarksA);
        Log.e("landmarks", "" + landmarks.substring(1, landmarks.length() - 1));
        headInfoBean.faceLandmarks = landmarks.substring(1, landmarks.length() - 1);

        if (hasGrayPic) {
            if (listerner.isCanceled()) {
                return;
            }
            int type_temp = headInfoBean.headType;
            headInfoBean.headType = 0;

            // The same file is opened twice, once for the raw bytes and once for the deform
            // attachment, as in the single-makeup path.
            InputStream faceFeature1 = openFileStream(headInfoBean.mcgetAttachementPathM4CurrectHeadType());
            InputStream faceFeature2 = openFileStream(headInfoBean.mcgetAttachementPathM4CurrectHeadType());
            AttachmentCPU faceFeatureAC = new AttachmentCPU(faceFeature2, faceLandmarks);
            headInfoBean.headType = 1;
            HeadManager.getInstance().applyHeadFile(headInfoBean, Util.readStreamToBytes(faceFeature1), false, false);
            headInfoBean.headType = 2;

            // A cancel here keeps the colour heads and the plain gray head already written.
            if (listerner.isCanceled()) {
                return;
            }
            ByteArrayOutputStream faceDeformOS = new ByteArrayOutputStream();
            faceFeatureAC.getfacedeformstream(faceDeformOS, false);
            HeadManager.getInstance().applyHeadFile(headInfoBean, faceDeformOS.toByteArray(), false, true);
            headInfoBean.headType = type_temp;

            Print.d("sqc", "NewHeadUtil  dealHeadFace2: 保存黑白头");

            String LPath, mPath;
            if (headInfoBean.ageType == 1) {
                LPath = "nihua/model_cheek_line_baby.png";
                mPath = "nihua/model_cheek_mask_baby.png";
            } else {
                LPath = "nihua/model_cheek_line.png";
                mPath = "nihua/model_cheek_mask.png";
            }

            AttachmentDeform ad = new AttachmentDeform();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            Bitmap bmpLine = null, bmpMask = null;
            try {
                // The cheek assets are decoded straight from asset streams here instead of through
                // Util.decodeAsset, and a failure leaves the bitmaps null.
                bmpLine = BitmapFactory.decodeStream(context.getAssets().open(LPath));
                bmpMask = BitmapFactory.decodeStream(context.getAssets().open(mPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            int lmType = 0;
            if (headInfoBean.ageType == 1) {
                lmType = 0;
            } else if (headInfoBean.ageType == 2) {
                lmType = 1;
            } else {
                lmType = 2;
            }

            ByteArrayOutputStream osPic = new ByteArrayOutputStream();
            // No beard deform runs in this path; only the cheek results are saved.
            ad.cheekAttachDeform(bmpLine, bmpMask, faceLandmarksA, lmType, os, osPic);
            HeadManager.getInstance().saveFaceDeform(headInfoBean, os.toByteArray());
            HeadManager.getInstance().saveFaceDeformGray(headInfoBean, osPic.toByteArray());

            /*****************************************  头像变形数据   *********************************************/
            int[] global_points = ad.globalOffset();
            // Offsets, the 220 shift on the vertical values and the transform update follow the
            // same steps as in the single-makeup path.
            int[] glasses_points = ad.glassesOffset();
            int[] hair_points = ad.hairOffset();

            Print.d("sqc", "HeadChooseActivity  onSuccess: landmarks " + faceLandmarksA);
            Print.d("sqc", "HeadChooseActivity  onSuccess: gloabl_offset: " + global_points[0] + "  " + global_points[1]);
            Print.d("sqc", "HeadChooseActivity  onSuccess: hair_offset: " + hair_points[0] + "  " + hair_points[1]);
            Print.d("sqc", "HeadChooseActivity  onSuccess: glasses_offset: " + glasses_points[0] + "  " + glasses_points[1]);
            glasses_points[1] -= 220;
            hair_points[1] -= 220;
            global_points[1] -= 220;

            headInfoBean.mcsetFaceAdaptPoints4CurrectHeadType(global_points);
            headInfoBean.mcsetGlassAdaptPoints4CurrectHeadType(glasses_points);
            headInfoBean.mcsetHairAdaptPoints4CurrectHeadType(hair_points);

            Map<String, Matrix> trans_map = MatrixObject.CreateMap(headInfoBean.mcgetTransMap4CurrectHeadType());

            RenderManager.initAllTrans(trans_map, headInfoBean, null);
            headInfoBean.mcsetTransMap4CurrectHeadType(MatrixObject.CreateObjectMap(trans_map));
            /*****************************************  头像变形数据   end*********************************************/
        }
        // onSuccess is called whether or not the gray stage ran, but never after a cancel or an
        // exception.
        listerner.onSuccess();
        Print.d("sqc", "NewHeadUtil  dealHeadFace2: end");
    }
}
