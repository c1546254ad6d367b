/*
 * Marker interface with no methods; RecyclerWrapAdapter implements it.
 */
package com.raltanor.headportrait.template.customview.customrecyclerview;

public interface WrapperAdapter {
}
