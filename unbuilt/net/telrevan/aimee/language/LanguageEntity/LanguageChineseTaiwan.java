/*
 * The Traditional Chinese entry: code "zh_tw", suffix "_zh_tw", type 1, variant 0. Like Chinese
 * and Japanese, it has script type 0.
 */
package net.telrevan.aimee.language.LanguageEntity;

public class LanguageChineseTaiwan extends LanguageBaseItem {
    public LanguageChineseTaiwan(int id) {
        super(id);
    }

    @Override
    public int getScriptType() {
        return 0;
    }

    @Override
    public String appendSuffix(String url) {
        // Traditional Chinese
        return url + "_zh_tw";
    }

    @Override
    public String getCode() {
        // Also overwrites the shared static code, here with "zh_tw".
        code = "zh_tw";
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
        return "chinese_taiwan";
    }
}
