/*
 * Holds display data for one resource: text, font size, border color, calendar placement, layer
 * and resource lists, header info and an orientation.
 */
package com.raltanor.headportrait.changebody.entities;

import android.graphics.Color;

import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.LayerInfo;
import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.List;

public class ResourceDataItem {
    public String title;
    public String detail;
    public String authInfo;
    public int fontSize;
    private int borderColor;
    public String calendarUrl = null;
    public int calendarTopMargin = 5;
    public int calendarLeftMargin = 5;
    public LayerInfo layoutInfo;
    public ResourceLst resourceLst;
    public String realName;
    public List<Header> headIndexInfo;
    public Direct direct = ResourceDataItem.Direct.PORTRAIT;
    public String language;//记录语言类别

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * al is a percentage mapped to alpha 0..255 with integer division, e.g. 50 gives 127; only the
     * RGB part of color is kept.
     */
    public void setBorderColor(int al, int color) {
        int a = al * 255 / 100;
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        borderColor = Color.argb(a, r, g, b);
    }

    public enum Direct {
        PORTRAIT(1),
        PORTRAIT_REV(2),
        LANDSCAPE_CW(3),
        LANDSCAPE_CCW(4);

        private int index;

        Direct(int index) {
            this.index = index;
        }

        /**
         * Looks up by the number given to each constant, e.g. 3 gives LANDSCAPE_CW; any unmatched
         * number returns null.
         */
        public static Direct Create(int index) {
            for (Direct tmp : Direct.values()) {
                if (tmp.index == index) {
                    return tmp;
                }
            }
            return null;
        }
    }
}
