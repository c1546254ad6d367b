package com.raltanor.headportrait.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$29 extends DressingActivity.DressingOnItemClickListener {
	DressingActivity$29(DressingActivity activity, String umengString, String id) {
		activity.super(umengString, id);
	}
	@Override
	public String getResID() {
		// Reads the inherited headInfo field, while applyResource writes to its own argument.
		return headInfo.attachmentMap.get("hair");
	}
	@Override
	public void applyResource(HeadInfoBean headInfo, String resid) {
		// A null resid removes the "hair" key.
		if(resid == null){
			headInfo.attachmentMap.remove("hair");
		}else {
			headInfo.attachmentMap.put("hair", resid);
		}
	}
}
