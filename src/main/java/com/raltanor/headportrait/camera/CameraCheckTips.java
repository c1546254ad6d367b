/*
 * Wraps a styled dialog with a close icon and two buttons, forwarding each action to an optional
 * listener. The constructor builds the dialog at once, so showDialog works right after
 * construction. Any dismissal reports onDismiss2 and then releases the dialog, activity and
 * listener, so one instance serves a single showing.
 */
package com.raltanor.headportrait.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;

public class CameraCheckTips {

    private Activity activity = null;
    private BaseDialog dialog = null;
    private android.view.LayoutInflater layoutInflater = null;

    private RelativeLayout rootLayout = null;
    private RelativeLayout backLayout = null;
    private android.view.View leftButton = null;
    private android.view.View rightButton = null;
    private android.widget.ImageView closeButton = null;

    public CameraCheckTips(Activity activity) {
        super();
        this.activity = activity;
        initDialog();
    }

    private CustomDialogModuleTipsClickListener clickListener = null;

    public CameraCheckTips setClickListener(
            CustomDialogModuleTipsClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Public and returns this, but the constructor already calls it; calling it again replaces the
     * dialog and rebinds the views.
     */
    public CameraCheckTips initDialog() {

        dialog = new BaseDialog(activity, R.style.DialogCameraCheck);

        layoutInflater = LayoutInflater.from(activity);
        rootLayout = (RelativeLayout) layoutInflater.inflate(
                R.layout.cameradialogcheck_tips, null);

        backLayout = (RelativeLayout) rootLayout
                .findViewById(R.id.dialogback);
        leftButton = rootLayout
                .findViewById(R.id.dialogLeftbutton);
        rightButton = rootLayout
                .findViewById(R.id.dialogRightbutton);
        closeButton = (ImageView) rootLayout.findViewById(R.id.iv_camera_correct_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before onCancel2, so the listener also receives
                // onDismiss2 once the dialog closes.
                dismissDialog();
                if (clickListener != null) {
                    clickListener.onCancel2();
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onLeftButtonClicked();
                }
                // The left button reports first and then closes the dialog.
                CameraCheckTips.this.dismissDialog();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            // The right button only reports; the dialog stays open until the listener or a later
            // action closes it.
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRightButtonClicked();
                }
            }
        });

        dialog.setContentView(rootLayout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (clickListener != null) {
					clickListener.onDismiss2();
				}
				// Nulls the listener and dialog, so later showDialog calls do nothing and no
				// further callbacks are made.
				releaseReferences();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (clickListener != null) {
					clickListener.onCancel2();
				}
			}
		});
        return this;
    }

    public void showDialog() {
        // Guards against showing twice and against a dialog already released by a dismissal.
        if (dialog != null && dialog.isShowing() != true) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void releaseReferences(){
    	dialog = null;
    	activity =null;
     	layoutInflater = null;
    	clickListener = null;
    }

    public interface CustomDialogModuleTipsClickListener {
        void onDismiss2();

		void onCancel2();

        void onLeftButtonClicked();

        void onRightButtonClicked();
    }

}
