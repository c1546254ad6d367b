package com.raltanor.headportrait.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$28 extends DressingActivity.DressingOnItemClickListener {
	DressingActivity$28(DressingActivity activity, String umengString, String id) {
		activity.super(umengString, id);
	}
	@Override
	public String getResID() {
		// Reads the inherited headInfo field, while applyResource writes to its own argument.
		return headInfo.attachmentMap.get("beard");
	}
	@Override
	public void applyResource(HeadInfoBean headInfo, String resid) {
		// A null resid removes the "beard" key.
		if(resid == null){
			headInfo.attachmentMap.remove("beard");
		}else {
			headInfo.attachmentMap.put("beard", resid);
		}
	}
}
