/*
 * Wallet, total, status and a CoinRewardResponse list that starts empty rather than null.
 */
package com.raltanor.headportrait.community.jacksonbean.task;

import java.util.ArrayList;

public class PaiseTaskResponse {
    public String Wallet;
    public int Total;
    public ArrayList<CoinRewardResponse> CoinRewards = new ArrayList<>();
    public String Description;
    public int StatusCode;
}
