/*
 * One theme item read from JSON, with ids, language, text content, status codes, version and an
 * Extend object. Null fields are left out on output.
 */
package com.raltanor.headportrait.classification.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ThemeContentlist {
    public String ThemeID;
    public String LanguageType;
    public String UID;
    public String Description;
    public String Content;
    public Integer StatusCode;
    public Integer Status;
    public Integer Version;
    public Extend Extend;
}
