/*
 * Creates AlertDialog builders in the MaterialDialogStyle theme and shows two- or three-button
 * dialogs with them. Each show helper returns early on a null context or a finishing Activity,
 * then posts the build to the main handler and checks for a finishing activity again there.
 * Negative buttons call CancelClick, positive ones ConfirmClick and neutral ones NeutralClick. The
 * cancel-aware variants also route a dialog cancellation to CancelListener.
 */
package com.raltanor.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.raltanor.headportrait.R;
import com.raltanor.utils.MCThreadManager;

//统一Dialog风格的接口
public class MaterialDialogUtils {
    /**
     * Also used by CommonDialog and TitledDialogRunnable, so a change to the theme here changes
     * their dialogs too.
     */
    public static AlertDialog.Builder createBuilder(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialDialogStyle);
        return builder;
    }

    /**
     * @param context
     * @param cancelText
     * @param confirmText
     */
    public static void showDialog(final Context context, final String message, final String cancelText, final String confirmText, final MaterialDialogClickListener listener) {
        // Same as the titled version with a null title passed to setTitle.
        showDialog(context, null, message, cancelText, confirmText, listener);
    }

    /**
     * listener is called from the click handlers without a null check, so it has to be non-null.
     */
    private static void showDialog(final Context context, final String title, final String message, final String cancelText, final String confirmText, final MaterialDialogClickListener listener) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        // Posting to the main handler lets callers use any thread. The finishing check runs
        // at call time and again when the post runs.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = MaterialDialogUtils.createBuilder(context)
                        .setTitle(title).setMessage(message).setNegativeButton(cancelText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The negative button carries cancelText.
                                        listener.CancelClick(dialog, which);
                                    }
                                }).setPositiveButton(confirmText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        listener.ConfirmClick(dialog, which);
                                    }
                                });
                // show() creates the dialog from the builder and displays it in one step.
                builder.show();
            }
        });
    }

    /** Title, message, Cancel and the confirm button: the delete confirmations of the social and comment screens. */
    public static void showTwoButtonDialog(final Context context, final String title, final String message, final String confirmText, final MaterialDialogClickListener listener) {
        if (context == null) return;
        // The null check must come first because getString is called before showDialog's own
        // check; the cancel label always comes from R.string.cancel.
        showDialog(context, title, message, context.getString(R.string.cancel), confirmText, listener);
    }

    /**
     * No title here. The dialog is built with create() rather than show() so an OnCancelListener
     * can be attached before it is shown.
     */
    public static void showDialogWithCancel(final Context context, final String message, final String cancelText, final String confirmText, final MaterialDialogClickWidthCancelListener listener) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = MaterialDialogUtils.createBuilder(context)
                        .setMessage(message).setNegativeButton(cancelText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        listener.CancelClick(dialog, which);
                                    }
                                }).setPositiveButton(confirmText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        listener.ConfirmClick(dialog, which);
                                    }
                                });
                AlertDialog alertDialog = builder.create();
                // A cancellation that does not come from a button reaches CancelListener; the
                // negative button still reports through CancelClick.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.CancelListener(dialog);
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Button order in the builder is negative, neutral, then positive. Cancellation goes to
     * CancelListener, which by default calls DismissClick.
     */
    public static void showThreeButtonDialog(final Context context, final String title, final String message, final String neutral, final String cancelText, final String confirmText, final MaterialDialogThreeListener listener) {
        if (context == null) return;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = MaterialDialogUtils.createBuilder(context).setTitle(title).setMessage(message).setNegativeButton(cancelText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.CancelClick(dialog, which);
                            }
                        }).setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.NeutralClick(dialog, which);
                    }
                }).setPositiveButton(confirmText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.ConfirmClick(dialog, which);
                            }
                        });
                AlertDialog alertDialog = builder.create();
                // Same cancel routing as showDialogWithCancel.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.CancelListener(dialog);
                    }
                });
                alertDialog.show();
            }
        });
    }
}
