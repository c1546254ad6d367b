/*
 * Response to a mission submission: a wallet name, a float Total, a status and the CoinRewards
 * list of CommitTask entries; unlike BaseJson, StatusCode here is an int.
 */
package com.raltanor.headportrait.beanmall.entity;

import java.util.ArrayList;
import java.util.List;

public class CommitTaskJson {

	public String Wallet;
	public float Total;
	public int StatusCode;
	public String Description;
	/**
	 * Starts as an empty list, so readers can iterate it without a null check unless
	 * setCoinRewards has stored null.
	 */
	public List<CommitTask> CoinRewards = new ArrayList<CommitTask>();

	public String getWallet() {
		return Wallet;
	}

	public void setWallet(String wallet) {
		Wallet = wallet;
	}

	public float getTotal() {
		return Total;
	}

	public void setTotal(float total) {
		Total = total;
	}

	public int getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(int statusCode) {
		StatusCode = statusCode;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public List<CommitTask> getCoinRewards() {
		return CoinRewards;
	}

	public void setCoinRewards(List<CommitTask> coinRewards) {
		CoinRewards = coinRewards;
	}

}
