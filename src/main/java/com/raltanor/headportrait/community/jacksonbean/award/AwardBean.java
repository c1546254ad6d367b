/*
 * Holds an award-list reply: a status code, a description, a server time kept as an exact decimal,
 * and a list of AwardDetail records. Each field can be read and written directly or through its
 * getter and setter.
 */
package com.raltanor.headportrait.community.jacksonbean.award;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AwardBean {

	public String  StatusCode;
	public String  Description;
	public BigDecimal CurrentServerTime;
	/**
	 * Starts as an empty list, so reading it before anything is assigned gives no null; the setter
	 * stores the given list reference in its place.
	 */
	public List<AwardDetail> WinnerRecordList=new ArrayList<AwardDetail>();
	
	public List<AwardDetail> getWinnerRecordList() {
		return WinnerRecordList;
	}
	public void setWinnerRecordList(List<AwardDetail> winnerRecordList) {
		WinnerRecordList = winnerRecordList;
	}
	
	public String getStatusCode() {
		return StatusCode;
	}
	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public BigDecimal getCurrentServerTime() {
		return CurrentServerTime;
	}
	public void setCurrentServerTime(BigDecimal currentServerTime) {
		CurrentServerTime = currentServerTime;
	}

	
}
