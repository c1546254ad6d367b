/*
 * Keeps a process-wide list of hair colors, with one entry marked selected. The list is filled
 * from a HairColorJson that is either passed in or fetched through DataManager. It is static and
 * shared by the lazily created singleton and the static getResNumber lookup. Each load clears it,
 * refills it in place and selects the first color.
 */
package com.raltanor.headportrait.newdressings.operators;

import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.datas.entities.remote.ColorLst;
import com.raltanor.datas.entities.remote.HairColorJson;
import com.raltanor.datas.listeners.OnGetHairColorListener;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;

import java.util.ArrayList;
import java.util.List;

public class NDHairColorManager {
    private static NDHairColorManager instance;
    /**
     * Never reassigned, only cleared and refilled, so a list returned by getColors shows later
     * loads.
     */
    private static List<HairColor> colors = new ArrayList<>();

    private NDHairColorManager() {}

    public static NDHairColorManager getInstance() {
        if(instance == null) {
            instance = new NDHairColorManager();
        }
        // Every call made while the list is empty starts another fetch. The returned instance may
        // still have no colors until OnSuccess loads them.
        if(colors == null || colors.size() <=0) {
            DataManager.Inst(CrashApplicationLike.getAppContext()).getRenderHairColorItems(CrashApplicationLike.getAppContext(), 1, false, false, new OnGetHairColorListener() {
                @Override
                public void OnSuccess(HairColorJson colorJson) {
                    loadColors(colorJson);
                }
            });
        }
        return instance;
    }

    public static NDHairColorManager getInstanceFromJson(HairColorJson colorJson) {
        if(instance == null) {
            instance = new NDHairColorManager();
        }
        loadColors(colorJson);
        return instance;
    }

    /**
     * Linear search by colorID; returns null when no color matches or nothing is loaded yet.
     */
    public static String getResNumber(int colorId) {
        for (int i=0 ; i < colors.size(); i++) {
            if(colors.get(i).colorID == colorId) {
                return colors.get(i).resNumber;
            }
        }
        return null;
    }

    private static void loadColors(HairColorJson colorJson) {
        colors.clear();

        int index = 0;
        for (ColorLst color : colorJson.ColorLst) {
            HairColor hairColor = new HairColor();
            hairColor.colorID = color.ID;
            hairColor.iconRGBColor = color.ColorValue;
            hairColor.resNumber = color.ResNumber;
            // Only the first color of a fresh load starts out selected.
            hairColor.isSelect = index == 0;
            index++;
            colors.add(hairColor);
        }
    }

    public List<HairColor> getColors() {
        return colors;
    }

    public String getSelectedIconColor() {
        for (HairColor color: colors) {
            if(color != null && color.isSelect) {
                return color.iconRGBColor;
            }
        }
        // Returns "" when nothing is selected, for example before any load; getSelectedColorId
        // returns 0 in that case.
        return "";
    }
    public int getSelectedColorId() {
        for (HairColor color: colors) {
            if(color != null && color.isSelect) {
                return color.colorID;
            }
        }
        return 0;
    }

    /**
     * Zero selects the first color. A nonzero ID that matches no color leaves none selected.
     */
    public void selectColor(int colorId) {
        if(colorId == 0) {
            // 未指定颜色时选中第一个
            int index = 0;
            for (HairColor color: colors) {
                color.isSelect = index == 0;
                index++;
            }
        } else {
            for (HairColor color : colors) {
                color.isSelect = color.colorID == colorId;

            }
        }

    }
}
