/*
 * Callback for submitting a virtual order for one theme. On failure it hides the loading indicator
 * and shows the network-busy notice. On success it serializes the order response to JSON as the
 * PARAM_JSON extra, hides loading, installs a choose-payment listener in PaymentVirtualActivity's
 * static field and starts that activity.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.content.Intent;

import com.raltanor.event.JsonUtils;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.activity.PaymentVirtualActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.operators.PaymentUtil$OnCallback;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;

/*package*/
class EmoticonActivity$22$1 extends PaymentUtil$OnCallback {
	final EmoticonActivity$22 outer;

	EmoticonActivity$22$1(EmoticonActivity$22 parent, int payType, EmoticonThemeBean bean) {
		this.outer = parent;
		this.payType = payType;
		this.bean = bean;
	}

	final int payType;
	final EmoticonThemeBean bean;

	@Override
	public void onFailed() {
		UIUtil.GetInstance().hideLoading();
		UIUtil.GetInstance().showNetworkBusy(this.outer.activity.context);
	}

	@Override
	public void onOrderSubmitted(SubmitVirtualOrderResponse response) {
		Intent intent = new Intent(this.outer.activity.context, PaymentVirtualActivity.class);
		try {
			// If serialization throws, the error is printed and the activity still starts, without
			// the extra.
			intent.putExtra("PARAM_JSON", JsonUtils.objectMapper.writeValueAsString(response));
		} catch (Exception e) {
			e.printStackTrace();
		}
		UIUtil.GetInstance().hideLoading();
		// The listener goes into the static field before startActivity, so it is in place when the
		// payment screen reports a choice. It keeps the response so the later pay call targets
		// this order.
		PaymentVirtualActivity.choosePaymentListener = new EmoticonActivity$22$1$1(this, response);

		this.outer.activity.startActivity(intent);
	}
}
