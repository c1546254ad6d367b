/*
 * One JSON content group with its theme id, description and status, holding theme items in a list
 * that starts empty rather than null.
 */
package com.raltanor.headportrait.classification.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResContentlist {
    public String ThemeID;
    public String Description;
    public Integer StatusCode;
    public List<ThemeContentlist> ThemeContentlist = new ArrayList<ThemeContentlist>();
}
