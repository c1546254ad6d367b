/*
 * Callback typed on String that adds no members to BaseCallback.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;

public abstract class OnGetEmailCallback extends BaseCallback<String> {
}
