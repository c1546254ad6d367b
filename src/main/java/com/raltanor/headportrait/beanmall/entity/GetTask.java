/*
 * One mission in the daily mission list and the element type of GetTaskJson.Items; it carries
 * identity, texts, a reward Amount with its Unit, target and completed counts, a visibility flag
 * and ActiveUID, all public and also exposed through getters and setters.
 */
package com.raltanor.headportrait.beanmall.entity;

public class GetTask {
	public String Name;
	public String Description;
	public String ActID;
	public String MissionUID;
	public String Unit;
	public float Amount;
	/**
	 * Times and CompletionTimes are independent ints; this class computes no progress and does not
	 * cap CompletionTimes at Times.
	 */
	public int Times;
	public int CompletionTimes;
	/**
	 * isVisible and setVisible follow the JavaBeans boolean naming, so bean tools see this field
	 * as a property named visible.
	 */
	public boolean Visible;
	public String ActiveUID;

	public String getActID() {
		return ActID;
	}

	public void setActID(String aCTID) {
		this.ActID = aCTID;
	}

	public String getMissionUID() {
		return MissionUID;
	}

	public void setMissionUID(String missionUID) {
		this.MissionUID = missionUID;
	}

	public int getTimes() {
		return Times;
	}

	public void setTimes(int times) {
		this.Times = times;
	}

	public int getCompletionTimes() {
		return CompletionTimes;
	}

	public void setCompletionTimes(int completionTimes) {
		this.CompletionTimes = completionTimes;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		this.Unit = unit;
	}

	public boolean isVisible() {
		return Visible;
	}

	public void setVisible(boolean isVisible) {
		this.Visible = isVisible;
	}

	public float getAmount() {
		return Amount;
	}

	public void setAmount(float amount) {
		Amount = amount;
	}

	public String getActiveUID() {
		return ActiveUID;
	}

	public void setActiveUID(String activeUID) {
		ActiveUID = activeUID;
	}

}
