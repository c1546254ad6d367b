/*
 * One element of PaiseTaskResponse.CoinRewards: public fields only, with Type, Amount, Times and
 * CompletionTimes as ints reading 0 when not set.
 */
package com.raltanor.headportrait.community.jacksonbean.task;

/**
 * 任务奖励列表的Item解析
 */

public class CoinRewardResponse {
    public int Type;
    public String MissionUID;
    public String ActID;
    public int Amount;
    public String RID;
    public String Description;
    public String MissionDescription;
    public String Name;
    public int Times;
    public int CompletionTimes;
    public String ActiveUID;
    public String MissionName;
}
