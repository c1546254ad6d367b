package com.raltanor.headportrait.newbgmanager;

import com.raltanor.headportrait.utils.AppConfig;
import com.raltanor.headportrait.utils.PrefsUtil;

/**
 * Brings the unlocks kept on this phone to the packages: a package whose "<key>_package_is_unlocked"
 * preference is set (the mystical package after the first share to WeChat) is unlocked. Then the
 * screen's lists are made again.
 */
class GuestSyncRunnable implements Runnable {

    private final WarehouseActivity activity;
    private final PrefsUtil prefs;

    GuestSyncRunnable(WarehouseActivity activity, PrefsUtil prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        for (Object o : AppConfig.allPackages) {
            BgManagerInfo info = (BgManagerInfo) o;
            if (info.getKey() != null && prefs.getBoolean(info.getKey() + "_package_is_unlocked")) {
                info.setIsUnlocked(1);
            }
        }
        activity.handler.sendEmptyMessage(40030);
        activity.handler.sendEmptyMessage(40010);
    }
}
