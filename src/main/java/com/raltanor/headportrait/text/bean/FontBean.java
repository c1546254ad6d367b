/*
 * Font material entity tied to the shared client provider, with DEFAULT_FONT as a preset instance
 * carrying a fixed resID.
 */
package com.raltanor.headportrait.text.bean;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.headportrait.data.MCClientProvider;

public class FontBean extends MaterialBean {
	static {
		DEFAULT_FONT = new FontBean();
		FontBean.DEFAULT_FONT.resID = "06021000000000";
	}

	public static final FontBean DEFAULT_FONT;
	public FontBean() {
		super(MCClientProvider.instance);
	}
}
