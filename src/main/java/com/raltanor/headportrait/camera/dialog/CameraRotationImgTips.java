/*
 * Shows a dialog with a camera bitmap in four rotations, 0, 90, 180 and 270 degrees, and lets the
 * user mark one. Build with the constructor and setClickListener, then buildDialog, then show.
 * buildDialog must run before anything else, since it creates the dialog and finds every image and
 * mark view. Tapping an image moves the single visible mark and stores its angle in rotation. The
 * done button reports that angle through the listener and dismisses. Any dismissal notifies the
 * listener and then calls destroy, after which show does nothing because dialog is null.
 */
package com.raltanor.headportrait.camera.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.activity.CameraActivity;
import com.raltanor.utils.Print;

public class CameraRotationImgTips {
    private CameraActivity activity = null;
    private Dialog dialog = null;
    //统一方向值
    int rotation = 0;
    //初始化时的方向，如果不是0，0，说明手机已自选,需要将此值保持，并高亮选中
    int initialRotation = 0;
    /**
     * Shown unchanged as the 0 degree choice; the other three choices get new rotated copies made
     * from it in buildDialog.
     */
    private Bitmap bitmap = null;
    private LayoutInflater inflater = null;
    private RelativeLayout rootLayout = null;
    private LinearLayout contentLayout = null;

    /**
     * Optional; every call through it is null-checked, and destroy sets it back to null.
     */
    private CameraRotationTipsClickListener clickListener = null;

    ImageView rotate90Image = null;
    ImageView rotate90Mark = null;

    ImageView rotate0Image = null;
    ImageView rotate0Mark = null;

    ImageView rotate180Image = null;
    ImageView rotate180Mark = null;

    ImageView rotate270Image = null;
    ImageView rotate270Mark = null;

