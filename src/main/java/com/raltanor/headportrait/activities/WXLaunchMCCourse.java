/*
 * Shows a full tutorial image decoded from a drawable, with back and launch buttons handled by
 * listeners that receive this activity, and logs an analytics event when the views are built. The
 * bitmap is recycled in onStop and decoded again in onRestart, so it occupies memory only while
 * the screen is visible.
 */
package com.raltanor.headportrait.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

public class WXLaunchMCCourse extends BaseActivity {

	private Bitmap bitmap;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPageName(WXLaunchMCCourse.class.getSimpleName());
		setContentView(R.layout.activity_wx_mc_course);
		initViews();
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.iv_wx_mc_course);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_bg_wx_mc_course);
		imageView.setImageBitmap(bitmap);
		((ImageView) findViewById(R.id.back_button)).setOnClickListener(new CourseBackClickListener(this));
		com.umeng.analytics.MobclickAgent.onEvent(context, "canjiahuodong_jiaocheng");

		((ImageView) findViewById(R.id.iv_wx_mc_course_launch)).setOnClickListener(new CourseLaunchClickListener(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Decodes again only when onStop has released the bitmap.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_bg_wx_mc_course);
			imageView.setImageBitmap(bitmap);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check avoids recycling twice when onStop has already released the bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
