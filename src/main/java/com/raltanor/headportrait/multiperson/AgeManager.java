/*
 * Picks hair and face-shape codes for a cartoon head from a person's age band and gender. It
 * either runs recognition on their photo or falls back to fixed default and recommendation tables.
 * getHairList and getFaceList load a classifier data file, taking a cached download from
 * FileCacher when one exists and the age-specific asset otherwise, and cut the result to
 * MAX_HAIR_LIST_COUNT or MAX_FACE_LIST_COUNT entries. initHairColor classifies the photo's hair
 * colour and rewrites the prefix of the "hair" attachment, while resetHairColor reads hairColorID
 * back from that prefix. Working state lives in the HeadInfoBean passed in and in on-disk caches;
 * the class holds only static finals.
 */
package com.raltanor.headportrait.multiperson;

import android.content.Context;
import android.graphics.Bitmap;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.OtherDataCache;
import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.renders.comics.ComicEncodeUtil;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.dressing.hairselector.HairColorManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.CartoonMe;
import com.raltanor.mcc.FaceList;
import com.raltanor.mcc.HairColorClassification;
import com.raltanor.mcc.HairListNew;
import com.raltanor.mcc.HairSigNew;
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
import java.util.List;

public class AgeManager {

	/**
	 * Asset paths for the hair classifier, chosen by getAgeHairListPath from ageType. Bands 3, 4
	 * and 5 all resolve to the same file, so they share one classifier.
	 */
	public static final String HAIR_LIST_RES_PATH_CHILD = "hair_c/hair_baby_list.dat";
	public static final String HAIR_LIST_RES_PATH_YOUNG = "hair_c/hair_young_list.dat";
	public static final String HAIR_LIST_RES_PATH_MATURE = "hair_c/hair_mature_list.dat";
	public static final String HAIR_LIST_RES_PATH_OLDER = "hair_c/hair_mature_list.dat";
	public static final String HAIR_LIST_RES_PATH_OLDER2 = "hair_c/hair_mature_list.dat";
	public static final String HAIR_LIST_RES_PATH_OLD = "hair_c/list.dat";

	/**
	 * Asset paths for the face classifier, chosen by getAgeFaceListPath; only the child and young
	 * bands have a file of their own.
	 */
	public static final String FACE_LIST_RES_PATH = "hair_c/face_list.dat";
	public static final String CHILD_FACE_LIST_RES_PATH = "hair_c/baby_face_list.dat";
	public static final String YOUNG_FACE_LIST_RES_PATH = "hair_c/young_face_list.dat";

	/**
	 * Values held in HeadInfoBean.ageType. Every switch below sends values outside 1..5 to its
	 * default branch rather than failing.
	 */
	public static final int Age_Child = 1, Age_Young = 2, Age_Mature = 3,
			Age_Old = 4, Age_Old2 = 5;

	/**
	 * Both caps are applied with Math.min, so a recognizer result shorter than the cap is returned
	 * whole.
	 */
	public static final int MAX_HAIR_LIST_COUNT = 5;// 发型识别推荐列表的最大数量
	public static final int MAX_FACE_LIST_COUNT = 1;// 脸型识别列表的最大数量

	/**
	 * Prefix of the hair-signature file that getHairList stores under Util.rootDirPath/multy,
	 * followed by the picture's save name.
	 */
	public static final String hair_file_pix = "hair_pix_";

	/**
	 * Returned by getDefaultCheek, and reached through getRecogonizedCheek when face recognition
	 * yields nothing.
	 */
	public static final String DEFAULT_FACE_MALE_MATURE = "01610000100010";// 成年默认的男性脸型和女性脸型
	public static final String DEFAULT_FACE_FEMALE_MATURE = "01620000100260";

	public static final String DEFAULT_FACE_MALE_YOUNG = "01602000100640";// 青年默认的男性脸型和女性脸型
	public static final String DEFAULT_FACE_FEMALE_YOUNG = "01602000100640";

	public static final String DEFAULT_FACE_MALE_CHILD = "01602000100540";// 儿童默认的男性脸型和女性脸型
	public static final String DEFAULT_FACE_FEMALE_CHILD = "01602000100560";

	public static final String DEFAULT_FACE_MALE_OLDER = "01610000100040";// 老人默认的男性脸型和女性脸型
	public static final String DEFAULT_FACE_FEMALE_OLDER = "01620000100260";

	/**
	 * The second older band reuses the first older band's face codes.
	 */
	public static final String DEFAULT_FACE_FEMALE_OLDER2 = DEFAULT_FACE_FEMALE_OLDER;
	public static final String DEFAULT_FACE_MALE_OLDER2 = DEFAULT_FACE_MALE_OLDER;

