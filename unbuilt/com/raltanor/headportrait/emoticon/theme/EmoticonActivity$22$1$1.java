/*
 * Listener handed to PaymentVirtualActivity. It receives the platform the user picks and asks
 * RemoteDataManager to pay the already-submitted order on it, passing a result callback that keeps
 * the platform.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.ecommerce.activity.PaymentVirtualActivity$OnChoosePaymentListener;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;

/*package*/
class EmoticonActivity$22$1$1 implements PaymentVirtualActivity$OnChoosePaymentListener {
	final EmoticonActivity$22$1 outer;
	final SubmitVirtualOrderResponse response;

	EmoticonActivity$22$1$1
			(EmoticonActivity$22$1 outer, SubmitVirtualOrderResponse response) {
		this.outer = outer;
		this.response = response;
	}

	@Override
	public void onPaymentPlatChosen(PaymentPlat payment) {
		// response is the order delivered to onOrderSubmitted, so the pay request refers to that
		// same order.
		RemoteDataManager.getInstance().payVirtualOrder(this.outer.outer.activity.context, payment, this.response,
				new EmoticonActivity$22$1$1$1(this, payment));
	}
}
