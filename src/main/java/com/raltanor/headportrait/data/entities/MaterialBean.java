/*
 * Describes one material resource with its paths, color value and hot flag. Each new instance
 * records the language code that is current when it is constructed.
 */
package com.raltanor.headportrait.data.entities;

import com.raltanor.headportrait.language.control.LanguageManager;

public class MaterialBean {
    public String resID;
    public int parID;
    public int version;
    public String iconPath;
    public String materialColorPath;
    public String materialBlackPath;
    public String iconRGBValue;
    public boolean hasHotPoint;
    public String language = LanguageManager.getCurrentLanguageCode();
}
