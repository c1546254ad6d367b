/*
 * Shows a WeChat emoticon tutorial image with a back button and a next button, and records an
 * analytics event when the view is built. The image bitmap is recycled in onStop and onDestroy and
 * decoded again in onRestart, so it is held in memory only while the activity can be seen.
 */
package com.raltanor.headportrait.emoticon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;

/**
 * 微信表情包教学页面
 */
public class WXEmoticonCourseActivity extends BaseActivity {

	private ImageView imageView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_course_activity_wx_emoticon);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			// Setting the field to null after recycling lets onRestart know it must decode again.
			// The isRecycled check keeps a bitmap from being recycled twice.
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart follows onStop when the user comes back, so the bitmap freed there is rebuilt
		// before the image is shown again.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_tutorial);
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

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.image);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_tutorial);
		imageView.setImageBitmap(bitmap);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new BackClickListener(this));

		com.umeng.analytics.MobclickAgent.onEvent(context, "canjiahuodong_jiaocheng_emoticon");
		ImageView next = (ImageView) findViewById(R.id.make_wx_emoticon);
		next.setOnClickListener(new NextClickListener(this));
	}
}
