/*
 * Supplies DressingDataManager with head data held in a single field.
 */
package com.raltanor.headportrait.dressing.listener;

import com.raltanor.renders.local.HeadInfoBean;

public class CameraDressingInterface implements DressingDataManager.DressingInterface {
	HeadInfoBean headInfoBean;


	@Override
	public HeadInfoBean getHeadInfoBean() {
		// Null until code in this package assigns the field.
		return headInfoBean;
	}
}
