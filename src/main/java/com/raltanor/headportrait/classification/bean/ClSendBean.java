/*
 * Holds a public list of theme ids as strings, created empty.
 */
package com.raltanor.headportrait.classification.bean;

import java.util.ArrayList;
import java.util.List;

public class ClSendBean {
    public List<String> ThemeIDLst = new ArrayList<String>();
}
