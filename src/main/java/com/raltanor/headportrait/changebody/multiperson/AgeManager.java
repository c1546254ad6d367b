/*
 * Maps a person's age band and gender to hair and face-shape resources for a cartoon head editor,
 * and derives hair and face candidates from the head photo. Hair matching first reuses or builds a
 * hair signature cached under Util.rootDirPath/multy, taking the photo from PicCacheUtil or else
 * FaceInfoUtil. It then opens an age-specific hair list and caps the matches. Face matching turns
 * the head's key points into integer coordinates and queries an age-specific face list, while the
 * other static methods pick defaults, recommendation arrays, stage backgrounds and colour-coded
 * hair or beard ids written back into the bean's attachmentMap.
 */
package com.raltanor.headportrait.changebody.multiperson;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.CartoonMe;
import com.raltanor.mcc.FaceList;
import com.raltanor.mcc.HairList;
import com.raltanor.mcc.HairMatcher;
import com.raltanor.mcc.HairSig;
import com.raltanor.renders.FaceInfoUtil;
import com.raltanor.renders.PicCacheUtil;
import com.raltanor.renders.comics.ComicEncodeUtil;
import com.raltanor.renders.entities.HeadSrcItem;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 多人物管理
 */
public class AgeManager {
    // 婴儿
    public final static int Age_Child = 1;
    // 儿童
    public final static int Age_Young = 2;
    // 成年
    public final static int Age_Mature = 3;
    // 中老年
    public final static int Age_Old = 4;
    // 老年
    public final static int Age_Old2 = 5;

    public static final int MAX_FACE_LIST_COUNT = 1;
    /**
     * Cap on the hair matches returned by getHair and getHairList when the image is not custom;
     * custom images keep every match the matcher returns.
     */
    public static final int MAX_HAIR_LIST_COUNT = 5;
    /**
     * Hair list assets chosen per age band by getAgeHairListPath; the mature, older and second
     * older constants name the same asset, and only the child, young and older constants are read
     * there.
     */
    public static final String HAIR_LIST_RES_PATH_CHILD = "hair_c/new_baby_hairList.dat";
    public static final String HAIR_LIST_RES_PATH_YOUNG = "hair_c/new_child_hairList.dat";
    public static final String HAIR_LIST_RES_PATH_MATURE = "hair_c/new_adult_hairList.dat";
    public static final String HAIR_LIST_RES_PATH_OLDER = "hair_c/new_adult_hairList.dat";
    public static final String HAIR_LIST_RES_PATH_OLDER2 = "hair_c/new_adult_hairList.dat";
    /**
     * Face list assets picked by getAgeFaceListPath: the child band uses this one, the young band
     * the young list, and every other band the general list.
     */
    public static final String CHILD_FACE_LIST_RES_PATH = "hair_c/baby_face_list.dat";
    public static final String FACE_LIST_RES_PATH = "hair_c/face_list.dat";
    public static final String YOUNG_FACE_LIST_RES_PATH = "hair_c/young_face_list.dat";

    // 女儿童
    public static final String[] RECOMMEND_HAIR_LIST_FEMALE_CHILD = {"07103000109901", "07103000157501", "07103000157801", "07103000157101",};
    /**
     * Returned as-is by getRecommendList; the male and female child arrays hold identical entries,
     * as do the two young arrays, and per gender the mature, older and second older arrays repeat
     * each other.
     */
    public static final String[] RECOMMEND_HAIR_LIST_MALE_CHILD = {"07103000109901", "07103000157501", "07103000157801", "07103000157101",};

    // 男少年
    public static final String[] RECOMMEND_HAIR_LIST_MALE_YOUNG = {"07112000104801", "07112000149901", "07112000105001", "07112000149201", "07112000150601", "07122000151201", "07122000153701", "07122000153401", "07112000149001"};
    // 女少年
    public static final String[] RECOMMEND_HAIR_LIST_FEMALE_YOUNG = {"07112000104801", "07112000149901", "07112000105001", "07112000149201", "07112000150601", "07122000151201", "07122000153701", "07122000153401", "07112000149001"};

    // 男成年
    public static final String[] RECOMMEND_HAIR_LIST_MALE_MATURE = {"07111000115301", "07111000124501", "07111000112801", "07111000100301", "07111000122901", "07111000123001", "07111000122801", "07111000122301", "07111000123501", "07111000115901", "07111000125301", "07111000117801", "07111000117101", "07111000116501", "07101000121201", "07111000119201"};
    // 女成年
    public static final String[] RECOMMEND_HAIR_LIST_FEMALE_MATURE = {"07121000129501", "07121000128801", "07121000104601", "07121000136701", "07121000129901", "07121000103301", "07121000130301", "07121000126101", "07121000104301", "07121000102401", "07121000131801", "07121000102601", "07121000129801", "07121000128701", "07121000102301", "07121000147201", "07121000102501", "07121000136601", "07121000145901", "07121000146001", "07121000128901", "07101000121201", "07121000136401"};

