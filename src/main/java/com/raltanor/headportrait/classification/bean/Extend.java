/*
 * Extra JSON data for a theme item, carrying only an ICO string.
 */
package com.raltanor.headportrait.classification.bean;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Extend {
    public String ICO;
}
