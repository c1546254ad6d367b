package com.telriro.ads;

/**
 * Stand-in for the premium helper SDK's reward listener (not served by any registry).
 */
public interface PhOnUserEarnedRewardListener {
    /** The user earned the reward (amount). */
    void a(int amount);
}
