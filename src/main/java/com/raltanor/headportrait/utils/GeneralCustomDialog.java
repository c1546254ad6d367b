/*
 * Shows a custom one- or two-button dialog from any thread through one shared instance. The public
 * show methods post to the main handler. The setup methods then inflate a fresh layout into the
 * view fields, wire the buttons to an IBtnClickListener and hand over to showAlertDialog.
 * showAlertDialog replaces any dialog still showing, sizes the window and clears the fields once
 * its view detaches. Only one dialog is tracked at a time, so dismissDialog closes whichever was
 * shown last.
 */
package com.raltanor.headportrait.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.bases.ScreenConstants;

public class GeneralCustomDialog {

    private static GeneralCustomDialog instance = null;

    private AlertDialog alertDialog;

    private TextView contentText;

    private TextView leftButton;
    private TextView rightButton;
    private View dividerLine;

    /**
     * Root of the inflated layout. initViews rebuilds it for each dialog, and it is cleared when
     * it detaches from its window.
     */
    private ViewGroup dialogView;

    /**
     * The one-button dialog calls only clickEventForOneButton, and the two-button dialog calls
     * only leftClick or rightClick, so implementers may leave the others empty.
     */
    public interface IBtnClickListener {
        void clickEventForOneButton();

        void leftClick();

        void rightClick();
    }

    /**
     * Lazily builds the single instance, whose view and dialog fields are shared by every caller,
     * so each new dialog replaces the previous one.
     */
    public static GeneralCustomDialog getInstance() {
        if (instance == null) {
            instance = new GeneralCustomDialog();
        }
        return instance;
    }

    private void initViews() {
        // Inflated with the application context rather than the activity. From here on the fields
        // point at the new tree.
        dialogView = (ViewGroup) LayoutInflater.from(CrashApplicationLike.getContext()).inflate(R.layout.general_custom_dialog, null);
        contentText = (TextView) dialogView.findViewById(R.id.general_custom_dialog_content);
        leftButton = (TextView) dialogView.findViewById(R.id.general_custom_dialog_left);
        rightButton = (TextView) dialogView.findViewById(R.id.general_custom_dialog_right);
        dividerLine = dialogView.findViewById(R.id.general_custom_dialog_divider_line);
    }

