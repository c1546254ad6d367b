/*
 * Describes the "pt" language at LanguageManager index 2, giving its locale code, resource suffix
 * and flags.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguagePortuguesa extends LanguageBaseItem {

    public LanguagePortuguesa(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        // Reading the code also stores it in the inherited field.
        currentLanguageCode = "pt";
        return "pt";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        // The suffix is "_pr", so "title" becomes "title_pr".
        return new StringBuilder(name).append("_pr").toString();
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
