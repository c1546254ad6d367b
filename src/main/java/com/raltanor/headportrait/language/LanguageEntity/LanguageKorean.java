/*
 * Describes the "ko" language at LanguageManager index 5; getCurrentIndex matches "ko" ignoring
 * case.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguageKorean extends LanguageBaseItem {

    public LanguageKorean(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        currentLanguageCode = "ko";
        return "ko";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        // The suffix is upper case here, so "title" becomes "title_KO".
        return new StringBuilder(name).append("_KO").toString();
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
