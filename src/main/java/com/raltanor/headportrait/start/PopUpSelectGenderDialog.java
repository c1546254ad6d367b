/*
 * Decides where the app goes after start. It shows or hides a loading dialog, then on a worker
 * thread loads resources and inspects the stored heads. With no non-star head it opens
 * CameraActivity; otherwise it patches each head's cheek and hair attachments and enters
 * MainHomeActivity. Control runs showLoadingAndRun, then checkHeadsAndEnter on the worker pool,
 * then adjustHeadInfos, then enter on the main handler, then finishLoadingAndEnter. The instance's
 * cancelled flag is shared between the dialog's cancel listener and the worker loop.
 * ResourceLoader.cancelled is a separate static flag that finishLoadingAndEnter resets.
 */
package com.raltanor.headportrait.start;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltanor.common.listener.OnEnterFunctionListener;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.threads.ThreadManager;
import com.raltanor.common.threads.WorkerThreadPool;
import com.raltanor.common.utils.ActivityController;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.activity.CameraActivity;
import com.raltanor.headportrait.changebody.multiperson.AgeManager;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.downmanager.ResourceLoader;
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.util.List;
import java.util.Map;

public class PopUpSelectGenderDialog {

    /** Checks the heads again, with the loading dialog, and enters. */
    public static void showDialog(Context context) {
        // Passes isFirstStart false and showLoading true, with no listener.
        new PopUpSelectGenderDialog().show(context, false, true, null);
    }

    public void show(final Context context, boolean isFirstStart, boolean showLoading, final OnEnterFunctionListener onEnterFunctionListener) {
        // Always passes isEnterMakeup false, so this entry opens the camera unless the head list
        // holds at least one head whose isStarFace is false.
        showLoadingAndRun(context, false, isFirstStart, showLoading, onEnterFunctionListener);
    }

    /**
     * Set by the loading dialog's cancel listener. It is reset at the start of showLoadingAndRun and
     * checked between heads, so a cancel stops the pass before anything is entered.
     */
    private volatile boolean cancelled = false;

