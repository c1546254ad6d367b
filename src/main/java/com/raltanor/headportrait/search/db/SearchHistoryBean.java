/*
 * Holds one search history entry: the searched text and its time, both strings, with the time
 * sorted as text when history is read.
 */
package com.raltanor.headportrait.search.db;

/**
 * 数据对象
 * 
 * 
 */
public class SearchHistoryBean {
	//搜索名字
	private String name;
	//搜索时间
	private String time;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
