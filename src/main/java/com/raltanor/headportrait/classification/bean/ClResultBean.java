/*
 * Top-level JSON result that Jackson maps to a list of content groups, leaving null fields out on
 * output.
 */
package com.raltanor.headportrait.classification.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClResultBean {
    public List<ResContentlist> ResContentlist = new ArrayList<ResContentlist>();
}
