package com.raltanor.headportrait.language.control;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Wraps a context in the language the user chose: a code such as "fr" or "zh_tw" (language and
 * region; a code without one keeps the device's region).
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return new MyContextWrapper(context);
        }
        String[] parts = languageCode.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1].toUpperCase(Locale.ROOT)) : new Locale(parts[0], Resources.getSystem().getConfiguration().locale.getCountry());
        return MyContextWrapperO.wrap(context, locale);
    }
}
