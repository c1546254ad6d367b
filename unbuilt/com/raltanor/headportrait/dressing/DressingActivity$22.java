package com.raltanor.headportrait.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$22 extends DressingActivity.DressingOnItemClickListener {
	DressingActivity$22(DressingActivity activity, String umengString, String id) {
		activity.super(umengString, id);
	}
	@Override
	public String getResID() {
		// Reads the inherited headInfo field, while applyResource writes to its own argument.
		return headInfo.attachmentMap.get("glasses");
	}
	@Override
	public void applyResource(HeadInfoBean headInfo, String resid) {
		// A null resid removes the "glasses" key.
		if(resid == null){
			headInfo.attachmentMap.remove("glasses");
		}else {
			headInfo.attachmentMap.put("glasses", resid);
		}
	}
}
