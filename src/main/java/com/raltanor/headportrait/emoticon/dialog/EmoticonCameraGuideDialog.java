/*
 * Builds a guide dialog from a fixed layout once, in the constructor, and shows it on request. The
 * close button, a touch outside and a cancel all end in dismissDialog followed by clearDialog,
 * which drops the dialog reference. After the first close, show does nothing, so showing the guide
 * again needs a new instance. show also does nothing while the dialog is already on screen or the
 * activity is finishing.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.headportrait.R;

/**
 * 表情相机的引导Dialog
 */
public class EmoticonCameraGuideDialog {

    private Activity activity;
    private BaseDialog dialog = null;

    public EmoticonCameraGuideDialog(Activity act) {
        activity = act;
        initDialog();
    }

    /**
     * Must run before show, because show needs a non-null dialog. It returns this, but the
     * constructor ignores the result.
     */
    private EmoticonCameraGuideDialog initDialog() {
        dialog = new BaseDialog(activity, R.style.myDialogTheme);
        dialog.setContentView(R.layout.dialog_emoticoncamera_guide);
        dialog.setCanceledOnTouchOutside(true);
        View closeView = dialog.findViewById(R.id.iv_btn_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // The close button ignores taps for the first 2000 ms (made unclickable after
        // setOnClickListener, which makes it clickable). Touching outside can still cancel the
        // dialog earlier.
        closeView.setClickable(false);
        closeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setClickable(true);
            }
        }, 2000);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDialog();
                clearDialog();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                clearDialog();
            }
        });
        return EmoticonCameraGuideDialog.this;
    }

    /**
     * Once this runs, show and dismissDialog both do nothing, because they check the dialog for
     * null first.
     */
    public void clearDialog() {
        dialog = null;
    }

    /**
     * Prints any exception from dismiss instead of letting it reach the caller.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void show() {
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
