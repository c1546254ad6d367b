/*
 * Lists endpoint keys, each with a config key, an NI type and an optional dev URL. Both constants
 * use the no-argument constructor, so their config key is their own name, niType is DotNET and
 * devUrl stays null.
 */
package com.raltanor.datas;

import com.raltanor.networks.NITypes;

//接口地址配置文件
public enum NIConstants {
	data_hair_color_url,

	data_render_color_url


	;

	private String devUrl;

	/***
	 * 获取相应环境的URL
	 */
	public String getDevUrl() {
		return devUrl;
	}

	private String confKey;
	private com.raltanor.networks.NITypes niType = com.raltanor.networks.NITypes.DotNET;

	NIConstants() {
		confKey = name();
	}

	public String getConfKey() {
		return confKey;
	}

	public NITypes getNiType() {
		return niType;
	}

	NIConstants(NITypes niType) {
		confKey = name();
		this.niType = niType;
	}

	NIConstants(NITypes niType, String confKey) {
		this.confKey = confKey;
		this.niType = niType;
	}

	NIConstants(String devUrl) {
		this.devUrl = devUrl;
		this.niType = com.raltanor.networks.NITypes.DotNET;
	}

	NIConstants(String devUrl, NITypes type) {
		this.devUrl = devUrl;
		this.niType = type;
	}
}
