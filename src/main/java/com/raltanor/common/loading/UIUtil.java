/*
 * Keeps one shared loading or notice dialog for the app and offers static toasts for server
 * errors. Every show method funnels into showLoadingDialog, which closes the current dialog and
 * builds the new one on the activity's UI thread, replacing notificationDialog.
 * dismissLoadingDialog and its aliases close that dialog and clear the field. They also raise
 * dismissRequests, so a show still queued for the UI thread sees the change and quits. Error
 * toasts map a ServerErrorTypes value to a string resource and post it through MCThreadManager's
 * main handler.
 */
package com.raltanor.common.loading;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.MCThreadManager;

public class UIUtil {


    /**
     * FinishAnimatorListener clears the listeners of the animator it is added to when an animation
     * ends or is cancelled.
     */
    private static ObjectAnimator animator;

    static ObjectAnimator getAnimator() {
        return animator;
    }

    public interface retryDialogListener {
        void onConfirm();

        void onCancel();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    /**
     * Created when the class loads; getInstance and instance() both return this same object.
     */
    public static UIUtil instance = new UIUtil();

    public static synchronized UIUtil getInstance() {
        return instance;
    }

    /** The Kotlin screens call the getter by the field's name. */
    public static UIUtil instance() {
        return getInstance();
    }


    /**
     * The dialog last created by showLoadingDialog. It is written inside the UI-thread runnable
     * and set to null by dismissLoadingDialog.
     */
    CommunityNotificationDialog notificationDialog;

    /** Counts dismiss requests, so a show queued before a dismiss does not run after it. */
    private final AtomicInteger dismissRequests = new AtomicInteger();

    /**
     * Maps an error to a string resource id: ERROR_DATA and ERROR_OTHER share error_data, and a
     * value with no case returns 0, which showErrorToast treats as no message. A null argument
     * would fail in the switch, so showErrorToast checks for null first.
     */
    public static int getErrorMessageRes(ServerErrorTypes error) {
        int resId = 0;
        switch (error) {
            case ERROR_TIMEOUT:
                resId = R.string.error_timeout;
                break;
            case ERROR_NO_NETWORK:
                resId = R.string.error_no_network;
                break;
            case ERROR_4XX:
                resId = R.string.error_request;
                break;
            case ERROR_5XX:
                resId = R.string.error_server;
                break;
            case ERROR_DATA:
                resId = R.string.error_data;
                break;
            case ERROR_OTHER:
                resId = R.string.error_data;
                break;
        }
        return resId;
    }

