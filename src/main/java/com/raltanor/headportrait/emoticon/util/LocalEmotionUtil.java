/*
 * Maps emotion-type ids, held as strings, to drawable resources for the emoticon panel, and picks
 * the grid's column count. getEmotionIcon chooses between a selected and an unselected set
 * covering the same ids and falls back to emotion_icon_default. getEmotionTabIcon covers a smaller
 * set and falls back to the 374 tab icon. Ids are compared as exact strings, so "340" matches but
 * "0340" or " 340" do not.
 */
package com.raltanor.headportrait.emoticon.util;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.Util;

public class LocalEmotionUtil {
    /**
     * Both switches list the same ids, so every id shown here has both a selected and an
     * unselected icon, and "106080940" shares the 373 icons. Switching on a null string throws
     * NullPointerException, so emotionType must not be null.
     */
    public static int getEmotionIcon(String emotionType, boolean isSelect) {
        int iconId = R.drawable.emotion_icon_default;
        if (isSelect) {
            switch (emotionType) {
                case "-4":
                    iconId = R.drawable.emotion_icon_m4_selected;
                    break;
                case "-7":
                    iconId = R.drawable.emotion_icon_m7_selected;
                    break;
                case "-2":
                    iconId = R.drawable.emotion_icon_m2_selected;
                    break;
                case "-3":
                    iconId = R.drawable.emotion_icon_m3_selected;
                    break;
                case "-6":
                    iconId = R.drawable.emotion_icon_m6_selected;
                    break;
                case "340":
                    iconId = R.drawable.emotion_icon_340_selected;
                    break;
                case "371":
                    iconId = R.drawable.emotion_icon_371_selected;
                    break;
                case "372":
                    iconId = R.drawable.emotion_icon_372_selected;
                    break;
                case "373":
                case "106080940":
                    iconId = R.drawable.emotion_icon_373_selected;
                    break;
                case "374":
                    iconId = R.drawable.emotion_icon_374_selected;
                    break;
                case "388":
                    iconId = R.drawable.emotion_icon_388_selected;
                    break;
                case "-5":
                    iconId = R.drawable.emotion_icon_m5_selected;
                    break;
                case "-14":
                    iconId = R.drawable.emotion_icon_m14_selected;
                    break;
                // Unknown ids keep the default icon set before the switch.
                default:
                    break;
            }
        } else {
            switch (emotionType) {
                case "-4":
                    iconId = R.drawable.emotion_icon_m4;
                    break;
                case "-7":
                    iconId = R.drawable.emotion_icon_m7;
                    break;
                case "-2":
                    iconId = R.drawable.emotion_icon_m2;
                    break;
                case "-3":
                    iconId = R.drawable.emotion_icon_m3;
                    break;
                case "-6":
                    iconId = R.drawable.emotion_icon_m6;
                    break;
                case "340":
                    iconId = R.drawable.emotion_icon_340;
                    break;
                case "371":
                    iconId = R.drawable.emotion_icon_371;
                    break;
                case "372":
                    iconId = R.drawable.emotion_icon_372;
                    break;
                case "373":
                case "106080940":
                    iconId = R.drawable.emotion_icon_373;
                    break;
                case "374":
                    iconId = R.drawable.emotion_icon_374;
                    break;
                case "388":
                    iconId = R.drawable.emotion_icon_388;
                    break;
                case "-5":
                    iconId = R.drawable.emotion_icon_m5;
                    break;
                case "-14":
                    iconId = R.drawable.emotion_icon_m14;
                    break;
                // Unknown ids keep the default icon set before the switch.
                default:
                    break;
            }
        }
        return iconId;
    }

    /**
     * Returns 5 columns on normal screens and 3 on small ones, judged from the application
     * context.
     */
    public static int getSpanCount(boolean isInPreview) {
        return (!Util.isSmallScreen(CrashApplicationLike.getAppContext())) ? 5 : 3;
    }

    /**
     * Unlike getEmotionIcon, "-4", "-6", "-7", "-14", "388" and "106080940" have no tab icon here
     * and fall back to emotion_tab_374, as any unknown id does. A null emotionType throws.
     */
    public static int getEmotionTabIcon(String emotionType) {
        int iconId = R.drawable.emotion_tab_374;
        switch (emotionType) {
            case "340":
                iconId = R.drawable.emotion_tab_340;
                break;
            case "371":
                iconId = R.drawable.emotion_tab_371;
                break;
            case "372":
                iconId = R.drawable.emotion_tab_372;
                break;
            case "373":
                iconId = R.drawable.emotion_tab_373;
                break;
            case "374":
                iconId = R.drawable.emotion_tab_374;
                break;
            case "-2":
                iconId = R.drawable.emotion_tab_m2;
                break;
            case "-3":
                iconId = R.drawable.emotion_tab_m3;
                break;
            case "-5":
                iconId = R.drawable.emotion_tab_m5;
                break;
            default:
                break;
        }
        return iconId;
    }

    public enum FromType {
        keyboard,
        search
    }
}
