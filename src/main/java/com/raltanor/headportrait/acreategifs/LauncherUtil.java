package com.raltanor.headportrait.acreategifs;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

/**
 * Asks the launcher about the app's shortcuts.
 */
public class LauncherUtil {
    /**
     * Whether a shortcut of this app with the given label is pinned; before Android 7.1 the
     * launcher can't be asked, so false.
     */
    public static boolean hasShortcut(Context context, String label) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false;
        }
        ShortcutManager manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (label.contentEquals(info.getShortLabel())) {
                return true;
            }
        }
        return false;
    }
}
