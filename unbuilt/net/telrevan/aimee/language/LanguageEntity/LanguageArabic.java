/*
 * The Arabic entry in LanguageManager's table: code "ar", type 1, script type 1, variant 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageArabic extends LanguageBaseItem {
    public LanguageArabic(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String appendSuffix(String suffix) {
        // Appends "_ar" to the given string, so "banner" becomes "banner_ar".
        return new StringBuilder(suffix).append("_ar").toString();
    }

    @Override
    public String getCode() {
        code = "ar";
        return code;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getVariant() {
        return 0;
    }

    @Override
    public String getName() {
        return "arabic";
    }
}
