/*
 * Works out where a cell sits in a four-column grid (first column, last column, last row) and
 * stores the answers in shared static flags, which every updatePosition call clears and rewrites
 * for the cell in hand.
 */
package com.raltanor.headportrait.classification.util;

import com.raltanor.headportrait.comic.ClassificationBean;

import java.util.List;

/**
 * gridview分类显示 当前位置的类型 是否是最后一列,是否是第一列,是否是最后一行
 *
 */
public class ClPositionType {

    public static boolean lastColumn = false;
    public static boolean firstColumn = false;
    public static boolean lastRow = false;

    public static void resetFlags() {
        lastColumn = false;
        firstColumn = false;
        lastRow = false;
    }


    /**
     * 当前position的索引,和总数据.
     *
     * @param position
     * @param list
     */
    public static void updatePosition(int position, List<ClassificationBean> list) {

        int numColumns = 4;
        resetFlags();
        if (position % numColumns == 3) {
            lastColumn = true;
        }
        if (position % numColumns == 0) {
            firstColumn = true;
        }
        int size = list.size();
        // Rounds up to whole rows: size 10 gives 2 + 1 = 3 rows, so positions above 7 (8 and 9)
        // are last-row cells; an empty list gives 0 rows and flags every position.
        int numRows = (size >> 2) + ((size & 3) != 0 ? 1 : 0);
        if (position > ((numRows - 1) * 4 - 1)) {
            lastRow = true;
        }
    }

}
