/*
 * The English entry, at index 0 of LanguageManager's table, which is also where unmatched
 * languages end up: code "en", type 1, script type 1, variant 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageEnglish extends LanguageBaseItem {
    public LanguageEnglish(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String appendSuffix(String url) {
        // Appends "_en", so "home" becomes "home_en".
        return new StringBuilder(url).append("_en").toString();
    }

    @Override
    public String getCode() {
        code = "en";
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
        return "english";
    }
}
