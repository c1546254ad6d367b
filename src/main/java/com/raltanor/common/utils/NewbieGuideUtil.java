/*
 * Holds the first-use guide state as static fields. Two tip flags are read from
 * SharedPreferencesManager once, at class load, and kept alongside the guide dialog, the chosen
 * age group and a step counter. shouldShowAgeSelector and markAgeSelectorShown share the
 * "showed_adjust_age_sel" key. GuideDialogClickListener cancels the held dialog on a click and,
 * for one button id, resets the dismissed flag.
 */
package com.raltanor.common.utils;

import android.app.AlertDialog;
import android.view.View;

import com.raltanor.headportrait.utils.SharedPreferencesManager;

public class NewbieGuideUtil {
    /**
     * Both tip flags are read once, when the class initializes, so later preference writes don't
     * change these fields.
     */
    public static boolean showRedoHeadTips = SharedPreferencesManager.getInstance().getBoolean("show_redo_head_tips");
    public static boolean showModelHeadTips = SharedPreferencesManager.getInstance().getBoolean("show_model_head_tips");
    public static boolean showAgeSelector = false;

    public static enum NewBie_Guide_Dialog_Style {
        STYLE_NO_BG, STYLE_BG;
    }

    /**
     * Read only through getDialog, which the click listener cancels with no null check, so a
     * dialog must be held here before any guide button is tapped.
     */
    private static AlertDialog dialog;

    static AlertDialog getDialog() {
        return dialog;
    }

    private static boolean ageDialogDismissed = false;
    static boolean modelChangeGuideShown = false;

    public static int guideStep = 0;

    static void setAgeDialogDismissed(boolean ageDialogDismissed) {
        NewbieGuideUtil.ageDialogDismissed = ageDialogDismissed;
    }

    private static final String[] presetCodes1 = {"00111001903990"};
    private static final String[] presetCodes2 = {"00112000600100"};
    private static final String[] presetCodes3 = {"00111000400040"};
    private static final String[] presetCodes4 = {"00121000801470"};
    private static final String[] presetCodes5 = {"00111000900310"};
    private static final String[] presetCodes6 = {"00121000508190"};
    private static final String[] presetCodes7 = {"00111000400080"};
    private static final String[] presetCodes8 = {"00121002402520"};
    private static final String[] presetCodes9 = {"00111000600110"};
    private static final String[] presetCodes10 = {"00121000702820"};

    public static enum USER_AGE_SLECTOR {
        AGE_CHILD, // 儿童
        AGE_YOUNG, // 年轻人
        AGE_MATURE,// 成年人
        AGE_OLD,  // 偏年老
        AGE_OLD2, // 年老
    }

    /**
     * With showAgeSelector false (its default) this returns true. With it true, the result is the
     * stored flag, which is false until markAgeSelectorShown writes true.
     */
    public static boolean shouldShowAgeSelector() {
        if (showAgeSelector)
            return SharedPreferencesManager.getInstance().getBoolean("showed_adjust_age_sel");
        else
            return true;
    }

    public static void markAgeSelectorShown() {
        SharedPreferencesManager.getInstance().putBoolean("showed_adjust_age_sel", true);
    }

    /**
     * Starts as AGE_MATURE until other code assigns it.
     */
    public static USER_AGE_SLECTOR userAgeSelector = USER_AGE_SLECTOR.AGE_MATURE;

    /**
     * buttonId must be set by whoever creates the listener. A click always cancels the dialog
     * first; the one matched id also sets ageDialogDismissed back to false, and any other id does
     * nothing more.
     */
    static class GuideDialogClickListener implements View.OnClickListener {
        int buttonId;
        @Override
        public void onClick(View v) {
            NewbieGuideUtil.getDialog().cancel();
            switch (buttonId) {
                case 2131624425:
                    NewbieGuideUtil.setAgeDialogDismissed(false);
                    break;
            }
        }
    }
}
