/*
 * Payment-result callback for one chosen platform. success forwards to onPaymentSucceeded with the
 * result cast to ServerBaseBean, and that method schedules the follow-up Runnable on
 * contentListView one second later. failed shows the network-busy notice.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;

/*package*/
class EmoticonActivity$22$1$1$1 extends OnChoosePaymentCallback {
	final EmoticonActivity$22$1$1 outer;
	final PaymentPlat plat;

	EmoticonActivity$22$1$1$1(EmoticonActivity$22$1$1 outer, PaymentPlat plat) {
		this.outer = outer;
		this.plat = plat;
	}

	@Override
	public void success(Object o) {
		// The cast throws ClassCastException if the result is not a ServerBaseBean.
		onPaymentSucceeded((ServerBaseBean) o);
	}

	@Override
	public void onPaymentSucceeded(ServerBaseBean o) {
		// The argument is not passed on. The follow-up reads what it needs from the outer chain
		// and the plat field.
		this.outer.outer.outer.activity.contentListView.postDelayed(new EmoticonActivity$22$1$1$1$1(this), 1000L);
	}

	@Override
	public void failed() {
		UIUtil.GetInstance().showNetworkBusy(this.outer.outer.outer.activity.context);
	}
}
