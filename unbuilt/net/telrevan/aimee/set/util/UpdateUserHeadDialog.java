/*
 * Shows a full-width, bottom-anchored dialog with three head-image choices, each reported to an
 * UpdateUserHeadListener. A button click calls the matching listener method, marks the dismissal
 * as user-driven and closes the dialog. Any other dismissal reaches the dismiss listener with the
 * flag still false and reports cancelOutside. setUpdateListener must be called before the dialog
 * is shown, since every path calls headListener without a null check.
 */
package net.telrevan.aimee.set.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.raltanor.headportrait.R;

import net.telrevan.aimee.utils.ScreenConstants;

public class UpdateUserHeadDialog extends AlertDialog implements View.OnClickListener {
    public UpdateUserHeadDialog(Context context, int theme) {
        super(context, theme);
    }

    public UpdateUserHeadListener headListener;

    // true when closed through one of the dialog's own buttons
    private boolean isDismissByUser;

    /**
     * Reports cancel, and dismisses the dialog without setting the flag. The dismiss listener
     * therefore also reports cancelOutside.
     */
    @Override
    public void cancel() {
        super.cancel();
        headListener.cancel();
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Each button sets the flag before dismiss(), so the dismiss listener skips cancelOutside.
        switch (view.getId()) {
            case R.id.set_create:
                headListener.create();
                isDismissByUser = true;
                dismiss();
                break;
            case R.id.set_phoneImage:
                headListener.phoneImage();
                isDismissByUser = true;
                dismiss();
                break;
            case R.id.set_headcancel:
                headListener.cancel();
                isDismissByUser = true;
                dismiss();
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_user_head_dialog);
        findViewById(R.id.set_create).setOnClickListener(this);
        findViewById(R.id.set_phoneImage).setOnClickListener(this);
        findViewById(R.id.set_headcancel).setOnClickListener(this);
        // The flag starts false when the dialog is created.
        isDismissByUser = false;
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isDismissByUser) {
                    headListener.cancelOutside();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(), once the window exists. Full screen
        // width and bottom gravity pin the dialog to the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenConstants.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.setHeadStyle);
    }

    /**
     * Returns this so the call can be chained before show().
     */
    public UpdateUserHeadDialog setUpdateListener(
            UpdateUserHeadListener headListener) {
        this.headListener = headListener;
        return this;
    }

    /**
     * create and phoneImage match the two choice buttons. cancel covers the cancel button and
     * cancel(), and cancelOutside covers dismissals not made by a button.
     */
    public interface UpdateUserHeadListener {
        public void create();

        public void phoneImage();

        public void cancel();

        public void cancelOutside();
    }
}
