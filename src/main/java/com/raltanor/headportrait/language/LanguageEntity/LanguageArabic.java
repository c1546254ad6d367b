/*
 * Describes the "ar" language at LanguageManager index 8, the only index for which
 * useLanguageEffect returns true.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguageArabic extends LanguageBaseItem {

    public LanguageArabic(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        currentLanguageCode = "ar";
        return "ar";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        // Resource names gain "_ar", so getResourceName("title") gives "title_ar".
        return new StringBuilder(name).append("_ar").toString();
    }

    @Override
    public int getInputStyle() {
        return 1;
    }

    @Override
    public int getExtraFlag() {
        return 0;
    }

}
