/*
 * Lets a view receive the stroke colour that RCHelper picks for the view's current state.
 */
package com.raltanor.headportrait.aaheadmanage.views.widget.helper;

public interface RCAttrs {

    void setStrokeColor(int color);
}
