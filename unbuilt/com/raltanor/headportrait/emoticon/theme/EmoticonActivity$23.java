/*
 * Login-success callback that starts a store purchase of the selected theme. It refreshes the user
 * header, takes the theme at selectedThemeIndex, logs Emoticon_Buy with its id and the account id,
 * then calls BillingUtil.purchase.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.billing.BillingUtil;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;

/*package*/
class EmoticonActivity$23 implements TargetPointLoginSuccessCallBack {
	final EmoticonActivity activity;

	EmoticonActivity$23(EmoticonActivity activity) {

		this.activity = activity;
	}

	public void success() {
		activity.refreshUserHeader();
		EmoticonThemeBean button = activity.themeList.get(EmoticonActivity.selectedThemeIndex);
		FBEvent.logEvent(FBEventTypes.Emoticon_Buy,
				button.id + "", UserInfoManager.instance().getUserAccountId());
		// The product id is the theme id as a string. The activity's cached skuDetails is passed
		// as is, and it can be null because $21 stores null results too.
		BillingUtil.purchase(activity.context, button.id + "", activity.skuDetails, new EmoticonActivity$23$1(this, button));
	}
}
