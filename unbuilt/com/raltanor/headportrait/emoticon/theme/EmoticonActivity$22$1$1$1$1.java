/*
 * Runnable posted one second after a virtual-order payment succeeds. It walks back through the
 * chain of enclosing callbacks to reach the activity, the order response, the chosen platform, and
 * the theme's payType and bean.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;

/*package*/
class EmoticonActivity$22$1$1$1$1 implements Runnable {
	final EmoticonActivity$22$1$1$1 outer;

	EmoticonActivity$22$1$1$1$1(EmoticonActivity$22$1$1$1 outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		// pendingSelectIndex gets payType, which $22 took from the selected theme's id.
		outer.outer.outer.outer.activity.pendingSelectIndex = outer.outer.outer.payType;
		// The order ids are logged together with the chosen platform's enum name.
		EventManager.instance.logEventWithValues(EventTypes.Emoticon_Payment_Success_Platform, outer.outer
				.response.OrderIds, this.outer.plat.name());
		EmoticonActivity.access$8000(outer.outer.outer.outer.activity
				, this.outer.outer.outer
						.payType
				, this.outer.outer.outer.bean.needBuy, null, true, true);
		VisitorAccountManager.getInstance().emoticonBuySuccessShowDialog(outer.outer.outer.outer.activity);
	}
}
