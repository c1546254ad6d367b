package com.raltanor.headportrait.language.LanguageEntity;

/**
 * One language the app offers: its index in LanguageManager.languages and what each language
 * answers for its script type, locale code, resource suffix, input style and extra flag.
 */
public abstract class LanguageBaseItem {
    public final int id;
    public String currentLanguageCode;

    public LanguageBaseItem(int id) {
        this.id = id;
    }

    public abstract int getScriptType();

    public abstract String getLocaleCode();

    public abstract String appendLocaleSuffix(String name);

    public abstract int getInputStyle();

    public abstract int getExtraFlag();
}
