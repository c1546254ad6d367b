/*
 * A view that receives its presenter, of type T, through setPresenter.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
