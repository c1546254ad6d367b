/*
 * Shows a dialog offering a photo at 0, 90, 180 and 270 degrees and reports the chosen angle. The
 * caller constructs it with the bitmap and camera orientation, then calls initDialog, which builds
 * the views, the rotated previews and the initial selection, and then showDialog. Tapping a
 * preview moves the selection icon and records its angle in currentRotation. The OK button hands
 * that angle to the listener and dismisses, and any dismissal releases views and references.
 */
package com.raltanor.headportrait.camera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.utils.Print;

public class CameraRotationImgTips {

	private CameraActivity cameraActivity = null;
	private Dialog dialog = null;
	/**
	 * Degrees of the selected preview, always a multiple of 90; it stays 0 when the orientation
	 * passed in is not one of the four handled values.
	 */
	int currentRotation = 0;
	/**
	 * Camera orientation in degrees, used only to pick the preselected preview.
	 */
	int orientation = 0;
	private Bitmap sourceBitmap = null;
	private LayoutInflater layoutInflater = null;
	private RelativeLayout rootLayout = null;
	private LinearLayout startLayout = null;

	/**
	 * Does not build the dialog; initDialog must run before showDialog, which otherwise does
	 * nothing because dialog is still null.
	 */
	public CameraRotationImgTips(CameraActivity cameraActivity, Bitmap bitmap, int orientation) {
		super();
		this.cameraActivity = cameraActivity;
		sourceBitmap = bitmap;
		this.orientation = orientation;
	}

	private CameraRotationTipsClickListener clickListener = null;

	public CameraRotationImgTips setClickListener(
			CameraRotationTipsClickListener clickListener) {
		this.clickListener = clickListener;
		return this;
	}

	ImageView image2Frame = null;
	ImageView image2Icon = null;
	ImageView image1Frame = null;
	ImageView image1Icon = null;
	ImageView image3Frame = null;
	ImageView image3Icon = null;
	ImageView image4Frame = null;
	ImageView image4Icon = null;

	@SuppressLint("InflateParams")
	public CameraRotationImgTips initDialog() {

		dialog = new BaseDialog(cameraActivity, R.style.DialogCameraCheck);

		layoutInflater = LayoutInflater.from(cameraActivity);
		rootLayout = (RelativeLayout) layoutInflater.inflate(
				R.layout.camera_picture_correct_dialog, null);
		View btnClose = rootLayout
				.findViewById(R.id.btn_correct_close);
		startLayout = (LinearLayout) rootLayout.findViewById(R.id.rl_camera_correct_start);
		// Sizes are only known after layout, so the resize is posted; the root becomes the start
		// layout's size plus the close button's, e.g. 600x400 with a 48x48 button gives 648x448.
		startLayout.post(new Runnable() {
			@Override
			public void run() {
				int width = startLayout.getWidth();
				int height = startLayout.getHeight();
				ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
				layoutParams.width = width+btnClose.getWidth();
				layoutParams.height = height+btnClose.getHeight();
				rootLayout.setLayoutParams(layoutParams);
			}
		});

		image2Frame = (ImageView) rootLayout
				.findViewById(R.id.imgView_2_select_frame);
		image2Icon = (ImageView) rootLayout
				.findViewById(R.id.imgView_2_select_icon);
		image1Frame = (ImageView) rootLayout
				.findViewById(R.id.imgView_1_select_frame);
		image1Icon = (ImageView) rootLayout
				.findViewById(R.id.imgView_1_select_icon);

		image3Frame = (ImageView) rootLayout
				.findViewById(R.id.imgView_3_select_frame);
		image3Icon = (ImageView) rootLayout
				.findViewById(R.id.imgView_3_select_icon);
		image4Frame = (ImageView) rootLayout
				.findViewById(R.id.imgView_4_select_frame);
		image4Icon = (ImageView) rootLayout
				.findViewById(R.id.imgView_4_select_icon);
		View btnOK = rootLayout.findViewById(R.id.btn_correct_ok);

		image1Frame.setOnClickListener(optionClickListener);
		image2Frame.setOnClickListener(optionClickListener);
		image3Frame.setOnClickListener(optionClickListener);
		image4Frame.setOnClickListener(optionClickListener);
		// One shared listener serves the four previews and OK, telling them apart by view id.
		btnOK.setOnClickListener(optionClickListener);

		// A null or recycled bitmap leaves all previews empty, but selection and OK still work.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			image1Frame.setImageBitmap(sourceBitmap);

			Matrix matrix1 = new Matrix();
			matrix1.setRotate(90);
			// Each rotation makes a new filtered bitmap from the whole source; 90 and 270 swap
			// width and height, so a 400x300 source gives 300x400 previews.
			Bitmap rotImg1 = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix1,
					true);
			image2Frame.setImageBitmap(rotImg1);