    /**
     * 显示只有一个确定按钮的对话框
     *
     * @param activity            activity
     * @param content             Dialog文本内容
     * @param buttonText          按钮文本
     * @param buttonListener      按钮事件
     * @param onDialogCancelClick 对话框Cancel事件
     */
    public void showOneButtonDialog(final Activity activity, final String content, final String buttonText,
                                    final IBtnClickListener buttonListener, final DialogInterface.OnCancelListener onDialogCancelClick) {
        try {
            // Returns at once for a finishing activity. showAlertDialog checks again when the post
            // runs, because the activity may finish in between.
            if (activity.isFinishing()) return;
            // Posting lets callers on any thread show the dialog, which is built once the main
            // thread's queue reaches it.
            MCThreadManager.getMainHandler().post((new Runnable() {
                @Override
                public void run() {
                    setupOneButtonContent(activity, content, buttonText, buttonListener, onDialogCancelClick);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A titled notice: the title over the message, with a left button when leftText is given and
     * the OK button on the right (alone when there is no leftText).
     */
    public void showDialog(final Activity activity, String title, String message, String leftText,
                           final IBtnClickListener buttonListener, final DialogInterface.OnCancelListener onDialogCancelClick) {
        // Example: the title "Error" and the message "Try again" are joined by a newline into two
        // lines. A null title gives the message alone.
        String content = title == null ? message : title + "\n" + message;
        // The platform's localized OK text labels the lone button or the right button.
        String okText = activity.getString(android.R.string.ok);
        if (leftText == null) {
            showOneButtonDialog(activity, content, okText, buttonListener, onDialogCancelClick);
        } else {
            showTwoButtonDialog(activity, content, leftText, okText, buttonListener, onDialogCancelClick);
        }
    }

    public void showDialog(final Activity activity, String title, String message,
                           final IBtnClickListener buttonListener, final DialogInterface.OnCancelListener onDialogCancelClick) {
        showDialog(activity, title, message, null, buttonListener, onDialogCancelClick);
    }

    /**
     * 显示有两个按钮的对话框
     *
     * @param activity            activity
     * @param content             Dialog文本内容
     * @param leftBtnText         左边按钮文本
     * @param rightBtnText        右边按钮文本
     * @param buttonListener      按钮事件
     * @param onDialogCancelClick 对话框Cancel事件
     */
    public void showTwoButtonDialog(final Activity activity, final String content, final String leftBtnText, final String rightBtnText,
                                    final IBtnClickListener buttonListener, final DialogInterface.OnCancelListener onDialogCancelClick) {
        try {
            // Unlike showOneButtonDialog, there is no finishing check before posting.
            // showAlertDialog makes that check when the post runs.
            MCThreadManager.getMainHandler().post((new Runnable() {
                @Override
                public void run() {
                    setupTwoButtonContent(activity, content, leftBtnText, rightBtnText, buttonListener, onDialogCancelClick);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupOneButtonContent(final Activity activity, final String content, final String buttonText,
                                       final IBtnClickListener buttonListener, final DialogInterface.OnCancelListener onDialogCancelClick) {
        // Fresh views are inflated for every dialog, because the previous tree may have been
        // emptied by dismissDialog or cleared on detach.
        initViews();
        contentText.setText(content);
        // The single button reuses the left view, and hiding the right button and the divider
        // leaves it alone in the row.
        leftButton.setText(buttonText);
        rightButton.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismissDialog. Every show method posts, so a dialog the
                // callback asks for is built later and is not the one dismissed here.
                if (buttonListener != null) {
                    buttonListener.clickEventForOneButton();
                }
                dismissDialog();
            }
        });
        showAlertDialog(activity, onDialogCancelClick);
    }

    private void setupTwoButtonContent(final Activity activity, final String content, final String leftBtnText, final String rightBtnText,
                                       final IBtnClickListener buttonListener, final DialogInterface.OnCancelListener onDialogCancelClick) {
        initViews();
        contentText.setText(content);
        leftButton.setText(leftBtnText);
        rightButton.setText(rightBtnText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes on click even when the listener is null. Dismissal runs
                // before the callback, so a dialog opened by the callback is not the one
                // dismissed.
                dismissDialog();
                if (buttonListener != null) {
                    buttonListener.leftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                if (buttonListener != null) {
                    buttonListener.rightClick();
                }
            }
        });
        showAlertDialog(activity, onDialogCancelClick);
    }

    private void showAlertDialog(final Activity activity, DialogInterface.OnCancelListener onDialogCancelClick) {
        if (activity.isFinishing()) return;
        // Only one dialog stays open: any dialog still showing is dismissed before its reference
        // is replaced.
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        // The theme wrapper gives the dialog the DialogTips style, while the dialog still belongs
        // to the activity.
        alertDialog = (new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogTips))).create();
        // Captured so that a late detach of an older dialog cannot null the field after a newer
        // dialog has taken it.
        final AlertDialog shown = alertDialog;
        dialogView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The window is gone (dismissed or its activity destroyed), so drop the dialog and
                // its views, whose parent and click listeners still lead to the activity.
                if (alertDialog == shown) alertDialog = null;
                // When an older dialog is dismissed in showAlertDialog, initViews has already
                // inflated the next layout. v is then the old tree, so the new view fields are
                // kept.
                if (dialogView == v) {
                    dialogView = null;
                    contentText = null;
                    leftButton = null;
                    rightButton = null;
                    dividerLine = null;
                }
            }
        });
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after show, because the dialog installs its own layout when first shown and would
        // replace a content view set earlier.
        alertDialog.setContentView(dialogView);
        // The back key and touches outside cancel the dialog, which runs onDialogCancelClick when
        // one was given. A cancel calls no button callback.
        alertDialog.setCancelable(true);
        if (onDialogCancelClick != null) {
            alertDialog.setOnCancelListener(onDialogCancelClick);
        }
        try {
            Window dialogWindow = alertDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            double dialogWidthRate = 0.7;
            // The window width is 70% of the screen width, so a screen 1080 pixels wide gives 756
            // pixels. The height is left as the window attributes already had it.
            int dialogWidth = (int)(ScreenConstants.getScreenWidth() * dialogWidthRate);
            lp.width = dialogWidth;
            lp.gravity = Gravity.CENTER;
            alertDialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists or the dialog is already hidden.
     */
    public void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            // Kept in a local because dismissing detaches the view, and the detach listener can
            // null dialogView before the next line runs.
            ViewGroup views = dialogView;
            alertDialog.dismiss();
            views.removeAllViews();
        }
    }
}
