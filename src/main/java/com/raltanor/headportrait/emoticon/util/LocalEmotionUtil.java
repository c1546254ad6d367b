package com.raltanor.headportrait.emoticon.util;

import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.Util;

public class LocalEmotionUtil {
    /**
     * Maps an emotion type to its selected or unselected icon. Unknown types fall back to the
     * default icon, and a null type throws in the switch. "373" and "106080940" share one icon.
     */
    public static int getEmotionIcon(String emotionType, boolean isSelect) {
        int iconId = 2131231731;
        if (isSelect) {
            switch (emotionType) {
                case "-4":
                    iconId = 2131231798;
                    break;
                case "-7":
                    iconId = 2131230744;
                    break;
                case "-2":
                    iconId = 2131230746;
                    break;
                case "-3":
                    iconId = 2131230762;
                    break;
                case "-6":
                    iconId = 2131230764;
                    break;
                case "340":
                    iconId = 2131231750;
                    break;
                case "371":
                    iconId = 2131231827;
                    break;
                case "372":
                    iconId = 2131231717;
                    break;
                case "373":
                case "106080940":
                    iconId = 2131231824;
                    break;
                case "374":
                    iconId = 2131231760;
                    break;
                case "388":
                    iconId = 2131230761;
                    break;
                case "-5":
                    iconId = 2131231724;
                    break;
                case "-14":
                    iconId = 2131231856;
                    break;
                default:
                    break;
            }
        } else {
            switch (emotionType) {
                case "-4":
                    iconId = 2131231797;
                    break;
                case "-7":
                    iconId = 2131230743;
                    break;
                case "-2":
                    iconId = 2131230745;
                    break;
                case "-3":
                    iconId = 2131230759;
                    break;
                case "-6":
                    iconId = 2131230774;
                    break;
                case "340":
                    iconId = 2131231749;
                    break;
                case "371":
                    iconId = 2131231826;
                    break;
                case "372":
                    iconId = 2131231716;
                    break;
                case "373":
                case "106080940":
                    iconId = 2131231823;
                    break;
                case "374":
                    iconId = 2131231759;
                    break;
                case "388":
                    iconId = 2131230760;
                    break;
                case "-5":
                    iconId = 2131231723;
                    break;
                case "-14":
                    iconId = 2131231866;
                    break;
                default:
                    break;
            }
        }
        return iconId;
    }

    /**
     * The column count depends only on screen size: 3 on small screens, 5 otherwise.
     */
    public static int getSpanCount(boolean isInPreview) {
        return (!Util.isSmallScreen(CrashApplicationLike.getAppContext())) ? 5 : 3;
    }

    public static int getEmotionTabIcon(String emotionType) {
        // The default is the same icon as "374", so unknown types look like that tab.
        int iconId = 2131232638;
        switch (emotionType) {
            case "340":
                iconId = 2131232635;
                break;
            case "371":
                iconId = 2131232637;
                break;
            case "372":
                iconId = 2131232640;
                break;
            case "373":
                iconId = 2131232641;
                break;
            case "374":
                iconId = 2131232638;
                break;
            case "-2":
                iconId = 2131232636;
                break;
            case "-3":
                iconId = 2131232639;
                break;
            case "-5":
                iconId = 2131232634;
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
