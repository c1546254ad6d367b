/*
 * Holds the single SkinManager instance and its SkinBean, and answers color lookups from that
 * bean. ins() creates the instance and asks DataManager for render colors, and the listener's
 * OnSuccess stores the result; createIns() stores a given bean directly. setSkinBean also
 * overwrites the two static nine-value arrays when the bean carries arrays of length nine, so
 * every caller reading those statics sees the last accepted values. getGenderColor and
 * getColorByRenderIndex read the stored bean and fall back to defaultColorID, or to null or 0
 * while no bean is set.
 */
package com.raltanor.headportrait.dressing.SkinUtil;

import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.datas.listeners.OnGetRenderColorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.datas.entities.skins.SkinItemKey;

public class SkinManager {

    public static int skin_resource_id = -5;

    /**
     * Static default; setSkinBean may replace it with the bean's own array, so readers see the
     * last accepted server values instead.
     */
    public static int[] SKIN_VALUE_THREE_POINTS = new int[]{255, 255, 255, 0, 0, 0, 156, 110, 85};

    /**
     * Follows the same replacement rule as SKIN_VALUE_THREE_POINTS: only a nine-element array from
     * the bean takes effect.
     */
    public static int[] SKIN_VALUE_DETECTED = new int[]{212, 177, 155, 33, 20, 15, 75, 37, 15};

    /**
     * The active bean; it is null until ins()'s callback or createIns() sets it, and both lookup
     * methods test for null before reading it.
     */
    private SkinBean skinBean;

    /**
     * Singleton slot shared by ins() and createIns(); whichever of them runs first creates the
     * instance.
     */
    static SkinManager manager;

    /**
     * Returns the singleton, creating it and requesting render colors only on the first call;
     * later calls never request again. Until the listener's OnSuccess runs, skinBean stays null,
     * so getGenderColor returns null and getColorByRenderIndex returns 0. The listener handles
     * only OnSuccess, so the bean is set only through that callback or through createIns().
     */
    public static SkinManager ins() {
        if (manager == null) {
            manager = new SkinManager();
            DataManager.Inst(CrashApplication.getAppContext()).getRenderColorItems(
                    CrashApplication.getAppContext(),
                    new OnGetRenderColorListener() {

                        @Override
                        public void OnSuccess(SkinBean bean) {
                            // Stores the fetched bean, which also applies its nine-value arrays to
                            // the statics when they have length nine.
                            manager.setSkinBean(bean);
                        }

                    });
        }
        return manager;
    }

    /**
     * Sets the bean on the existing singleton or on a new one. A new instance made here triggers
     * no DataManager request, and a later ins() call will not request either, because manager is
     * no longer null.
     */
    public static SkinManager createIns(SkinBean result) {
        if (manager == null) {
            manager = new SkinManager();
        }
        // Runs on both paths, so calling createIns again swaps the bean and may replace the static
        // arrays.
        manager.setSkinBean(result);
        return manager;
    }

    private SkinManager() {

    }

    /**
     * Returns null before any bean is stored.
     */
    public SkinBean getSkinBean() {
        return this.skinBean;
    }

    /**
     * Scans comicSkinColors in order. An exact colorID match wins and stops the scan; otherwise
     * the last entry whose colorID equals defaultColorID is returned, or null if there is none.
     * Example with IDs 1, 2, 3 and default 1: colorID 2 sets the fallback at entry 1, then matches
     * and returns entry 2, while colorID 7 returns entry 1.
     */
    public GenderColors getGenderColor(int colorID) {
        GenderColors returnColor = null;
        if (this.skinBean == null || this.skinBean.comicSkinColors == null)
            return returnColor;
        for (ComicSkinColor colors : this.skinBean.comicSkinColors) {
            if (colors.colorID == colorID) {
                returnColor = colors.genderColors;
                break;
            }
            if (colors.colorID == this.skinBean.defaultColorID)
                returnColor = colors.genderColors;
        }
        return returnColor;
    }

