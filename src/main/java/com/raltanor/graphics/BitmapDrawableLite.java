package com.raltanor.graphics;

/**
 * 图片资源drawable
 */
public class BitmapDrawableLite extends DrawableLite {
}
