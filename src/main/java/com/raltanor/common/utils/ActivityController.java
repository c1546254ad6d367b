/*
 * Closes any CameraActivity, AlbumListActivity, AlbumImageActivity or AdjustActivity that is still
 * open. It works from the application-wide list in CrashApplicationLike, not from its own
 * activities field. getInstance returns one instance created eagerly.
 */
package com.raltanor.common.utils;

import android.app.Activity;

import com.raltanor.headportrait.camera.activity.AdjustActivity;
import com.raltanor.headportrait.camera.activity.CameraActivity;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.createavatar.activities.AlbumImageActivity;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityController {

    private static ActivityController instance = new ActivityController();

    public static synchronized ActivityController getInstance() {
        return instance;
    }

    public ArrayList<Activity> activities = new ArrayList<Activity>();

    public synchronized void finishAllActivities() {

        // The loop runs over a copy, so changes to the shared list while activities finish do not
        // disturb the iteration.
        List<Activity> copyActivityList = new ArrayList<Activity>();
        copyActivityList.addAll(CrashApplicationLike.activities);

        for (Activity activity : copyActivityList) {
            // Null entries and activities already finishing are skipped, so finish is not called
            // on them again; activities of any other type stay open.
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof CameraActivity) {
                    activity.finish();
                } else if (activity instanceof AlbumListActivity) {
                    activity.finish();
                } else if (activity instanceof AlbumImageActivity) {
                    activity.finish();
                } else if (activity instanceof AdjustActivity) {
                    activity.finish();
                }
            }
        }

    }


}
