/*
 * Runs the flow that takes the user into the home screen. startEnter shows or hides a cancellable
 * loading dialog and hands the work to a worker pool. checkHeadsAndEnter then chooses between
 * rewriting the stored heads and opening the camera screen. prepareHeadData replaces the cheek and
 * hair codes on each head and posts back to the main thread, where enterHomeAfterLoad either opens
 * MainHomeActivity at once or loads resources on a worker handler first. The volatile cancelled
 * flag is shared between the dialog's cancel listener and the background loop. Paths that open an
 * activity or finish loading call the listener's onStop; returns caused by a cancel or an
 * exception in prepareHeadData do not.
 */
package net.telrevan.aimee.start;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.raltanor.headportrait.R;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.util.List;

import net.telrevan.aimee.camera.activity.CameraActivity;
import net.telrevan.aimee.changebody.multiperson.AgeManager;
import net.telrevan.aimee.changebody.operators.ColorManager;
import net.telrevan.aimee.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.downmanager.ResourceLoader;
import net.telrevan.aimee.emoticon.activity.MainHomeActivity;
import net.telrevan.aimee.utils.GifAnimUtil;
import net.telrevan.common.listener.OnEnterFunctionListener;
import net.telrevan.common.loading.UIUtil;
import net.telrevan.common.threads.ThreadManager;
import net.telrevan.common.threads.WorkerThreadPool;
import net.telrevan.common.utils.ActivityController;
import net.telrevan.common.view.SystemBlackToast;

/**
 * Each instance carries one cancel flag. Two overlapping runs on the same instance share it, and a
 * new startEnter clears a cancel made during the other run.
 */
public class PopUpSelectGenderDialog {

    /**
     * Volatile because the dialog's cancel listener writes it while prepareHeadData reads it on a
     * worker thread. When true, the head loop and the final post to the main thread return early.
     */
    private volatile boolean cancelled = false;


