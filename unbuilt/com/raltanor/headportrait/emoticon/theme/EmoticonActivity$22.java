/*
 * Login-success callback that starts a paid purchase of the selected theme. It refreshes the user
 * header, reads the theme at the static selectedThemeIndex, shows loading, and submits a virtual
 * order with the theme id as payType and the constant 101.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.PaymentUtil;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonThemeBean;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;

/*package*/
class EmoticonActivity$22 implements TargetPointLoginSuccessCallBack {

	EmoticonActivity$22(EmoticonActivity activity) {
		this.activity = activity;
	}

	final EmoticonActivity activity;

	public void success() {
		activity.refreshUserHeader();
		// selectedThemeIndex must be a valid position in themeList, or get throws
		// IndexOutOfBoundsException.
		EmoticonThemeBean button = activity.themeList.get(EmoticonActivity.selectedThemeIndex);
		int payType = button.id;
		UIUtil.GetInstance().showLoading(activity.context, null);
		PaymentUtil.submitVirtualOrder(activity.context, payType, 101, new EmoticonActivity$22$1(this, payType, button));
	}
}
