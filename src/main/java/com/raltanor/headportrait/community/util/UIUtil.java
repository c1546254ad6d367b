/*
 * Shows feedback for the community screens: toasts that map server error types to string
 * resources, a scale-and-fade praise animation, one tracked notification dialog and a retry dialog
 * that is not tracked. Error toasts go through showToast, which posts to the main handler and uses
 * the application context, so they can be raised from any thread. Dialog shows go through
 * showDialog, which posts to the activity's UI thread, dismisses the tracked dialog and stores the
 * new one in notificationDialog. hideLoading dismisses that dialog and bumps hideRequests, so a
 * show still waiting in the queue is dropped.
 */
package com.raltanor.headportrait.community.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.dialog.CommunityRetryDialog;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;

/**
 * The loading, notification and retry dialogs of the community screens (one shown at a time), and
 * the toasts for network and server errors.
 */
public class UIUtil {

    /**
     * Receives the retry dialog's clicks: showRetryDialog forwards onClickRetry to onRetry and
     * onClickCancel to onCancel.
     */
    public interface retryDialogListener {
        void onRetry();

        void onCancel();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    /**
     * Eagerly created singleton, so every caller of the instance methods shares the same
     * notificationDialog and hideRequests; the static toast helpers use no instance state.
     */
    private static final UIUtil instance = new UIUtil();

    public static UIUtil GetInstance() {
        return instance;
    }

    private CommunityNotificationDialog notificationDialog;

    /** Counts hide requests, so a show queued before a hide does not run after it. */
    private final AtomicInteger hideRequests = new AtomicInteger();

    /**
     * No network gets its own text; 4xx, 5xx and timeout all read as service busy. Anything else,
     * including null because every == test fails on null, gets the general connection error.
     */
    public static int GetServerErrorResID(ServerErrorTypes types) {
        if (types == ServerErrorTypes.ERROR_NO_NETWORK) {
            return R.string.no_network_connection;
        }
        if (types == ServerErrorTypes.ERROR_4XX || types == ServerErrorTypes.ERROR_5XX || types == ServerErrorTypes.ERROR_TIMEOUT) {
            return R.string.community_service_busy;
        }
        return R.string.general_connectionerror_othererror;
    }

    public static int GetServerErrorResID(com.raltanor.headportrait.utils.networks.ServerErrorTypes types) {
        // Converts by constant name, so ERROR_TIMEOUT in the other enum becomes ERROR_TIMEOUT
        // here. Enum.valueOf throws IllegalArgumentException when a name has no match, and null
        // passes through as null.
        return GetServerErrorResID(types == null ? null : ServerErrorTypes.valueOf(types.name()));
    }

    private static void showToast(final int resId) {
        // Posting lets worker threads raise a toast, and the string is resolved inside run against
        // the application context, so no activity is needed.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Context context = CrashApplicationLike.getAppContext();
                new SystemBlackToast(context, context.getString(resId));
            }
        });
    }

    public static void ShowNetworkError(ServerErrorTypes types) {
        showToast(GetServerErrorResID(types));
    }

    public static void ShowNetworkError(com.raltanor.headportrait.utils.networks.ServerErrorTypes types) {
        showToast(GetServerErrorResID(types));
    }

    public static void ShowNoNetwork() {
        showToast(R.string.no_network_connection);
    }

    public static void showNetworkBusy() {
        showToast(R.string.community_service_busy);
    }

    public static void ShowDateError() {
        showToast(R.string.general_connectionerror_othererror);
    }

    public void showNoNetwork() {
        ShowNoNetwork();
    }

    public void showNoNetwork(Context context) {
        ShowNoNetwork();
    }

    public void showNetworkBusy(Context context) {
        showNetworkBusy();
    }

    /**
     * Grows and fades the praise icon over the layout, then hides it and calls back.
     */
    public static void runPraiseAnim(View praiseIcon, View layout, final View animView, final OnFinishCallback callback) {
        // Made visible first because the end listener sets it to GONE. Scale goes from 1 to 2
        // while alpha goes from 1 to 0, all over the same 500 ms.
        animView.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(animView, "scaleX", 1f, 2f),
                ObjectAnimator.ofFloat(animView, "scaleY", 1f, 2f),
                ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f));
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animView.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        set.start();
    }

    /**
     * Dismisses the dialog shown before and shows the new one on the activity's UI thread.
     */
    private void showDialog(final Activity activity, final CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE type, final String text,
                            final DialogInterface.OnCancelListener cancelListener, final OnLoadingShowCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Hide count captured on the calling thread. If hideLoading runs before the posted
        // runnable, for example moving the count from 3 to 4, the runnable sees 4 != 3 and shows
        // nothing.
        final int hides = hideRequests.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hides != hideRequests.get()) {
                    return;
                }
                // Keeps at most one tracked dialog by dismissing and clearing the previous one
                // first. It calls dismissLoading rather than hideLoading, so this show does not
                // bump the counter and cancel other shows already queued.
                dismissLoading();
                notificationDialog = new CommunityNotificationDialog(activity, type, text);
                if (cancelListener != null) {
                    notificationDialog.setOnCancelListener(cancelListener);
                }
                notificationDialog.show();
                // The callback receives the dialog only after show() has been called on it.
                if (callback != null) {
                    callback.isShowing(notificationDialog);
                }
            }
        });
    }

    public void showLoading(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        // A null activity gets empty text only so that getString is not called on null; showDialog
        // then returns without showing anything.
        showLoadingWithText(activity, activity == null ? "" : activity.getString(R.string.data_loading), cancelListener);
    }

    public void showLoadingWithText(Activity activity, String text, DialogInterface.OnCancelListener cancelListener) {
        showDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, text, cancelListener, null);
    }

    public void showLoadingDialog(Activity activity, String text, DialogInterface.OnCancelListener cancelListener) {
        showLoadingWithText(activity, text, cancelListener);
    }

    public void showLoadingPercentDialog(Activity activity, String text, DialogInterface.OnCancelListener cancelListener, OnLoadingShowCallback callback) {
        showDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_PROCESSING, text, cancelListener, callback);
    }

    /**
     * Returns the dialog when called on the UI thread (where it is shown at once).
     */
    public CommunityNotificationDialog showNotificationDialog(Activity activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE type, String text, DialogInterface.OnCancelListener cancelListener) {
        showDialog(activity, type, text, cancelListener, null);
        return notificationDialog;
    }

    public void hideLoading() {
        // Incremented before dismissing, so a show that was posted but has not run yet is
        // discarded along with the dialog that is currently shown.
        hideRequests.incrementAndGet();
        dismissLoading();
    }

    private void dismissLoading() {
        if (notificationDialog != null) {
            // Failures to dismiss are only printed. The reference is cleared either way, so a
            // later show or hide starts with no dialog.
            try {
                if (notificationDialog.isShowing()) {
                    notificationDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notificationDialog = null;
        }
    }

    public void showRetryDialog(final Activity activity, final retryDialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the tracked loading dialog and cancels loading shows still queued. The
                // retry dialog is never stored in notificationDialog, so hideLoading does not
                // dismiss it.
                hideLoading();
                CommunityRetryDialog dialog = new CommunityRetryDialog(activity, new CommunityRetryDialog.RetryClickListener() {
                    @Override
                    public void onClickRetry() {
                        listener.onRetry();
                    }

                    @Override
                    public void onClickCancel() {
                        listener.onCancel();
                    }
                });
                dialog.show();
            }
        });
    }
}
