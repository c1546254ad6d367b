/*
 * Describes the "ja" language at LanguageManager index 4, which shares input style 0 with the
 * Chinese entries.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguageJapan extends LanguageBaseItem {

    public LanguageJapan(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        currentLanguageCode = "ja";
        return "ja";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        // Resource names gain "_ja", so getResourceName("title") gives "title_ja".
        return new StringBuilder(name).append("_ja").toString();
    }

    @Override
    public int getInputStyle() {
        return 0;
    }

    @Override
    public int getExtraFlag() {
        return 0;
    }

}
