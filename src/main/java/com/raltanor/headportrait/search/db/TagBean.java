/*
 * Carries one tag from a network response as three strings, name, code and alias, exposed through
 * plain accessors with no checks.
 */
package com.raltanor.headportrait.search.db;

/**
 * 
 * 网络请求model
 *
 */
public class TagBean {
	
	private String name;
	
	private String code;
	
	private String alias;
	
	public String getAlias() {
		return alias;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
