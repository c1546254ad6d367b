/*
 * Carries two string-to-string maps, for skin and body colours, both created empty at
 * construction.
 */
package com.raltanor.headportrait.data;

import java.util.HashMap;
import java.util.Map;

public class ComicSkinColorsSend {
    /** 肤色映射表 **/
    public Map<String, String> skinMap;
    /** 身体颜色映射表 **/
    public Map<String, String> bodyMap;

    public ComicSkinColorsSend() {
        skinMap = new HashMap<>();
        bodyMap = new HashMap<>();
    }
}