	/**
	 * Returned by getDefaultHair, which is chosen by gender 0 versus any other value and by
	 * ageType.
	 */
	public static final String DEFAULT_HAIR_MALE_MATURE = "05511000101000";// 成年默认的男性发型和女性发型
	public static final String DEFAULT_HAIR_FEMALE_MATURE = "05521000102330";

	public static final String DEFAULT_HAIR_MALE_YOUNG = "05511000100060";// 青年默认的男性发型和女性发型
	public static final String DEFAULT_HAIR_FEMALE_YOUNG = "05521000101550";

	public static final String DEFAULT_HAIR_MALE_CHILD = "05512000104430";// 儿童默认的男性发型和女性发型
	public static final String DEFAULT_HAIR_FEMALE_CHILD = "05522000104400";

	public static final String DEFAULT_HAIR_MALE_OLDER = "05511000100910";// 老人默认的男性发型和女性发型
	public static final String DEFAULT_HAIR_FEMALE_OLDER = "05521000101530";

	public static final String DEFAULT_HAIR_FEMALE_OLDER2 = DEFAULT_HAIR_FEMALE_OLDER;
	public static final String DEFAULT_HAIR_MALE_OLDER2 = DEFAULT_HAIR_MALE_OLDER;

	//儿童推荐发型
	public static final String[] RECOMMEND_HAIR_LIST_MALE_CHILD = new String[]{
			"07103000157100", "07103000157000", "07103000109900",
			"07103000157200", "07103000109400", "07103000109500",
			"07103000109700"};// 男

	/**
	 * getRecommendList returns these arrays themselves, not copies, so writing into a returned
	 * array changes it for every later caller.
	 */
	public static final String[] RECOMMEND_HAIR_LIST_FEMALE_CHILD = new String[]{
			"07103000157100", "07103000157000", "07103000109900",
			"07103000157200", "07103000109400", "07103000109500",
			"07103000109700"};// 女

	//青年推荐发型
	public static final String[] RECOMMEND_HAIR_LIST_MALE_YOUNG = new String[]{
			"07112000104700", "07103000109100", "07103000155800",
			"07112000106200", "07112000105000", "07112000105400",
			"07112000105700", "07103000109400", "07112000157100",
			"07112000109200", "07112000104900", "07112000105600",
			"07112000148600", "07112000105800", "07112000149600"};// 男

	/**
	 * Selected by getRecommendList when gender is not 0 and ageType is Age_Young.
	 */
	public static final String[]
			RECOMMEND_HAIR_LIST_FEMALE_YOUNG = new String[]{
			"07121000104200", "07121000102300", "07121000103900",
			"07122000108700",
			"07121000104400", "07121000132500", "07121000130900",
			"07121000129800",
			"07121000104600", "07121000139500", "07121000134700",
			"07121000129700",
			"07122000108600", "07112000105700", "07122000106500",
			"07121000145800",
			"07121000132300", "07122000153100", "07122000106800",
			"07122000106400",
			"07121000136600"};// 女

	//成年推荐发型
	public static final String[] RECOMMEND_HAIR_LIST_MALE_MATURE = new String[]{
			"07111000101900", "07111000100200", "07111000100300",
			"07111000101100",
			"07111000100700", "07111000100800", "07111000101400",
			"07111000117400",
			"07111000125400", "07111000125500", "07111000125600",
			"07111000100500",
			"07111000102100", "07111000100600", "07111000100400",
			"07111000102200",
			"07111000101300", "07111000101500", "07111000101600",
			"07111000101000",
			"07111000101200", "07111000115200", "07111000100900",
			"07111000101800",
			"07111000111000", "07111000119900", "07111000112800",
			"07111000115600",
			"07111000119900", "07111000102000", "07111000113600",
			"07111000122000",
			"07111000113500", "07111000115900", "07111000115700",
			"07111000115800",
			"07111000113000", "07111000122800", "07111000119200",
			"07111000121200"};// 男

	/**
	 * Used for Age_Mature and also as the female fallback for any unknown ageType.
	 */
	public static final String[] RECOMMEND_HAIR_LIST_FEMALE_MATURE = new
			String[]{
			"07121000104400", "07121000104200", "07121000148400",
			"07121000104600",
			"07121000103200", "07121000138000", "07121000137400",
			"07121000102900",
			"07121000102600", "07121000128000", "07121000103500",
			"07121000103900",
			"07121000130200", "07121000104500", "07121000140200",
			"07121000147800",
			"07121000103800", "07122000107400", "07121000104000",
			"07121000104100",
			"07121000102300", "07121000136000", "07121000102700",
			"07121000129800",
			"07121000103600", "07121000103400", "07121000145900",
			"07121000129700",
			"07121000147200", "07121000103000", "07121000129900",
			"07121000146100",
			"07121000103700", "07121000146300", "07121000128700",
			"07121000132800",
			"07121000138700", "07121000147000", "07121000136600",
			"07121000136300",
			"07121000137900", "07121000135600", "07121000135200",
			"07121000135700",
			"07121000130300", "07121000129100", "07121000158700"};// 女

