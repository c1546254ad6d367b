package com.raltanor.headportrait.share.sortlistview;

/**
 * Only read access is declared, and PinyinComparator requires the name to be non-null.
 */
public class SortModel {
	private String name;   //显示的数据
	private String phoneNumber;
	public String getName() {
		return name;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
}
