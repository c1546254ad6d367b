package com.raltanor.headportrait.share.sortlistview;

import android.graphics.Bitmap;

/**
 * One contact of the list: its name, the letter it sorts under, its photo and its row id.
 * PinyinComparator requires the sort letters to be non-null.
 */
public class SortModel {
	private String name;   //显示的数据
	private String phoneNumber;
	private String sortLetters;
	private Bitmap photo;
	private long contactId;

	public SortModel(String name, String sortLetters, Bitmap photo, long contactId) {
		this.name = name;
		this.sortLetters = sortLetters;
		this.photo = photo;
		this.contactId = contactId;
	}

	public String getName() {
		return name;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public Bitmap getPhoto() {
		return photo;
	}
	public long getContactId() {
		return contactId;
	}
}
