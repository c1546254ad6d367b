/*
 * The Korean entry: code "ko", type 1, script type 1, variant 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageKorean extends LanguageBaseItem {
    public LanguageKorean(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 1;
    }

    @Override
    public String appendSuffix(String url) {
        // The suffix is upper-case "_KO" while the code is lower-case "ko", so "img" becomes
        // "img_KO".
        return new StringBuilder(url).append("_KO").toString();
    }

    @Override
    public String getCode() {
        code = "ko";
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
        return "korean";
    }
}
