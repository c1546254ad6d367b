/*
 * Holds one tag row: id, name, root tag id, time, description and popularity. These map one to one
 * onto the columns of ComicTagTable, which writes them in insert and fills them in query. All
 * fields are plain storage with no checks of their own.
 */
package com.raltanor.headportrait.search.db;

/**
 * 
 * 
 * 表情标签model
 *
 */
public class ComicTagBean {
	private long id;
	private String name;
	/**
	 * Id of a root tag. Nothing in this class ties it to an existing tag row.
	 */
	private long rootTagId;
	private long time;
	private String description;
	private long popularity;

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

	public long getRootTagId() {
		return rootTagId;
	}

	public void setRootTagId(long rootTagId) {
		this.rootTagId = rootTagId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getPopularity() {
		return popularity;
	}

	public void setPopularity(long popularity) {
		this.popularity = popularity;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
