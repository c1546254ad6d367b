/*
 * Billing callback tied to one emoticon theme. When a purchase succeeds it releases BillingUtil,
 * passes the bean's id and needBuy flag to EmoticonActivity.access$8000, and logs
 * Emoticon_Buy_Succeed with the user account id. When SKU details arrive it stores them on the
 * activity and shows currency followed by price in ownedTextView. A failed purchase does nothing
 * here.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.billing.BillingUtil;
import com.raltanor.headportrait.billing.BillingUtil$OnCallback;
import com.raltanor.headportrait.billing.util.SkuDetails;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;

/*package*/
class EmoticonActivity$21 implements BillingUtil$OnCallback {
	final EmoticonActivity activity;
	final EmoticonThemeBean bean;

	EmoticonActivity$21(EmoticonActivity activity, EmoticonThemeBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onBuySucceeded() {
		// Release comes first, so the billing helper is freed before access$8000 or the log call
		// can throw.
		BillingUtil.release();
		EmoticonActivity.access$8000(activity, this.bean.id
				, this.bean.needBuy, null, true, true);
		FBEvent.logEvent(FBEventTypes.Emoticon_Buy_Succeed, this.bean.id + "",
				UserInfoManager.instance().getUserAccountId());
	}

	@Override
	public void onBuyFailed(SkuDetails skuDetails) {

	}

	@Override
	public void onSkuDetailsLoaded(SkuDetails skuDetails) {
		activity.skuDetails = skuDetails;
		// skuDetails is assigned even when null, which clears any earlier value. The label changes
		// only for a non-null result, so otherwise its old text stays.
		if (activity.skuDetails != null) {
			activity.ownedTextView.setText(activity.skuDetails
					.getCurrency() + activity.skuDetails.getPrice());
		}
	}
}
