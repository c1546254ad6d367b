/*
 * Shows an invoice notice dialog with a single button through one shared instance. show switches
 * to the activity's UI thread, inflates a fresh layout and wires its left button. It then builds
 * an AlertDialog themed DialogTips, centered at 80% of the screen width. The view and dialog are
 * kept in fields, so each show replaces what the previous call stored, and dismiss acts on the
 * latest dialog only.
 */
package com.raltanor.headportrait.ecommerce.customview;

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
import com.raltanor.utils.bases.ScreenConstants;

/**
 * com.raltanor.headportrait.ecommerce.customview.InvoiceInfoDialog
 * 发票提示信息弹框
 */
public class InvoiceInfoDialog {

    private TextView leftButton;


    public interface IBtnClickListener {
        void onLeftClick();
    }

    /**
     * Created on the first getInstance call and reused for every later one.
     */
    private static InvoiceInfoDialog instance;

    public static InvoiceInfoDialog getInstance() {
        if (instance == null)
            instance = new InvoiceInfoDialog();
        return instance;
    }

    private ViewGroup contentView;
    private AlertDialog dialog;

    private InvoiceInfoDialog() {
    }

    private void initView() {
        // Inflated anew on each show from the application context with no parent, so the root's
        // own layout params are not applied.
        contentView = (ViewGroup) LayoutInflater.from(CrashApplicationLike.getAppContext())
                .inflate(R.layout.e_invoice_info_dialog, null);
        leftButton = (TextView) contentView.findViewById(R.id.general_custom_dialog_left);
    }

    public void show(final Activity activity, final String title, final String leftText, final String content,
                     final IBtnClickListener clickListener, final DialogInterface.OnCancelListener cancelListener) {
        // runOnUiThread runs the setup at once when already on the UI thread, and otherwise posts
        // it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupAndShow(activity, title, leftText, content, clickListener, cancelListener);
            }
        });
    }

    private void setupAndShow(final Activity activity, final String title, final String leftText,
                              final String content, final IBtnClickListener clickListener,
                              DialogInterface.OnCancelListener cancelListener) {
        initView();
        // With a listener, a click closes the dialog before calling onLeftClick; without one the
        // click does nothing and only a cancel closes it.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    dismiss();
                    clickListener.onLeftClick();
                }
            }
        });
        createDialog(activity, cancelListener);
    }

    private void createDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        dialog = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.DialogTips)).create();
        // show comes before setContentView so the custom view replaces the default AlertDialog
        // layout that is installed when the dialog is first shown.
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The cancel listener fires for back presses and outside touches, not for the button's
        // dismiss.
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // For example, a 1080 px wide screen gives 864.0, and the int cast keeps 864.
        double nowWidth = ScreenConstants.getScreenWidth() * 0.8D;
        params.width = (int) nowWidth;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        // Does nothing when no dialog has been shown yet or the current one is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clears the inflated children out of the content root once the dialog is closed.
            contentView.removeAllViews();
        }
    }
}
