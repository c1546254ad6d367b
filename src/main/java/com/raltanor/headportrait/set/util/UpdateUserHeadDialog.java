package com.raltanor.headportrait.set.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.ScreenConstants;

/**
 * Bottom sheet with two choices and a cancel button. The listener must be set before the dialog is
 * shown, because every path calls it without a null check.
 */
public class UpdateUserHeadDialog extends AlertDialog implements View.OnClickListener {

    private boolean isDismissByUser;//是否是用户主动进行的dismiss操作
    public UpdateUserHeadListener headListener;

    public UpdateUserHeadDialog(Context context, int theme) {
        super(context, theme);

    }

    /**
     * Runs when the dialog is cancelled rather than closed by a button. The dismiss that follows
     * leaves isDismissByUser false, so cancelOutside is reported after cancel as well.
     */
    @Override
    public void cancel() {
        super.cancel();
        headListener.cancel();
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_tv:
                headListener.create();
                // Set before dismiss so the dismiss listener does not also report cancelOutside.
                isDismissByUser = true;
                dismiss();
                break;
            case R.id.phone_tv:
                headListener.phoneImage();
                isDismissByUser = true;
                dismiss();
                break;
            case R.id.cancel_tv:
                headListener.cancel();
                isDismissByUser = true;
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.update_user_head_dialog);
        findViewById(R.id.img_tv).setOnClickListener(this);
        findViewById(R.id.phone_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        this.isDismissByUser = false;
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any dismiss not started by a button counts as leaving from outside.
                if (!isDismissByUser) {
                    headListener.cancelOutside();
                }
                isDismissByUser = false;
            }
        });
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public UpdateUserHeadDialog setUpdateListener(UpdateUserHeadListener headListener) {

        this.headListener = headListener;
        return this;
    }


    @Override
    public void show() {
        super.show();
        // Changed after super.show() so the attributes apply to the window being shown. The sheet
        // sits at the bottom with the width from ScreenConstants.getScreenWidth().
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ScreenConstants.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(params);
        this.getWindow().setWindowAnimations(R.style.pop_exit_animation);
    }


    public interface UpdateUserHeadListener {
        public void create();

        public void phoneImage();

        public void cancel();

        public void cancelOutside();

    }

}
