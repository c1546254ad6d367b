package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renderutils.HeadGenderFixUtil;

class ContentFragment$7 extends BaseReqListener {
	// The shared helper is only handed out while the gate's state is not positive.
	public static HeadGenderFixUtil getHeadGenderFixUtil(){
		// Callers must handle null, returned whenever the gate state is above zero.
		return GenderFixGate.getState()
				<= 0 ? HeadGenderFixUtil.instance : null;
	}
}
