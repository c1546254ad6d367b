package com.raltanor.headportrait.dressing;

import com.raltanor.renders.local.HeadInfoBean;

class DressingActivity$27 extends DressingActivity.DressingOnItemClickListener {
	DressingActivity$27(DressingActivity activity, String umengString, String id) {
		activity.super(umengString, id);
	}
	@Override
	public String getResID() {
		// Unlike the sibling slots, a missing headInfo or attachmentMap yields null instead of
		// throwing.
		if(headInfo != null && headInfo.attachmentMap != null){
			return headInfo.attachmentMap.get("cheek");
		} else {
			return null;
		}
	}
	@Override
	public void applyResource(HeadInfoBean headInfo, String resid) {
        // A null resid removes the "cheek" key.
        if (resid == null) {
            headInfo.attachmentMap.remove("cheek");
        } else {
            headInfo.attachmentMap.put("cheek", resid);
        }
    }
}
