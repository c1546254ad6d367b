/*
 * Request body for an update-version check.
 */
package com.raltanor.headportrait.data.entities.remote;

import com.raltanor.headportrait.language.control.LanguageManager;

public class GetUpdateVersionBean {
    /**
     * Read when each instance is constructed, so it takes the language current at that moment.
     */
    public String language = LanguageManager.getCurrentLanguageCode();
    public String fromtype = "Android";
    /**
     * Null until the caller sets it.
     */
    public String localtime;
}
