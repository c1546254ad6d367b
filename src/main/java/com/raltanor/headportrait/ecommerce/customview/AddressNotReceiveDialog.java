/*
 * Lazily created singleton that shows a one-button dialog whose body is a resource string
 * formatted with the value stored in SharedPreferences under
 * "ecommerce_map_country_limit_content". show packs its arguments into an
 * AddressNotReceiveDialogRunnable posted to the activity's UI thread, which calls
 * showWithListeners. That method dismisses any dialog still showing, inflates a fresh view tree,
 * wires the confirm and close buttons and shows the dialog. Because dialog and contentView are
 * shared fields, one dialog is shown at a time.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.bases.ScreenConstants;

public class AddressNotReceiveDialog {

    private AlertDialog dialog;
    private ViewGroup contentView;
    private TextView leftButton;
    private TextView contentText;
    private ImageView closeButton;

    private AddressNotReceiveDialog() {
    }

    private static AddressNotReceiveDialog instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static AddressNotReceiveDialog getInstance() {
        if (instance == null) {
            instance = new AddressNotReceiveDialog();
        }
        return instance;
    }

    /**
     * Shows the dialog on the activity's UI thread, whatever thread calls.
     */
    public void show(Activity atx, String title, String leftText, IBtnClickListener leftListener, DialogInterface.OnCancelListener listener) {
        AddressNotReceiveDialogRunnable runnable = new AddressNotReceiveDialogRunnable();
        runnable.outer = this;
        runnable.activity = atx;
        runnable.title = title;
        runnable.buttonText = leftText;
        runnable.btnClickListener = leftListener;
        runnable.listener = listener;
        atx.runOnUiThread(runnable);
    }

    /**
     * Inflates a new view tree for every show using the application context, and formats the body
     * text with the stored country-limit value.
     */
    private void initView() {
        contentView = (ViewGroup) LayoutInflater.from(CrashApplicationLike.getAppContext()).inflate(R.layout.e_address_not_receive_dialog, null);
        leftButton = (TextView) contentView.findViewById(R.id.general_custom_dialog_left);
        contentText = (TextView) contentView.findViewById(R.id.content);
        closeButton = (ImageView) contentView.findViewById(R.id.close);

        contentText.setText(String.format(CrashApplicationLike.getAppContext().getResources().getString(R.string.shop_countries_available_popup_body),
                SharedPreferencesManager.getInstance().getString2("ecommerce_map_country_limit_content")));
    }

    final void showWithListeners(final Activity atx, final String title, final String leftText,
                                 final IBtnClickListener leftListener, final DialogInterface.OnCancelListener listener) {
        // Closes the previous dialog before its fields are replaced by the new ones.
        dismiss();
        initView();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing; with one, the dialog is dismissed
                // before onConfirm runs.
                if (leftListener != null) {
                    dismiss();
                    leftListener.onConfirm();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showDialog(atx, listener);
    }

    /**
     * Back press cancels the dialog but outside touches do not; the width is 80% of the screen,
     * e.g. 1080 px gives 864 px.
     */
    private void showDialog(Activity atx, DialogInterface.OnCancelListener listener) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(atx, R.style.DialogTips);
        dialog = new AlertDialog.Builder(wrapper).create();
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (0.80 * ScreenConstants.getScreenWidth());
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing when no dialog is showing; otherwise clears the dialog reference and empties
     * contentView.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            contentView.removeAllViews();
        }
    }

    public interface IBtnClickListener {
        public void onConfirm();
    }

}
