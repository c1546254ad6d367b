/*
 * Builds and shows AlertDialogs in the MaterialDialogStyle theme. Every show method hands a
 * Runnable to postIfAlive, which drops the request for a null context or a finishing activity and
 * otherwise runs it on the main thread. Each Runnable builds its dialog and routes every button to
 * the listener interface it was given. The showConfirmDialog overloads only forward to the message
 * dialogs.
 */
package com.raltanor.headportrait.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

import com.raltanor.headportrait.R;
import com.raltanor.utils.MCThreadManager;

public class MaterialDialogUtils {
    /**
     * Any dialog built from this builder gets the MaterialDialogStyle theme.
     */
    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context, R.style.MaterialDialogStyle);
    }

    /** Posts show unless context is null or a finishing activity, and checks finishing again when it runs. */
    private static void postIfAlive(final Context context, final Runnable show) {
        // With no context there is nothing to build a dialog from, so the request is dropped
        // without any callback.
        if (context == null)
            return;
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        // The checks and the show both run on the main handler, so callers may be on any thread.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The activity can start finishing while the post waits in the queue, so the check
                // is repeated just before showing.
                if (context instanceof Activity && ((Activity) context).isFinishing())
                    return;
                // Non-activity contexts pass both checks unchanged.
                show.run();
            }
        });
    }

    /**
     * 信息对话框，无title
     *
     * @param context            上下文
     * @param msg                信息文本
     * @param cancelText         取消点击文本
     * @param confirmText        确定点击文本
     * @param clickListener（接口） 点击事件
     */
    public static void showMessageDialog(final Context context, final String msg, final String cancelText,
                                         final String confirmText, final MaterialDialogClickListener clickListener) {
        postIfAlive(context, new Runnable() {
            @Override
            public void run() {
                // Each button click reaches clickListener, which must therefore be non-null. The
                // standard buttons then close the dialog themselves, so listeners need not dismiss
                // it.
                createBuilder(context).setMessage(msg)
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the constant DialogInterface passes: BUTTON_NEGATIVE
                                // here and BUTTON_POSITIVE for confirm.
                                clickListener.CancelClick(dialog, which);

                            }
                        }).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickListener.ConfirmClick(dialog, which);
                    }
                }).show();
            }
        });
    }

    /**
     * 信息对话框，无title，带有可以的cancel事件
     *
     * @param context            上下文
     * @param msg                信息文本
     * @param cancelText         取消点击文本
     * @param confirmText        确定点击文本
     * @param clickListener（接口） 点击事件
     */
    public static void showMessageDialogWithCancelListener(final Context context, final String msg, final String cancelText,
                                                           final String confirmText, final MaterialDialogClickWidthCancelListener clickListener) {
        postIfAlive(context, new Runnable() {
            @Override
            public void run() {
                // Created rather than shown at once, so the cancel listener is attached before the
                // dialog appears.
                AlertDialog dialog = createBuilder(context).setMessage(msg)
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickListener.CancelClick(dialog, which);

                            }
                        }).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickListener.ConfirmClick(dialog, which);
                            }
                        }).create();
                // Runs for the back key, a touch outside or cancel(). The two buttons only
                // dismiss, so they never reach CancelListener.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        clickListener.CancelListener(dialog);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 带有title的信息对话框
     *
     * @param context            上下文
     * @param title              标题文本
     * @param msg                信息文本
     * @param cancelText         取消点击文本
     * @param confirmText        确定点击文本
     * @param clickListener（接口） 点击事件
     */
    public static void showTitleMessageDialog(final Context context, final String title, final String msg, final String cancelText,
                                              final String confirmText, final MaterialDialogClickListener clickListener) {
        postIfAlive(context, new Runnable() {
            @Override
            public void run() {
                // Same as showMessageDialog, with a title line added above the message.
                createBuilder(context).setTitle(title).setMessage(msg)
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickListener.CancelClick(dialog, which);

                            }
                        }).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickListener.ConfirmClick(dialog, which);
                    }
                }).show();
            }
        });
    }

    /**
     * 点击外面或者回退键不能关闭的Dialog
     *
     * @param context            上下文
     * @param msg                信息文本
     * @param cancelText         取消点击文本
     * @param confirmText        确定点击文本
     * @param clickListener（接口） 点击事件
     */
    public static void showNonCancelableMessageDialog(final Context context, final String msg, final String cancelText,
                                                      final String confirmText, final MaterialDialogClickListener clickListener) {
        postIfAlive(context, new Runnable() {
            @Override
            public void run() {
                // setCancelable(false) below turns off both the back key and touches outside, so
                // only the two buttons close this dialog.
                createBuilder(context).setMessage(msg)
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clickListener.CancelClick(dialog, which);

                            }
                        }).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickListener.ConfirmClick(dialog, which);
                    }
                }).setCancelable(false).show();
            }
        });
    }

    /**
     * 显示只有一个按钮的Dialog
     *
     * @param context            上下文
     * @param msg                信息文本
     * @param confirmText        确定点击文本
     * @param clickListener（接口） 点击事件
     */
    public static void showSingleButtonDialog(final Context context, final String msg,
                                              final String confirmText, final MaterialDialogClickListenerOneBtn clickListener) {
        postIfAlive(context, new Runnable() {
            @Override
            public void run() {
                // Only a positive button is set. Back and outside touches still cancel this dialog
                // without calling clickListener.
                createBuilder(context).setMessage(msg)
                        .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // clickListener must be non-null when the button is pressed, and
                                // the click closes the dialog afterwards.
                                clickListener.onButtonClick(dialog, which);
                            }
                        }).show();
            }
        });
    }

    /** The message dialog under the name the shop screens call it by. */
    public static void showConfirmDialog(Context context, String msg, String cancelText, String confirmText, MaterialDialogClickListener clickListener) {
        // Which showConfirmDialog runs depends on the listener's static type. A bare null listener
        // fits both overloads and does not compile.
        showMessageDialog(context, msg, cancelText, confirmText, clickListener);
    }

    /** The message dialog whose listener also hears a cancel, under the name the shop screens call it by. */
    public static void showConfirmDialog(Context context, String msg, String cancelText, String confirmText, MaterialDialogClickWidthCancelListener clickListener) {
        showMessageDialogWithCancelListener(context, msg, cancelText, confirmText, clickListener);
    }
}
