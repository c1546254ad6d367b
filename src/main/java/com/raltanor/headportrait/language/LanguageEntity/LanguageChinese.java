/*
 * Describes the "zh" language at LanguageManager index 1, the only entry in that table whose
 * script type is 0.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguageChinese extends LanguageBaseItem {

    public LanguageChinese(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 0;
    }

    @Override
    public String getLocaleCode() {
        currentLanguageCode = "zh";
        return "zh";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        // Resource names pass through unchanged, so "title" stays "title".
        return name;
    }

    @Override
    public int getInputStyle() {
        return 0;
    }

    @Override
    public int getExtraFlag() {
        return 2;
    }

}
