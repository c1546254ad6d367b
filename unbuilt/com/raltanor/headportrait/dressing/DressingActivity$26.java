package com.raltanor.headportrait.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$26 extends DressingActivity.DressingOnItemClickListener {
	DressingActivity$26(DressingActivity activity, String umengString, String id) {
		activity.super(umengString, id);
	}
	@Override
	public String getResID() {
		// Reads the inherited headInfo field, while applyResource writes to its own argument.
		return headInfo.attachmentMap.get("eyebows");
	}
	@Override
	public void applyResource(HeadInfoBean headInfo, String resid) {
		// A null resid removes the "eyebows" key.
		if(resid == null){
			headInfo.attachmentMap.remove("eyebows");
		}else {
			headInfo.attachmentMap.put("eyebows", resid);
		}
	}
}
