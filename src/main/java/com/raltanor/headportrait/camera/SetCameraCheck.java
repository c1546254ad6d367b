/*
 * Dialog offering front-camera, back-camera and cancel choices; onCreate inflates its layout and
 * attaches the single listener held in clickListener to all three buttons.
 */
package com.raltanor.headportrait.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class SetCameraCheck extends AlertDialog {

	protected SetCameraCheck() {
		super(null);
	}

	protected SetCameraCheck(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Must be assigned before the dialog is first shown, because onCreate copies it onto the
	 * buttons once and later changes do not reach them.
	 */
	View.OnClickListener clickListener;
	/**
	 * Read by SetCameraCheckClickListener to build its intent and log events, so the creator must
	 * set it.
	 */
	Context context;
    private TextView frontCameraButton;
    private TextView backCameraButton;
    private TextView cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_correct_multiple_dialog);
		frontCameraButton = (TextView) findViewById(R.id.btn_correct_front_camera);
		backCameraButton = (TextView) findViewById(R.id.btn_correct_back_camera);
		cancelButton = (TextView) findViewById(R.id.btn_cancel);

		frontCameraButton.setOnClickListener(clickListener);
		backCameraButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}
}
