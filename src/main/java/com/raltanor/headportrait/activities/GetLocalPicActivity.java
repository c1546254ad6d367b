/*
 * Lets the user pick an image and prepares it for photo processing. onCreate opens the system
 * content picker. On a returned image, onActivityResult decodes it in two passes, passes it
 * through CommunityUtil.GetJPEGBlackBitmap and stores it in the static CameraActivity.photoBitmap.
 * It then rotates the image by the degrees Util reports, caps it at 800 pixels per side and starts
 * a PhotoProcessHelper. On cancel, the static fromCamera and fromGallery flags, set by whoever
 * launches this screen, decide in returnToEntry where to go; onDestroy clears both flags.
 */
package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

import com.raltanor.headportrait.changebody.config.BodyConfigLoader;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.helpers.PhotoProcessHelper;
import com.raltanor.headportrait.utils.Logger;
import com.raltanor.headportrait.utils.ScreenUtil;
import com.raltanor.headportrait.utils.Util;

/**
 * 获取本地图片界面。
 */
public class GetLocalPicActivity extends BaseActivity {

	/**
	 * Static, so the flags outlive any one instance; onDestroy resets them to false.
	 */
	public static boolean fromCamera = false;
	public static boolean fromGallery = false;

	/**
	 * 缩放,获取Bitmap的混缩量推荐方法
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth) {
		// Takes the rounded ratio of width to reqWidth, or 1 when the image is not wider; height
		// is ignored. Example: outWidth 3000 and reqWidth 1080 give round(2.78) = 3. Needs options
		// filled by a bounds-only decode first.
		int sampleSize = 1;
		final int width = options.outWidth;
		if (width > reqWidth) {
			sampleSize = Math.round((float) width / (float) reqWidth);
		}
		return sampleSize;
	}

	private void returnToEntry() {
		// fromCamera is tested first, so it wins when both flags are set. With either flag set,
		// the listener finishes this activity in beforeEnter; with neither, the activity just
		// finishes.
		if (fromCamera) {
			if (BodyConfigLoader.getInstance(context.getAssets()).entries.size() == 0) {
				EntryActivity.enterWithResources(context, true, true, new OnEnterFunctionListener() {
					@Override
					public void beforeEnter() {
						GetLocalPicActivity.this.finish();
					}
				});
			} else {
				EntryActivity.enterWithResources(context, true, true, new OnEnterFunctionListener() {
					@Override
					public void beforeEnter() {
						GetLocalPicActivity.this.finish();
					}
				});
			}
		} else if (fromGallery) {
			EntryActivity.enterWithResources(context, true, true, new OnEnterFunctionListener() {
				@Override
				public void beforeEnter() {
					GetLocalPicActivity.this.finish();
				}
			});
		} else {
			GetLocalPicActivity.this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// A RESULT_OK with no intent carries no image, so the activity finishes without
			// calling super.
			if (null == data) {
				this.finish();
				return;
			}

			try {
				Uri originalUri = data.getData();
				Logger.log("", "uri", originalUri.toString());
				ContentResolver resolver = getContentResolver();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, so no pixels are allocated. The stream
				// is opened again below because this decode consumes it.
				options.inJustDecodeBounds = true;
				InputStream boundsStream = resolver.openInputStream(originalUri);
				try {
					BitmapFactory.decodeStream(boundsStream, null, options);
				} finally {
					if (boundsStream != null) {
						boundsStream.close();
					}
				}
				options.inSampleSize = calculateSampleSize(options, ScreenUtil.getScreenWidth());
				options.inJustDecodeBounds = false;
				// RGB_565 stores 2 bytes per pixel instead of 4, halving memory for the decoded
				// picture.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				Bitmap tempBitmap;
				InputStream fullStream = resolver.openInputStream(originalUri);
				try {
					tempBitmap = BitmapFactory.decodeStream(fullStream, null, options);
				} finally {
					if (fullStream != null) {
						fullStream.close();
					}
				}
				// Every later step reads and replaces this shared static bitmap rather than a
				// local one.
				CameraActivity.photoBitmap = CommunityUtil.GetJPEGBlackBitmap(tempBitmap);

				int degrees = Util.getRotationDegrees(data, this);
				if (degrees != 0) {
					Logger.log("GetLocalPicActivity", "", "degrees != 0..........");
					int bmpWidth = CameraActivity.photoBitmap.getWidth();
					int bmpHeight = CameraActivity.photoBitmap.getHeight();
					Matrix matrix = new Matrix();
					// Rotating about the centre with filtering lets createBitmap size the output
					// to the rotated bounds.
					matrix.postRotate(degrees, bmpWidth / 2, bmpHeight / 2);
					CameraActivity.photoBitmap = Bitmap.createBitmap(
							CameraActivity.photoBitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
				}
				int bmpWidth = CameraActivity.photoBitmap.getWidth();
				int bmpHeight = CameraActivity.photoBitmap.getHeight();
				// Example: 1600x1200 gives min(0.5, 0.667) = 0.5, so 800x600. When both sides are
				// at most 800, multiple is at least 1 and the image stays as it is.
				float multiple = Math.min((float) 800 / bmpWidth, (float) 800 / bmpHeight);
				if (multiple < 1) {
					Bitmap bitmap = Bitmap.createScaledBitmap(CameraActivity.photoBitmap, (int) (bmpWidth * multiple), (int) (bmpHeight * multiple), true);
					// createScaledBitmap may return the same instance, so the source is recycled
					// only when it differs from the kept result.
					if (bitmap != CameraActivity.photoBitmap) {
						CameraActivity.photoBitmap.recycle();
					}
					CameraActivity.photoBitmap = bitmap;
				}
				PhotoProcessHelper photoProcessHelper = new PhotoProcessHelper(this);
				photoProcessHelper.start();
			} catch (Exception e) {
				e.printStackTrace();
				this.finish();
				return;
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			returnToEntry();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Request code 1 is never checked in onActivityResult, which handles any result.
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reset here so a later launch without flags ends with a plain finish on cancel.
		fromCamera = false;
		fromGallery = false;
		Logger.log("GetLocalPicActivity", "", "GetLocalPicActivity..........onDestroy..............");
	}

}
