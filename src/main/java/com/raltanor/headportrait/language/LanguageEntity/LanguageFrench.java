/*
 * Describes the "fr" language at LanguageManager index 6; LanguageManager.getResourceName passes
 * keys through its suffix method.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguageFrench extends LanguageBaseItem {

    public LanguageFrench(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        currentLanguageCode = "fr";
        return "fr";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        return new StringBuilder(name).append("_fr").toString();
    }

    @Override
    public int getInputStyle() {
        // getCurrentCategory reports this: 1 here, 0 for the two Chinese entries and Japanese.
        return 1;
    }

    @Override
    public int getExtraFlag() {
        return 0;
    }

}
