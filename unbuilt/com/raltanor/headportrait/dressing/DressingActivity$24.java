package com.raltanor.headportrait.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$24 extends DressingActivity.DressingOnItemClickListener {
	DressingActivity$24(DressingActivity activity, String umengString, String id) {
		activity.super(umengString, id);
	}
	@Override
	public String getResID() {
		// Reads the inherited headInfo field, while applyResource writes to its own argument.
		return headInfo.attachmentMap.get("earring");
	}
	@Override
	public void applyResource(HeadInfoBean headInfo, String resid) {
		// A null resid removes the "earring" key.
		if(resid == null){
			headInfo.attachmentMap.remove("earring");
		}else {
			headInfo.attachmentMap.put("earring", resid);
		}
	}
}
