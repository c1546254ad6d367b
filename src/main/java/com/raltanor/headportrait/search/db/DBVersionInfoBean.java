/*
 * Carries one snapshot of data version numbers. It holds start and current values for the base
 * data and for keywords, latest values for themes and albums, an emoticon start and end version,
 * an update time and two notification ints. DBVersionInfoTable writes and reads the version fields
 * column for column. The two notification fields have no column and no accessors, and toString is
 * the only member that reads them.
 */
package com.raltanor.headportrait.search.db;

public class DBVersionInfoBean {
	private int startVersion;//版本起始值
	private int currentVersion;//版本最大值
	private int startVersionWord;//关键字起始值
	private int currentVersionWord;//关键字最大值
	private int currentVersionTheme;//主题最大值
	private int currentVersionHotPackage;//专辑最大值
	private String updateTime;
	
	/**
	 * Pairs with emoticonEndVersion. DBVersionInfoTable stores the pair in the e_start_version and
	 * e_end_version columns.
	 */
	private int emoticonStartVersion;//表情起始版本
	private int emoticonEndVersion;//表情终止版本
    private int comicsNotification;
    private int emotionNotification;
	
	public int getStartVersion() {
		return startVersion;
	}
	public void setStartVersion(int startVersion) {
		this.startVersion = startVersion;
	}
	public int getCurrentVersion() {
		return currentVersion;
	}
	public void setCurrentVersion(int currentVersion) {
		this.currentVersion = currentVersion;
	}
	
	public int getStartVersionWord() {
		return startVersionWord;
	}
	public void setStartVersionWord(int startVersionWord) {
		this.startVersionWord = startVersionWord;
	}
	public int getCurrentVersionWord() {
		return currentVersionWord;
	}
	public void setCurrentVersionWord(int currentVersionWord) {
		this.currentVersionWord = currentVersionWord;
	}
	public int getCurrentVersionTheme() {
		return currentVersionTheme;
	}
	public void setCurrentVersionTheme(int currentVersionTheme) {
		this.currentVersionTheme = currentVersionTheme;
	}
	public int getCurrentVersionHotPackage() {
		return currentVersionHotPackage;
	}
	public void setCurrentVersionHotPackage(int currentVersionHotPackage) {
		this.currentVersionHotPackage = currentVersionHotPackage;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getEmoticonStartVersion() {
		return emoticonStartVersion;
	}
	public void setEmoticonStartVersion(int emoticonStartVersion) {
		this.emoticonStartVersion = emoticonStartVersion;
	}
	public int getEmoticonEndVersion() {
		return emoticonEndVersion;
	}
	public void setEmoticonEndVersion(int emoticonEndVersion) {
		this.emoticonEndVersion = emoticonEndVersion;
	}
	/**
	 * Lists every field, including the update time and both notification values, which makes it
	 * suitable for logging a whole snapshot on one line.
	 */
	@Override
	public String toString() {
		return "DBVersionInfoBean [startVersion=" + startVersion + ", currentVersion=" + currentVersion
				+ ", startVersionWord=" + startVersionWord + ", currentVersionWord=" + currentVersionWord
				+ ", currentVersionTheme=" + currentVersionTheme + ", currentVersionHotPackage="
				+ currentVersionHotPackage + ", updateTime=" + updateTime + ", emoticonStartVersion="
				+ emoticonStartVersion + ", emoticonEndVersion=" + emoticonEndVersion + ", comicsNotification="
				+ comicsNotification + ", emotionNotification=" + emotionNotification + "]";
	}
}
