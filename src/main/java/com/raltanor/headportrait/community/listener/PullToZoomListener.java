/*
 * Callback interface through which an implementer receives a height value as a float.
 */
package com.raltanor.headportrait.community.listener;

public interface PullToZoomListener {

    public void getHeight(float height);

}
