/*
 * Describes the "en" language at LanguageManager index 0, which getCurrentIndex also returns for
 * any language code it does not recognise.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguageEnglish extends LanguageBaseItem {

    public LanguageEnglish(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        currentLanguageCode = "en";
        return "en";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        // Under this entry getResourceName("title") gives "title_en".
        return new StringBuilder(name).append("_en").toString();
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
