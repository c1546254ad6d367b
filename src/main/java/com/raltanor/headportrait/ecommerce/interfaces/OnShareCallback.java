/*
 * Raw BaseCallback subclass that adds no members.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;

public abstract class OnShareCallback extends BaseCallback {

}
