/*
 * Holds one row of the album table, its id, package name, display time and description, as plain
 * fields moved in and out through getters and setters.
 */
package com.raltanor.headportrait.search.db;

/**
 * 
 *     专辑表
 *
 */
public class ComicPackageBean {
	private long id;
	private String packageName;
	private long displayTime;
	private String description;

	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public long getId() {
		return id;
	}


	public void setId(long id) {
		this.id = id;
	}


	/**
	 * Returns the same value as getPackageName, so callers may use either name.
	 */
	public String getName() {
		return getPackageName();
	}

	public String getPackageName() {
		return packageName;
	}

	public long getDisplayTime() {
		return displayTime;
	}


	public void setDisplayTime(long displayTime) {
		this.displayTime = displayTime;
	}
}