    /**
     * The bean must be non-null, because its arrays are read right after it is stored. A null
     * array or one of any other length leaves the matching static unchanged. An accepted array is
     * assigned by reference, so later changes to it show through the static.
     */
    public void setSkinBean(SkinBean skinBean) {
        this.skinBean = skinBean;
        if (skinBean.skinValueThreePoints != null && skinBean.skinValueThreePoints.length == 9) {
            SKIN_VALUE_THREE_POINTS = skinBean.skinValueThreePoints;
        }
        if (skinBean.skinValueDetected != null && skinBean.skinValueDetected.length == 9) {
            SKIN_VALUE_DETECTED = skinBean.skinValueDetected;
        }
    }

    /**
     * Builds a fixed bean with entries 1, 2 and 3 and defaultColorID 1; each entry has male and
     * female items with six skinMap keys and one bodyMap key. It sets neither nameToID nor the
     * nine-value arrays, so storing it keeps the static defaults, and getColorByRenderIndex then
     * returns defaultColorID 1.
     */
    private SkinBean getTestBean() {
        SkinBean skinBean = new SkinBean();
        skinBean.defaultColorID = 1;
        List<ComicSkinColor> comicSkinColors = new ArrayList<ComicSkinColor>();

        ComicSkinColor comicSkinColor1 = new ComicSkinColor();
        comicSkinColor1.colorID = 1;
        GenderColors genderColors1 = new GenderColors();
        SkinColorItem maleColor1 = new SkinColorItem();
        maleColor1.iconRGBColor = "255,216,193";
        // This one SkinItemKey instance is reused for entries 2 and 3, so all entries use the same
        // key strings.
        SkinItemKey skinItemKey1 = new SkinItemKey();
        Map<String, String> maleColor1SkinMap = new HashMap<String, String>();
        maleColor1SkinMap.put(skinItemKey1.faceColorStr, "178,111,95,98,56,42");
        maleColor1SkinMap.put(skinItemKey1.faceSkinColorStr, "255,241,232,247,203,177");
        maleColor1SkinMap.put(skinItemKey1.lipColorStr, "250,170,155,170,88,83");
        maleColor1SkinMap.put(skinItemKey1.skinColorStr, "255,241,232,191,71,0");
        maleColor1SkinMap.put(skinItemKey1.saiHongColorStr,
                "249,194,166,249,194,166");
        maleColor1SkinMap.put(skinItemKey1.faceSucaiColorStr,
                "247,203,177,247,203,177");
        maleColor1.skinMap = maleColor1SkinMap;
        // In every entry, bodyMap holds only the skinColorStr key, with the same value as skinMap
        // has for that key.
        Map<String, String> maleColor1BodyMap = new HashMap<String, String>();
        maleColor1BodyMap.put(skinItemKey1.skinColorStr, "255,241,232,191,71,0");
        maleColor1.bodyMap = maleColor1BodyMap;
        genderColors1.maleColor = maleColor1;


        SkinColorItem femaleColor1 = new SkinColorItem();
        femaleColor1.iconRGBColor = "255,216,193";
        Map<String, String> femaleColor1SkinMap = new HashMap<String, String>();
        femaleColor1SkinMap.put(skinItemKey1.faceColorStr, "178,111,95,98,56,42");
        femaleColor1SkinMap.put(skinItemKey1.faceSkinColorStr, "255,241,232,252,211,187");
        femaleColor1SkinMap.put(skinItemKey1.lipColorStr, "250,170,155,170,88,83");
        femaleColor1SkinMap.put(skinItemKey1.skinColorStr, "255,241,232,191,71,0");
        femaleColor1SkinMap.put(skinItemKey1.saiHongColorStr,
                "249,194,166,249,194,166");
        femaleColor1SkinMap.put(skinItemKey1.faceSucaiColorStr,
                "252,211,187,252,211,187");
        femaleColor1.skinMap = femaleColor1SkinMap;
        Map<String, String> femaleColor1BodyMap = new HashMap<String, String>();
        femaleColor1BodyMap.put(skinItemKey1.skinColorStr, "255,241,232,191,71,0");
        femaleColor1.bodyMap = femaleColor1BodyMap;
        genderColors1.femaleColor = femaleColor1;

        comicSkinColor1.genderColors = genderColors1;

        comicSkinColors.add(comicSkinColor1);

        ComicSkinColor comicSkinColor2 = new ComicSkinColor();
        comicSkinColor2.colorID = 2;
        GenderColors genderColors2 = new GenderColors();
        SkinColorItem maleColor2 = new SkinColorItem();
        maleColor2.iconRGBColor = "230,164,129";
        SkinItemKey skinItemKey2 = skinItemKey1;
        Map<String, String> maleColor2SkinMap = new HashMap<String, String>();
        maleColor2SkinMap.put(skinItemKey2.faceColorStr, "140,67,55,75,33,20");
        maleColor2SkinMap.put(skinItemKey2.faceSkinColorStr, "255,241,232,209,150,108");
        maleColor2SkinMap.put(skinItemKey2.lipColorStr, "204,130,100,123,59,36");
        maleColor2SkinMap.put(skinItemKey2.skinColorStr, "237,176,126,123,55,7");
        maleColor2SkinMap.put(skinItemKey2.saiHongColorStr,
                "201,134,86,201,134,86");
        maleColor2SkinMap.put(skinItemKey2.faceSucaiColorStr,
                "209,150,108,209,150,108");
        maleColor2.skinMap = maleColor2SkinMap;
        Map<String, String> maleColor2BodyMap = new HashMap<String, String>();
        maleColor2BodyMap.put(skinItemKey2.skinColorStr, "237,176,126,123,55,7");
        maleColor2.bodyMap = maleColor2BodyMap;
        genderColors2.maleColor = maleColor2;

        //女的
        SkinColorItem femaleColor2 = new SkinColorItem();
        femaleColor2.iconRGBColor = "239,177,140";
        Map<String, String> femaleColor2SkinMap = new HashMap<String, String>();
        femaleColor2SkinMap.put(skinItemKey2.faceColorStr, "140,67,55,75,33,20");
        femaleColor2SkinMap.put(skinItemKey2.faceSkinColorStr, "255,241,232,209,150,108");
        femaleColor2SkinMap.put(skinItemKey2.lipColorStr, "219,131,100,136,44,23");
        femaleColor2SkinMap.put(skinItemKey2.skinColorStr, "237,176,126,123,55,7");
        femaleColor2SkinMap.put(skinItemKey2.saiHongColorStr,
                "201,134,86,201,134,86");
        femaleColor2SkinMap.put(skinItemKey2.faceSucaiColorStr,
                "209,150,108,209,150,108");
        femaleColor2.skinMap = femaleColor2SkinMap;
        Map<String, String> femaleColor2BodyMap = new HashMap<String, String>();
        femaleColor2BodyMap.put(skinItemKey2.skinColorStr, "237,176,126,123,55,7");
        femaleColor2.bodyMap = femaleColor2BodyMap;
        genderColors2.femaleColor = femaleColor2;

        comicSkinColor2.genderColors = genderColors2;

        comicSkinColors.add(comicSkinColor2);

        ComicSkinColor comicSkinColor3 = new ComicSkinColor();
        comicSkinColor3.colorID = 3;
        GenderColors genderColors3 = new GenderColors();
        SkinColorItem maleColor3 = new SkinColorItem();
        maleColor3.iconRGBColor = "160,97,69";
        SkinItemKey skinItemKey3 = skinItemKey1;
        Map<String, String> maleColor3SkinMap = new HashMap<String, String>();
        maleColor3SkinMap.put(skinItemKey3.faceColorStr, "100,49,29,76,42,32");
        maleColor3SkinMap.put(skinItemKey3.faceSkinColorStr, "237,198,175, 184,116,71");
        maleColor3SkinMap.put(skinItemKey3.lipColorStr, "170,103,54,117,52,16");
        maleColor3SkinMap.put(skinItemKey3.skinColorStr, "212,138,88,70,25,0");
        maleColor3SkinMap.put(skinItemKey3.saiHongColorStr,
                "171,104,60,171,104,60");
        maleColor3SkinMap.put(skinItemKey3.faceSucaiColorStr,
                "184,116,71, 184,116,71");
        maleColor3.skinMap = maleColor3SkinMap;
        Map<String, String> maleColor3BodyMap = new HashMap<String, String>();
        maleColor3BodyMap.put(skinItemKey3.skinColorStr, "212,138,88,70,25,0");
        maleColor3.bodyMap = maleColor3BodyMap;
        genderColors3.maleColor = maleColor3;

        //女的
        SkinColorItem femaleColor3 = new SkinColorItem();
        femaleColor3.iconRGBColor = "176,107,75";
        Map<String, String> femaleColor3SkinMap = new HashMap<String, String>();
        femaleColor3SkinMap.put(skinItemKey3.faceColorStr, "100,49,29,76,42,32");
        femaleColor3SkinMap.put(skinItemKey3.faceSkinColorStr, "237,198,175, 184,116,71");
        femaleColor3SkinMap.put(skinItemKey3.lipColorStr, "169,100,63,124,40,26");
        femaleColor3SkinMap.put(skinItemKey3.skinColorStr, "212,138,88,70,25,0");
        femaleColor3SkinMap.put(skinItemKey3.saiHongColorStr,
                "171,104,60,171,104,60");
        femaleColor3SkinMap.put(skinItemKey3.faceSucaiColorStr,
                "184,116,71, 184,116,71");
        femaleColor3.skinMap = femaleColor3SkinMap;
        Map<String, String> femaleColor3BodyMap = new HashMap<String, String>();
        femaleColor3BodyMap.put(skinItemKey3.skinColorStr, "212,138,88,70,25,0");
        femaleColor3.bodyMap = femaleColor3BodyMap;
        genderColors3.femaleColor = femaleColor3;

        comicSkinColor3.genderColors = genderColors3;

        comicSkinColors.add(comicSkinColor3);

        skinBean.comicSkinColors = comicSkinColors;
        return skinBean;
    }

