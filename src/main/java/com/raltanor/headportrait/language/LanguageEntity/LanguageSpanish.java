/*
 * Describes the "es" language at LanguageManager index 7; its extra flag 0 is what
 * getCurrentVariant reports.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguageSpanish extends LanguageBaseItem {

    public LanguageSpanish(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        currentLanguageCode = "es";
        return "es";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        // Through getResourceName, "title" becomes "title_es".
        return new StringBuilder(name).append("_es").toString();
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
