/*
 * Empty interface that declares no methods, so implementing it adds no obligations.
 */
package com.raltanor.headportrait.emoticon.listenerinterface;

public interface BasePresenter {}
