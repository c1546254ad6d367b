/*
 * Holds the current SkinBean and turns a race index into a skin color ID, and a color ID into
 * gender colors. setSkinBean, also reached through createIns2, can replace the two static RGB
 * tables for every instance when the bean carries nine-value arrays.
 */
package com.raltanor.renders;

import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.datas.entities.skins.SkinBean;

import java.util.List;

public abstract class BaseSkinManager {

    /**
     * Three RGB triples in the order white, dark, wheat; shared by all instances and replaced by
     * setSkinBean.
     */
    public static int[] SKIN_VALUE_THREE_POINTS = new int[]{
            255, 255, 255,//white.HexColor
            0, 0, 0,//dark.HexColor
            156, 110, 85//wheat.HexColor
    };

    public static int[] SKIN_VALUE_DETECTED = new int[]{
            212, 177, 155,//white
            33, 20, 15,//dark
            75, 37, 15//wheat
    };

    protected SkinBean skinBean;

    private final String KEY_WHITE = "white";
    private final String KEY_WHEAT = "wheat";
    private final String KEY_DARK = "dark";

    /**
     * This order maps race indices: 0 is white, 1 is dark, 2 is wheat.
     */
    private final String[] raceColorIndexKey = {KEY_WHITE, KEY_DARK, KEY_WHEAT};

    protected BaseSkinManager() {
    }

    public void createIns2(SkinBean skinBean) {
        this.setSkinBean(skinBean);
    }

    /**
     * @param faceRaceLocal (int) the race type result; 0, 1, 2...; taken modulo the number of race keys
     */
    public int getColorByRenderIndex(int faceRaceLocal) {
        if (skinBean == null) {
            return 0;
        }

        if (skinBean.comicSkinColors.isEmpty()) {
            return 0;
        }

        try {
            // The modulo wraps larger indices, so 4 gives 1 and the dark ID; a negative index such
            // as -1 stays negative, fails the array access and lands in the catch, giving the
            // default ID.
            int localIndex = faceRaceLocal % (raceColorIndexKey.length);
            String key = raceColorIndexKey[localIndex];
            if (skinBean.nameToID == null) {
                return skinBean.defaultColorID;
            }

            if (key.equals(KEY_WHITE)) {
                return skinBean.nameToID.white;
            } else if (key.equals(KEY_WHEAT)) {
                return skinBean.nameToID.wheat;
            } else if (key.equals(KEY_DARK)) {
                return skinBean.nameToID.dark;
            } else {
                return skinBean.defaultColorID;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return skinBean.defaultColorID;
        }
    }

    /**
     * An exact ID match wins and stops the scan; before that, each entry carrying the default ID
     * is remembered, so with no match the last such entry is used, then the first entry; the
     * result is null with no bean, no list or an empty list.
     */
    public GenderColors getGenderColor(int colorId) {
        GenderColors colors = null;
        if (skinBean != null && skinBean.comicSkinColors != null) {
            for (ComicSkinColor skinColor : skinBean.comicSkinColors) {
                if (skinColor.colorID == colorId) {
                    colors = skinColor.genderColors;
                    break;
                } else if (skinColor.colorID == skinBean.defaultColorID) {
                    colors = skinColor.genderColors;
                }
            }
        }

        if (colors == null && skinBean != null && skinBean.comicSkinColors != null
                && !skinBean.comicSkinColors.isEmpty()) {
            colors = skinBean.comicSkinColors.get(0).genderColors;
        }
        return colors;
    }

    public SkinBean getSkinBean() {
        return skinBean;
    }

    public void setSkinBean(SkinBean skinBean) {
        this.skinBean = skinBean;
        if (skinBean == null) return;
        // Only nine-value arrays replace the tables, so a bean without them keeps whatever an
        // earlier bean set.
        if (skinBean.skinValueThreePoints != null && skinBean.skinValueThreePoints.length == 9)
            SKIN_VALUE_THREE_POINTS = skinBean.skinValueThreePoints;
        if (skinBean.skinValueDetected != null && skinBean.skinValueDetected.length == 9)
            SKIN_VALUE_DETECTED = skinBean.skinValueDetected;
    }
}