    /**
     * Null errors and errors mapping to 0 show nothing. The toast is posted, so callers may be on
     * any thread.
     */
    public static void showErrorToast(ServerErrorTypes error) {
        if (error == null) return;
        final int messageRes = getErrorMessageRes(error);

        if (messageRes != 0) {
            MCThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    new SystemBlackToast().showTextResource(messageRes);
                }
            });

        }
    }

    public static void showNoNetworkToast() {
        showErrorToast(ServerErrorTypes.ERROR_NO_NETWORK);
    }

    public static void showDataErrorToast() {
        showErrorToast(ServerErrorTypes.ERROR_DATA);
    }

    /**
     * Returns notificationDialog as it stands when this method returns. Called on the UI thread,
     * runOnUiThread runs the runnable at once, so this is the new dialog. Called from another
     * thread, the runnable is only queued, so the result is the previous dialog or null.
     * cancelListener becomes the dialog's standard OnCancelListener, while cancelListener2 becomes
     * its Back-key listener.
     */
    private CommunityNotificationDialog showLoadingDialog(final Activity activity, final CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE type, final String text, final DialogInterface.OnCancelListener cancelListener, final DialogInterface.OnCancelListener cancelListener2, final OnLoadingShowCallback loadCallback) {
        // Snapshot of the dismiss counter. Example: if it is taken as 3 and a dismissLoadingDialog
        // runs before the runnable, the counter becomes 4 and the runnable returns without showing
        // anything.
        final int dismissSnapshot = dismissRequests.get();
        try {
            if (notificationDialog != null && notificationDialog.isShowing()) {
                // Closes the current dialog at once on the calling thread. The runnable checks
                // again because another show may have replaced it in the meantime.
                notificationDialog.dismiss();
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null || activity.isFinishing() || dismissSnapshot != dismissRequests.get()) {
                        return;
                    }
                    if (notificationDialog != null && notificationDialog.isShowing()) {
                        notificationDialog.dismiss();
                    }
                    // The two-argument constructor sets this same type.
                    if (type == CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD) {
                        notificationDialog = new CommunityNotificationDialog(activity, text);
                    } else {
                        notificationDialog = new CommunityNotificationDialog(activity, type, text);
                    }

                    if (cancelListener != null) {
                        notificationDialog.setOnCancelListener(cancelListener);
                    }
                    if (cancelListener2 != null&&notificationDialog!=null) {
                        notificationDialog.setCancelListener(cancelListener2);
                    }
                    // A failed show is only printed, and loadCallback is not called for it.
                    try {
                        notificationDialog.show();
                        if(loadCallback!=null)
                            loadCallback.onShown(notificationDialog);
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationDialog;
    }

    /**
     * The counter is raised first, even when no dialog exists, so shows still queued on the UI
     * thread are dropped. The dialog's context wraps the one it was built with; when that base is
     * a finishing Activity, dismiss is skipped. Any exception is printed, and the finally block
     * clears the field whether or not dismiss ran.
     */
    public void dismissLoadingDialog() {
        dismissRequests.incrementAndGet();
        if (notificationDialog != null) {
            try {
                if (notificationDialog.isShowing()) {
                    ContextWrapper context = (ContextWrapper) notificationDialog.getContext();
                    Context baseContext = context.getBaseContext();
                    if (baseContext instanceof Activity) {
                        Activity activity = (Activity) baseContext;
                        if (!activity.isFinishing())
                            notificationDialog.dismiss();
                    } else {
                        notificationDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                notificationDialog = null;
            }
        }
    }

    /** The other names the screens close the loading dialog by. */
    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void dismissDialog() {
        dismissLoadingDialog();
    }

    public void dismiss() {
        dismissLoadingDialog();
    }

    public CommunityNotificationDialog showNotificationDialog(Activity activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE type, String text, DialogInterface.OnCancelListener cancelListener) {
        return showDialog(activity, type, text, cancelListener);
    }

    /**
     * Returns true once the show is requested, which does not mean the dialog is already on
     * screen; returns false for a null or finishing activity.
     */
    public boolean showLoading(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        if (activity != null && !activity.isFinishing()) {
            showDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, activity.getResources().getString(R.string.loading_please_wait), cancelListener);
            return true;
        }
        return false;
    }

    /**
     * The callback receives the dialog on the UI thread, after show() succeeds.
     */
    public void showProcessingDialog(Activity activity, String text, DialogInterface.OnCancelListener cancelListener, OnLoadingShowCallback callback) {
        if (activity != null && !activity.isFinishing()) {
            showLoadingDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_PROCESSING, text, cancelListener, null, callback);
        }
    }

    /**
     * Same flow as showLoading, but this type ignores Back and outside touches once shown.
     */
    public boolean showLoadingNotCancelable(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        if (activity != null && !activity.isFinishing()) {
            showDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT_NOT_CANCEL, activity.getResources().getString(R.string.loading_please_wait), cancelListener);
            return true;
        }
        return false;
    }

    public void showLoadingWithText(Activity activity, String text, DialogInterface.OnCancelListener cancelListener) {
        if (activity != null && !activity.isFinishing()) {
            showDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, text, cancelListener);
        }
    }

    public CommunityNotificationDialog showDialog(Activity activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE type, String text, DialogInterface.OnCancelListener cancelListener) {
        return showLoadingDialog(activity, type, text, cancelListener, null, null);
    }

    /**
     * cancelListener2 is called only for a Back key press, through the dialog's onKeyDown.
     */
    public CommunityNotificationDialog showDialogWithCancel(Activity activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE type, String text, DialogInterface.OnCancelListener cancelListener, DialogInterface.OnCancelListener cancelListener2) {
        return showLoadingDialog(activity, type, text, cancelListener, cancelListener2, null);

    }

}
