/*
 * A mission entry returned after a task submission, used as the element type of
 * CommitTaskJson.CoinRewards; its public fields carry the mission identity, counts and reward
 * Amount, each also reachable through a getter and setter.
 */
package com.raltanor.headportrait.beanmall.entity;

public class CommitTask{
	public String ActID;
	public String MissionUID;
	public String RID;
	public String Name;
	public int Type;
	public String MissionName;
	public String MissionDescription;
	/**
	 * Times and CompletionTimes are plain ints, and this class does nothing to keep one within the
	 * other.
	 */
	public int Times;
	public int CompletionTimes;
	public String Description;
	/**
	 * The reward as a float; unlike GetTask, this class has no Unit field to go with it.
	 */
	public float Amount;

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

	public String getRID() {
		return RID;
	}

	public void setRID(String rID) {
		this.RID = rID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getMissionName() {
		return MissionName;
	}

	public void setMissionName(String missionName) {
		MissionName = missionName;
	}

	public String getMissionDescription() {
		return MissionDescription;
	}

	public void setMissionDescription(String missionDescription) {
		MissionDescription = missionDescription;
	}

	public int getTimes() {
		return Times;
	}

	public void setTimes(int times) {
		Times = times;
	}

	/**
	 * This accessor reads CompletionTimes despite its singular name; getCompletionTime and
	 * setCompletionTime form the pair for that field.
	 */
	public int getCompletionTime() {
		return CompletionTimes;
	}

	public void setCompletionTime(int completionTime) {
		CompletionTimes = completionTime;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public float getAmount() {
		return Amount;
	}

	public void setAmount(float amount) {
		Amount = amount;
	}

}
