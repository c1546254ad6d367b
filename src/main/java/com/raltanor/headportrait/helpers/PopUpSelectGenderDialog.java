/*
 * Routes the user from the camera or album screens to the next screen. openAdjustActivity starts
 * one of two adjust screens based on CameraActivity's static fields. enter decides where to go
 * once the GIF animations exist, either at once from a cache or after loading them on a worker
 * thread. The target depends on the stored current_entry_type value and, for some types, on
 * DressingDataManager.dressingType. Along the way the shared CameraActivity.instance is finished
 * and cleared, the calling activity is closed through closeActivity, and ResourceLoader's static
 * cancelRequested and loadingResult fields coordinate with a load already in progress.
 */
package com.raltanor.headportrait.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.activity.AdjustActivity;
import com.raltanor.headportrait.activities.AdjustActivity4NewDressing;
import com.raltanor.headportrait.activities.AdjustActivityUtil;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.OnEnterFunctionListener;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.createavatar.activities.AlbumImageActivity;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.utils.RequestResID;
import com.raltanor.headportrait.utils.ResourceLoader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.utils.MCThreadManager;

public class PopUpSelectGenderDialog {
    /**
     * Activity used to start the next screen and closed by closeActivity; it is set once in the
     * constructor.
     */
    private Activity activity;

    public PopUpSelectGenderDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both adjust screens get the same launch mode and picture source extras copied from
     * CameraActivity's static fields; only the target class depends on toType. The album list and
     * album image pickers are finished after the start so back does not return to them.
     */
    public void openAdjustActivity() {
        Intent intent;
        if (CameraActivity.toType == 1) {   //进入换装编辑页面
            intent = new Intent(activity, AdjustActivity4NewDressing.class);
            intent.putExtra(AdjustActivityUtil.EXTRA_LAUNCH_MODE, CameraActivity.launchMode);
            intent.putExtra(AdjustActivityUtil.EXTRA_PICTURE_SOURCE, CameraActivity.pictureSource);
            activity.startActivity(intent);
        } else {
            intent = new Intent(activity, AdjustActivity.class);
            intent.putExtra(AdjustActivityUtil.EXTRA_LAUNCH_MODE, CameraActivity.launchMode);
            intent.putExtra(AdjustActivityUtil.EXTRA_PICTURE_SOURCE, CameraActivity.pictureSource);
            activity.startActivity(intent);
        }
        if (activity instanceof AlbumListActivity) {
            activity.finish();
        }
        if (activity instanceof AlbumImageActivity) {
            activity.finish();
        }
    }


