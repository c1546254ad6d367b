/*
 * Picks hair and face candidates for a portrait's age type and gender and turns them into
 * ResourceLst entries for display. getFaceResourceList and getHairResourceList first call
 * recognizeFaceIds or recognizeHairIds. Those match the portrait against list files found through
 * FileCacher under keys from buildResourceKey, or against bundled assets when the cache gives
 * nothing. The list methods then append ids from getFaceRecommendIds or getHairRecommendIds, whose
 * chain of fallbacks ends at the static id arrays below. setHairColorFromAttachment derives
 * hairColorID from the hair attachment id, and applyDefaultHairColor rewrites that id's last
 * character from hairColorID; the class keeps no state other than the static arrays.
 */
package com.raltanor.headportrait.newdressings.operators;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.OtherDataCache;
import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.datas.entities.remote.HairGroupItem;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.dressing.hairselector.HairColorManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.CartoonMe;
import com.raltanor.mcc.FaceList;
import com.raltanor.mcc.HairList;
import com.raltanor.mcc.HairSig;
import com.raltanor.renders.FaceInfoUtil;
import com.raltanor.renders.PicCacheUtil;
import com.raltanor.renders.entities.HeadSrcItem;
import com.raltanor.renders.local.CPoint;
import com.raltanor.renders.local.HeadInfoBean;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NDAgeManager {

    /**
     * Hair ids per gender and age type. Element 0 of each is the fallback from getDefaultHairId,
     * and getDefaultHairIds returns the whole array when no recommendation list is cached. Callers
     * receive these arrays themselves, so writing into a returned array changes it for every later
     * call.
     */
    public static final String[] maleBabyIds = {"08512003900180", "08512003900170", "08512003900150", "08512003900160", "08512003900140"};
    public static final String[] femaleBabyIds = {"08512003900180", "08512003900170", "08512003900150", "08512003900160", "08512003900140"};

    public static final String[] maleChildIds = {"08512003900100", "08512003900080", "08512003900090", "08512003900070", "08512003900130", "08512003900120"};
    public static final String[] femaleChildIds = {"08522003900260", "08522003900280", "08522003900290", "08522003900300", "08522003900270"};

    public static final String[] maleAdultIds = {"08511003900030", "08511003900040", "08511003900050", "08511003900010", "08511003900020", "08511003900060"};
    public static final String[] femaleAdultIds = {"08521003900200", "08521003900190", "08521003900210", "08521003900250", "08521003900240", "08521003900230", "08521003900220"};

    /**
     * getDefaultHairId and getDefaultHairIds select these for age types 4 and 5; their contents
     * match the adult arrays.
     */
    public static final String[] maleMature4Ids = {"08511003900030", "08511003900040", "08511003900050", "08511003900010", "08511003900020", "08511003900060"};
    public static final String[] femaleMature4Ids = {"08521003900200", "08521003900190", "08521003900210", "08521003900250", "08521003900240", "08521003900230", "08521003900220"};

    public static final String[] maleMature5Ids = {"08511003900030", "08511003900040", "08511003900050", "08511003900010", "08511003900020", "08511003900060"};
    public static final String[] femaleMature5Ids = {"08521003900200", "08521003900190", "08521003900210", "08521003900250", "08521003900240", "08521003900230", "08521003900220"};

    /**
     * Face ids for age type 1, used for both genders by getDefaultFaceId and
     * getDefaultFaceRecommendIds.
     */
    public static final String[] babyCommonIds = {"08822003900280", "08822003900280", "08822003900270"};

    /**
     * Face recommendation ids returned by getDefaultFaceRecommendIds when no cached face list
     * exists; element 0 of each is the default face from getDefaultFaceId.
     */
    public static final String[] maleChildRecommendIds = {"08802003900070", "08802003900080", "08802003900090", "08802003900100", "08802003900110"};
    public static final String[] femaleChildRecommendIds = {"08802003900070", "08802003900080", "08802003900090", "08802003900100", "08802003900110"};
    public static final String[] maleAdultRecommendIds = {"08811003900040", "08811003900130", "08811003900140", "08811003900150", "08811003900050", "08811003900120", "08811003900170"};
    public static final String[] femaleAdultRecommendIds = {"08812003900260", "08812003900250", "08812003900220", "08812003900240", "08812003900030", "08812003900180", "08812003900190", "08812003900210"};

    //根据附件id设置头发Id
    public static void setHairColorFromAttachment(HeadInfoBean headinfo) {
        // hairColorID comes from the first HairColorManager colour whose resNumber is a prefix of
        // the hair attachment id. With no hair attachment or no match it is set to 0, so the
        // previous value is never kept.
        String hairid = headinfo.attachmentMap.get("hair");
        if (hairid != null) {
            List<HairColor> hairColorLst = HairColorManager.getInstance().getColors();
            for (HairColor hairColor : hairColorLst) {
                if (hairid.startsWith(hairColor.resNumber)) {
                    headinfo.hairColorID = hairColor.colorID;
                    return;
                }
            }
            headinfo.hairColorID = 0;
        } else {
            headinfo.hairColorID = 0;
        }
    }

    //根据ID的值，并附件Id修改头发颜色状态
    public static void applyDefaultHairColor(Context context, HeadInfoBean headinfo) {
        String hairid;
        // 0 means no colour is chosen, so the first NDHairColorManager colour becomes the default.
        // With a null or empty colour list the id stays 0 and the hair attachment is left
        // untouched.
        if (headinfo.hairColorID == 0) {
            List<HairColor> colorlist = NDHairColorManager.getInstance().getColors();
            if (colorlist == null || colorlist.size() == 0) {
                headinfo.hairColorID = 0;
                return;
            } else {
                headinfo.hairColorID = colorlist.get(0).colorID;
            }
        }
        hairid = headinfo.attachmentMap.get("hair");
        // An unknown colour id gives a null resNumber, in which case the attachment keeps its
        // current id.
        String hairnumber = NDHairColorManager.getResNumber(headinfo.hairColorID);
        if (hairnumber == null) return;
        hairid = replaceHairColorSuffix(hairid, hairnumber);
        headinfo.attachmentMap.put("hair", hairid);
    }

    private static String replaceHairColorSuffix(String hairid, String hairnumber) {
        // Drops exactly one trailing character and appends hairnumber, e.g. "A12" with "5" gives
        // "A15". A multi-character hairnumber makes the id longer, and an empty hairid makes
        // substring throw.
        String baseid = hairid.substring(0, hairid.length() - 1);
        return baseid + hairnumber;
    }

    private static ResourceLst buildFaceResource(String faceName, Context context) {
        ResourceLst face = new ResourceLst();
        face.Name = faceName;
        face.Version = 0;
        // The icon path asks getRealCheekPath with its second argument true; the black and colour
        // paths both use false, false.
        face.ICOPath = NDDataManager.getInstance(context).getRealCheekPath(faceName, true, false);
        face.BlackSourcePath = NDDataManager.getInstance(context).getRealCheekPath(faceName, false, false);
        face.ColorSourcePath = NDDataManager.getInstance(context).getRealCheekPath(faceName, false, false);
        return face;
    }

    private static ResourceLst buildHairResource(Context context, String hairGroupName) {
        ResourceLst hairResource = new ResourceLst();

        // Builds one HairGroupItem per NDHairColorManager colour, in that list's order. Each
        // item's Name is the group name with its last character replaced by the colour's
        // resNumber. Only the item's colour path uses that per-colour name (third argument true);
        // its icon and black paths come from the group name.
        List<HairColor> colorLst = NDHairColorManager.getInstance().getColors();
        List<HairGroupItem> hairgroup = hairResource.HairGroup;

        for (HairColor color : colorLst) {
            HairGroupItem hair = new HairGroupItem();
            String hairName = replaceHairColorSuffix(hairGroupName, color.resNumber);
            hair.GroupName = hairGroupName;
            hair.Name = hairName;

            hair.ColorId = color.colorID;
            hair.Version = 0;
            hair.ICOPath = NDDataManager.getInstance(context).getRealHairPath(hairGroupName, true, false);
            hair.BlackSourcePath = NDDataManager.getInstance(context).getRealHairPath(hairGroupName, false, false);
            hair.ColorSourcePath = NDDataManager.getInstance(context).getRealHairPath(hairName, false, true);
            hairgroup.add(hair);
        }
        // The resource itself carries group-level paths only, all resolved from hairGroupName.
        hairResource.Name = hairGroupName;
        hairResource.Version = 0;
        hairResource.ICOPath = NDDataManager.getInstance(context).getRealHairPath(hairGroupName, true, false);
        hairResource.BlackSourcePath = NDDataManager.getInstance(context).getRealHairPath(hairGroupName, false, false);
        hairResource.ColorSourcePath = NDDataManager.getInstance(context).getRealHairPath(hairGroupName, false, false);
        return hairResource;
    }

    /**
     * 获取默认脸型列表,传入驱动获取返回值作为显示默认脸型列表
     */
    public static List<ResourceLst> getFaceResourceList(HeadInfoBean headinfo, Context context) {
        // Recognized ids come first and keep their order, and recommended ids are appended after
        // them; keys stops any id from being added twice.
        String[] faceids = recognizeFaceIds(context, headinfo);
        List<ResourceLst> facerecommlst = new ArrayList<ResourceLst>();
        Set<String> keys = new HashSet<String>();
        if (faceids != null) {
            for (String faceid : faceids) {
                try {

                    // An odd numeric id becomes the even id before it, e.g. "1235" becomes "1234".
                    // Ids that aren't digits or exceed int range, such as the 14-digit ids in this
                    // class, throw here, are printed and pass through unchanged. String.valueOf
                    // drops leading zeros, so "0123" becomes "122".
                    int faceIdInt = Integer.parseInt(faceid);
                    if (faceIdInt % 2 == 1) {
                        faceIdInt--;
                        faceid = String.valueOf(faceIdInt);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();

                }


                if (keys.add(faceid))
                    facerecommlst.add(buildFaceResource(faceid, context));
            }
        }

        //*** READ RECOMMEND FACE LIST START ***
        String[] recomFaceIDList = getFaceRecommendIds(headinfo, context);
        // A recommended id is added only if no entry from recognition already has that Name.
        for (String faceid : recomFaceIDList) {
            boolean has = false;
            for (ResourceLst fac : facerecommlst) {
                if (fac.Name != null && fac.Name.equals(faceid)) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                if (keys.add(faceid))
                    facerecommlst.add(buildFaceResource(faceid, context));
            }
        }
        //*** READ RECOMMEND FACE LIST END ***

        return facerecommlst;
    }

    /**
     * 获取头发列表
     */
    public static List<ResourceLst> getHairResourceList(HeadInfoBean headinfo, Context context) {
        String[] hairIDs = recognizeHairIds(context, headinfo);
        List<ResourceLst> hairRecommlst = new ArrayList<ResourceLst>();
        Set<String> keys = new HashSet<String>();
        if (hairIDs != null) {
            // Maps a normalised numeric hair id to a hair group name; recognized ids missing from
            // it are skipped.
            HashMap<String, String> hairMap = NDGifAnimUtil.getHairCodeMap();
            for (String hairid : hairIDs) {
                // Ids starting with "0", such as the fallback from getDefaultHairId, are already
                // group names and go in as they are. Other ids are made even as in
                // getFaceResourceList and then looked up in hairMap.
                if (!hairid.startsWith("0")) {

                    try {

                        int faceIdInt = Integer.parseInt(hairid);
                        if (faceIdInt % 2 == 1) {
                            faceIdInt--;
                            hairid = String.valueOf(faceIdInt);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();

                    }
                    hairid = hairMap.get(hairid);
                    if (hairid == null)
                        continue;
                }

                // Each unique group becomes one ResourceLst that holds an item per hair colour,
                // via buildHairResource.
                if (keys.add(hairid))
                    hairRecommlst.add(buildHairResource(context, hairid));
            }
        }

        //*** READ RECOMMEND HAIR LIST START ***
        String[] recommIDs = getHairRecommendIds(headinfo, context);

        // Recommended group names are appended after the recognized ones unless already present.
        // getHairRecommendIds never returns null here, since its last fallback is a static array.
        for (String hairGroupName : recommIDs) {
            boolean has = false;
            for (ResourceLst hairlst : hairRecommlst) {
                if (hairlst.Name == null) continue;
                if (hairlst.Name.equals(hairGroupName)) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                if (keys.add(hairGroupName))
                    hairRecommlst.add(buildHairResource(context, hairGroupName));
            }
        }
        //*** READ RECOMMEND HAIR LIST END ***
        return hairRecommlst;
    }


    /**
     * 识别当前头像人脸与头发
     */
    public static String[] recognizeHairIds(Context context, HeadInfoBean heads) {
        try {

            // Hair signature cache file, one per saved picture name, under Util.rootDirPath/multy.
            // When it exists it is read instead of computing the signature again from the bitmap.
            String blackpath = Util.rootDirPath + "multy" + File.separator + "hair_pix_" + heads.getSavePicName();
            File blackFile = new File(blackpath);
            HairSig hairSig = null;
            if (blackFile.exists()) {
                BufferedInputStream bInputStream = null;
                FileInputStream fInputStream = new FileInputStream(blackFile);
                bInputStream = new BufferedInputStream(fInputStream);
                try {
                    hairSig = new HairSig(bInputStream);
                } finally {
                    fInputStream.close();
                }
            } else {
                // The empty file is created before the signature is written, so if anything below
                // throws, the catch block deletes it. Otherwise a later call would find the file
                // and read a signature from an empty file.
                blackFile.createNewFile();
                // The source bitmap comes from the picture cache. If it isn't cached, it is taken
                // from the head item photo, and an RGB_565 copy is saved to the cache and then
                // recycled.
                Bitmap srcBitmap = PicCacheUtil.getCachePic(context, heads.getSavePicName());
                if (srcBitmap == null) {
                    HeadSrcItem itemphoto = FaceInfoUtil.GetHeadItemPhoto(heads);
                    if (itemphoto != null) {
                        srcBitmap = itemphoto.srcBitmap;
                        try {
                            Bitmap localBitmap = itemphoto.srcBitmap.copy(Bitmap.Config.RGB_565, false);
                            PicCacheUtil.saveCachePic(context, localBitmap, heads.getSavePicName());
                            localBitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                FileOutputStream fOutputStream = new FileOutputStream(blackFile);
                try {
                    // getHairSig returns the signature and also writes it to the cache file
                    // through fOutputStream; the same 250 and 220 are passed to getHairs below.
                    hairSig = CartoonMe.getHairSig(srcBitmap, 250, 220, fOutputStream);
                } finally {
                    fOutputStream.close();
                }
                // This also recycles the head item photo's bitmap when that was the source, so
                // that bitmap can't be drawn afterwards.
                srcBitmap.recycle();
            }


            List<Integer> hairproline = new ArrayList<Integer>();

            if (Util.debugResources) {
                HairList hairLlist = new HairList(Util.openFileStream(Util.debugResourceRoot
                        + getHairListAssetPath(heads.ageType)));
            } else {
                // Identity keys ignore gender, e.g. ageType 3 gives "hair_identity_3_nd". Gender
                // reaches getHairs only as a boolean that is true for gender 1.
                String hairCacherKey = buildResourceKey("hair", "identity", heads.ageType, heads.gender);
                if (hairCacherKey != null && !hairCacherKey.isEmpty()) {
                    String hairListAssetPath = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance).getFilePathFromCache(hairCacherKey);
                    if (hairListAssetPath != null) {
                        try {
                            InputStream hairListStream = Util.openFileStream(hairListAssetPath);
                            try {
                                HairList hairLlist = new HairList(hairListStream);
                                int[] hairids = hairLlist.getHairs(hairSig, heads.getGender() == 1, 250, 220);
                                if (hairids != null) {
                                    for (int i = 0; i < hairids.length; i++) {
                                        hairproline.add(hairids[i]);
                                    }
                                }
                            } finally {
                                hairListStream.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Cached results win. The bundled asset for the age type is read only when the cached
            // list is missing, fails to read or matches nothing.
            int[] hairIDs = null;
            if (hairproline.size() > 0) {
                hairIDs = new int[hairproline.size()];
                for (int i = 0; i < hairproline.size(); i++) {
                    hairIDs[i] = hairproline.get(i);
                }
            } else {

                String path = getHairListAssetPath(heads.ageType);
                InputStream is = context.getAssets().open(path);
                try {
                    HairList hairLlist = new HairList(is);

                    hairIDs = hairLlist.getHairs(hairSig, heads.getGender() == 1,
                            250, 220);
                } finally {
                    is.close();
                }
            }

            if (hairIDs == null) hairIDs = new int[0];
            // At most the first five ids are kept. When there are none, the default hair id for
            // the gender and age type is returned instead of an empty array.
            String[] result = new String[Math.min(5, hairIDs.length)];
            for (int i = 0; i < result.length; i++) {
                result[i] = String.valueOf(hairIDs[i]);
            }
            if (result.length == 0) {
                return new String[]{getDefaultHairId(heads)};
            }
            return result;
        } catch (
                Exception e
                )

        {
            // Any failure returns null and deletes the signature cache so the next call rebuilds
            // it; getHairResourceList treats null as no recognized hair.
            e.printStackTrace();
            final String blackpath = Util.rootDirPath + "multy" + File.separator + "hair_pix_" + heads.getSavePicName();
            File blackFile = new File(blackpath);
            if (blackFile.exists()) {
                blackFile.delete();
            }
        }
        return null;
    }

    /**
     * 识别当前头像人脸与头发
     */
    public static String[] recognizeFaceIds(Context context, HeadInfoBean heads) {
        try {
            // An empty key-point list gives null, and a null list throws and also ends in null
            // through the catch.
            List<CPoint> pointLst = heads.getFaceKeyPoints();
            if (pointLst.isEmpty()) return null;

            float[] faceKeyPoints;
            // Points are flattened as x0, y0, x1, y1 and so on, then truncated toward zero to
            // ints, e.g. (12.7, 40.2) becomes 12, 40.
            faceKeyPoints = new float[pointLst.size() * 2];
            int pointCount = 0;
            for (int index = 0, size = pointLst.size(); index < size; index++) {

                pointCount = index * 2;
                faceKeyPoints[pointCount] = pointLst.get(index).x;
                pointCount = index * 2 + 1;
                faceKeyPoints[pointCount] = pointLst.get(index).y;
            }

            int[] intArray = new int[faceKeyPoints.length];
            for (int i = 0; i < faceKeyPoints.length; i++) {

                intArray[i] = (int) faceKeyPoints[i];
            }

            String[] faceIdIntArr = null;


            List<String> faceIDLst = new ArrayList<String>();
            //识别人脸驱动
            String faceProCacheKey = buildResourceKey("face", "identity", heads.ageType, heads.gender);
            if (faceProCacheKey != null && !faceProCacheKey.isEmpty()) {
                String faceListPath = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance).getFilePathFromCache(
                        faceProCacheKey);
                if (faceListPath != null
                        ) {
                    try {
                        InputStream faceListStream = Util.openFileStream(faceListPath);
                        try {
                            FaceList faceList = new FaceList(faceListStream);
                            faceIdIntArr = (String[]) faceList.GetFaceContour(intArray, heads.getGender() == 1);

                            if (faceIdIntArr != null) {
                                for (int i = 0; i < faceIdIntArr.length; i++) {
                                    faceIDLst.add(faceIdIntArr[i]);
                                }
                            }
                        } finally {
                            faceListStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // As with hair, cached results win and the bundled asset for the age type is the
            // fallback.
            if (faceIDLst.size() > 0) {
                faceIdIntArr = faceIDLst.toArray(new String[faceIDLst.size()]);
            } else {

                InputStream is = context.getAssets().open(getFaceListAssetPath(heads));
                try {
                    FaceList faceList = new FaceList(is);

                    faceIdIntArr = (String[]) faceList.GetFaceContour(intArray, heads.getGender() == 1);
                } finally {
                    is.close();
                }
            }

            //注意，这里直接返回 faceIdIntArr[0]
            if (faceIdIntArr == null) faceIdIntArr = new String[0];

            // A trailing "02" is stripped in place, e.g. "123402" becomes "1234".
            for (int i = 0; i < faceIdIntArr.length; i++) {
                String faceid = faceIdIntArr[i];
                if (faceid.endsWith("02")) {
                    faceIdIntArr[i] = faceid.substring(0, faceid.length() - 2);
                }
            }

            // Only the first face id is kept. With none, the default face id is returned, so a
            // call that doesn't throw never returns an empty array.
            String[] result = new String[Math.min(1, faceIdIntArr.length)];
            for (int i = 0; i < result.length; i++) {
                result[i] = (faceIdIntArr[i]);
            }

            if (result.length == 0) {
                return new String[]{getDefaultFaceId(context, heads)};
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static String getFaceListAssetPath(HeadInfoBean heads) {
        // Age types 1 and 2 have their own face lists; 3, 4, 5 and any other value share the
        // mature list.
        switch (heads.ageType) {
            case 1:
                return "hair_c/zzz_face_list_nd_baby.dat";
            case 2:
                return "hair_c/zzz_face_list_nd_child.dat";
            case 3:
                return "hair_c/zzz_face_list_nd_mature.dat";
            case 4:
                return "hair_c/zzz_face_list_nd_mature.dat";
            case 5:
                return "hair_c/zzz_face_list_nd_mature.dat";
        }

        return "hair_c/zzz_face_list_nd_mature.dat";
    }

    /**
     * 默认头发
     */
    public static String getDefaultHairId(HeadInfoBean heads) {
        // Gender 0 takes the male arrays and every other gender value takes the female ones. Age
        // types outside 1 to 5 fall back to the first adult id.
        if (heads.getGender() == 0) {
            switch (heads.ageType) {
                case 1:
                    return maleBabyIds[0];
                case 2:
                    return maleChildIds[0];
                case 3:
                    return maleAdultIds[0];
                case 4:
                    return maleMature4Ids[0];
                case 5:
                    return maleMature5Ids[0];
                default:
                    return maleAdultIds[0];
            }
        } else {
            switch (heads.ageType) {
                case 1:
                    return femaleBabyIds[0];
                case 2:
                    return femaleChildIds[0];
                case 3:
                    return femaleAdultIds[0];
                case 4:
                    return femaleMature4Ids[0];
                case 5:
                    return femaleMature5Ids[0];
                default:
                    return femaleAdultIds[0];
            }
        }
    }

    /**
     * 默认脸型
     */
    public static String getDefaultFaceId(Context context, HeadInfoBean heads) {
        // Age type 1 gives the same baby id for both genders. Type 2 uses the child recommendation
        // list, and every other age type uses the adult list.
        if (heads.getGender() == 0) {
            switch (heads.ageType) {
                case 1:
                    return babyCommonIds[0];
                case 2:
                    return maleChildRecommendIds[0];
                case 3:
                    return maleAdultRecommendIds[0];
                case 4:
                    return maleAdultRecommendIds[0];
                case 5:
                    return maleAdultRecommendIds[0];
                default:
                    return maleAdultRecommendIds[0];
            }
        } else {
            switch (heads.ageType) {
                case 1:
                    return babyCommonIds[0];
                case 2:
                    return femaleChildRecommendIds[0];
                case 3:
                    return femaleAdultRecommendIds[0];
                case 4:
                    return femaleAdultRecommendIds[0];
                case 5:
                    return femaleAdultRecommendIds[0];
                default:
                    return femaleAdultRecommendIds[0];
            }
        }
    }


    private static String getHairListAssetPath(int ageType) {
        // Types 1 and 2 have their own hair lists; every other age type, known or not, reads the
        // mature list.
        switch (ageType) {
            case 1:
                return "hair_c/zzz_hair_baby_list_nd.dat";
            case 2:
                return "hair_c/zzz_hair_young_list_nd.dat";
            case 3:
                return "hair_c/zzz_hair_mature_list_nd.dat";
            case 4:
                return "hair_c/zzz_hair_mature_list_nd.dat";
            case 5:
                return "hair_c/zzz_hair_mature_list_nd.dat";
        }
        return "hair_c/zzz_hair_mature_list_nd.dat";
    }


    /**
     * 获得默认的头发Id列表
     */
    private static String[] getDefaultHairIds(HeadInfoBean heads) {
        // Returns the shared static array itself, not a copy, so callers must not write into it.
        if (heads.getGender() == 0) {
            switch (heads.ageType) {
                case 1:
                    return maleBabyIds;
                case 2:
                    return maleChildIds;
                case 3:
                    return maleAdultIds;
                case 4:
                    return maleMature4Ids;
                case 5:
                    return maleMature5Ids;
                default:
                    return maleAdultIds;
            }
        } else {
            switch (heads.ageType) {
                case 1:
                    return femaleBabyIds;
                case 2:
                    return femaleChildIds;
                case 3:
                    return femaleAdultIds;
                case 4:
                    return femaleMature4Ids;
                case 5:
                    return femaleMature5Ids;
                default:
                    return femaleAdultIds;
            }
        }
    }

    /**
     * 获得默认的脸型Id列表
     */
    public static String[] getDefaultFaceRecommendIds(HeadInfoBean heads) {
        // Unlike getDefaultHairIds, age types 4 and 5 aren't listed here and reach the default
        // adult branch.
        if (heads.getGender() == 0) {
            switch (heads.ageType) {
                case 1:
                    return babyCommonIds;
                case 2:
                    return maleChildRecommendIds;
                case 3:
                    return maleAdultRecommendIds;
                default:
                    return maleAdultRecommendIds;
            }
        } else {
            switch (heads.ageType) {
                case 1:
                    return babyCommonIds;
                case 2:
                    return femaleChildRecommendIds;
                case 3:
                    return femaleAdultRecommendIds;
                default:
                    return femaleAdultRecommendIds;
            }
        }
    }

    /**
     * 默认头发列表
     */
    public static String[] getHairRecommendIds(HeadInfoBean heads, Context context) {
        // Lookup runs in three levels: the gender-specific cached list, then the list cached under
        // gender 2, then the static defaults. A cached file that is missing, unreadable or starts
        // with a blank line counts as empty.
        List<String> recommendHairIDs = new ArrayList<String>();
        // Example: ageType 5 with gender 0 gives "hair_recommend_5_1_nd".
        String cacherKey = buildResourceKey("hair", "recommend", heads.ageType, heads.gender);
        if (cacherKey != null && !cacherKey.isEmpty()) {
            String hairRecommPath = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance).getFilePathFromCache(cacherKey);
            if (hairRecommPath != null) {
                try {
                    String[] hairIDsTemp = readListFile(hairRecommPath);
                    if (hairIDsTemp != null) {
                        for (int i = 0; i < hairIDsTemp.length; i++) {
                            recommendHairIDs.add(hairIDsTemp[i]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        if (recommendHairIDs.size() == 0) {
            // gender 2: list shared by all genders
            cacherKey = buildResourceKey("hair", "recommend", heads.ageType, 2);
            if (cacherKey != null && !cacherKey.isEmpty()) {
                String hairRecommPath = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance).getFilePathFromCache(cacherKey);
                if (hairRecommPath != null) {
                    try {
                        String[] hairIDsTemp = readListFile(hairRecommPath);
                        if (hairIDsTemp != null) {
                            for (int i = 0; i < hairIDsTemp.length; i++) {
                                recommendHairIDs.add(hairIDsTemp[i]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        if (recommendHairIDs.size() > 0) {
            return recommendHairIDs.toArray(new String[recommendHairIDs.size()]);
        } else {
            return getDefaultHairIds(heads);
        }
    }

    /**
     * 默认脸型列表
     */
    public static String[] getFaceRecommendIds(HeadInfoBean heads, Context context) {
        // Same three-level lookup as getHairRecommendIds, using face keys and ending at
        // getDefaultFaceRecommendIds.
        List<String> recommendFaceIDs = new ArrayList<String>();
        String cacherKey = buildResourceKey("face", "recommend", heads.ageType, heads.gender);
        if (cacherKey != null && !cacherKey.isEmpty()) {
            String faceRecommPath = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance).getFilePathFromCache(cacherKey);
            if (faceRecommPath != null) {
                try {
                    String[] faceIDsTemp = readListFile(faceRecommPath);
                    if (faceIDsTemp != null) {
                        for (int i = 0; i < faceIDsTemp.length; i++) {
                            recommendFaceIDs.add(faceIDsTemp[i]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (recommendFaceIDs.size() == 0) {
            // gender 2: list shared by all genders
            cacherKey = buildResourceKey("face", "recommend", heads.ageType, 2);
            if (cacherKey != null && !cacherKey.isEmpty()) {
                String faceRecommPath = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance).getFilePathFromCache(cacherKey);
                if (faceRecommPath != null) {
                    try {
                        String[] faceIDsTemp = readListFile(faceRecommPath);
                        if (faceIDsTemp != null) {
                            for (int i = 0; i < faceIDsTemp.length; i++) {
                                recommendFaceIDs.add(faceIDsTemp[i]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        if (recommendFaceIDs.size() > 0) {
            return recommendFaceIDs.toArray(new String[recommendFaceIDs.size()]);
        } else {
            return getDefaultFaceRecommendIds(heads);
        }
    }

    /**
     * 获得在FileCache中类似"hair_recommend_5_0_nd"这个参数
     */
    public static String buildResourceKey(String type, String identityOrRecommend, int ageType, int gender) {
        // Recommendation keys map gender 0 to suffix 1, gender 1 to 2 and any other gender to 0;
        // identity keys carry no gender. Every key ends in "_nd", so the result is never null or
        // empty.
        String result = "";
        if ("recommend".equals(identityOrRecommend)) {
            if (gender == 0) {
                result = type + "_" + identityOrRecommend + "_" + ageType + "_1";
            } else if (gender == 1) {
                result = type + "_" + identityOrRecommend + "_" + ageType + "_2";
            } else {
                result = type + "_" + identityOrRecommend + "_" + ageType + "_0";
            }
        } else {
            result = type + "_" + identityOrRecommend + "_" + ageType;
        }
        return result + "_nd";
    }

    public static String[] readListFile(String path) {
        List<String> list = new ArrayList<String>();
        File file = new File(path);
        try {
            // Lines are decoded with the platform default charset and stored trimmed, so
            // surrounding spaces never reach callers.
            InputStreamReader read = new InputStreamReader(
                    new FileInputStream(file));
            BufferedReader bufferedReader = new BufferedReader(read);
            try {
                String lineTxt = null;
                // reading stops at the first blank line
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    if ("".equals(lineTxt.trim()))
                        break;
                    list.add(lineTxt.trim());
                }
            } finally {
                // Closing the InputStreamReader also closes the FileInputStream beneath it.
                read.close();
            }
        } catch (Exception e) {
            // On any read error, the lines read so far are returned, possibly none; the method
            // never returns null.
            e.printStackTrace();
        }
        return list.toArray(new String[list.size()]);

    }

}