    /**
     * 处理表情
     *
     * @param context
     */
    private void prepareHeadData(final Context context, final boolean goHome, final OnEnterFunctionListener onEnterActiviyInterface) {
        // Cleared in startEnter so a cancel from an earlier run does not stop this one. Only the
        // dialog's cancel listener in startEnter sets it again.
        try {
            final Object lock = new Object();
            // cancelled is checked once per head, so a cancel takes effect between heads, not
            // partway through one.
            List<HeadInfoBean> list = HeadManager.getInstance().getHeadInfos();
            for (final HeadInfoBean headInfo : list) {
                if (cancelled) {
                    return;
                }
                // Heads without a headUID are skipped entirely, including the resource check.
                if (headInfo.headUID != null) {
                    String cheek = headInfo.attachmentMap.get("cheek");
                    String hair = headInfo.attachmentMap.get("hair");
                    // Star faces get a fixed substitution: each listed cheek or hair code is
                    // swapped for its paired code, and any code outside the list is left as it is.
                    if (headInfo.isStarFace) {
                        if (cheek.equals("01620000101130")) {
                            headInfo.attachmentMap.put("cheek", "08821003900220");
                        } else if (cheek.equals("01610000102510")) {
                            headInfo.attachmentMap.put("cheek", "08811003900010");
                        } else if (cheek.equals("01620000102850")) {
                            headInfo.attachmentMap.put("cheek", "08821003900220");
                        } else if (cheek.equals("01610000100030")) {
                            headInfo.attachmentMap.put("cheek", "08811003900010");
                        }
                        if (hair.equals("05721000101610")) {
                            headInfo.attachmentMap.put("hair", "07121000104603");
                        } else if (hair.equals("05711000100880")) {
                            headInfo.attachmentMap.put("hair", "07111000115303");
                        } else if (hair.equals("05721000102360")) {
                            headInfo.attachmentMap.put("hair", "07121000136403");
                        } else if (hair.equals("05711000102700")) {
                            headInfo.attachmentMap.put("hair", "07111000119203");
                        }
                    } else {
                        // Other heads fall back by prefix. For example, cheek 01620000101130
                        // matches 016 and is replaced by AgeManager's default, with isNewDressing
                        // cleared, while 08821003900220 matches neither prefix and stays.
                        if (cheek.startsWith("016") || cheek.startsWith("041")) {
                            headInfo.attachmentMap.put("cheek", AgeManager.getDefaultCheek(headInfo));
                            headInfo.isNewDressing = false;
                        }
                        // The hair variable still holds the old code here, so updateHairColor gets
                        // the old prefix. For 05721000101610 that is "057", even though the map
                        // now holds the default hair.
                        if (hair.startsWith("05") || hair.startsWith("061") || hair.startsWith("063")
                                || hair.startsWith("068")) {
                            headInfo.attachmentMap.put("hair", AgeManager.getDefaultHair(headInfo));
                            AgeManager.updateHairColor(context, headInfo, hair.substring(0, 3));
                        }
                    }

                    GifAnimUtil.checkResource(context, headInfo, new GifAnimUtil.OnCheckResourceListener() {
                        @Override
                        public void success() {
                            synchronized (lock) {
                                if (cancelled) {
                                    return;
                                }
                            }
                        }
                    });
                }
            }


            // This is the last cancel check before leaving the worker thread; once the runnable is
            // posted, the main-thread step runs regardless of a later cancel.
            if (cancelled) {
                return;
            }
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread with showDialog false, so no second loading dialog
                    // opens. goHome fills the emotionType slot: true opens MainHomeActivity
                    // directly, and false loads resources first.
                    enterHome(context, goHome, false, onEnterActiviyInterface);
                }
            });
        } catch (Exception e) {
            // An exception while rewriting heads ends the flow here, without entering home or
            // calling onStop.
            e.printStackTrace();
        }
    }

    /**
     * @param context
     */
    private void checkHeadsAndEnter(Context context, boolean emotionType, boolean goHome, boolean showDialog, OnEnterFunctionListener onEnterActiviyInterface) {
        // Runs on the worker thread before the decision and discards its result;
        // enterHomeAfterLoad calls loadResources again later on its own path.
        ResourceLoader.loadResources();
        try {
            //有头像数据时才需要等头像表情下载完成
            List<HeadInfoBean> headInfos = HeadManager.getInstance().getHeadInfos();
            HeadInfoBean currentHead = null;
            // Picks the first head that is not a star face. A list made only of star faces, or an
            // empty list, leaves currentHead null.
            for (HeadInfoBean headInfo : headInfos) {
                if (headInfo.isStarFace == false) {
                    currentHead = headInfo;
                    break;
                }
            }
            // A non-star head, or emotionType being true, sends the flow on to prepareHeadData.
            // Otherwise the camera screen opens; for example, an empty list with emotionType false
            // goes to CameraActivity.
            if ((currentHead != null && headInfos.size() > 0) || emotionType) {
                prepareHeadData(context, goHome, onEnterActiviyInterface);
            } else {
                if (onEnterActiviyInterface != null)
                    onEnterActiviyInterface.onStop();
                UIUtil.getInstance().hideLoading();
                context.startActivity(new Intent(context, CameraActivity.class));
            }
        } catch (Exception e) {
            // A failure while reading heads also falls back to the camera screen, but unlike the
            // else branch it does not hide the loading dialog.
            e.printStackTrace();
            if (onEnterActiviyInterface != null)
                onEnterActiviyInterface.onStop();
            context.startActivity(new Intent(context, CameraActivity.class));
        }
    }

    /**
     * @param context
     */
    private void enterHomeAfterLoad(final Context context, final boolean emotionType, boolean showDialog, final OnEnterFunctionListener onEnterActiviyInterface) {
        // The dialog is anchored to the last entry of CrashApplicationLike.activityList, so that
        // list must be non-empty whenever showDialog is true. The same rule holds in startEnter.
        if (showDialog)
            UIUtil.getInstance().showLoading(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1), context.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ResourceLoader.cancelled = true;
                }
            });
        ColorManager.init();


        ResourceLoader.cancelled = false;
        // With emotionType true, resources are not loaded here: MainHomeActivity is started first,
        // then finishAllActivities runs, then onStop.
        if (emotionType) {
            context.startActivity(new Intent(context, MainHomeActivity.class));
            finishAllActivities();
            if (onEnterActiviyInterface != null)
                onEnterActiviyInterface.onStop();
            return;
        }
        // Otherwise loadResources runs on the worker handler and its result picks the next step.
        // An error posts a toast to the main handler, finish starts MainHomeActivity, and any
        // other result only reaches onStop.
        ThreadManager.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                ResourceLoader.LoadingResult message = ResourceLoader.loadResources();
                //开始跳转或刷新结果
                UIUtil.getInstance().hideLoading();
                if (context == null) {
                    return;
                }
                switch (message) {
                    case Loading_error:
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {

                                new SystemBlackToast(context, context.getResources().getString(R.string.huizhi_meiyou_chenggong));
                            }
                        });
                        break;
                    case Loading_finish:// 表情设计功能
                        Intent intent = new Intent(context, MainHomeActivity.class);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
                if (onEnterActiviyInterface != null)
                    onEnterActiviyInterface.onStop();
            }
        });
    }

    /**
     * This is the public entry point. It clears cancelled and shows or hides the dialog on the
     * calling thread, then runs the head check on WorkerThreadPool, so this method returns before
     * any navigation happens.
     */
    public void startEnter(final Context context, final boolean emotionType, final boolean goHome, final boolean showDialog, final OnEnterFunctionListener onEnterActiviyInterface) {
        cancelled = false;
        if (!showDialog) {
            UIUtil.getInstance().hideLoading();
        } else {
            UIUtil.getInstance().showLoading(CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 1), context.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled = true;
                }
            });
        }

        //异步线程处理表情数据
        WorkerThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                checkHeadsAndEnter(context, emotionType, goHome, showDialog, onEnterActiviyInterface);
            }
        });
    }

    /**
     * Static delegate to ActivityController; this class calls it only in the emotionType branch of
     * enterHomeAfterLoad.
     */
    public static void finishAllActivities() {
        ActivityController.getInstance().finishAllActivities();
    }

    /**
     * Same as startEnter with emotionType false, so head rewriting runs only when a non-star head
     * exists.
     */
    public void enter(Context context, boolean goHome, boolean showDialog, OnEnterFunctionListener onEnterActiviyInterface) {
        startEnter(context, false, goHome, showDialog, onEnterActiviyInterface);
    }

    /**
     * Skips the head check and the worker pool. goHome is forwarded in the emotionType position of
     * enterHomeAfterLoad.
     */
    public void enterHome(Context context, boolean goHome, boolean showDialog, OnEnterFunctionListener onEnterActiviyInterface) {
        enterHomeAfterLoad(context, goHome, showDialog, onEnterActiviyInterface);
    }
}