    // 男中老年
    public static final String[] RECOMMEND_HAIR_LIST_MALE_ORDER = {"07111000115301", "07111000124501", "07111000112801", "07111000100301", "07111000122901", "07111000123001", "07111000122801", "07111000122301", "07111000123501", "07111000115901", "07111000125301", "07111000117801", "07111000117101", "07111000116501", "07101000121201", "07111000119201"};
    // 女中老年
    public static final String[] RECOMMEND_HAIR_LIST_FEMALE_OLDER = {"07121000129501", "07121000128801", "07121000104601", "07121000136701", "07121000129901", "07121000103301", "07121000130301", "07121000126101", "07121000104301", "07121000102401", "07121000131801", "07121000102601", "07121000129801", "07121000128701", "07121000102301", "07121000147201", "07121000102501", "07121000136601", "07121000145901", "07121000146001", "07121000128901", "07101000121201", "07121000136401"};

    // 男老年
    public static final String[] RECOMMEND_HAIR_LIST_MALE_ORDER2 = {"07111000115301", "07111000124501", "07111000112801", "07111000100301", "07111000122901", "07111000123001", "07111000122801", "07111000122301", "07111000123501", "07111000115901", "07111000125301", "07111000117801", "07111000117101", "07111000116501", "07101000121201", "07111000119201"};
    // 女老年
    public static final String[] RECOMMEND_HAIR_LIST_FEMALE_OLDER2 = {"07121000129501", "07121000128801", "07121000104601", "07121000136701", "07121000129901", "07121000103301", "07121000130301", "07121000126101", "07121000104301", "07121000102401", "07121000131801", "07121000102601", "07121000129801", "07121000128701", "07121000102301", "07121000147201", "07121000102501", "07121000136601", "07121000145901", "07121000146001", "07121000128901", "07101000121201", "07121000136401"};

    /**
     * Returned by getDefaultHair; only the child, young and mature constants are read there, so
     * the older bands get the mature value, which the older constants repeat anyway.
     */
    public static final String DEFAULT_HAIR_MALE_CHILD = "07103000109901";//男儿童默认发型
    public static final String DEFAULT_HAIR_MALE_YOUNG = "07112000105001";//男少年默认发型
    public static final String DEFAULT_HAIR_MALE_MATURE = "07111000124501";//男成年默认发型
    public static final String DEFAULT_HAIR_MALE_OLDER = "07111000124501";//男成年默认发型
    public static final String DEFAULT_HAIR_MALE_OLDER2 = "07111000124501";//男成年默认发型

    public static final String DEFAULT_HAIR_FEMALE_CHILD = "07103000109901";//女儿童默认发型
    public static final String DEFAULT_HAIR_FEMALE_YOUNG = "07122000151201";//女少年默认发型
    public static final String DEFAULT_HAIR_FEMALE_MATURE = "07121000126101";//女成年默认发型
    public static final String DEFAULT_HAIR_FEMALE_OLDER = "07121000126101";//女成年默认发型
    public static final String DEFAULT_HAIR_FEMALE_OLDER2 = "07121000126101";//女成年默认发型

    /**
     * getDressingBgPath writes these same paths as inline literals instead of reading the
     * constants, so editing a constant here does not change what that method returns.
     */
    public static final String EMOTICON_DEFAULT_ANIM_PATH_CHILD_FEMALE = "emoticon_dressbgs/0052000013519002";	//默认幼女编辑器舞台
    public static final String EMOTICON_DEFAULT_ANIM_PATH_CHILD_MALE = "emoticon_dressbgs/0051000013534002";	//默认幼男编辑器舞台
    public static final String EMOTICON_DEFAULT_ANIM_PATH_BABY_FEMALE = "emoticon_dressbgs/0050000013524002";	//默认婴儿舞台
    public static final String EMOTICON_DEFAULT_ANIM_PATH_BABY_MALE = "emoticon_dressbgs/0050000013524002";	//默认婴儿舞台
    public static final String EMOTICON_DEFAULT_ANIM_PATH_FEMALE = "emoticon_dressbgs/0052000013526002";	//默认少女编辑器舞台
    public static final String EMOTICON_DEFAULT_ANIM_PATH_MALE = "emoticon_dressbgs/0051000013533002";	//默认少年编辑器舞台