	//老人推荐发型
	public static final String[] RECOMMEND_HAIR_LIST_MALE_ORDER = new String[]{
			"07111000101900", "07111000100200", "07111000100300",
			"07111000101100",
			"07111000100700", "07111000100800", "07111000101400",
			"07111000117400",
			"07111000125400", "07111000125500", "07111000125600",
			"07111000100500",
			"07111000102100", "07111000100600", "07111000100400",
			"07111000102200",
			"07111000101300", "07111000101500", "07111000101600",
			"07111000101000",
			"07111000101200", "07111000115200", "07111000100900",
			"07111000101800",
			"07111000111000", "07111000119900", "07111000112800",
			"07111000115600",
			"07111000119900", "07111000102000", "07111000113600",
			"07111000122000",
			"07111000113500", "07111000115900", "07111000115700",
			"07111000115800",
			"07111000113000", "07111000122800", "07111000119200",
			"07111000121200"};// 男

	/**
	 * Selected when ageType is Age_Old and gender is not 0.
	 */
	public static final String[] RECOMMEND_HAIR_LIST_FEMALE_OLDER = new
			String[]{
			"07121000104400", "07121000104200", "07121000148400",
			"07121000104600",
			"07121000103200", "07121000138000", "07121000137400",
			"07121000102900",
			"07121000102600", "07121000128000", "07121000103500",
			"07121000103900",
			"07121000130200", "07121000104500", "07121000140200",
			"07121000147800",
			"07121000103800", "07122000107400", "07121000104000",
			"07121000104100",
			"07121000102300", "07121000136000", "07121000102700",
			"07121000129800",
			"07121000103600", "07121000103400", "07121000145900",
			"07121000129700",
			"07121000147200", "07121000103000", "07121000129900",
			"07121000146100",
			"07121000103700", "07121000146300", "07121000128700",
			"07121000132800",
			"07121000138700", "07121000147000", "07121000136600",
			"07121000136300",
			"07121000137900", "07121000135600", "07121000135200",
			"07121000135700",
			"07121000130300", "07121000129100", "07121000158700"};// 女


	//老人2推荐发型
	public static final String[] RECOMMEND_HAIR_LIST_MALE_ORDER2 = new
			String[]{
			"07111000101900", "07111000100200", "07111000100300",
			"07111000101100",
			"07111000100700", "07111000100800", "07111000101400",
			"07111000117400",
			"07111000125400", "07111000125500", "07111000125600",
			"07111000100500",
			"07111000102100", "07111000100600", "07111000100400",
			"07111000102200",
			"07111000101300", "07111000101500", "07111000101600",
			"07111000101000",
			"07111000101200", "07111000115200", "07111000100900",
			"07111000101800",
			"07111000111000", "07111000119900", "07111000112800",
			"07111000115600",
			"07111000119900", "07111000102000", "07111000113600",
			"07111000122000",
			"07111000113500", "07111000115900", "07111000115700",
			"07111000115800",
			"07111000113000", "07111000122800", "07111000119200",
			"07111000121200"};// 男

	/**
	 * Selected when ageType is Age_Old2 and gender is not 0.
	 */
	public static final String[] RECOMMEND_HAIR_LIST_FEMALE_OLDER2 = new
			String[]{
			"07121000104400", "07121000104200", "07121000148400",
			"07121000104600",
			"07121000103200", "07121000138000", "07121000137400",
			"07121000102900",
			"07121000102600", "07121000128000", "07121000103500",
			"07121000103900",
			"07121000130200", "07121000104500", "07121000140200",
			"07121000147800",
			"07121000103800", "07122000107400", "07121000104000",
			"07121000104100",
			"07121000102300", "07121000136000", "07121000102700",
			"07121000129800",
			"07121000103600", "07121000103400", "07121000145900",
			"07121000129700",
			"07121000147200", "07121000103000", "07121000129900",
			"07121000146100",
			"07121000103700", "07121000146300", "07121000128700",
			"07121000132800",
			"07121000138700", "07121000147000", "07121000136600",
			"07121000136300",
			"07121000137900", "07121000135600", "07121000135200",
			"07121000135700",
			"07121000130300", "07121000129100", "07121000158700"};// 女

	//根据发型编号的前缀重置发色
	public static void resetHairColor(HeadInfoBean headInfoBean) {
		// With no hair attachment there is no prefix to match, so the colour id resets to 0.
		String hairSample = headInfoBean.attachmentMap.get("hair");
		if (hairSample == null) {
			headInfoBean.hairColorID = 0;
			return;
		}

		// The first HairColor whose resNumber is a prefix of the hair code wins, so list order
		// decides the result when prefixes overlap.
		List<HairColor> list = HairColorManager.getInstance().getColors();

		boolean flag = false;
		for (HairColor h : list) {
			if (hairSample.startsWith(h.resNumber)) {
				headInfoBean.hairColorID = h.colorID;
				flag = true;
				break;
			}
		}
		// 0 is the no-colour id, the same value the null-hair case sets.
		if (!flag) {//确实没有发色
			headInfoBean.hairColorID = 0;
		}
	}

