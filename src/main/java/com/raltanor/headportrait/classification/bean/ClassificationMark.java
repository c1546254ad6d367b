/*
 * Holds one public map from Integer keys to Integer values, created empty.
 */
package com.raltanor.headportrait.classification.bean;

import java.util.HashMap;
import java.util.Map;

public class ClassificationMark {
    public Map<Integer, Integer> mStatusMap = new HashMap<Integer, Integer>();
}
