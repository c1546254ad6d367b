package com.raltanor.renderutils;

/**
 * Marker interface that declares no methods at all.
 */
public interface SSRenderBeanExChangeListener
{
}
