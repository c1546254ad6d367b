package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.networks.listeners.BaseReqListener;

class TemplateActivity$4 extends BaseReqListener
{


	// The activity's position counts only while the helper's count is not positive.
	public static int positionOf(Object o){
		// The cast runs only for a non-positive count; other objects then throw.
		return sharedHelper.count()> 0 ?0: ((TemplateActivity) o).position;
	}
}
