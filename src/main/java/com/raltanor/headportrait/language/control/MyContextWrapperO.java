package com.raltanor.headportrait.language.control;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context so that its resources use the given locale; a null locale leaves it as it is.
 */
public class MyContextWrapperO extends ContextWrapper {

    public MyContextWrapperO(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        if (locale == null) {
            return new MyContextWrapperO(context);
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new MyContextWrapperO(context.createConfigurationContext(configuration));
    }
}
