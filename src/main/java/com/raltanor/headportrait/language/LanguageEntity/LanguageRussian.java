/*
 * Describes the "ru" language at LanguageManager index 9, the last entry of that table.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguageRussian extends LanguageBaseItem {

    public LanguageRussian(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        // The inherited field is written before returning, so each getCurrentLanguageCode call
        // refreshes it.
        currentLanguageCode = "ru";
        return "ru";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        return new StringBuilder(name).append("_ru").toString();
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
