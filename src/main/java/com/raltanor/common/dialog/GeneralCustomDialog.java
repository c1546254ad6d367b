/*
 * A lazily created single instance that shows a custom AlertDialog built from the
 * general_custom_dialog layout, with content text and one or two text buttons. Each show call
 * first inflates fresh views with initViews and wires the buttons, then showDialog dismisses any
 * dialog still showing, creates and shows a new one, installs the views and sizes the window. A
 * detach listener on the content view clears the dialog and view fields once that window goes
 * away. Two-button dialogs are posted to the main handler by showTwoButtonsOnMainThread;
 * single-button ones are reached through SingleButtonRunnable.
 */
package com.raltanor.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.bases.ScreenConstants;

/**
 * 带有一个或两个按钮的弹窗
 */
public class GeneralCustomDialog {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GeneralCustomDialog instance = null;

    /**
     * These fields hold the views of the most recently inflated layout; each initViews call
     * replaces them and the detach listener nulls them.
     */
    private ViewGroup contentView;
    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;
    private View dividerLine;
    /**
     * The dialog most recently built by showDialog; it is set back to null when its content
     * detaches, unless a newer dialog has already taken the field.
     */
    private AlertDialog dialog;

    /**
     * No locking: the check and the assignment are separate steps.
     */
    public static GeneralCustomDialog getInstance() {
        if (instance == null)
            instance = new GeneralCustomDialog();
        return instance;
    }

    private void initViews() {
        // The layout is inflated with the application context and no parent, so it stays
        // unattached until setContentView. initViews has to run before the setters that follow it,
        // or they would touch the previous dialog's views or null fields.
        contentView = (ViewGroup) LayoutInflater.from(CrashApplicationLike.getAppContext()).inflate(R.layout.general_custom_dialog, null);
        contentText = contentView.findViewById(R.id.general_custom_dialog_content);
        leftButton = contentView.findViewById(R.id.general_custom_dialog_left);
        rightButton = contentView.findViewById(R.id.general_custom_dialog_right);
        dividerLine = contentView.findViewById(R.id.general_custom_dialog_divider_line);
    }

    private void showDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        // A finishing activity leaves the freshly inflated and configured views in the fields
        // without showing them.
        if (activity.isFinishing()) return;
        // Only one dialog per instance is shown at a time; the old one is dismissed before the new
        // one is built.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.DialogTips)).create();
        // Captures this particular dialog so its detach listener can tell whether the field has
        // since moved on to a newer one.
        final AlertDialog shown = dialog;
        // A new listener is attached on each call because initViews inflated a new contentView for
        // this dialog.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The window is gone (dismissed or its activity destroyed), so drop the dialog and
                // its views, whose parent and click listeners still lead to the activity.
                if (dialog == shown) dialog = null;
                // Trace for dialog A showing, then B shown: initViews for B has already replaced
                // contentView, and dialog was reassigned after A was dismissed. When A's view
                // detaches, both checks fail, so B's fields survive.
                if (contentView == v) {
                    contentView = null;
                    contentText = null;
                    leftButton = null;
                    rightButton = null;
                    dividerLine = null;
                }
            }
        });
        // A failed show() is only printed; the content view and window settings below are still
        // applied.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(contentView);
        // Cancelling leaves through cancelListener; a null listener sets no cancel handler at all.
        dialog.setCancelable(true);
        if (cancelListener != null) dialog.setOnCancelListener(cancelListener);
        try{
            // The width is 70% of the screen, for example 1080 px gives 756 px, centered both
            // ways. Any failure here is printed and the window keeps its default size.
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.width = (int) (ScreenConstants.getScreenWidth() * 0.7);
            wl.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            dialog.getWindow().setAttributes(wl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param content            弹窗内容文字
     * @param leftText           弹窗左按钮文字
     * @param clickListener      弹窗按钮监听器，注意：业务逻辑操作应放在子线程，非主线程，防止阻塞UI
     * @param cancelListener     取消监听器
     */
    final void showSingleButton(final Activity activity, final String content, final String leftText, final IBtnClickListener clickListener,
                                final DialogInterface.OnCancelListener cancelListener) {
        // Only the left button is used; the right button and the divider are hidden. This method
        // does not switch threads itself.
        initViews();
        contentText.setText(content);
        leftButton.setText(leftText);
        rightButton.setVisibility(View.GONE);
        dividerLine.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the callback runs before dismiss(), so dismiss() closes whichever dialog
                // the instance holds after the callback returns.
                if (clickListener != null) clickListener.onConfirmClick();
                dismiss();
            }
        });
        showDialog(activity, cancelListener);
    }

    /**
     * 展示一个自定义的双按钮弹窗
     *
     * @param activity           当前的activity
     * @param content            内容
     * @param leftText           左按钮文字
     * @param rightText          右按钮文字
     * @param clickListener      点击回调，当有其中一个按钮点击时被调用。
     *                           clickListener答应处理的业务逻辑请运行于子线程，防止阻塞。
     * @param cancelListener     取消后的回调函数, 不需要时可以赋值null
     */

    private void showTwoButtons(final Activity activity, final String content, final String leftText, final String rightText, final IBtnClickListener clickListener,
                                final DialogInterface.OnCancelListener cancelListener) {
        // The right button and divider keep their layout visibility, because the views are freshly
        // inflated and a GONE from an earlier single-button call does not carry over.
        initViews();
        contentText.setText(content);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on click even when clickListener is null. dismiss() runs
                // before the callback, so a dialog opened from the callback through this instance
                // is not closed by it.
                dismiss();
                if (clickListener != null) {
                    clickListener.leftClick();
                }
            }
        });
        // Mirrors the left button but reports rightClick.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.rightClick();
                }
            }
        });
        showDialog(activity, cancelListener);
    }

    /**
     * Does nothing when no dialog is held or it is not showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // A local copy is kept because the detach listener may null contentView once the
            // dialog goes away; removeAllViews then empties that layout.
            ViewGroup views = contentView;
            dialog.dismiss();
            views.removeAllViews();
        }
    }

    /**
     * 可以在子线程中调用，内部会调到主线程
     *
     * @param activity       当前的activity
     * @param content        弹窗内容文字
     * @param leftText       弹窗左按钮文字
     * @param rightText      弹窗右按钮文字
     * @param clickListener  弹窗按钮监听器，注意：业务逻辑操作应放在子线程，非主线程，防止阻塞UI
     * @param cancelListener 取消监听器
     */
    public void showTwoButtonsOnMainThread(final Activity activity, final String content, final String leftText, final String rightText, final IBtnClickListener clickListener,
                                           final DialogInterface.OnCancelListener cancelListener) {
        // Only a failure to post is caught here; exceptions thrown later inside showTwoButtons
        // happen on the main thread, outside this try.
        try {
            MCThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showTwoButtons(activity, content, leftText, rightText, clickListener, cancelListener);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The single-button dialog calls only onConfirmClick; the two-button dialog calls only
     * leftClick or rightClick, so an implementation must still supply all three.
     */
    public interface IBtnClickListener {
        void onConfirmClick();

        void leftClick();

        void rightClick();
    }
}
