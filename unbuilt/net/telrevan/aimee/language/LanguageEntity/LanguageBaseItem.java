/*
 * Abstract base for one selectable language. It keeps its table index in id and leaves the code,
 * name, URL suffix and numeric kinds to subclasses.
 */
package net.telrevan.aimee.language.LanguageEntity;

public abstract class LanguageBaseItem {
    public int id;
    /**
     * Static, so all subclasses share it, and each getCode override overwrites it with its own
     * code.
     */
    public static String code;

    public LanguageBaseItem(int id) {
        this.id = id;
    }

    public abstract int getType();

    public abstract String getCode();

    public abstract String getName();

    public abstract String appendSuffix(String url);

    public abstract int getScriptType();

    public abstract int getVariant();
}
