/*
 * Receives an alpha bar's touch position as an unclamped fraction of its width.
 */
package com.raltanor.headportrait.text;

public interface FontAlphaBarClickListener {
    void onAlphaChanged(float alpha);
}
