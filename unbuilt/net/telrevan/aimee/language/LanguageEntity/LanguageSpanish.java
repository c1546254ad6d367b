/*
 * The Spanish entry: code "es", suffix "_es", type 1, script type 1, variant 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageSpanish extends LanguageBaseItem {
    public LanguageSpanish(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String appendSuffix(String url) {
        return new StringBuilder(url).append("_es").toString();
    }

    @Override
    public String getCode() {
        // Overwrites the static code shared by all language items with "es".
        code = "es";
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
        return "spanish";
    }
}
