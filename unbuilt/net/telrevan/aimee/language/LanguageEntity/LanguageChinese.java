/*
 * The Simplified Chinese entry: code "zh", script type 0. It is the only entry in the table with
 * type 0 and variant 2.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageChinese extends LanguageBaseItem {
    public LanguageChinese(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 0;
    }

    @Override
    public String appendSuffix(String url) {
        // Returns the string unchanged, while every other entry appends a language suffix.
        return url;
    }

    @Override
    public String getCode() {
        code = "zh";
        return code;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getVariant() {
        return 2;
    }

    @Override
    public String getName() {
        return "China";
    }
}
