package com.raltanor.headportrait.community.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per topic, that the user folded its banner away.
 */
public class BannerControlManager {
    private final SharedPreferences preferences;

    public BannerControlManager(Context context) {
        preferences = context.getSharedPreferences("community_post_banner", Context.MODE_PRIVATE);
    }

    /**
     * open false folds the topic's banner away.
     */
    public void setPostBannerState(String topicUID, boolean open) {
        preferences.edit().putBoolean(topicUID, open).apply();
    }

    /**
     * True when the user folded the topic's banner away.
     */
    public boolean getPostBannerState(String topicUID) {
        return !preferences.getBoolean(topicUID, true);
    }
}
