package com.raltanor.headportrait.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$25 extends DressingActivity.DressingOnItemClickListener {
	DressingActivity$25(DressingActivity activity, String umengString, String id) {
		activity.super(umengString, id);
	}
	@Override
	public String getResID() {
		// Reads the inherited headInfo field, while applyResource writes to its own argument.
		return headInfo.attachmentMap.get("accessories");
	}
	@Override
	public void applyResource(HeadInfoBean headInfo, String resid) {
		// A null resid removes the "accessories" key.
		if(resid == null){
			headInfo.attachmentMap.remove("accessories");
		}else {
			headInfo.attachmentMap.put("accessories", resid);
		}
	}
}
