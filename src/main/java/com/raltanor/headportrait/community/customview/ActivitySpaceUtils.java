/*
 * Holds fixed layout measurements and converts them to the current screen. The scaling helpers
 * take a value measured against the 1080-pixel UI_WIDTH and scale it by the screen width from
 * ScreenConstants, keeping the aspect ratio for heights. imageUrlForThum builds a resized JPEG
 * thumbnail URL, and getShadowTopAll adds a shared top offset.
 */
package com.raltanor.headportrait.community.customview;

import com.raltanor.utils.bases.ScreenConstants;

public class ActivitySpaceUtils {

    /**
     * These are the reference size for the constants below; only UI_WIDTH takes part in the
     * scaling methods.
     */
    public static final int UI_WIDTH = 1080;
    public static final int UI_HEIGHT = 1920;

    public static final int IMAGE_1_WIDTH = 754;
    public static final int IMAGE_1_HEIGHT = 1005;
    public static final int IMAGE_1_PADDING = 24;
    public static final int SHADOW_ONE_HEIGHT = 1170;
    public static final int SHADOW_ONE_WIDTH = 1080;
    public static final int SHADOW_ONE_TOP = 89;
    public static final int IMAGE_2345_WIDTH = 440;
    public static final int IMAGE_2345_HEIGHT = 587;
    public static final int IMAGE_2345_PADDING = 14;
    public static final int SHADOW_TWO_HEIGHT = 682;
    public static final int SHADOW_TWO_WIDTH = 1080;
    public static final int SHADOW_TWO_TOP = 52;
    public static final int IMAGE_3_WIDTH = 268;
    public static final int IMAGE_3_HEIGHT = 268;
    public static final int IMAGE_3_PADDING = 9;
    public static final int SHADOW_THREE_HEIGHT = 734;
    public static final int SHADOW_THREE_WIDTH = 1080;
    public static final int SHADOW_THREE_TOP = 0;
    public static final int IMAGE_4_WIDTH = 440;
    public static final int IMAGE_4_HEIGHT = 440;
    public static final int IMAGE_4_PADDING = 14;
    public static final int SHADOW_FOUR_HEIGHT = 1226;
    public static final int SHADOW_FOUR_WIDTH = 1080;
    public static final int SHADOW_FOUR_TOP = 0;
    public static final int IMAGE_56789_WIDTH = 276;
    public static final int IMAGE_56789_HEIGHT = 368;
    public static final int IMAGE_56789_PADDING = 9;
    public static final int SHADOW_FIVE_HEIGHT = 1100;
    public static final int SHADOW_FIVE_WIDTH = 1080;
    public static final int SHADOW_FIVE_TOP = 0;
    public static final int SHADOW_SIX_HEIGHT = 848;
    public static final int SHADOW_SIX_WIDTH = 1080;
    public static final int SHADOW_SIX_TOP = 33;
    public static final int SHADOW_SEVEN_HEIGHT = 1268;
    public static final int SHADOW_SEVEN_WIDTH = 1080;
    public static final int SHADOW_SEVEN_TOP = 33;
    public static final int SHADOW_EIGHT_HEIGHT = 1268;
    public static final int SHADOW_EIGHT_WIDTH = 1080;
    public static final int SHADOW_EIGHT_TOP = 33;
    public static final int SHADOW_NINE_HEIGHT = 1268;
    public static final int SHADOW_NINE_WIDTH = 1080;
    public static final int SHADOW_NINE_TOP = 33;

    public static final int SHADOW_TOP_ALL = 240;

    public static final int IMAGE_1_WIDTH_TRUE = 610;
    public static final int IMAGE_1_HEIGHT_TRUE = 862;
    public static final int IMAGE_2345_WIDTH_TRUE = 356;
    public static final int IMAGE_2345_HEIGHT_TRUE = 503;
    public static final int IMAGE_3_WIDTH_TRUE = 216;
    public static final int IMAGE_3_HEIGHT_TRUE = 216;
    public static final int IMAGE_4_WIDTH_TRUE = 356;
    public static final int IMAGE_4_HEIGHT_TRUE = 356;
    public static final int IMAGE_56789_WIDTH_TRUE = 224;
    public static final int IMAGE_56789_HEIGHT_TRUE = 315;


    public static final int IMAGE_WIDTH_LARGE = 610;
    /**
     * This evaluates to 862, the same value as IMAGE_1_HEIGHT_TRUE.
     */
    public static final int IMAGE_HEIGHT_LARGE = 815+47;

    public static int getImageWidthTrue(int imageWidth){
        // Integer arithmetic multiplies before dividing, so precision is lost only once; for
        // example, 754 on a 720-pixel-wide screen gives 754*720/1080 = 502.
        return imageWidth*ScreenConstants.getScreenWidth()/UI_WIDTH;
    }
    public static int getImageHeightTrue(int imageWidth,int imageHeight){
        // Evaluated left to right, the width is scaled first, then multiplied by imageHeight and
        // divided by imageWidth, so imageWidth must not be zero; 754 by 1005 on a 720-wide screen
        // gives 502*1005/754 = 669.
        return imageWidth*ScreenConstants.getScreenWidth()/UI_WIDTH*imageHeight/imageWidth;
    }
    /****** 第三方图片云text ******/
    public static String imageUrlForThum(String path,int width,int height) {
        // Same query as the card helper, but it asks for quality 90 and JPEG output, sized by the
        // w_ width value.
        return path+"?x-oss-process=image/resize,m_lfit,w_"+width+",limit_1/auto-orient,0/quality,q_90/format,jpg";
    }

    public static int getShadowTopAll(int shadowTopAll){
        // Adds SHADOW_TOP_ALL to the caller's offset, so 0 becomes 240.
        return shadowTopAll+SHADOW_TOP_ALL;
    }
}