			Matrix matrix2 = new Matrix();
			matrix2.setRotate(180);
			Bitmap rotImg2 = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix2,
					true);
			image3Frame.setImageBitmap(rotImg2);

			Matrix matrix3 = new Matrix();
			matrix3.setRotate(270);
			Bitmap rotImg3 = Bitmap.createBitmap(sourceBitmap, 0, 0,
					sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix3,
					true);
			image4Frame.setImageBitmap(rotImg3);

		}

		dialog.setContentView(rootLayout);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (clickListener != null) {
					clickListener.onDismiss3();
				}
				// Clears the views and nulls the listener, so the OK path reports once and later
				// showDialog calls do nothing.
				releaseReferences();

			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing reports onCancel3 after requesting dismissal, and onDismiss3 also
				// reaches the listener.
				dismissDialog();
				if (clickListener != null) {
					clickListener.onCancel3();
				}
			}
		});

		Print.d("CameraOri", "CameraOri", currentRotation + "");
		// Back camera: the orientation maps straight to the matching preview.
		if (cameraActivity.cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
			Print.d("CameraOri", "CameraOri", currentRotation
					+ "   CAMERA_FACING_BACK");
			// An orientation outside the four cases leaves every icon as the layout defines it.
			switch (orientation) {
				case 0:
					hideAllIcons();
					image1Icon.setVisibility(View.VISIBLE);
					currentRotation = 0;
					break;
				case 90:
					hideAllIcons();
					image2Icon.setVisibility(View.VISIBLE);
					currentRotation = 90;
					break;
				case 180:
					hideAllIcons();
					image3Icon.setVisibility(View.VISIBLE);
					currentRotation = 180;
					break;
				case 270:
					hideAllIcons();
					image4Icon.setVisibility(View.VISIBLE);
					currentRotation = 270;
					break;
			}
		} else {
			Print.d("CameraOri", "CameraOri", currentRotation
					+ "   CAMERA_FACING_front");
			// Front camera: the preselection is offset by 180 degrees, so orientation 90 selects
			// the 270 preview and 180 selects 0.
			switch (orientation) {
				case 0:
					hideAllIcons();
					image3Icon.setVisibility(View.VISIBLE);
					currentRotation = 180;
					break;
				case 90:
					hideAllIcons();
					image4Icon.setVisibility(View.VISIBLE);
					currentRotation = 270;
					break;
				case 180:
					hideAllIcons();
					image1Icon.setVisibility(View.VISIBLE);
					currentRotation = 0;
					break;
				case 270:
					hideAllIcons();
					image2Icon.setVisibility(View.VISIBLE);
					currentRotation = 90;
					break;
			}
		}
		return this;
	}

	private View.OnClickListener optionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.imgView_1_select_frame:
					currentRotation = 0;
					hideAllIcons();
					image1Icon.setVisibility(View.VISIBLE);
					// Each selection is logged with its angle.
					MCEventManager.inst
							.EventLog(EventTypes.CameraCheckPhoto_Btn_Dircet, 0);
					break;
				case R.id.imgView_2_select_frame:
					currentRotation = 90;
					hideAllIcons();
					image2Icon.setVisibility(View.VISIBLE);
					MCEventManager.inst
							.EventLog(EventTypes.CameraCheckPhoto_Btn_Dircet, 90);
					break;
				case R.id.imgView_3_select_frame:
					currentRotation = 180;
					hideAllIcons();
					image3Icon.setVisibility(View.VISIBLE);
					MCEventManager.inst
							.EventLog(EventTypes.CameraCheckPhoto_Btn_Dircet, 180);
					break;
				case R.id.imgView_4_select_frame:
					currentRotation = 270;
					hideAllIcons();
					image4Icon.setVisibility(View.VISIBLE);
					MCEventManager.inst
							.EventLog(EventTypes.CameraCheckPhoto_Btn_Dircet, 270);
					break;
				case R.id.btn_correct_ok:
					// Reports the current angle even if the user never tapped a preview, so the
					// preselected angle is the default.
					if(clickListener != null){
						clickListener.onRotationSelected(currentRotation);
					}
					dismissDialog();
					break;
			}

		}
	};

	/**
	 * INVISIBLE rather than GONE keeps each icon's space, so the previews do not shift as the
	 * selection moves.
	 */
	public void hideAllIcons() {

		image1Icon.setVisibility(View.INVISIBLE);
		image2Icon.setVisibility(View.INVISIBLE);
		image3Icon.setVisibility(View.INVISIBLE);
		image4Icon.setVisibility(View.INVISIBLE);
	}

	public void showDialog() {
		if (dialog != null && dialog.isShowing() != true) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void releaseReferences() {
		clearViews();
		dialog = null;
		cameraActivity = null;
		layoutInflater = null;
		clickListener = null;
	}

	/**
	 * Detaches all child views from the root layout before the reference is dropped.
	 */
	public void clearViews() {
		layoutInflater = null;
		if (rootLayout != null) {
			rootLayout.removeAllViews();
		}
		rootLayout = null;
		if (rootLayout != null) {
			rootLayout.removeAllViews();
		}
		rootLayout = null;
	}

	public interface CameraRotationTipsClickListener {
		void onDismiss3();

		void onRotationSelected(int currentRotation);

		void onCancel3();
	}
}
