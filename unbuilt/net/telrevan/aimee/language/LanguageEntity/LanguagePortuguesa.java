/*
 * The Portuguese entry: code "pt", type 1, script type 1, variant 0. Its URL suffix does not match
 * its code.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguagePortuguesa extends LanguageBaseItem {
    public LanguagePortuguesa(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String appendSuffix(String url) {
        // pr is Portuguesa
        return new StringBuilder(url).append("_pr").toString();
    }

    @Override
    public String getCode() {
        // Sets the shared static code to "pt" before returning it.
        code = "pt";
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
        return "portuguesa";
    }
}
