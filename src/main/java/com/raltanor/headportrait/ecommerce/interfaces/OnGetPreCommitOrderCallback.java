/*
 * Callback typed on GetPreCommitOrderResult that adds nothing beyond what BaseCallback declares.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetPreCommitOrderResult;

public abstract class OnGetPreCommitOrderCallback extends BaseCallback<GetPreCommitOrderResult> {
}
