/*
 * A language's code, display name and whether it is currently selected.
 */
package com.raltanor.headportrait.set.entity.local;

public class LanguageBean {

    public String languageCode;
    public String languageName;
    public boolean isCurrentSelected;
}