    public void showLoadingAndRun(final Context context, final boolean isEnterMakeup, final boolean isFirstStart, final boolean showLoading, final OnEnterFunctionListener onEnterFunctionListener) {
        // Reset on every run, because the same instance may still hold true from an earlier
        // cancelled dialog.
        cancelled = false;

        if (!showLoading) {
            UIUtil.getInstance().dismissLoadingDialog();
        } else {
            // The dialog is attached to the last entry of CrashApplicationLike.activityList, not
            // to the passed context, so this branch needs that list to be non-empty.
            UIUtil.getInstance().showLoadingWithText(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1), context.getResources().getString(R.string.Web_Page_Loading),
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancelled = true;
                        }
                    });
        }
        Runnable toDoRunnable = new Runnable() {
            @Override
            public void run() {
                checkHeadsAndEnter(context, isEnterMakeup, isFirstStart, showLoading, onEnterFunctionListener);
            }
        };
        // Head checking runs on the worker pool, so the caller returns at once while the loading
        // dialog stays up.
        WorkerThreadPool.getInstance().execute(toDoRunnable);
    }

    private void checkHeadsAndEnter(final Context context, boolean isEnterMakeup, boolean isFirstStart, boolean showLoading, final OnEnterFunctionListener onEnterFunctionListener) {
        // Its result is ignored here; finishLoadingAndEnter loads again and branches on that
        // result.
        ResourceLoader.loadResources();
        try {
            List<HeadInfoBean> humanHeadBeans = HeadManager.getInstance().getHeadInfos();
            HeadInfoBean normalHead = null;
            // Picks the first head whose isStarFace is false. For example, heads [star, star,
            // normal] set normalHead to the third, while an all-star or empty list leaves it null.
            for (HeadInfoBean headInfoBean : humanHeadBeans) {
                if (headInfoBean.isStarFace) {
                    continue;
                }
                normalHead = headInfoBean;
                break;
            }
            // A non-null normalHead means the list has at least one head. isEnterMakeup true
            // reaches adjustHeadInfos even when no heads exist.
            if ((normalHead != null && humanHeadBeans.size() > 0) || isEnterMakeup) {
                // isFirstStart is the twin's goHome: it opens home at once and closes the other screens.
                adjustHeadInfos(context, isFirstStart, onEnterFunctionListener);
                // Returns without dismissing the loading dialog; the later steps of the entry
                // chain handle it.
                return;
            }
            // For the camera path the listener fires first, then the dialog is dismissed and
            // CameraActivity started, all from the worker thread.
            if (onEnterFunctionListener != null) {
                onEnterFunctionListener.onEnter();
            }
            UIUtil.getInstance().dismissLoadingDialog();
            context.startActivity(new Intent(context, CameraActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
            if (onEnterFunctionListener != null) {
                onEnterFunctionListener.onEnter();
            }
            UIUtil.getInstance().dismissLoadingDialog();
            context.startActivity(new Intent(context, CameraActivity.class));
        }
    }

    /**
     * The caller's isFirstStart arrives here as isEnterMakeup. Star faces get paired id swaps,
     * other heads get AgeManager defaults for ids with the listed prefixes, and each head with a
     * headUID gets a GifAnimUtil resource check. Afterwards enter is posted to the main thread.
     */
    private void adjustHeadInfos(final Context context, final boolean isEnterMakeup, final OnEnterFunctionListener onEnterFunctionListener) {
        try {
            // Shared by every success callback of this pass; each callback only reads cancelled
            // while holding it.
            final Object lockobj = new Object();
            for (HeadInfoBean head : HeadManager.getInstance().getHeadInfos()) {
                // Checked before each head, so a cancel from the dialog ends the pass and nothing
                // is entered.
                if (cancelled) return;
                // Heads without a headUID are left unchanged and get no resource check.
                if (head.headUID != null) {
                    Map<String, String> attachmentMap = head.attachmentMap;
                    String cheekUid = attachmentMap.get("cheek");
                    String hairUid = attachmentMap.get("hair");
                    // For star faces, a cheek or hair id that equals one of the listed values is
                    // replaced by its paired value. Any other id is kept.
                    if (head.isStarFace) {
                        if (cheekUid.equals("01620000101130")) {
                            head.attachmentMap.put("cheek", "08821003900220");
                        } else if (cheekUid.equals("01610000102510")) {
                            head.attachmentMap.put("cheek", "08811003900010");
                        } else if (cheekUid.equals("01620000102850")) {
                            head.attachmentMap.put("cheek", "08821003900220");
                        } else if (cheekUid.equals("01610000100030")) {
                            head.attachmentMap.put("cheek", "08811003900010");
                        }

                        if (hairUid.equals("05721000101610")) {
                            head.attachmentMap.put("hair", "07121000104603");
                        } else if (hairUid.equals("05711000100880")) {
                            head.attachmentMap.put("hair", "07111000115303");
                        } else if (hairUid.equals("05721000102360")) {
                            head.attachmentMap.put("hair", "07121000136403");
                        } else if (hairUid.equals("05711000102700")) {
                            head.attachmentMap.put("hair", "07111000119203");
                        }
                    } else {
                        // For other heads, a cheek id starting with 016 or 041 becomes
                        // AgeManager's default cheek for this head.
                        if (cheekUid.startsWith("016") || cheekUid.startsWith("041")) {
                            head.attachmentMap.put("cheek", AgeManager.getDefaultCheek(head));
                            head.isNewDressing = false;//脸颊打补丁
                        }

                        // The hair colour update gets the first three characters of the id before
                        // replacement. For example, "05721000101610" passes "057".
                        if (hairUid.startsWith("05") || hairUid.startsWith("061")
                                || hairUid.startsWith("063") || hairUid.startsWith("068")) {
                            head.attachmentMap.put("hair", AgeManager.getDefaultHair(head));
                            AgeManager
                                    .updateHairColor(context, head, hairUid.substring(0, 3));
                        }
                    }
                    // The loop does not wait for success; enter is posted as soon as every head
                    // has been visited.
                    GifAnimUtil.checkResource(context, head, new GifAnimUtil.OnCheckResourceListener() {
                        @Override
                        public void success() {
                            synchronized (lockobj) {
                                if (cancelled) return;
                            }
                        }
                    });
                }
            }
            // Catches a cancel during the last head, before anything is posted.
            if (cancelled) return;
            // enter runs on the main handler with isFirstStart false, so no second loading dialog
            // is shown.
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    enter(context, isEnterMakeup, false, onEnterFunctionListener);
                }
            });
        } catch (Exception e) {
            // On an exception here, nothing is entered and the loading dialog is not dismissed by
            // this method.
            e.printStackTrace();
        }

    }

    public void enter(final Context context, final boolean isEnterMakeup, boolean isFirstStart, final OnEnterFunctionListener onEnterFunctionListener) {
        finishLoadingAndEnter(context, isEnterMakeup, isFirstStart, onEnterFunctionListener);
    }


    /**
     * With isEnterMakeup true it starts MainHomeActivity, finishes activities and calls the
     * listener at once. Otherwise it loads resources on the async handler and acts on the result.
     */
    private void finishLoadingAndEnter(final Context context, final boolean isEnterMakeup, boolean isFirstStart, final OnEnterFunctionListener onEnterFunctionListener) {
        // This dialog's cancel sets the static ResourceLoader.cancelled flag, not this instance's
        // cancelled field.
        if (isFirstStart) {
            UIUtil.getInstance().showLoadingWithText(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1), context.getResources().getString(R.string.Web_Page_Loading), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ResourceLoader.cancelled = true;
                }
            });
        }

        ColorManager.init();
        ResourceLoader.cancelled = false;
        if (isEnterMakeup) {
            Intent intent = new Intent(context, MainHomeActivity.class);
            context.startActivity(intent);
            PopUpSelectGenderDialog.closeActivities();
            if (onEnterFunctionListener != null) {
                onEnterFunctionListener.onEnter();
            }
        } else {
            ThreadManager.getAsyncHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The blocking load runs on the async handler's thread; its result picks the
                    // branch below.
                    ResourceLoader.LoadingResult msg = ResourceLoader.loadResources();
                    UIUtil.getInstance().dismissLoadingDialog();
                    if (context == null) {
                        return;
                    }

                    // Other LoadingResult values start nothing and show no toast, but the listener
                    // below still fires.
                    switch (msg) {
                        case Loading_error://没下载好
                            // The toast is posted to the main handler because this code runs on
                            // the async thread.
                            MCThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    new SystemBlackToast(context, context.getResources().getString(R.string.noresources));
                                }
                            });

                            break;
                        case Loading_finish:
                            Intent intent = new Intent(context, MainHomeActivity.class);
                            context.startActivity(intent);

                            break;
                    }
                    // Fires after either outcome, including a load error.
                    if (onEnterFunctionListener != null)
                        onEnterFunctionListener.onEnter();
                }
            });
        }
    }

    public static void closeActivities() {
        ActivityController.getInstance().finishAllActivities();
    }


}
