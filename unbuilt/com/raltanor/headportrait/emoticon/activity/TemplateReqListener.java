package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateReqListener extends BaseReqListener {

	/**
	 * Set once by the constructor, which does not check it for null.
	 */
	final TemplateActivity templateActivity;

	// Returns the owning activity of the given listener while the lookup index is non-negative.
	public static TemplateActivity fromObject(Object o){
		if(CodeTable.lookupIndex() >= 0)
			return ((TemplateReqListener)o).templateActivity;
		else
			return null;
	}

	TemplateReqListener(TemplateActivity templateActivity) {
		this.templateActivity = templateActivity;
	}
}