	//识别照片的发色，并替换发型的颜色前缀
	public static void initHairColor(Context context, HeadInfoBean
			headInfoBean) {
		// The photo comes first from the picture cache under getSavePicName. Otherwise the source
		// bitmap from FaceInfoUtil is used and an RGB_565 copy is cached, so a later call here or
		// in getHairList finds it.
		Bitmap bitmap = PicCacheUtil.getCachePic(context, headInfoBean
				.getSavePicName());
		if (null == bitmap) {
			HeadSrcItem headSrcItem = FaceInfoUtil.GetHeadItemPhoto
					(headInfoBean);
			// When no head item is found either, bitmap stays null and still goes on to
			// processImage.
			if (null != headSrcItem) {
				bitmap = headSrcItem.srcBitmap;
				if (null == bitmap) {
					headInfoBean.hairColorID = 0;
					return;
				} else { //将原图保存
					try {
						// A copy is saved and recycled, leaving srcBitmap itself intact for
						// classification below.
						Bitmap copyBitmap = headSrcItem.srcBitmap.copy(Bitmap
								.Config.RGB_565, false);
						PicCacheUtil.saveCachePic(context, copyBitmap,
								headInfoBean.getSavePicName());
						copyBitmap.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Classification has to run before the recycle below. The bitmap recycled may be
		// headSrcItem.srcBitmap itself, which is unusable afterwards.
		int hcc = HairColorClassification.processImage(bitmap);
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// 根据识别结果设置发色ID
		switch (hcc) {
			case 0:
				headInfoBean.hairColorID = 36;
				break;
			case 1:
				headInfoBean.hairColorID = 36;
				break;
			case 2:
				headInfoBean.hairColorID = 56;
				break;
			default:
				// 无色
				headInfoBean.hairColorID = 0;
				return;
		}
		// The HairColor with the chosen id supplies its resNumber as the new prefix of the hair
		// code. resetHairColor can then recover the same id from that prefix; for example, class 2
		// gives id 56, and the hair code is rewritten to start with that colour's resNumber.
		List<HairColor> list = HairColorManager.getInstance().getColors();
		boolean flag = false;
		for (HairColor h : list) {
			if (h.colorID == headInfoBean.hairColorID) {
				String hair = ComicEncodeUtil.replacePrefix(headInfoBean
						.attachmentMap.get("hair"), h.resNumber);
				headInfoBean.attachmentMap.put("hair", hair);
				flag = true;
				break;
			}
		}
		// No HairColor carries the chosen id, so the hair code keeps its old prefix and the id is
		// cleared.
		if (!flag) {//确实没有发色
			headInfoBean.hairColorID = 0;
		}
	}

	//返回识别出的推荐发型列表
	public static String[] getHairList(Context context, HeadInfoBean info) {
		// The steps run in order: get the photo's hair signature (from disk or computed), load a
		// hair classifier, match, then trim. Any exception drops to the cleanup after the catch.
		try {
			// 检查sd卡里面有没有存储的 hair_pix_ 参数文件
			String savePath = Util.rootDirPath + "multy" + File.separator +
					hair_file_pix + info.getSavePicName();
			// A stored signature for this picture is parsed instead of recomputed, which skips
			// photo decoding on repeat calls.
			File f = new File(savePath);
			HairSigNew hs = null;
			if (f.exists()) {
				FileInputStream fin = new FileInputStream(f);
				try {
					hs = new HairSigNew(new BufferedInputStream(
							fin));
				} finally {
					fin.close();
				}
			} else {
				// The empty file is created before the signature is written into it. If anything
				// later throws, the code after the catch deletes it so a partial file is not
				// parsed next time.
				f.createNewFile();
				Bitmap bitmap = PicCacheUtil.getCachePic(context, info
						.getSavePicName());
				if (null == bitmap) {
					HeadSrcItem headSrcItem = FaceInfoUtil.GetHeadItemPhoto
							(info);
					if (null != headSrcItem) {
						bitmap = headSrcItem.srcBitmap;
						try {
							Bitmap copyBitmap = headSrcItem.srcBitmap.copy
									(Bitmap.Config.RGB_565, false);
							PicCacheUtil.saveCachePic(context, copyBitmap,
									info.getSavePicName());
							copyBitmap.recycle();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				FileOutputStream fos = new FileOutputStream(f);
				try {
					// getHairSigNew both returns the signature and writes it to fos, which fills
					// the file created above. The same 250 and 220 are passed to getHairs below.
					hs = CartoonMe.getHairSigNew(bitmap, 250, 220, fos);
				} finally {
					fos.close();
				}
				bitmap.recycle();
			}

			HairListNew hl = null;
			InputStream hairListStream = null;

			// In preview mode the classifier is read from Util.testDirPath instead of the cache or
			// assets.
			if (Util.isPreviewing) {//如果dat使用sd卡文件
				hairListStream = Util.openFileStream(Util.testDirPath + getAgeHairListPath(info
						.ageType));
				hl = new HairListNew(hairListStream);
			} else {//如果dat使用assets目录下
				// For identity lookups the key is type_identity_age; for example, ageType 2 gives
				// "hair_identity_2".
				String fileName = getFileName("hair", "identity", info
						.ageType, 0);
				// 优先使用缓存中的文件
				boolean needToAgin = false;

				// getFileName always builds a non-empty name for these arguments, so this guard
				// only matters if that method changes.
				if (fileName != null && !fileName.isEmpty()) {
					FileCacher mMultiCache = FileCacher.getInstance
							(OtherDataCache.class, context, MCClientProvider
									.instance);
					String filePath = mMultiCache.getFilePathFromCache
							(fileName);
					// A null path means nothing is cached for this key, so the asset below is
					// used.
					if (filePath != null) {
						try {
							hairListStream = Util.openFileStream(filePath);
							hl = new HairListNew(hairListStream);
							needToAgin = true;
						} catch (Exception e) {
							if (hairListStream != null)
								hairListStream.close();
							e.printStackTrace();
						}
					}
				}

				if (!needToAgin) {
					hairListStream = context.getAssets().open
							(getAgeHairListPath(info.ageType));
					hl = new HairListNew(hairListStream);
				}

			}
			String[] hairbl = null;

			try {
				// Gender 1 is passed as true. The stream is closed whether matching succeeds or
				// throws.
				hairbl = hl.getHairs(hs, info.getGender() == 1, 250,
						220, -1);
			} finally {
				if (hairListStream != null)
					hairListStream.close();
			}

			// For example, 8 matches give 5 entries and 3 matches give 3.
			int size = Math.min(MAX_HAIR_LIST_COUNT, hairbl.length);
			String[] finalRecommendHairList = new String[size];
			String tempHair;
			for (int i = 0; i < finalRecommendHairList.length; i++) {
				tempHair = hairbl[i];
				// 16-character codes lose their last two characters to match the 14-character form
				// of the constants above; other lengths pass through unchanged.
				if (tempHair.length() == 16) {
					tempHair = tempHair.substring(0, tempHair.length() - 2);
				}
				finalRecommendHairList[i] = tempHair;
			}
			return finalRecommendHairList;
		} catch (Exception e) {
			// Every failure above, including an I/O error or a null bitmap or signature, ends here
			// and leads to the cleanup below.
			e.printStackTrace();
		}
		// 出错时删除sd卡里存储的 hair_pix_ 参数文件
		String savePath = Util.rootDirPath + "multy" + File.separator +
				hair_file_pix + info.getSavePicName();
		// Removing the signature file makes the next call recompute it rather than read a file
		// that may be empty or half written.
		File f = new File(savePath);
		if (f.exists()) {
			f.delete();
		}
		// Null is the failure result; callers must check for it.
		return null;
	}

	// 根据人脸关键点识别脸型列表
	public static String[] getFaceList(Context context, HeadInfoBean info) {

		// Stays null until a classifier is loaded; the stream is closed after GetFaceContour in
		// all cases.
		FaceList fl = null;
		InputStream faceListStream = null;
		String[] facebl = null;
		try {

			// Key points are flattened to x0, y0, x1, y1 and so on, then truncated toward zero.
			// For example, 3 points become 6 ints, and 12.9 becomes 12.
			List<CPoint> fk = info.getFaceKeyPoints();
			// No key points means nothing to match, so null is returned and getRecogonizedCheek
			// falls back to the default face.
			if (fk.isEmpty()) {
				return null;
			}
			float[] f = new float[fk.size() * 2];
			int fcount = 0;
			for (int i = 0, size = fk.size(); i < size; i++) {
				f[fcount++] = fk.get(i).x;
				f[fcount++] = fk.get(i).y;
			}
			int[] sampleface = new int[f.length];
			for (int i = 0; i < f.length; i++) {
				sampleface[i] = (int) f[i];
			}

			// The key has the form "face_identity_<ageType>". A cached download is preferred over
			// the bundled asset, as in getHairList.
			String fileName = getFileName("face", "identity", info
					.ageType, 0);
			// 优先使用缓存中的文件
			boolean needToAgin = false;

			if (fileName != null && !fileName.isEmpty()) {
				FileCacher mMultiCache = FileCacher.getInstance
						(OtherDataCache.class, context, MCClientProvider
								.instance);
				String filePath = mMultiCache.getFilePathFromCache
						(fileName);
				// A cached file that opens but fails to parse is closed here and the asset path
				// below is taken.
				if (filePath != null) {
					try {
						faceListStream = Util.openFileStream(filePath);
						fl = new FaceList(faceListStream);
						needToAgin = true;
					} catch (Exception e) {
						if (faceListStream != null)
							faceListStream.close();
						e.printStackTrace();
					}
				}
			}

			if (!needToAgin) {
				faceListStream = context.getAssets().open
						(getAgeFaceListPath(info.ageType));
				fl = new FaceList(faceListStream);
			}

			try {
				// The recognizer result is cast to String[]; gender 1 is passed as true.
				facebl = (String[]) fl.GetFaceContour(sampleface, info.getGender
						() == 1);
			} finally {
				if (faceListStream != null)
					faceListStream.close();
			}
			// The check is on the "02" suffix only, not on length. A code ending in "02" always
			// loses those two characters, whatever its size.
			for (int i = 0; i < facebl.length; i++) {
				if (facebl[i].endsWith("02")) {
					facebl[i] = facebl[i]
							.substring(0, facebl[i].length() - 2);
				}
			}

			// With MAX_FACE_LIST_COUNT at 1, at most the first contour is returned.
			int size = Math.min(MAX_FACE_LIST_COUNT, facebl.length);
			String[] finalRecommendHairList = new String[size];
			for (int i = 0; i < finalRecommendHairList.length; i++) {
				finalRecommendHairList[i] = facebl[i];
			}
			return finalRecommendHairList;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached after any exception, including an empty recognizer result or a failed asset
		// open.
		return null;
	}

	// 返回默认发型
	public static String getDefaultHair(HeadInfoBean info) {
		// Gender 0 selects the male table; any other value selects the female one.
		String hairSmple = "";
		if (info.getGender() == 0) {
			switch (info.ageType) {
				case Age_Child:
					hairSmple = DEFAULT_HAIR_MALE_CHILD;
					break;
				case Age_Young:
					hairSmple = DEFAULT_HAIR_MALE_YOUNG;
					break;
				case Age_Mature:
					hairSmple = DEFAULT_HAIR_MALE_MATURE;
					break;
				case Age_Old:
					hairSmple = DEFAULT_HAIR_MALE_OLDER;
					break;
				case Age_Old2:
					hairSmple = DEFAULT_HAIR_MALE_OLDER2;
					break;
				// An unknown ageType gives the older code for males but the mature code for
				// females, as the female default below shows.
				default:
					hairSmple = DEFAULT_HAIR_MALE_OLDER;
					break;
			}
		} else {
			switch (info.ageType) {
				case Age_Child:
					hairSmple = DEFAULT_HAIR_FEMALE_CHILD;
					break;
				case Age_Young:
					hairSmple = DEFAULT_HAIR_FEMALE_YOUNG;
					break;
				case Age_Mature:
					hairSmple = DEFAULT_HAIR_FEMALE_MATURE;
					break;
				case Age_Old:
					hairSmple = DEFAULT_HAIR_FEMALE_OLDER;
					break;
				case Age_Old2:
					hairSmple = DEFAULT_HAIR_FEMALE_OLDER2;
					break;
				default:
					hairSmple = DEFAULT_HAIR_FEMALE_MATURE;
					break;
			}
		}
		return hairSmple;
	}

	//得到识别出的脸型
	public static String getRecogonizedCheek(Context context, HeadInfoBean
			info) {
		// A null or empty recognizer result falls through to getDefaultCheek, so this method
		// returns a constant code whenever recognition fails.
		String[] baiduCheek = getFaceList(context, info);
		//MCC识别成功
		if (baiduCheek != null && baiduCheek.length > 0) {
			return baiduCheek[0];// 返回识别出的脸型
		} else {//返回默认脸型
			return getDefaultCheek(context, info);
		}
	}

	// 获取默认的脸型
	public static String getDefaultCheek(Context context, HeadInfoBean info) {
		// Follows the same gender split and default asymmetry as getDefaultHair: unknown ages give
		// the older code for males and the mature code for females.
		String faceSample = "";
		if (info.getGender() == 0) {
			switch (info.ageType) {
				case Age_Child:
					faceSample = DEFAULT_FACE_MALE_CHILD;
					break;
				case Age_Young:
					faceSample = DEFAULT_FACE_MALE_YOUNG;
					break;
				case Age_Mature:
					faceSample = DEFAULT_FACE_MALE_MATURE;
					break;
				case Age_Old:
					faceSample = DEFAULT_FACE_MALE_OLDER;
					break;
				case Age_Old2:
					faceSample = DEFAULT_FACE_MALE_OLDER2;
					break;
				default:
					faceSample = DEFAULT_FACE_MALE_OLDER;
					break;
			}
		} else {
			switch (info.ageType) {
				case Age_Child:
					faceSample = DEFAULT_FACE_FEMALE_CHILD;
					break;
				case Age_Young:
					faceSample = DEFAULT_FACE_FEMALE_YOUNG;
					break;
				case Age_Mature:
					faceSample = DEFAULT_FACE_FEMALE_MATURE;
					break;
				case Age_Old:
					faceSample = DEFAULT_FACE_FEMALE_OLDER;
					break;
				case Age_Old2:
					faceSample = DEFAULT_FACE_FEMALE_OLDER2;
					break;
				default:
					faceSample = DEFAULT_FACE_FEMALE_MATURE;
					break;
			}
		}

		return faceSample;
	}

	//得到当前年龄和性别的推荐发型列表
	public static String[] getRecommendList(HeadInfoBean info) {
		// Returns one of the shared static arrays directly; unknown ages fall back to the mature
		// lists for both genders.
		String[] faceSample;
		if (info.getGender() == 0) {
			switch (info.ageType) {
				case Age_Child:
					faceSample = RECOMMEND_HAIR_LIST_MALE_CHILD;
					break;
				case Age_Young:
					faceSample = RECOMMEND_HAIR_LIST_MALE_YOUNG;
					break;
				case Age_Mature:
					faceSample = RECOMMEND_HAIR_LIST_MALE_MATURE;
					break;
				case Age_Old:
					faceSample = RECOMMEND_HAIR_LIST_MALE_ORDER;
					break;
				case Age_Old2:
					faceSample = RECOMMEND_HAIR_LIST_MALE_ORDER2;
					break;
				default:
					faceSample = RECOMMEND_HAIR_LIST_MALE_MATURE;
					break;
			}
		} else {
			switch (info.ageType) {
				case Age_Child:
					faceSample = RECOMMEND_HAIR_LIST_FEMALE_CHILD;
					break;
				case Age_Young:
					faceSample = RECOMMEND_HAIR_LIST_FEMALE_YOUNG;
					break;
				case Age_Mature:
					faceSample = RECOMMEND_HAIR_LIST_FEMALE_MATURE;
					break;
				case Age_Old:
					faceSample = RECOMMEND_HAIR_LIST_FEMALE_OLDER;
					break;
				case Age_Old2:
					faceSample = RECOMMEND_HAIR_LIST_FEMALE_OLDER2;
					break;
				default:
					faceSample = RECOMMEND_HAIR_LIST_FEMALE_MATURE;
					break;
			}
		}
		return faceSample;
	}

	//儿童推荐脸型
	public static final String[] RECOMMEND_CHEEK_LIST_CHILD = new String[]{
			"06903000100320", "06903000102340", "06902000102070",
			"06903000100330", "06903000102350", "06903000100380",
			"06921000100160", "06903000102360", "06902000100270",
			"06903000100360", "06902000100280", "06902000102120",
			"06903000100300", "06903000100310"};

	//青年推荐脸型
	public static final String[] RECOMMEND_CHEEK_LIST_MALE_YOUNG = new
			String[]{
			"06921000100150", "06902000102080", "06902000102090",
			"06921000100170",
			"06902000102100", "06902000101980", "06902000100230",
			"06911000100040",
			"06902000102110", "06902000101990", "06902000102000",
			"06921000101920",
			"06902000100240", "06902000100220",}; // 男

	/**
	 * Holds the same codes as the male young list, so both genders get identical young cheek
	 * recommendations.
	 */
	public static final String[] RECOMMEND_CHEEK_LIST_FEMALE_YOUNG = new
			String[]{
			"06921000100150", "06902000102080", "06902000102090",
			"06921000100170",
			"06902000102100", "06902000101980", "06902000100230",
			"06911000100040",
			"06902000102110", "06902000101990", "06902000102000",
			"06921000101920",
			"06902000100240", "06902000100220",}; // 女

	//成年推荐脸型
	public static final String[] RECOMMEND_CHEEK_LIST_MALE_MATURE = new
			String[]{
			"06911000100120", "06921000101900", "06911000101090",
			"06911000101100",
			"06911000101110", "06921000101910", "06911000100060",
			"06921000100140",
			"06911000100030", "06911000101120", "06911000100050",
			"06911000101130"};// 男

	/**
	 * The female mature list, also used for Age_Old, Age_Old2 and unknown ages, since
	 * getCheekRecommendList handles only three bands.
	 */
	public static final String[] RECOMMEND_CHEEK_LIST_FEMALE_MATURE = new
			String[]{
			"06921000100210", "06921000100080", "06921000100070",
			"06921000100200",
			"06921000100290", "06921000100190"}; // 女


	// 获取当前年龄的推荐脸型
	public static String[] getCheekRecommendList(HeadInfoBean info) {

		// Only child, young and mature are distinguished. Age_Old and Age_Old2 land on the mature
		// lists through the default branch, and the child list is shared by both genders.
		String[] faceSample;

		if (info.getGender() == 0) {
			switch (info.ageType) {
				case Age_Child:
					faceSample = RECOMMEND_CHEEK_LIST_CHILD;
					break;
				case Age_Young:
					faceSample = RECOMMEND_CHEEK_LIST_MALE_YOUNG;
					break;
				case Age_Mature:
					faceSample = RECOMMEND_CHEEK_LIST_MALE_MATURE;
					break;
				default:
					faceSample = RECOMMEND_CHEEK_LIST_MALE_MATURE;
					break;
			}
		} else {
			switch (info.ageType) {
				case Age_Child:
					faceSample = RECOMMEND_CHEEK_LIST_CHILD;
					break;
				case Age_Young:
					faceSample = RECOMMEND_CHEEK_LIST_FEMALE_YOUNG;
					break;
				case Age_Mature:
					faceSample = RECOMMEND_CHEEK_LIST_FEMALE_MATURE;
					break;
				default:
					faceSample = RECOMMEND_CHEEK_LIST_FEMALE_MATURE;
					break;
			}
		}

		return faceSample;
	}


	/**
	 * 拼接缓存文件名
	 *
	 * @param type      hair,face
	 * @param gender    identity 或 recommend
	 * @param ageIndex  年龄类型
	 * @param recommend recommend 时的序号
	 * @return 文件名
	 */
	public static String getFileName(String type, String gender, int
			ageIndex, int recommend) {

		// The gender parameter carries the mode string. For example, ("hair", "recommend", 3, 1)
		// gives "hair_recommend_3_2", where recommend 0 gives suffix 1, 1 gives 2 and anything
		// else gives 0. ("face", "identity", 2, 0) gives "face_identity_2".
		String fileName = "";

		if ("recommend".equals(gender)) {
			if (recommend == 0) {
				fileName = type + "_" + gender + "_" + ageIndex + "_" + 1;
			} else if (recommend == 1) {
				fileName = type + "_" + gender + "_" + ageIndex + "_" + 2;
			} else {
				fileName = type + "_" + gender + "_" + ageIndex + "_" + 0;
			}
		} else {
			fileName = type + "_" + gender + "_" + ageIndex;
		}
		return fileName;
	}

	//读取txt中内容
	public static String[] readTxt(String file) {
		// Never returns null. On an I/O error it returns the lines read so far, possibly none.
		String[] resultStr = null;
		File f = new File(file);
		InputStreamReader isr;
		List<String> list = new ArrayList<String>();
		try {
			isr = new InputStreamReader(new FileInputStream(f));
			BufferedReader bufreader = new BufferedReader(isr);
			String temp;
			try {
				do {
					temp = bufreader.readLine();
					// Reading stops at end of file or at the first blank or whitespace-only line,
					// so any lines after a blank one are dropped.
					if (temp == null || "".equals(temp.trim())) {
						break;
					} else {
						temp = temp.trim();
						list.add(temp);
					}
				} while (true);
			} finally {
				isr.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each kept line has been trimmed, and the lines stay in file order.
		resultStr = list.toArray(new String[list.size()]);
		return resultStr;
	}

	/**
	 * Maps ageType to the face classifier asset. Only 1 and 2 have their own files; everything
	 * else, including unknown values, uses FACE_LIST_RES_PATH.
	 */
	private static String getAgeFaceListPath(int age) {
		//根据年龄返回不同的路径
		String path;
		switch (age) {
			case 1:
				path = CHILD_FACE_LIST_RES_PATH;
				break;

			case 2:
				path = YOUNG_FACE_LIST_RES_PATH;
				break;

			case 3:
			case 4:
			case 5:
				path = FACE_LIST_RES_PATH;
				break;
			default:
				path = FACE_LIST_RES_PATH;
		}
		return path;
	}

	/**
	 * Maps ageType to the hair classifier asset. getHairList also uses it for the
	 * preview-directory path; unknown values fall back to the mature list.
	 */
	private static String getAgeHairListPath(int age) {
		//根据年龄返回不同的路径
		String path;
		switch (age) {
			case 1:
				path = HAIR_LIST_RES_PATH_CHILD;
				break;

			case 2:
				path = HAIR_LIST_RES_PATH_YOUNG;
				break;

			case 3:
				path = HAIR_LIST_RES_PATH_MATURE;
				break;

			case 4:
				path = HAIR_LIST_RES_PATH_OLDER;
				break;

			case 5:
				path = HAIR_LIST_RES_PATH_OLDER2;
				break;
			default:
				path = HAIR_LIST_RES_PATH_MATURE;
		}
		return path;
	}
}
