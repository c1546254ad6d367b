package com.raltanor.headportrait.newbgmanager;

import com.raltanor.headportrait.utils.PrefsUtil;

/**
 * The signed-in user's sync: the unlocks are kept on this phone as for a guest (no server route
 * holds a user's packages).
 */
class LoggedInSyncRunnable extends GuestSyncRunnable {

    LoggedInSyncRunnable(WarehouseActivity activity) {
        super(activity, new PrefsUtil(activity));
    }
}
