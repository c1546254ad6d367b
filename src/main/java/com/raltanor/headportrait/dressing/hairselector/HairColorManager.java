/*
 * Keeps the hair color list and its selected entry in a static list shared by every caller. The
 * no-argument getInstance starts an asynchronous load through DataManager whenever that list is
 * empty and returns at once, so getColors may stay empty until OnSuccess fills it. The overload
 * taking a HairColorJson fills the list before returning. Filling marks the first color selected,
 * and selectColor moves the selection by id, with 0 meaning the first entry.
 */
package com.raltanor.headportrait.dressing.hairselector;

import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.datas.entities.remote.ColorLst;
import com.raltanor.datas.entities.remote.HairColorJson;
import com.raltanor.datas.listeners.OnGetHairColorListener;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;

import java.util.ArrayList;
import java.util.List;

public class HairColorManager {
    private HairColorManager() {
    }

    private static HairColorManager instance = null;
    private static List<HairColor> colors = new ArrayList<>();

    public static HairColorManager getInstance() {
        if (instance == null) {
            instance = new HairColorManager();
        }
        // Each call made while the list is still empty starts another request.
        if (colors == null || colors.size() <= 0) {
            //第一次加载默认头发颜色表
            DataManager.Inst(CrashApplicationLike.getAppContext()).getRenderHairColorItems(CrashApplicationLike.getAppContext(), 0, false, false, new OnGetHairColorListener() {

                @Override
                public void OnSuccess(HairColorJson basebean) {
                    populateColors(basebean);
                }
            });
        }
        return instance;
    }

    public static HairColorManager getInstance(HairColorJson hairColors) {
        if (instance == null) {
            instance = new HairColorManager();
        }
        populateColors(hairColors);
        return instance;
    }
    /**
     * Clears and rebuilds, dropping any earlier selection; three incoming colors give isSelect
     * true, false, false. basebean.ColorLst must not be null.
     */
    private static void populateColors(HairColorJson basebean) {
        //填充数据
        colors.clear();
        int colorIndex = 0;
        for (ColorLst color : basebean.ColorLst) {
            HairColor hairColor = new HairColor();
            hairColor.colorID = color.ID;
            hairColor.iconRGBColor = color.ColorValue;
            hairColor.resNumber = color.ResNumber;
            hairColor.isSelect = colorIndex == 0;
            colors.add(hairColor);
            colorIndex++;
        }
    }
    public List<HairColor> getColors() {
        return colors;
    }
    /**
     * Returns the first selected entry's value, or "" when nothing is selected or the list is
     * empty.
     */
    public String getSelectedColor() {
        for (HairColor color : colors) {
            if (color != null && color.isSelect) {
                return color.iconRGBColor;
            }
        }
        return "";
    }
    /**
     * Returns 0 when nothing is selected, the same id selectColor treats as a reset.
     */
    public int getSelectedColorId() {
        for (HairColor color : colors) {
            if (color != null && color.isSelect) {
                return color.colorID;
            }
        }
        return 0;
    }

    /**
     * With ids [5, 7, 9], selectColor(7) marks only the second entry; selectColor(4) matches none
     * and clears every flag, so getSelectedColorId then returns 0.
     */
    public void selectColor(int colorId) {
        if (colorId == 0) {
            int colorIndex = 0;
            //重置为素质使用0索引颜色
            for (HairColor color : colors) {
                color.isSelect = colorIndex == 0;
                colorIndex++;
            }
        } else {
            for (HairColor color : colors) {
                color.isSelect = color.colorID == colorId;
            }
        }
    }
}
