/*
 * Horizontal alignment choices for text; DrawTextinfo starts with Left.
 */
package com.raltanor.headportrait.text.bean;

public enum TextAlign {
    Left,
    Middle,
    Right
}
