/*
 * Creates a fresh ShortcutInfo.Builder for the given context and shortcut id.
 */
package com.raltanor.headportrait.acreategifs;

import android.content.Context;
import android.content.pm.ShortcutInfo;

public final class ShortcutBuilderFactory {
    public static ShortcutInfo.Builder newBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }
}
