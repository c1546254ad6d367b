package com.raltanor.headportrait.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$30 extends DressingActivity.DressingOnItemClickListener {
	DressingActivity$30(DressingActivity activity, String umengString, String id) {
		activity.super(umengString, id);
	}
	@Override
	public String getResID() {
		// Reads the inherited headInfo field, while applyResource writes to its own argument.
		return headInfo.attachmentMap.get("expression");
	}
	@Override
	public void applyResource(HeadInfoBean headInfo, String resid) {
		// A null resid removes the "expression" key.
		if( resid == null ){
			headInfo.attachmentMap.remove("expression");
		}else {
			headInfo.attachmentMap.put("expression", resid);
		}
	}
}