    public CameraRotationImgTips(CameraActivity activity, Bitmap bitmap, int rotation) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.initialRotation = rotation;
    }

    /**
     * Runs from the dismiss listener, so it runs after every dismissal. It drops the view tree and
     * the dialog, activity and listener references, so this instance cannot be shown again.
     */
    public void destroy() {
        Log.e("dialog gc", "-destroy-->");
        clearViews();

        dialog = null;
        activity = null;
        inflater = null;
        clickListener = null;
    }

    public void dismiss() {
        // Dismissing fires the OnDismissListener set in buildDialog, which calls onDismiss on the
        // listener and then destroy.
        if (dialog != null) dialog.dismiss();
    }

    /**
     * The mark fields are only assigned in buildDialog; each selection calls this first so exactly
     * one mark ends up visible.
     */
    public void hideIndicators() {
        rotate0Mark.setVisibility(View.INVISIBLE);
        rotate90Mark.setVisibility(View.INVISIBLE);
        rotate180Mark.setVisibility(View.INVISIBLE);
        rotate270Mark.setVisibility(View.INVISIBLE);
    }


    @SuppressLint("InflateParams")
    public CameraRotationImgTips buildDialog() {
        dialog = new BaseDialog(activity, R.style.no_title_dialog);
        inflater = LayoutInflater.from(activity);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.camera_rotation_img_tips, null);

        final View closeView = rootLayout.findViewById(R.id.camera_rotation_tip_dialog_close);

        contentLayout = (LinearLayout) rootLayout.findViewById(R.id.cri_dialog_content_layout);
        // Posted so it runs after layout, when real sizes are known. The root is grown by the
        // close view's size so the close button fits beside the content. For example, content of
        // 600x800 and a close view of 48x48 give a root of 648x848.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                int contentLayoutWidth = contentLayout.getWidth();
                int contentLayoutHeight = contentLayout.getHeight();

                ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                layoutParams.width = contentLayoutWidth + closeView.getWidth();
                layoutParams.height = contentLayoutHeight + closeView.getHeight();

                rootLayout.setLayoutParams(layoutParams);
            }
        });

        rotate90Image = (ImageView) rootLayout.findViewById(R.id.rotate_image_90);
        rotate90Mark = (ImageView) rootLayout.findViewById(R.id.rotate_image_90_mark);

        rotate0Image = (ImageView) rootLayout.findViewById(R.id.rotate_image_0);
        rotate0Mark = (ImageView) rootLayout.findViewById(R.id.rotate_image_0_mark);

        rotate180Image = (ImageView) rootLayout.findViewById(R.id.rotate_image_180);
        rotate180Mark = (ImageView) rootLayout.findViewById(R.id.rotate_image_180_mark);

        rotate270Image = (ImageView) rootLayout.findViewById(R.id.rotate_image_270);
        rotate270Mark = (ImageView) rootLayout.findViewById(R.id.rotate_image_270_mark);

        View okView = rootLayout.findViewById(R.id.done);

        rotate0Image.setOnClickListener(clickHandler);
        rotate90Image.setOnClickListener(clickHandler);
        rotate180Image.setOnClickListener(clickHandler);
        rotate270Image.setOnClickListener(clickHandler);
        okView.setOnClickListener(clickHandler);

        // Rotating by 90 or 270 swaps the dimensions, so a 400x300 bitmap gives 300x400 copies;
        // true turns on filtering for the rotated pixels.
        if (bitmap != null && !bitmap.isRecycled()) {
            rotate0Image.setImageBitmap(bitmap);
            Matrix matrix90 = new Matrix();
            matrix90.setRotate(90);
            rotate90Image.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix90, true));
            Matrix matrix180 = new Matrix();
            matrix180.setRotate(180);
            rotate180Image.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix180, true));
            Matrix matrix270 = new Matrix();
            matrix270.setRotate(270);
            rotate270Image.setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix270, true));
        }

        dialog.setContentView(rootLayout);

        // Runs on every dismissal, whether from done, the close view or a cancel, and always ends
        // in destroy.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (clickListener != null) clickListener.onDismiss();
                destroy();

            }
        });
        // Android dismisses a dialog after cancelling it, so a cancel, such as a back press,
        // reaches clickListener.onDismiss once here and again in the dismiss listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListener != null) clickListener.onDismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The dismiss listener also calls onDismiss, so tapping close notifies the
                // listener of both a dismiss and a close.
                dismiss();
                if (clickListener != null) clickListener.onClose();
            }
        });

        // Logs the field before the switches below assign it.
        Print.d("CameraOri", "CameraOri",rotation+"");
        if (activity.currentFacing == Camera.CameraInfo.CAMERA_FACING_BACK) { //如果前置相机 反转方向
            Print.d("CameraOri", "CameraOri",rotation+"   CAMERA_FACING_BACK");
            // Values other than 0, 90, 180 and 270 match no case, so no mark is shown and rotation
            // keeps its current value, 0 on a fresh instance.
            switch (initialRotation) {
                case 0:
                    hideIndicators();
                    rotate0Mark.setVisibility(View.VISIBLE);
                    rotation = 0;
                    break;
                case 90:
                    hideIndicators();
                    rotate90Mark.setVisibility(View.VISIBLE);
                    rotation = 90;
                    break;
                case 180:
                    hideIndicators();
                    rotate180Mark.setVisibility(View.VISIBLE);
                    rotation = 180;
                    break;
                case 270:
                    hideIndicators();
                    rotate270Mark.setVisibility(View.VISIBLE);
                    rotation = 270;
                    break;
            }

        } else {
            Print.d("CameraOri", "CameraOri",rotation+"   CAMERA_FACING_front");
            // Every camera that is not back-facing has the preselected angle shifted by 180
            // degrees modulo 360. For example, 90 becomes 270 and 180 becomes 0.
            switch (initialRotation) {
                case 0:
                    hideIndicators();
                    rotate180Mark.setVisibility(View.VISIBLE);
                    rotation = 180;
                    break;
                case 90:
                    hideIndicators();
                    rotate270Mark.setVisibility(View.VISIBLE);
                    rotation = 270;
                    break;
                case 180:
                    hideIndicators();
                    rotate0Mark.setVisibility(View.VISIBLE);
                    rotation = 0;
                    break;
                case 270:
                    hideIndicators();
                    rotate90Mark.setVisibility(View.VISIBLE);
                    rotation = 90;
                    break;
            }
        }


        return this;
    }

    /**
     * 释放控件
     */
    public void clearViews() {
        // Only the inflater and root are released; the image and mark fields still refer to the
        // detached views.
        inflater = null;
        if (rootLayout != null) rootLayout.removeAllViews();
        rootLayout = null;
        rootLayout = null;
    }

    /**
     * 设置监听
     *
     * @param listener
     * @return
     */
    public CameraRotationImgTips setClickListener(CameraRotationTipsClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Set as a field initializer, so it already exists when buildDialog attaches it. rotation is
     * only ever assigned 0, 90, 180 or 270, so that is all onRotate can receive.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rotate_image_0:
                    rotation = 0;
                    hideIndicators();
                    rotate0Mark.setVisibility(View.VISIBLE);
                    EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Btn_Dircet, rotation);
                    break;
                case R.id.rotate_image_90:
                    rotation = 90;
                    hideIndicators();
                    rotate90Mark.setVisibility(View.VISIBLE);
                    EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Btn_Dircet, rotation);
                    break;
                case R.id.rotate_image_180:
                    rotation = 180;
                    hideIndicators();
                    rotate180Mark.setVisibility(View.VISIBLE);
                    EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Btn_Dircet, rotation);
                    break;
                case R.id.rotate_image_270:
                    rotation = 270;
                    hideIndicators();
                    rotate270Mark.setVisibility(View.VISIBLE);
                    EventManager.instance.logEvent(EventTypes.CameraCheckPhoto_Btn_Dircet, rotation);
                    break;
                case R.id.done:
                    // onRotate is called before dismiss, so the listener gets the angle before
                    // onDismiss and destroy run.
                    if (clickListener != null) clickListener.onRotate(rotation);
                    dismiss();
            }
        }
    };


    /**
     * 显示dialog
     */
    public void show() {
        // Does nothing before buildDialog, after destroy, or while the dialog is already visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * onRotate fires only from the done button; onDismiss fires on every dismissal and cancel;
     * onClose fires only from the close view.
     */
    public interface CameraRotationTipsClickListener {
        void onRotate(int rotation);

        void onDismiss();

        void onClose();
    }
}
