package com.raltanor.headportrait.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$23 extends DressingActivity.DressingOnItemClickListener {
	DressingActivity$23(DressingActivity activity, String umengString, String id) {
		activity.super(umengString, id);
	}
	@Override
	public String getResID() {
		// Reads the inherited headInfo field, while applyResource writes to its own argument.
		return headInfo.attachmentMap.get("eyes");
	}
	@Override
	public void applyResource(HeadInfoBean headInfo, String resid) {
		// A null resid removes the "eyes" key.
		if(resid == null){
			headInfo.attachmentMap.remove("eyes");
		}else {
			headInfo.attachmentMap.put("eyes", resid);
		}
	}
}