    /**
     * Face-shape recommendation arrays for getCheekRecommendList; the child array serves both
     * genders, and bands above mature use the mature array of their gender.
     */
    public static final String[] RECOMMEND_CHEEK_LIST_CHILD = {"08803003900270", "08803003900320", "08803010800320", "08803003900290","08803003900330","08803010800330","08803003900300","08803003900310","08803003900340"};
    public static final String[] RECOMMEND_CHEEK_LIST_MALE_YOUNG = {"08802003900060","08802003900090","08802000100230","08802003900030","08802010800030","08802003900250","08802010800250","08802003900190","08802003900180","08802003900100","08802000100040","08802000100150","08802000100170","08802000100220","08802000100240","08802000100250","08802000100260","08802000100280","08802003900070","08802003900080","08802003900110","08812003900030","08812003900180","08812003900200","08812003900210","08812003900250"};
    public static final String[] RECOMMEND_CHEEK_LIST_FEMALE_YOUNG = {"08802003900060","08802003900090","08802000100230","08802003900030","08802010800030","08802003900250","08802010800250","08802003900190","08802003900180","08802003900100","08802000100040","08802000100150","08802000100170","08802000100220","08802000100240","08802000100250","08802000100260","08802000100280","08802003900070","08802003900080","08802003900110","08822003900270","08822003900280","08822003900300","08822003900310","08822003900320","08822003900340","08822003900290"};

    public static final String[]  RECOMMEND_CHEEK_LIST_MALE_MATURE = {"08811003900010","08811003900150","08811000100140","08811003900040","08811003900050","08811010800050","08811003900130","08811003900140","08811010800140","08811003900160","08811003900170","08811003900360","08811003900370","08811003900380","08811003900120","08810000100010","08810000100020","08810000100030","08810000100040","08810000100050","08810000100060","08810000100120","08810000100170","08810000100220","08810000101540","08810000101550","08810000101610","08810000101620","08810000102370","08810000102510","08810000110010","08811000100010","08811000100030","08811000100050","08811000100060","08811000100090","08810000100200","08810000100100"};
    public static final String[]  RECOMMEND_CHEEK_LIST_FEMALE_MATURE = {"08821003900220","08821003900030","08821000100200","08821010800080","08821003900180","08821003900190","08821003900230","08821003900240","08821003900260","08821000100020","08821000100070","08821000100080","08821000100180","08821000100190","08821000100210","08821000100290","08821003900020","08821010800290",};

    /**
     * Returned by getDefaultCheek, which getRecogonizedCheek also falls back on; only the child,
     * young and mature constants are read there.
     */
    public static final String DEFAULT_FACE_MALE_CHILD = "08803003900270";//男儿童默认脸型
    public static final String DEFAULT_FACE_MALE_YOUNG = "08802003900060";//男少年默认脸型
    public static final String DEFAULT_FACE_MALE_MATURE = "08811003900010";//男成年默认脸型
    public static final String DEFAULT_FACE_MALE_OLDER = "08811003900010";//男成年默认脸型
    public static final String DEFAULT_FACE_MALE_OLDER2 = "08811003900010";//男成年默认脸型
    public static final String DEFAULT_FACE_FEMALE_CHILD = "08803003900270";//女儿童默认脸型
    public static final String DEFAULT_FACE_FEMALE_YOUNG = "08802003900060";//女少年默认脸型
    public static final String DEFAULT_FACE_FEMALE_MATURE = "08821003900220";//女成年默认脸型
    public static final String DEFAULT_FACE_FEMALE_OLDER = "08821003900220";//女成年默认脸型
    public static final String DEFAULT_FACE_FEMALE_OLDER2 = "08821003900220";//女成年默认脸型



    /**
     * File name prefix of the cached hair signature; the full path is Util.rootDirPath + "multy" +
     * separator + prefix + the bean's save picture name, giving each saved head its own cache
     * file.
     */
    public static final String hair_file_pix = "hair_pix_";

