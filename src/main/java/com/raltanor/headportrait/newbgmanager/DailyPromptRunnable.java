package com.raltanor.headportrait.newbgmanager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.AppConfig;

/**
 * Once a day (the day of month is kept, and how many days it was shown), tells the user how many
 * packages wait to be downloaded.
 */
class DailyPromptRunnable implements Runnable {

    private final WarehouseActivity activity;

    DailyPromptRunnable(WarehouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.userPrefs.putString("day", "" + activity.currentTime.monthDay);
        activity.userPrefs.putInt("daycount", activity.dayCount + 1);
        new WarehousePopup(activity, null, activity.getString(R.string.warehouse_daily_prompt,
                AppConfig.downloadablePackages.size())).show(activity);
    }
}
