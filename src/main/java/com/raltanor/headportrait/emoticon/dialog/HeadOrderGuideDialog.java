/*
 * Shows a guide dialog that can be closed by a close icon, by tapping its background once a delay
 * has passed, or by touching outside it. Both the dismiss and cancel listeners null out the dialog
 * reference. After the dialog closes, show does nothing, and a new instance is needed to show the
 * guide again.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;

public class HeadOrderGuideDialog {
    public HeadOrderGuideDialog(Activity aty) {
        activity = aty;
        buildDialog();
    }

    private HeadOrderGuideDialog buildDialog() {
        dialog = new BaseDialog(activity, R.style.Translucent_NoTitle);
        dialog.setContentView(R.layout.head_order_guide_activity);
        // Touches outside the window cancel the dialog at once; the two-second delay below applies
        // only to bgView.
        dialog.setCanceledOnTouchOutside(true);
        final View bgView = dialog.findViewById(R.id.bgView);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Starts unclickable (after setOnClickListener, which makes it clickable). The task below
        // re-enables it 2000 ms later, so taps in the first two seconds do not close the dialog.
        bgView.setClickable(false);


        dialog.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        //解决点击穿透
        bgView.postDelayed(new Runnable() {
            @Override
            public void run() {
                bgView.setClickable(true);
            }
        }, 2000);

        // After this runs dialog is null, so later show or dismissDialog calls have no effect.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dismissDialog();
                clearDialog();
            }
        });

        // Dialog.cancel also dismisses, so on a cancel this listener and the dismiss listener both
        // run, and clearing twice changes nothing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                clearDialog();
            }
        });

        return this;
    }

    public void clearDialog() {
        dialog = null;
    }

    public void dismissDialog() {

        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects a non-null activity; does nothing once clearDialog has run or while the dialog is
     * showing.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing())
            dialog.show();
    }

    /**
     * 窗体实现对象
     */
    private BaseDialog dialog = null;


    private Activity activity;
}
