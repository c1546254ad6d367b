package com.raltanor.headportrait.changebody.constanst;

import android.graphics.Color;

import com.raltanor.headportrait.utils.Util;

/**
 * These sizes are chosen once, when the class loads, from Util.isWatermarkShown. Changing that
 * flag later does not update them.
 */
public class PositionConstanst {
    public static final String[] sceneNames = {"beijing", "beijingse"};
    /** The background layers, hidden when a cartoon is wanted without its scene. */
    public static final String[] ANIM_HIDE_BG_LAYERS = sceneNames;
    public static final int backgroundColor = Color.rgb(244, 225, 203);
    public static float pageWidth;
    public static float pageHeight;
    public static float previewWidth;
    public static float previewHeight;
    private static final String[] bodyPartNames = {
            "accessories",
            "beard",
            "earring",
            "expression",
            "eyebows",
            "cheek",
            "skin",
            "face",
            "hair",
            "glasses",
            "eyes",
            "blusher"
    };

    /** Whether an attachment's position type names one of the head's parts. */
    public static boolean isBodyPart(String positionType) {
        return java.util.Arrays.asList(bodyPartNames).contains(positionType);
    }

    static {
        // With the watermark shown, page and preview share one size. Otherwise the preview is
        // taller than the page (565 against 512).
        if (Util.isWatermarkShown) {
            pageWidth = 2480f;
            pageHeight = 3508f;
            previewWidth = 2480f;
            previewHeight = 3508f;
        } else {
            pageWidth = 400f;
            pageHeight = 512f;
            previewWidth = 400f;
            previewHeight = 565f;
        }
    }

    /**
     * A change-head render comes out at twice the preview size (as MCClientProvider renders it) and
     * is shown at the page size; the screens name these sizes render/show or source/target.
     */
    public static float renderWidth = previewWidth * 2;
    public static float renderHeight = previewHeight * 2;
    public static float showWidth = pageWidth;
    public static float showHeight = pageHeight;
    public static float sourceWidth = renderWidth;
    public static float sourceHeight = renderHeight;
    public static float targetWidth = showWidth;
    public static float targetHeight = showHeight;

    /**
     * The dressing screens' stage: its background and the body on it are drawn at the render size
     * (the full stage too, a thumbnail at the preview size) and scaled to cover their views; a
     * character on a comic page is placed against the page's size.
     */
    public static float BG_WIDTH = renderWidth, BG_HEIGHT = renderHeight;
    public static float BG_WIDTH_FULL = renderWidth, BG_HEIGHT_FULL = renderHeight;
    public static float bodyWidth = renderWidth, bodyHeight = renderHeight;
    public static float thumbnailWidth = previewWidth, thumbnailHeight = previewHeight;
    public static int RENDER_SIZE = (int) renderWidth;
    public static float designWidth = pageWidth, designHeight = pageHeight;
}
