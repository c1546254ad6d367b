/*
 * Billing callback for a theme bought through BillingUtil.purchase. On success it releases
 * BillingUtil, calls access$8000 with the bean's id and needBuy, logs Emoticon_Buy_Succeed with
 * the account id, and shows the purchase-success dialog. On failure it shows the network-busy
 * notice and then releases BillingUtil. SKU detail results are ignored.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.billing.BillingUtil;
import com.raltanor.headportrait.billing.BillingUtil$OnCallback;
import com.raltanor.headportrait.billing.util.SkuDetails;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;

/*package*/
class EmoticonActivity$23$1 implements BillingUtil$OnCallback {
	final EmoticonActivity$23 outer;
	final EmoticonThemeBean bean;

	EmoticonActivity$23$1(EmoticonActivity$23 outer, EmoticonThemeBean bean) {
		this.outer = outer;
		this.bean = bean;
	}

	@Override
	public void onBuySucceeded() {
		BillingUtil.release();
		EmoticonActivity.access$8000(this.outer.activity, this.bean.id
				, this.bean.needBuy, null, true, true);
		FBEvent.logEvent(FBEventTypes.Emoticon_Buy_Succeed, this.bean.id + "",
				UserInfoManager.instance().getUserAccountId());
		// Unlike the $21 callback, this success path also shows the success dialog, using the
		// outer activity.
		VisitorAccountManager.getInstance().emoticonBuySuccessShowDialog(this.outer.activity);
	}

	@Override
	public void onSkuDetailsLoaded(SkuDetails skuDetails) {

	}

	@Override
	public void onBuyFailed(SkuDetails skuDetails) {
		UIUtil.GetInstance().showNetworkBusy(this.outer.activity.context);
		// Both outcomes call release, so the helper is freed whether the purchase succeeds or
		// fails.
		BillingUtil.release();
	}
}