    private final String KEY_WHITE = "white";
    private final String KEY_WHEAT = "wheat";
    private final String KEY_DARK = "dark";

    /**
     * Array order fixes the index mapping: 0 is white, 1 is dark, 2 is wheat.
     */
    private final String[] raceColorIndexKey = {KEY_WHITE, KEY_DARK, KEY_WHEAT};

    /**
     * Turns a render index into a colorID through nameToID. The index wraps modulo 3, so 4 maps to
     * dark. A negative index such as -1 gives -1 % 3 = -1, which throws
     * ArrayIndexOutOfBoundsException, and the catch then returns defaultColorID. The returned ID
     * is not checked against comicSkinColors; getGenderColor answers an unknown ID with the
     * default entry.
     */
    public int getColorByRenderIndex(int colorIndex) {
    	// This check runs before the try, so a missing bean or an empty list yields 0 rather than
    	// defaultColorID.
    	if(skinBean == null || skinBean.comicSkinColors.isEmpty())return 0;
        try {
        	String colorKey = raceColorIndexKey[colorIndex % raceColorIndexKey.length];
        	// Without a nameToID mapping every index resolves to defaultColorID.
        	if(skinBean.nameToID == null)return skinBean.defaultColorID;
        	if(colorKey.equals(KEY_WHITE)){
        		return skinBean.nameToID.white;
        	}else if(colorKey.equals(KEY_WHEAT)){
        		return skinBean.nameToID.wheat;
        	}else if(colorKey.equals(KEY_DARK)){
        		return skinBean.nameToID.dark;
        	}
			return skinBean.defaultColorID;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return skinBean.defaultColorID;
    }

}
