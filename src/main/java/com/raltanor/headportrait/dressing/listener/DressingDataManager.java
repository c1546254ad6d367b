/*
 * Static fields hold the active dressing source and the head-data provider; getCurrentHeadInfo
 * asks that provider.
 */
package com.raltanor.headportrait.dressing.listener;

import com.raltanor.renders.local.HeadInfoBean;

public class DressingDataManager {
	public enum DressingType {
		COMIC, EMOTICON, ROLE_MANAGER,ECOMMERCE
	}

	public interface DressingInterface {
		HeadInfoBean getHeadInfoBean();
	}

	/**
	 * 条件1 ：服饰来源Type  EMOTICON 商店表情  ; COMIC 漫画 ; ROLE_MANAGER 球仔管理
	 * 条件2 ：需要使用的头像数据
	 */
	public static DressingType dressingType;
	public static DressingInterface dressingInterface;

	public static HeadInfoBean getCurrentHeadInfo(){
		// Read into a local once, so a concurrent reassignment cannot change it between the null
		// check and the call.
		DressingInterface current = dressingInterface;
		// Yields null when no provider is registered.
		return current != null ? current.getHeadInfoBean() : null;
	}
}