    /**
     * With useCachedAnimation the routing runs on the calling thread. Otherwise animations are
     * generated or awaited on a new thread and routing happens there, so the listener's
     * beforeEnter and the screen starts run off the main thread. beforeEnter is always called
     * after the loading view is hidden and before any screen change.
     */
    private void handleEntry(boolean useCachedAnimation, boolean showWaiting, final OnEnterFunctionListener listenser) {
        if (showWaiting) {
            // The loading view is shown only when asked; on the cached path it is hidden again
            // right away.
            UIUtil.GetInstance().showLoadingWithText(activity, activity.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the loading view sets the shared cancel flag, which also ends the
                    // wait loop below, and closes the activity.
                    ResourceLoader.cancelRequested = true;
                    closeActivity(activity);
                }
            });
        }

        ColorManager.init();
        // Reset after the loading view is set up so that a cancel left over from an earlier entry
        // does not end this one.
        ResourceLoader.cancelRequested = false;
        if (useCachedAnimation) {
            UIUtil.GetInstance().hideLoading();
            if (listenser != null) {
                listenser.beforeEnter();
            }
            // Type 0 opens MyActivityGroup and 1 opens the emoticon screen. Types 2 and 3 only
            // close the camera and this activity, and 3 also returns RESULT_OK to the camera's
            // caller. Any other value, including 4, leaves every screen as it is.
            int current_entry_type = SharedPreferencesManager.getInstance().getInt2("current_entry_type");
            switch (current_entry_type) {
                case 0:
                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                        CameraActivity.instance.finish();
                        // The static reference is cleared so a later entry does not finish the
                        // same camera screen again.
                        CameraActivity.instance = null;
                    }
                    closeActivity(activity);

                    Intent myIntent = new Intent(activity, MyActivityGroup.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(myIntent);
                    MyActivityGroup.needShowChangeAnimation = true;
                    break;
                case 1:
                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                        CameraActivity.instance.finish();
                        CameraActivity.instance = null;
                    }
                    closeActivity(activity);

                    Intent emoticonCreatorIntent = new Intent(activity, EmoticonScrollingActivity.class);
                    emoticonCreatorIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(emoticonCreatorIntent);
                    break;
                case 2:
                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                        CameraActivity.instance.finish();
                        CameraActivity.instance = null;
                    }
                    closeActivity(activity);
                    break;
                case 3:
                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                        CameraActivity.instance.setResult(Activity.RESULT_OK);
                        CameraActivity.instance.finish();
                        CameraActivity.instance = null;
                    }
                    closeActivity(activity);
                    break;
                default:
                    break;
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ResourceLoader.LoadingResult result = null;
                    // Only type 0 reuses a load that may already be running; other types always
                    // generate the animations again.
                    int currentType = SharedPreferencesManager.getInstance().getInt2("current_entry_type");
                    if (currentType == 0) {
                        // wait for a loading that is already running
                        if (ResourceLoader.loadingResult != null) {
                            // A non-null loadingResult means a load was started elsewhere; if it
                            // has already finished it is taken as Loading_finish without waiting.
                            if (ResourceLoader.loadingResult != ResourceLoader.LoadingResult.Loading_finish) {
                                // Polls every 100 ms until the shared result reads Loading_finish
                                // or Loading_error, or cancelling is requested. An interrupt is
                                // logged and polling continues.
                                while (ResourceLoader.loadingResult != ResourceLoader.LoadingResult.Loading_finish
                                        && ResourceLoader.loadingResult != ResourceLoader.LoadingResult.Loading_error
                                        && !ResourceLoader.cancelRequested) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // After a cancel the result can still be a value other than finish
                                // or error, which matches neither case below, so nothing is
                                // routed.
                                result = ResourceLoader.loadingResult;
                            } else {
                                result = ResourceLoader.LoadingResult.Loading_finish;
                            }
                            // Cleared after use so the next type-0 entry generates the animations
                            // instead of reusing this outcome.
                            ResourceLoader.loadingResult = null;
                        } else {
                            // Nothing had started a load, so this thread runs the generation
                            // itself and uses its result.
                            result = ResourceLoader.generateGifAnimations();
                        }
                    } else {
                        result = ResourceLoader.generateGifAnimations();
                    }
                    // Hidden on every worker path, including error and cancel, before the result
                    // is examined.
                    UIUtil.GetInstance().hideLoading();
                    if (listenser != null) {
                        listenser.beforeEnter();
                    }

                    // Stops here when no activity was given, after the loading view is hidden and
                    // the listener notified.
                    if (activity == null)
                        return;
                    switch (result) {
                        case Loading_finish:
                            switch (currentType) {
                                case 0:
                                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                                        CameraActivity.instance.finish();
                                        CameraActivity.instance = null;
                                    }
                                    closeActivity(PopUpSelectGenderDialog.this.activity);
                                    // When the comic dressing flow started the camera,
                                    // DressingActivity opens in ECOMMERCE mode for a result with a
                                    // fade, and the MyActivityGroup path is skipped, including its
                                    // animation flag.
                                    if (DressingDataManager.dressingType == DressingDataManager.DressingType.CAMERA_IN_COMIC) {
                                        Intent intent = new Intent(activity, DressingActivity.class);
                                        DressingActivity.activityType = DressingActivity.DressingActivityType.ECOMMERCE;
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        activity.startActivityForResult(intent, RequestResID.requestIdFirst);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
                                        return;
                                    }

                                    // The flag is set before starting MyActivityGroup, and only
                                    // when the dressing branch above did not return.
                                    MyActivityGroup.needShowChangeAnimation = true;
                                    Intent myIntent = new Intent(activity, MyActivityGroup.class);
                                    myIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    activity.startActivity(myIntent);
                                    break;
                                case 1:
                                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                                        CameraActivity.instance.finish();
                                        CameraActivity.instance = null;
                                    }
                                    closeActivity(activity);
                                    // The emoticon counterpart: DressingActivity opens in EMOTICON
                                    // mode instead of the emoticon screen.
                                    if (DressingDataManager.dressingType == DressingDataManager.DressingType.CAMERA_IN_EMOTICON) {
                                        Intent intent = new Intent(activity, DressingActivity.class);
                                        DressingActivity.activityType = DressingActivity.DressingActivityType.EMOTICON;
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        activity.startActivityForResult(intent, RequestResID.requestIdFirst);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
                                        return;
                                    }

                                    Intent emoticonCreatorIntent = new Intent(activity, EmoticonScrollingActivity.class);
                                    emoticonCreatorIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    activity.startActivity(emoticonCreatorIntent);
                                    break;
                                case 2:
                                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                                        CameraActivity.instance.finish();
                                        CameraActivity.instance = null;
                                    }
                                    closeActivity(activity);
                                    break;
                                // Types 3, 4 and any unlisted value all return RESULT_OK to the
                                // camera's caller before closing; only type 2 closes without a
                                // result.
                                case 3:
                                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                                        CameraActivity.instance.setResult(Activity.RESULT_OK);
                                        CameraActivity.instance.finish();
                                        CameraActivity.instance = null;
                                    }
                                    closeActivity(activity);
                                    break;
                                case 4:
                                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                                        CameraActivity.instance.setResult(Activity.RESULT_OK);
                                        CameraActivity.instance.finish();
                                        CameraActivity.instance = null;
                                    }
                                    closeActivity(activity);
                                    break;
                                default:
                                    if (CameraActivity.instance != null && !CameraActivity.instance.isFinishing()) {
                                        CameraActivity.instance.setResult(Activity.RESULT_OK);
                                        CameraActivity.instance.finish();
                                        CameraActivity.instance = null;
                                    }
                                    closeActivity(activity);
                                    break;
                            }
                            break;
                        case Loading_error:
                            // The toast is built on the main thread through the main handler
                            // because this code runs on the worker thread; closing the activity is
                            // not posted and happens right away.
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    new SystemBlackToast(activity, activity.getResources().getString(R.string.huizhi_meiyou_chenggong));
                                }
                            });
                            closeActivity(activity);
                            break;
                        default:
                            break;
                    }
                }
            }).start();
        }
    }

    /**
     * Public entry point that forwards its arguments unchanged to handleEntry.
     */
    public void enter(boolean useCachedAnimation, boolean showWaiting, final OnEnterFunctionListener listenser) {
        handleEntry(useCachedAnimation, showWaiting, listenser);
    }

    /**
     * Finishes CameraActivity, AlbumListActivity and AdjustActivity instances, where
     * AdjustActivity is the camera package class imported above; EntryActivity and every other
     * type, such as AlbumImageActivity, are left open.
     */
    public static void closeActivity(Activity activity) {
        if (activity instanceof CameraActivity) {
            activity.finish();
        } else if (activity instanceof EntryActivity) {
            // EntryActivity stays open
        } else if (activity instanceof AlbumListActivity) {
            activity.finish();
        } else if (activity instanceof AdjustActivity) {
            activity.finish();
        }
    }
}
