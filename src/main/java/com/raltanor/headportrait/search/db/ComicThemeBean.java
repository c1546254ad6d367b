/*
 * Holds one album's display data: id, name, image and thumbnail paths, note, time, animation
 * count, a flag, a selection state and a position in search results. All fields are plain storage
 * with no checks.
 */
package com.raltanor.headportrait.search.db;

import com.raltanor.headportrait.classification.bean.ClSelectStateBean;

/**
 * 
 * 
 * 专辑model
 * 
 */
public class ComicThemeBean {
	private long id;
	private String name;
	private String image;
	private String thumbnail;
	private String note;
	private long time;
	private int count;//动画个数
	private int flag;
	/**
	 * Keeps the reference it is given. A change made through the caller's ClSelectStateBean is
	 * therefore seen here too, and the reverse.
	 */
	private ClSelectStateBean selectState; //选择状态
	/**
	 * Set by whoever lays out the search results. Nothing in this class keeps it in range.
	 */
	private int position;//在搜索结果集中的显示位置
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}
	
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getNote() {
		return note;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getCount() {
		return count;
	}

	public ClSelectStateBean getSelectState() {
		return selectState;
	}

	public void setSelectState(ClSelectStateBean selectState) {
		this.selectState = selectState;
	}
}
