/*
 * Describes the "zh_tw" language at LanguageManager index 3, which getCurrentIndex also picks when
 * the device country is TW or HK.
 */
package com.raltanor.headportrait.language.LanguageEntity;

public class LanguageChineseTaiwan extends LanguageBaseItem {

    public LanguageChineseTaiwan(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String getLocaleCode() {
        // Reading the code also stores it in the inherited field.
        currentLanguageCode = "zh_tw";
        return "zh_tw";
    }

    @Override
    public String appendLocaleSuffix(String name) {
        return name + "_zh_tw";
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
