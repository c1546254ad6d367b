package com.raltanor.renderutils;

/**
 * A bean that the renderer can draw: it hands over what to render as an SSRenderBean.
 */
public interface SSRenderBeanExChangeListener
{
    SSRenderBean toSSRenderBean();
}
