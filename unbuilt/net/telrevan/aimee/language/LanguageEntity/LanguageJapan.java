/*
 * The Japanese entry: code "ja", suffix "_ja", type 1, variant 0. It shares script type 0 with the
 * two Chinese entries.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageJapan extends LanguageBaseItem {
    public LanguageJapan(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 0;
    }

    @Override
    public String appendSuffix(String url) {
        return new StringBuilder(url).append("_ja").toString();
    }

    @Override
    public String getCode() {
        // Writes "ja" into the static code that all language items share.
        code = "ja";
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
        // japanese
        return "japan";
    }
}
