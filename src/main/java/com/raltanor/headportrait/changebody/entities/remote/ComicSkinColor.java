/*
 * Holds two string-to-string maps, SkinMap and BodyMap, each created empty, so neither starts
 * null.
 */
package com.raltanor.headportrait.changebody.entities.remote;

import com.raltanor.headportrait.utils.NotProguard;

import java.util.HashMap;
import java.util.Map;

@NotProguard
public class ComicSkinColor {
    public Map<String, String> SkinMap = new HashMap();

    public Map<String, String> BodyMap = new HashMap();
}
