/*
 * Guide screen of three pages. It decodes each drawable, scales it to screen width, and adds it as
 * a page to DaoViewGroup, with one indicator dot per page below. The view group's change callback
 * moves the enabled dot and hides the dots on the last page. An enter button on the last page, or
 * the back key, starts EntryActivity and finishes this activity. Bitmaps are recycled in
 * onDestroy, and any null or recycled ones are decoded again in onRestart.
 */
package com.raltanor.headportrait.daohang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.Util;

/**
 * 导向页面
 *
 */
public class DaohangActivity extends Activity implements OnViewChangeListener {

	/**
	 * Static handle used by the click listener and back key to launch EntryActivity; onDestroy
	 * clears it only if it still points to this activity.
	 */
	public static DaohangActivity instance = null;

	private DaoViewGroup viewGroup;

	private Bitmap[] bitmaps;

	private int[] imageResIds = { R.drawable.daohang_guide_viewpager_left,R.drawable.daohang_guide_viewpager_middle
			,R.drawable.daohang_guide_viewpager_right};

	private LinearLayout indicatorLayout;

	private ImageView[] indicators;

	int itemCount;

	int currentIndex;

	int screenWidth ;

	int screenHeight;

	/**
	 * True until the first navigation; the enter button and back key both check and clear it, so
	 * EntryActivity is started at most once.
	 */
	boolean jumped = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		setContentView(R.layout.daohang_guidemain);
		screenWidth = ScreenConstants.getScreenWidth();
		screenHeight = ScreenConstants.getScreenHeight();
		setupViews(screenWidth, screenHeight);
	}

	public void setupViews(int screenWidth, int screenHeight) {
		viewGroup = (DaoViewGroup) findViewById(R.id.custom_viewpager);
		bitmaps = new Bitmap[imageResIds.length];
		//图片
		for (int i = 0; i < imageResIds.length; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(getResources(),
					imageResIds[i]);
		}

		for (int i = 0; i < imageResIds.length; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.daohang_guide_item_layout, viewGroup, false);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView);
			ImageView enterMainBtn = (ImageView) view
					.findViewById(R.id.enterMainBtn);
			ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();

			imageParams.width = screenWidth;
			// Keeps the aspect ratio; a 720×1280 bitmap on a 1080 px wide screen gets height 1280
			// × 1080 / 720 = 1920. Multiplying by 1.0f first keeps the division in float.
			imageParams.height = (int) (bitmaps[i].getHeight() * 1.0f * screenWidth
					/ bitmaps[i].getWidth());
			imageView.setLayoutParams(imageParams);
			imageView.setImageBitmap(bitmaps[i]);
			enterMainBtn
					.setImageResource(R.drawable.daohang_guild_viewpager_button_long);
			// Only the last page shows the enter button; INVISIBLE on the others still keeps its
			// layout space.
			if (i == imageResIds.length - 1) {
				enterMainBtn.setVisibility(View.VISIBLE);
				enterMainBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (jumped) {
							jumped = false;
							// v is the button itself, and View.findViewById returns the view
							// itself when the id matches, so iv is v.
							ImageView iv = (ImageView) v
									.findViewById(R.id.enterMainBtn);
							iv.setImageResource(R.drawable.daohang_guild_viewpager_button_longtouch);
							instance.startActivity(new Intent(instance,
									EntryActivity.class));
							instance.finish();
						}
					}
				});
			} else {
				enterMainBtn.setVisibility(View.INVISIBLE);
			}

			viewGroup.addView(view);
		}

		//指示器
		indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
		// One indicator per page, counted from the children just added.
		itemCount = viewGroup.getChildCount();
		indicators = new ImageView[itemCount];

		for (int index = 0; index < itemCount; index++) {
			indicators[index] = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(Util.dipToPx(this, 12.0f), 0, 0, 0);

			indicators[index].setLayoutParams(lp);
			indicators[index]
					.setImageResource(R.drawable.daohang_guide_gradeview);
			// The enabled flag marks the current page; exactly one indicator is enabled at a time,
			// starting with index 0.
			indicators[index].setEnabled(false);
			indicators[index].setTag(index);

			indicatorLayout.addView(indicators[index]);
		}

		currentIndex = 0;
		indicators[currentIndex].setEnabled(true);
		viewGroup.setOnChangeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens EntryActivity and finishes this activity, once like the enter button, then
		// still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && jumped) {
			jumped = false;
			instance.startActivity(new Intent(instance,
					EntryActivity.class));
			instance.finish();
		}
		// The key still reaches super, so the default back handling also runs.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 滑动回调
	 *
	 */
	@Override
	public void onViewChanged(int position) {
		// With itemCount 3, positions below 0 or above 2, or the page already shown, are ignored.
		if (position < 0 || position > itemCount - 1 || position == currentIndex) {
			return;
		}

		if (indicators == null)
			return;
		indicators[currentIndex].setEnabled(false);
		indicators[position].setEnabled(true);

		currentIndex = position;

		// The dots are hidden on the last page, where the enter button appears.
		if (position == itemCount - 1) {
			indicatorLayout.setVisibility(View.INVISIBLE);
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {

		for (int i = 0; i < bitmaps.length; i++) {
			// Recycled slots are set to null, which onRestart uses as its signal to decode them
			// again.
			if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}

		if (instance == this) {
			instance = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] == null || bitmaps[i].isRecycled()) {
				bitmaps[i] = BitmapFactory.decodeResource(getResources(),
						imageResIds[i]);
				// The i-th child is the page built for imageResIds[i], since pages were added in
				// that order.
				View view = viewGroup.getChildAt(i);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.imageView);
				imageView.setImageBitmap(bitmaps[i]);
			}
		}
		super.onRestart();
	}

}
