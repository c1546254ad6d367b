/*
 * Defines rectangular hit regions for each cartoon-head part name, along with per-part flags for
 * zoom, rotate, flip and delete, and keeps a part's Android Matrix inside fixed scale and
 * translation limits. A static initializer fills four shared maps keyed by part name. areaMap and
 * areaDressingMap hold bounding boxes, partRectMap holds four-corner outlines built from the
 * dressing boxes, and areaCanOptMap holds the flags. GetPointArea and GetDressingPointArea test
 * touch coordinates against the boxes, and canMove snaps a matrix back into its part's range. All
 * state is static and shared, including the result lists and a nine-element matrix buffer.
 */
package com.raltanor.renders;

import android.graphics.Matrix;

import com.raltanor.renders.constants.LimitItem;
import com.raltanor.renders.constants.OptItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartoonHeadAreas {

    private static final int LIMIT_X_MIN = -180;//横向左边
    private static final int LIMIT_X_MAX = 180;//横向右边
    private static final int LIMIT_Y_MIN = -50;//纵向上边
    private static final int LIMIT_Y_MAX = 490;//纵向下边

    public static final int RECT_WIDTH = 400;
    public static final int RECT_HEIGHT = 450;
    public static final int HEIGHT = 440;
    public static final int WIDTH = 260;

    public static final int BEYOND_AREA = 100;

    /**
     * Maps a part name to one or more boxes. A part matches a point if any of its boxes contains
     * it, as with the two earring boxes.
     */
    public static final Map<String, LimitItem[]> areaMap = new HashMap<>();
    /**
     * Box set read by GetDressingPointArea. Unlike areaMap it also has a skin entry, and its face
     * and expression boxes are narrower.
     */
    public static final Map<String, LimitItem[]> areaDressingMap =  new HashMap<>();
    public static final Map<String, OptItem> areaCanOptMap =  new HashMap<>();
    /**
     * Each value holds eight floats, four x,y corners in sequence, built in initDressingRectMap.
     */
    public static final Map<String, float[]> partRectMap = new HashMap<String, float[]>();

    static {
        // The static block runs before the fields declared below it are initialized. The init
        // methods therefore must not touch values, targetAreas or targetDressingAreas, which are
        // still null at that point.
        initRectMap();
        initDressingRectMap();
    }

    /**
     * Scratch buffer for Matrix.getValues, shared by canMove and the private getters. Each read
     * overwrites it, so a value must be used before the next getter runs.
     */
    private static final float[] values = new float[9];
    /**
     * Reused on every call instead of allocated, so a returned list changes when the next lookup
     * runs.
     */
    private static final ArrayList<String> targetAreas = new ArrayList<>();
    private static final ArrayList<String> targetDressingAreas = new ArrayList<>();

    /**
     * Returns a copy so callers can edit the corners without altering the stored outline. An
     * unknown part has no entry, so get returns null and reading its length throws
     * NullPointerException.
     */
    public static float[] getPartRectFloats(String part) {
        float[] rectFPoints = partRectMap.get(part);
        float[] needPoints = new float[rectFPoints.length];
        for (int pointsIndex = 0; pointsIndex < rectFPoints.length; pointsIndex++) {
            needPoints[pointsIndex] = rectFPoints[pointsIndex];
        }
        return needPoints;
    }

    /**
     * A part absent from areaCanOptMap, including a null name, reports false here and in the three
     * checks below.
     */
    public static boolean CanZoom(String part) {
        OptItem optItem = areaCanOptMap.get(part);
        return optItem == null ? false : optItem.canZoom;
    }

    public static boolean CanRotate(String part) {
        OptItem optItem = areaCanOptMap.get(part);
        return optItem == null ? false : optItem.canRotate;
    }

    public static boolean CanFlip(String part) {
        OptItem optItem = areaCanOptMap.get(part);
        return optItem == null ? false : optItem.canFlip;
    }

    public static boolean CanDelete(String part) {
        OptItem optItem = areaCanOptMap.get(part);
        return optItem == null ? false : optItem.canDelete;
    }

    /**
     * Each box is given its bounds as x max, x min, y max, y min. Glasses, for example, keeps the
     * full width but limits y to the 160 to 260 band. Calling this again replaces the entries
     * under the same keys rather than adding boxes.
     */
    public static void initRectMap() {
        areaMap.put("face", new LimitItem[]{new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, LIMIT_Y_MAX, LIMIT_Y_MIN)});
        areaMap.put("expression", new LimitItem[]{new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, LIMIT_Y_MAX, LIMIT_Y_MIN)});
        areaMap.put("glasses", new LimitItem[]{new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, 260, 160)});
        areaMap.put("eyes", new LimitItem[]{new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, 260, 160)});
        areaMap.put("beard", new LimitItem[]{new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, 70, LIMIT_Y_MIN)});
        areaMap.put("eyebows", new LimitItem[]{new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, 270, 210)});
        areaMap.put("hair", new LimitItem[]{new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, LIMIT_Y_MAX, 220)});
        areaMap.put("accessories", new LimitItem[]{new LimitItem(LIMIT_X_MAX, LIMIT_X_MIN, LIMIT_Y_MAX, 400)});
        // Earring gets two boxes, x 130 to 180 and x -180 to -130, one on each side of the head,
        // both spanning y -50 to 200.
        areaMap.put("earring", new LimitItem[]{new LimitItem(LIMIT_X_MAX, 130, 200, LIMIT_Y_MIN), new LimitItem(-130, LIMIT_X_MIN, 200, LIMIT_Y_MIN)});
    }

    public static void initDressingRectMap() {
        //face
        LimitItem bigItem = new LimitItem(130, -130, 360, 0);
        areaDressingMap.put("face", new LimitItem[]{bigItem});
        // The corners run min-x/top, min-x/bottom, max-x/bottom, max-x/top, with each y negated
        // and shifted by 220. With this box's y bounds of 0 and 360, the outline spans y -140 to
        // 220 and x -130 to 130.
        partRectMap.put("face", new float[]{bigItem.limitXMin, -bigItem.limitYMax + 220, bigItem.limitXMin, -bigItem.limitYMin + 220, bigItem.limitXMax, -bigItem.limitYMin + 220, bigItem.limitXMax, -bigItem.limitYMax + 220});
        areaCanOptMap.put("face", new OptItem(true, false, false, true));

        //skin
        LimitItem bigsSkinItem = new LimitItem(220, -220, 440, -440);
        areaDressingMap.put("skin", new LimitItem[]{bigsSkinItem});
        // The same flip applies here: y bounds of -440 and 440 become 660 and -220, giving the
        // tallest outline of all parts.
        partRectMap.put("skin", new float[]{bigsSkinItem.limitXMin, -bigsSkinItem.limitYMax + 220, bigsSkinItem.limitXMin, -bigsSkinItem.limitYMin + 220, bigsSkinItem.limitXMax, -bigsSkinItem.limitYMin + 220, bigsSkinItem.limitXMax, -bigsSkinItem.limitYMax + 220});
        areaCanOptMap.put("skin", new OptItem(false, false, false, false));

        //expression
        LimitItem bigItem2 = new LimitItem(130, -130, 360, 0);
        areaDressingMap.put("expression", new LimitItem[]{bigItem2});
        partRectMap.put("expression", new float[]{bigItem2.limitXMin, -bigItem2.limitYMax + 220, bigItem2.limitXMin, -bigItem2.limitYMin + 220, bigItem2.limitXMax, -bigItem2.limitYMin + 220, bigItem2.limitXMax, -bigItem2.limitYMax + 220});
        areaCanOptMap.put("expression", new OptItem(false, true, true, false));

        //glasses
        LimitItem glassesItem = new LimitItem(190, -190, 285,135);
        areaDressingMap.put("glasses", new LimitItem[]{glassesItem});
        partRectMap.put("glasses", new float[]{glassesItem.limitXMin, -glassesItem.limitYMax + 220, glassesItem.limitXMin, -glassesItem.limitYMin + 220, glassesItem.limitXMax, -glassesItem.limitYMin + 220, glassesItem.limitXMax, -glassesItem.limitYMax + 220});
        areaCanOptMap.put("glasses", new OptItem(true, true, true, false));


        //eyes
        LimitItem eyesItem = new LimitItem(190, -190, 285,135);
        areaDressingMap.put("eyes", new LimitItem[]{eyesItem});
        partRectMap.put("eyes", new float[]{eyesItem.limitXMin, -eyesItem.limitYMax + 220, eyesItem.limitXMin, -eyesItem.limitYMin + 220, eyesItem.limitXMax, -eyesItem.limitYMin + 220, eyesItem.limitXMax, -eyesItem.limitYMax + 220});
        areaCanOptMap.put("eyes", new OptItem(true, false, true, false));

        //beard
        LimitItem beardItem = new LimitItem(143, -143, 167,-37);
        areaDressingMap.put("beard", new LimitItem[]{beardItem});
        partRectMap.put("beard", new float[]{beardItem.limitXMin, -beardItem.limitYMax + 220, beardItem.limitXMin, -beardItem.limitYMin + 220, beardItem.limitXMax, -beardItem.limitYMin + 220, beardItem.limitXMax, -beardItem.limitYMax + 220});
        areaCanOptMap.put("beard", new OptItem(true, true, true, false));

        //eyebows
        LimitItem eyebowsItem = new LimitItem(140, -140, 315,165);
        areaDressingMap.put("eyebows", new LimitItem[]{eyebowsItem});
        partRectMap.put("eyebows", new float[]{eyebowsItem.limitXMin, -eyebowsItem.limitYMax + 220, eyebowsItem.limitXMin, -eyebowsItem.limitYMin + 220, eyebowsItem.limitXMax, -eyebowsItem.limitYMin + 220, eyebowsItem.limitXMax, -eyebowsItem.limitYMax + 220});
        areaCanOptMap.put("eyebows", new OptItem(true, true, true, false));

        //Hair
        LimitItem hairItem = new LimitItem(180, -180, 490, 220);
        areaDressingMap.put("hair", new LimitItem[]{hairItem});
        partRectMap.put("hair", new float[]{hairItem.limitXMin, -hairItem.limitYMax + 220, hairItem.limitXMin, -hairItem.limitYMin + 220, hairItem.limitXMax, -hairItem.limitYMin + 220, hairItem.limitXMax, -hairItem.limitYMax + 220});
        areaCanOptMap.put("hair", new OptItem(true, true, false, false));

        //Accessories
        LimitItem accessoriesItem = new LimitItem(180, -180, 490, 220);
        areaDressingMap.put("accessories", new LimitItem[]{accessoriesItem});
        partRectMap.put("accessories", new float[]{accessoriesItem.limitXMin, -accessoriesItem.limitYMax + 220, accessoriesItem.limitXMin, -accessoriesItem.limitYMin + 220, accessoriesItem.limitXMax, -accessoriesItem.limitYMin + 220, accessoriesItem.limitXMax, -accessoriesItem.limitYMax + 220});
        areaCanOptMap.put("accessories", new OptItem(true, true, true, true));

        //Earring
        LimitItem earringItem = new LimitItem(180, -180, 200, 0);
        areaDressingMap.put("earring", new LimitItem[]{earringItem});
        partRectMap.put("earring", new float[]{earringItem.limitXMin, -earringItem.limitYMax + 220, earringItem.limitXMin, -earringItem.limitYMin + 220, earringItem.limitXMax, -earringItem.limitYMin + 220, earringItem.limitXMax, -earringItem.limitYMax + 220});
        areaCanOptMap.put("earring", new OptItem(true, true, true, false));
    }


    /**
     * Each box is tested with strict inequalities, so a point exactly on an edge matches nothing
     * there. The part order follows HashMap iteration and is not fixed. The result is the shared
     * targetAreas, cleared by the next call, so callers that keep it must copy it first.
     */
    public static ArrayList<String> GetPointArea(float x, float y) {
        targetAreas.clear();
        for (String area : areaMap.keySet()) {
            LimitItem[] limitItems = areaMap.get(area);
            for (LimitItem item : limitItems) {
                if (x > item.limitXMin && x < item.limitXMax && y > item.limitYMin && y < item.limitYMax) {
                    targetAreas.add(area);
                }
            }
        }
        return targetAreas;
    }

    /**
     * Runs the same test over areaDressingMap and returns the shared targetDressingAreas under the
     * same reuse rule. A point inside overlapping boxes, such as face and expression, yields every
     * matching part.
     */
    public static ArrayList<String> GetDressingPointArea(float x, float y) {
        targetDressingAreas.clear();
        for (String area : areaDressingMap.keySet()) {
            LimitItem[] limitItems = areaDressingMap.get(area);
            for (LimitItem item : limitItems) {
                if (x > item.limitXMin && x < item.limitXMax && y > item.limitYMin && y < item.limitYMax) {
                    targetDressingAreas.add(area);
                }
            }
        }
        return targetDressingAreas;
    }

    /**
     * Clamps the matrix in place and returns true only when nothing had to change; false means it
     * was corrected. Zoom is clamped first, then translation.
     */
    public static boolean canMove(String curType, boolean willCheckZoom, Matrix matrix) {
        // Default scale range is 0.9 to 1.1. Glasses lowers the minimum to 0.85, and face raises
        // the maximum to 1.2.
        float maxZoom = 1.1f;
        float minZoom = 0.9f;
        int maxX = 20;
        int minX = -20;
        int maxY = 20;
        int minY = -20;
        if ("glasses".equals(curType)) {
            minZoom = 0.85f;
        }
        if ("face".equals(curType)) {
            maxZoom = 1.2f;
        }
        // Face and expression keep the ±20 defaults, while any type not named below gets ±15.
        if ("face".equals(curType) || "expression".equals(curType)) {
        } else if ("hair".equals(curType)) {
            maxX = 3;
            minX = -3;
            minY = -6;
            maxY = 20;
        } else if ("glasses".equals(curType) || "eyes".equals(curType)) {
            maxX = 7;
            minX = -7;
            minY = -6;
            maxY = 10;
        } else if ("eyebows".equals(curType)) {
            maxX = 7;
            minX = -7;
            minY = -6;
            maxY = 13;
        } else if ("beard".equals(curType)) {
            maxX = 7;
            minX = -7;
            minY = -6;
            maxY = 10;
        } else if ("accessories".equals(curType)) {
            minY = -6;
            maxY = 10;
            minX = -2;
            maxX = 2;
        } else if ("earring".equals(curType)) {
            maxX = 0;
            minX = 0;
            minY = -6;
            maxY = 10;
        } else {
            maxX = 15;
            minX = -15;
            minY = -15;
            maxY = 15;
        }
        // Every limit is doubled. Hair therefore allows x -6 to 6 and y -12 to 40, and earring
        // pins x at exactly 0.
        maxX *= 2;
        maxY *= 2;
        minX *= 2;
        minY *= 2;

        boolean isMove = false;
        if (willCheckZoom) {
            float zoom = getCurrentScale(matrix);
            if (zoom > maxZoom) {
                // Scaling by the ratio lands the result on the limit: a face at zoom 1.3 scales by
                // 1.2/1.3 ≈ 0.923 and ends at 1.2. postScale applies after the existing matrix, so
                // it also scales the translation. That is why deltaX and deltaY are read only
                // after this step.
                matrix.postScale(maxZoom / zoom, maxZoom / zoom);
                isMove = true;
            } else if (zoom < minZoom) {
                matrix.postScale(minZoom / zoom, minZoom / zoom);
                isMove = true;
            }
        }
        float deltaX = getDetlaX(matrix);
        float deltaY = getDetlaY(matrix);
        if (deltaX > maxX) {
            // The matrix is re-read so that only the translation slot is replaced and the scale
            // set just above is kept.
            matrix.getValues(values);
            values[2] = maxX;
            matrix.setValues(values);
            isMove = true;
        } else if (deltaX < minX) {
            matrix.getValues(values);
            values[2] = minX;
            matrix.setValues(values);
            isMove = true;
        }
        if (deltaY > maxY) {
            matrix.getValues(values);
            values[5] = maxY;
            matrix.setValues(values);
            isMove = true;
        } else if (deltaY < minY) {
            matrix.getValues(values);
            values[5] = minY;
            matrix.setValues(values);
            isMove = true;
        }
        return !isMove;
    }

    /**
     * For accessories, rotation is allowed only while the current angle is within 45 degrees
     * either way; other types depend only on their flag. A null type falls to the else branch,
     * where CanRotate returns false.
     */
    public static boolean canRotate(String curType, Matrix matrix) {
        boolean canRotate = false;
        if (curType != null && curType.equals("accessories")) {
            // A local array keeps this read from disturbing the shared buffer used by canMove.
            float[] values = new float[9];
            matrix.getValues(values);
            // The angle comes from values[1] and values[0]. Math.abs drops its sign, so 30 or -30
            // passes and 50 fails.
            double degrees = Math.atan2(values[1], values[0]) * (180 / Math.PI);
            long rotateFlag = Math.round(degrees);
            if (Math.abs(rotateFlag) <= 45) {
                if (CanRotate(curType)) canRotate = true;
            }
        } else {
            if (CanRotate(curType)) canRotate = true;
        }
        return canRotate;
    }

    /**
     * The length of the first matrix column gives the scale independent of rotation. A scale of 2
     * rotated 90 degrees has MSCALE_X 0 and MSKEW_Y 2, giving 2.
     */
    private static float getCurrentScale(Matrix matrix) {
        matrix.getValues(values);
        float x = values[Matrix.MSCALE_X];
        float y = values[Matrix.MSKEW_Y];
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Reads translation from the shared buffer, which also replaces whatever an earlier getter
     * left there.
     */
    private static float getDetlaX(Matrix matrix) {
        matrix.getValues(values);
        float transX = values[Matrix.MTRANS_X];
        return transX;
    }

    private static float getDetlaY(Matrix matrix) {
        matrix.getValues(values);
        float transY = values[Matrix.MTRANS_Y];
        return transY;
    }
}