    /**
     * 根据测试图，得到分割好的头发图列表
     */
    public static String[] getHair(Context context, Bitmap tempBitmap, HeadInfoBean headInfoBean, boolean isCustomImg) {
        // Only the exception path leaves the method with null, so callers must handle a null
        // result.
        String[] hairs = null;
        try {
            // Same cache path as getHairList, so either method reuses the signature file the other
            // wrote.
            String hairMatchBitsCachePath = Util.rootDirPath + "multy" + File.separator + hair_file_pix + headInfoBean.getSavePicName();

            File f = new File(hairMatchBitsCachePath);
            // When the signature file exists it is read through HairSig here, while the matcher
            // below scores tempBitmap directly.
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                try {
                    new HairSig(new BufferedInputStream(fis));
                } finally {
                    fis.close();
                }
            } else {
                // The empty file is created first so it marks the signature as cached; if anything
                // later throws, the catch block deletes it and the next call rebuilds it.
                f.createNewFile();
                // 从缓存读取
                Bitmap bitmap = PicCacheUtil.getCachePic(context, headInfoBean.getSavePicName());
                // 读取不到
                if (bitmap == null) {
                    // Picture cache missed: load the original head photo and store an RGB_565 copy
                    // in the cache so later calls, including initHairColor, find it there; a
                    // failed save is only logged and matching continues.
                    HeadSrcItem headSrcItem = FaceInfoUtil.GetHeadItemPhoto(headInfoBean);
                    if (headSrcItem != null) {
                        bitmap = headSrcItem.srcBitmap;
                        try {
                            // The copy is recycled right after saving, which leaves bitmap itself
                            // intact for signature extraction.
                            Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
                            PicCacheUtil.saveCachePic(context, copy, headInfoBean.getSavePicName());
                            copy.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The signature is computed at 250 by 220 and streamed into the cache file; the
                // stream is closed even if extraction throws.
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    CartoonMe.getHairSig(bitmap, 250, 220, fos);
                } finally {
                    fos.close();
                }
                // Recycled once its signature is written, which when it came from the photo
                // fallback also recycles headSrcItem.srcBitmap; it must not be used after this
                // point.
                bitmap.recycle();
            }
            HairMatcher hairMatcher;
            // In preview mode the hair list is read from Util.testDirPath on disk, otherwise from
            // the app assets; both use the same age-based relative path.
            if (Util.isPreviewing) {
                hairMatcher = new HairMatcher(Util.openFileStream(Util.testDirPath + getAgeHairListPath(headInfoBean)));
            } else {
                if (isCustomImg) {
                    hairMatcher = new HairMatcher(context.getAssets().open(getAgeHairListPath(headInfoBean)));
                } else {
                    hairMatcher = new HairMatcher(context.getAssets().open(getAgeHairListPath(headInfoBean)));
                }
            }
            // Gender 1 is passed as true, any other value as false, together with the bean's hair
            // colour id.
            hairs = hairMatcher.getHairs(tempBitmap, headInfoBean.getGender() == 1, headInfoBean.getHairColorID());
            // Non-custom images keep at most MAX_HAIR_LIST_COUNT matches, so 8 matches become 5
            // and 3 stay 3; custom images keep all of them.
            int length = Math.min(isCustomImg ? Integer.MAX_VALUE : MAX_HAIR_LIST_COUNT, hairs.length);
            String result[] = new String[length];
            for (int i = 0; i < length; i++) {
                // Strips one trailing "f": for a made-up id "123f" lastIndexOf gives 3, equal to
                // length minus 1, so the result is "123"; "12f3" keeps its "f", and an id with no
                // "f" gives -1 and passes through unchanged.
                int index = hairs[i].lastIndexOf("f");
                if (index == hairs[i].length() - 1) {
                    result[i] = String.valueOf(hairs[i]).substring(0, index);
                } else {
                    result[i] = String.valueOf(hairs[i]);
                }
            }
            return result;
        } catch (Exception e) {
            // Any failure, such as no bitmap being found or an unreadable list, logs and removes
            // the signature file so an empty or partial cache is not reused.
            e.printStackTrace();
            String hairMatchBitsCachePath = Util.rootDirPath + "multy" + File.separator + hair_file_pix + headInfoBean.getSavePicName();
            File f = new File(hairMatchBitsCachePath);
            if (f.exists()) {
                f.delete();
            }
            return null;
        }
    }

    /**
     * Returns the first match from getFaceList, or the gender and age default from getDefaultCheek
     * when face matching yields null.
     */
    public static String getRecogonizedCheek(Context context, HeadInfoBean headInfoBean) {
        String faceLists[] = getFaceList(context, headInfoBean);
        if (faceLists != null) {
            return faceLists[0];
        }

        return getDefaultCheek(headInfoBean);
    }


    /**
     * Maps an age band to its face list asset; child and young have their own lists, and any other
     * value, unknown ones included, gets the general list.
     */
    private static String getAgeFaceListPath(int ageType) {
        String path;
        switch (ageType) {
            case Age_Child:
                path = CHILD_FACE_LIST_RES_PATH;
                break;
            case Age_Young:
                path = YOUNG_FACE_LIST_RES_PATH;
                break;
            default:
                path = FACE_LIST_RES_PATH;
                break;
        }
        return path;
    }


    /**
     * Picks the hair list asset for the bean's age band: child and young have their own assets,
     * any other band uses the older path; a null bean returns the literal path assigned first.
     */
    private static String getAgeHairListPath(HeadInfoBean headInfoBean) {
        String path = "emoticon_dressbgs/0051000013533002"; //默认少年编辑舞台
        if (headInfoBean == null) {
            return path;
        }
        int ageType = headInfoBean.ageType;

        boolean isMale = headInfoBean.getGender() == 0;
        switch (ageType) {
            case Age_Child:
                path = HAIR_LIST_RES_PATH_CHILD;
                break;
            case Age_Young:
                path = HAIR_LIST_RES_PATH_YOUNG;
                break;

            default:
                path = HAIR_LIST_RES_PATH_OLDER;
                break;
        }
        return path;
    }


    /**
     * Returns integer hair ids from HairList scored against the hair signature itself, so here the
     * cached or freshly written signature drives the matching. The cache lifecycle matches
     * getHair: reuse the file when present, otherwise fetch the photo, save an RGB_565 copy, write
     * the signature at 250 by 220 and recycle the bitmap.
     */
    public static String[] getHairList(Context context, HeadInfoBean headInfoBean, boolean isCustomImg) {
        try {
            String hairMatchBitsCachePath = Util.rootDirPath + "multy" + File.separator + hair_file_pix + headInfoBean.getSavePicName();

            File f = new File(hairMatchBitsCachePath);
            HairSig hairSig;
            // Unlike getHair, the signature loaded here is kept, because HairList needs it below.
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                try {
                    hairSig = new HairSig(new BufferedInputStream(fis));
                } finally {
                    fis.close();
                }
            } else {
                // Created before the signature is written so an exception leaves a file the catch
                // block can delete.
                f.createNewFile();
                // 从缓存读取
                Bitmap bitmap = PicCacheUtil.getCachePic(context, headInfoBean.getSavePicName());
                // 读取不到
                if (bitmap == null) {
                    HeadSrcItem headSrcItem = FaceInfoUtil.GetHeadItemPhoto(headInfoBean);
                    if (headSrcItem != null) {
                        bitmap = headSrcItem.srcBitmap;
                        try {
                            Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, false);
                            PicCacheUtil.saveCachePic(context, copy, headInfoBean.getSavePicName());
                            copy.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                FileOutputStream fos = new FileOutputStream(f);
                try {
                    // getHairSig both returns the signature and writes it to the cache, so no
                    // second read of the file is needed.
                    hairSig = CartoonMe.getHairSig(bitmap, 250, 220, fos);
                } finally {
                    fos.close();
                }
                // Recycling also affects headSrcItem.srcBitmap when the photo came from the
                // fallback.
                bitmap.recycle();
            }
            InputStream hairListStream;
            // Preview mode reads the hair list from the test directory on disk, normal mode from
            // assets, both by the same age-based path.
            if (Util.isPreviewing) {
                hairListStream = Util.openFileStream(Util.testDirPath + getAgeHairListPath(headInfoBean));
            } else {
                hairListStream = context.getAssets().open(getAgeHairListPath(headInfoBean));
            }
            int hairs[];
            try {
                // Gender 1 maps to true; the stream is closed in finally even when scoring throws.
                hairs = new HairList(hairListStream).getHairs(hairSig, headInfoBean.getGender() == 1, 250, 220);
            } finally {
                hairListStream.close();
            }
            // Same cap as getHair: 12 ids become 5 for a non-custom image, all 12 remain for a
            // custom one.
            int length = Math.min(isCustomImg ? Integer.MAX_VALUE : MAX_HAIR_LIST_COUNT, hairs.length);
            String result[] = new String[length];
            for (int i = 0; i < length; i++)
                result[i] = String.valueOf(hairs[i]);
            return result;
        } catch (Exception e) {
            // Logs, deletes the signature file so the next call regenerates it, then falls through
            // to return null.
            e.printStackTrace();
            String hairMatchBitsCachePath = Util.rootDirPath + "multy" + File.separator + hair_file_pix + headInfoBean.getSavePicName();
            File f = new File(hairMatchBitsCachePath);
            if (f.exists()) {
                f.delete();
            }
        }
        return null;
    }

    /**
     * Matches the face contour against the age band's face list and returns candidate face-shape
     * ids, or null when there are no key points or on any logged exception.
     */
    public static String[] getFaceList(Context context, HeadInfoBean headInfoBean) {
        float[] srcPointArray;
        int[] faceList;
        String faceStrings[] = null;
        try {
            List<CPoint> currentPoints = headInfoBean.getFaceKeyPoints();
            // No key points means nothing to match, so null is returned and getRecogonizedCheek
            // falls back to the default.
            if (currentPoints.isEmpty()) {
                return null;
            }
            // Points are flattened into x, y pairs: two points (12.7, 40.2) and (30.1, 5.9) become
            // 12.7, 40.2, 30.1, 5.9.
            srcPointArray = new float[currentPoints.size() * 2];
            for (int i = 0; i < currentPoints.size(); i++) {
                srcPointArray[i * 2] = currentPoints.get(i).x;
                srcPointArray[i * 2 + 1] = currentPoints.get(i).y;
            }
            // Each coordinate is cast to int, which truncates toward zero, so the example gives
            // 12, 40, 30, 5.
            faceList = new int[srcPointArray.length];
            for (int i = 0; i < faceList.length; i++) {
                faceList[i] = (int) srcPointArray[i];
            }
            // Always read from assets, even in preview mode, unlike the hair lists.
            InputStream faceListStream = context.getAssets().open(getAgeFaceListPath(headInfoBean.ageType));
            try {
                FaceList faceListJni = new FaceList(faceListStream);
                // Gender 1 is passed as true; the stream is closed in finally whether or not
                // matching throws.
                faceStrings = (String[]) faceListJni.GetFaceContour(faceList, headInfoBean.getGender() == 1);
            } finally {
                faceListStream.close();
            }
            // Cuts a trailing "02" from each id in place, so a made-up "ab02" becomes "ab" while
            // "ab01" is kept.
            for (int i = 0; i < faceStrings.length; i++) {
                String value = faceStrings[i];
                if (value.endsWith("02")) {
                    faceStrings[i] = value.substring(0, value.length() - 2);
                }
            }
            return faceStrings;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns a copy of the bean's face adapt points for its current head type, so edits to the
     * result do not reach the returned source array; null when the bean has none.
     */
    public static int[] GetHairAdaptPoints(HeadInfoBean headInfoBean) {
        int srcGlassesPoints[];
        if (headInfoBean.mcgetFaceAdaptPoints4CurrectHeadType() != null) {
            srcGlassesPoints = Arrays.copyOf(headInfoBean.mcgetFaceAdaptPoints4CurrectHeadType(), headInfoBean
                    .mcgetFaceAdaptPoints4CurrectHeadType().length);
            // Child and young bands, whose values are below Age_Mature, get their second element
            // forced to -210; mature and older bands keep the original value.
            if (headInfoBean.ageType < Age_Mature) {
                srcGlassesPoints[1] = -210;
            }
        } else {
            srcGlassesPoints = null;
        }
        return srcGlassesPoints;
    }

    /**
     * Gender 0 takes the male defaults and any other value the female ones; bands other than child
     * and young, including Age_Old, Age_Old2 and unknown values, get the mature default.
     */
    public static String getDefaultHair(HeadInfoBean headInfoBean) {
        String defaultHairStr = DEFAULT_HAIR_MALE_CHILD;
        if (headInfoBean.getGender() == 0) {//男
            switch (headInfoBean.ageType) {
                case Age_Child:
                    defaultHairStr = DEFAULT_HAIR_MALE_CHILD;
                    break;
                case Age_Young:
                    defaultHairStr = DEFAULT_HAIR_MALE_YOUNG;
                    break;
                default:                  //其他
                    defaultHairStr = DEFAULT_HAIR_MALE_MATURE;
            }
        } else { //女
            switch (headInfoBean.ageType) {
                case Age_Child:
                    defaultHairStr = DEFAULT_HAIR_FEMALE_CHILD;
                    break;
                case Age_Young:
                    defaultHairStr = DEFAULT_HAIR_FEMALE_YOUNG;
                    break;
                default:          //其他
                    defaultHairStr = DEFAULT_HAIR_FEMALE_MATURE;
            }
        }
        return defaultHairStr;
    }

    /**
     * Same gender and band rules as getDefaultHair, applied to the face-shape defaults; used
     * directly and as the fallback of getRecogonizedCheek.
     */
    public static String getDefaultCheek(HeadInfoBean headInfoBean) {
        String defaultCheekStr = DEFAULT_FACE_MALE_CHILD;
        if (headInfoBean.getGender() == 0) {//男
            switch (headInfoBean.ageType) {
                case Age_Child:
                    defaultCheekStr = DEFAULT_FACE_MALE_CHILD;
                    break;
                case Age_Young:
                    defaultCheekStr = DEFAULT_FACE_MALE_YOUNG;
                    break;
                default:                  //其他
                    defaultCheekStr = DEFAULT_FACE_MALE_MATURE;
            }
        } else { //女
            switch (headInfoBean.ageType) {
                case Age_Child:
                    defaultCheekStr = DEFAULT_FACE_FEMALE_CHILD;
                    break;
                case Age_Young:
                    defaultCheekStr = DEFAULT_FACE_FEMALE_YOUNG;
                    break;
                default:          //其他
                    defaultCheekStr = DEFAULT_FACE_FEMALE_MATURE;
            }
        }
        return defaultCheekStr;
    }


    /**
     * Returns the shared static recommendation array without copying, so callers must not write
     * into it; unknown bands fall back to the mature list of the gender.
     */
    public static String[] getRecommendList(HeadInfoBean headInfoBean) {
        // A null bean gets a fresh empty array, never null.
        if (headInfoBean == null)
            return new String[]{};
        String result[];
        if (headInfoBean.getGender() == 0)
            switch (headInfoBean.ageType) {
                case AgeManager.Age_Child:
                    result = RECOMMEND_HAIR_LIST_MALE_CHILD;
                    break;
                case AgeManager.Age_Young:
                    result = RECOMMEND_HAIR_LIST_MALE_YOUNG;
                    break;
                case AgeManager.Age_Mature:
                    result = RECOMMEND_HAIR_LIST_MALE_MATURE;
                    break;
                case AgeManager.Age_Old:
                    result = RECOMMEND_HAIR_LIST_MALE_ORDER;
                    break;
                case AgeManager.Age_Old2:
                    result = RECOMMEND_HAIR_LIST_MALE_ORDER2;
                    break;
                default:
                    result = RECOMMEND_HAIR_LIST_MALE_MATURE;
            }
        else
            switch (headInfoBean.ageType) {
                case AgeManager.Age_Child:
                    result = RECOMMEND_HAIR_LIST_FEMALE_CHILD;
                    break;
                case AgeManager.Age_Young:
                    result = RECOMMEND_HAIR_LIST_FEMALE_YOUNG;
                    break;
                case AgeManager.Age_Mature:
                    result = RECOMMEND_HAIR_LIST_FEMALE_MATURE;
                    break;
                case AgeManager.Age_Old:
                    result = RECOMMEND_HAIR_LIST_FEMALE_OLDER;
                    break;
                case AgeManager.Age_Old2:
                    result = RECOMMEND_HAIR_LIST_FEMALE_OLDER2;
                    break;
                default:
                    result = RECOMMEND_HAIR_LIST_FEMALE_MATURE;
            }
        return result;
    }


    /**
     * Returns the shared face-shape array for gender and band; child uses one array for both
     * genders, and every band other than child and young, unknown ones included, maps to the
     * mature array of the gender.
     */
    public static String[] getCheekRecommendList(HeadInfoBean headInfoBean) {
        String result[];
        if (headInfoBean.getGender() == 0)
            switch (headInfoBean.ageType) {
                case AgeManager.Age_Child:
                    result = RECOMMEND_CHEEK_LIST_CHILD;
                    break;
                case AgeManager.Age_Young:
                    result = RECOMMEND_CHEEK_LIST_MALE_YOUNG;
                    break;
                case AgeManager.Age_Mature:
                    result = RECOMMEND_CHEEK_LIST_MALE_MATURE;
                    break;
                default:
                    result = RECOMMEND_CHEEK_LIST_MALE_MATURE;
            }
        else
            switch (headInfoBean.ageType) {
                case AgeManager.Age_Child:
                    result = RECOMMEND_CHEEK_LIST_CHILD;
                    break;
                case AgeManager.Age_Young:
                    result = RECOMMEND_CHEEK_LIST_FEMALE_YOUNG;
                    break;
                case AgeManager.Age_Mature:
                    result = RECOMMEND_CHEEK_LIST_FEMALE_MATURE;
                    break;
                case AgeManager.Age_Old:
                    result = RECOMMEND_CHEEK_LIST_FEMALE_MATURE;
                    break;
                case AgeManager.Age_Old2:
                    result = RECOMMEND_CHEEK_LIST_FEMALE_MATURE;
                    break;
                default:
                    result = RECOMMEND_CHEEK_LIST_FEMALE_MATURE;
            }
        return result;
    }


    /**
     * Recolours the bean's "hair" attachment from its detected hair colour id, and on a cache miss
     * also stores an RGB_565 copy of the head photo in the picture cache.
     */
    public static void initHairColor(Context context, HeadInfoBean headInfoBean) {
        // The bitmap is only needed so that the cache holds a copy for later calls; it is not read
        // for colour.
        Bitmap bmp = PicCacheUtil.getCachePic(context, headInfoBean.getSavePicName());

        if (bmp == null) {
            HeadSrcItem headSrcItem = FaceInfoUtil.GetHeadItemPhoto(headInfoBean);
            if (headSrcItem != null) {
                bmp = headSrcItem.srcBitmap;
                try {
                    Bitmap copy = bmp.copy(Bitmap.Config.RGB_565, false);
                    PicCacheUtil.saveCachePic(context, copy, headInfoBean.getSavePicName());
                    copy.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        int hairColorId = headInfoBean.getHairColorID();

        // 回收掉
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }

        int skinColor = headInfoBean.getSkinColorID();

        // 由发色ID（及肤色）得到头发资源的颜色编号
        String hairColorValue = "03";
        // Worked cases: id 0 with skin 1 gives "02", with skin 3 or 4 keeps "03", with any other
        // skin gives "01"; ids 1 and 3 keep "03"; 2 gives "04", 4 gives "05", 7 gives "06"; any
        // other id, such as 5, gives "01".
        switch (hairColorId) {
            case 0:
                if (skinColor == 1) {
                    hairColorValue = "02";
                } else if (skinColor != 3 && skinColor != 4) {
                    hairColorValue = "01";
                }
                break;
            case 1:
            case 3:
                break;
            case 2:
                hairColorValue = "04";
                break;
            case 4:
                hairColorValue = "05";
                break;
            case 7:
                hairColorValue = "06";
                break;
            default:
                hairColorValue = "01";
                break;
        }

        // The current hair id is remapped to the chosen colour and written back under the same
        // key, replacing the previous id.
        String attachment = headInfoBean.attachmentMap.get("hair");
        String newRid = ComicEncodeUtil.GetMapedHairRID(attachment, hairColorValue);
        headInfoBean.attachmentMap.put("hair", newRid);
    }

    /**
     * Sets the "hair" attachment to the colour chosen by a three-character value, using the same
     * mapper as initHairColor.
     */
    public static void updateHairColor(Context context, HeadInfoBean headInfoBean, String value) {
        String hairColorValue = "01";

        // "055" gives "01", "056" "02", "057" "03", "058" "04", "054" and "059" "05", "061" "07",
        // "063" "06", "068" "08"; any other value hits the default label shared with "055" and
        // gives "01", and a null value throws, as switching on a null String does.
        switch (value) {
            default:
            case "055": {
                hairColorValue = "01";
                break;
            }
            case "056": {
                hairColorValue = "02";
                break;
            }
            case "057": {
                hairColorValue = "03";
                break;
            }
            case "058": {
                hairColorValue = "04";
                break;
            }
            case "054":
            case "059": {
                hairColorValue = "05";
                break;
            }
            case "061": {
                hairColorValue = "07";
                break;
            }
            case "063": {
                hairColorValue = "06";
                break;
            }
            case "068": {
                hairColorValue = "08";
                break;
            }
        }

        // Remaps the current hair id to the new colour and overwrites the map entry.
        String attachment = headInfoBean.attachmentMap.get("hair");
        String newRid = ComicEncodeUtil.GetMapedHairRID(attachment, hairColorValue);
        headInfoBean.attachmentMap.put("hair", newRid);
    }


    /**
     * Applies the hair colour rules of initHairColor to the "beard" attachment, using the same
     * GetMapedHairRID mapper; no bitmap is loaded.
     */
    public static void initMustacheColor(Context context, HeadInfoBean headInfoBean) {
        int hairColorId = headInfoBean.getHairColorID();
        int skinColor = headInfoBean.getSkinColorID();

        // 由发色ID（及肤色）得到胡子资源的颜色编号
        String hairColorValue = "03";
        // Same table as initHairColor: for example id 0 with skin 2 gives "01", id 2 gives "04",
        // id 3 keeps "03".
        switch (hairColorId) {
            case 0:
                if (skinColor == 1) {
                    hairColorValue = "02";
                } else if (skinColor != 3 && skinColor != 4) {
                    hairColorValue = "01";
                }
                break;
            case 1:
            case 3:
                break;
            case 2:
                hairColorValue = "04";
                break;
            case 4:
                hairColorValue = "05";
                break;
            case 7:
                hairColorValue = "06";
                break;
            default:
                hairColorValue = "01";
                break;
        }

        // The beard id is remapped with the hair colour code and stored back under "beard".
        String attachment = headInfoBean.attachmentMap.get("beard");
        String newRid = ComicEncodeUtil.GetMapedHairRID(attachment, hairColorValue);
        headInfoBean.attachmentMap.put("beard", newRid);
    }

    /**
     * 根据年龄类型得到相应的舞台
     */
    public static String getDressingBgPath(HeadInfoBean mCurrentSelect) {
        // Returned for a null bean; the same string as EMOTICON_DEFAULT_ANIM_PATH_MALE.
        String path = "emoticon_dressbgs/0051000013533002"; //默认少年编辑舞台
        if (mCurrentSelect == null)
            return path;
        int ageType = mCurrentSelect.ageType;
        int sex = mCurrentSelect.getGender();
        // Any gender other than 0 counts as female, matching the gender checks in the default and
        // recommendation methods.
        boolean isFemale = sex != 0;
        switch (ageType) {
            // The baby band uses one stage for both genders, the young band a gender-specific
            // child stage, and every other band, unknown values included, the stage of
            // EMOTICON_DEFAULT_ANIM_PATH_FEMALE or EMOTICON_DEFAULT_ANIM_PATH_MALE.
            case Age_Child://婴儿
                path = "emoticon_dressbgs/0050000013524002";
                break;
            case Age_Young://少儿
                path = isFemale ? "emoticon_dressbgs/0052000013519002" : "emoticon_dressbgs/0051000013534002";
                break;
            default://青年
                path = isFemale ? "emoticon_dressbgs/0052000013526002" : "emoticon_dressbgs/0051000013533002";
                break;
        }

        return path;
    }


    /**
     * Only calls Object.finalize; all state of this class lives in static members, so instances
     * hold nothing to release.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
