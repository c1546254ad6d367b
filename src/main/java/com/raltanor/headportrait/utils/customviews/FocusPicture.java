/*
 * Shows a swipeable, auto-advancing image carousel with a row of indicator dots, inside a layout
 * inflated from focus_picture. setImageUrls must be called to load content: it rebuilds the dots,
 * installs an adapter with an effectively endless page count that maps each page to a URL by
 * position modulo the image count, and starts a ticker. A Handler drives timing through message
 * codes: 1 advances one page and reschedules itself, 2 cancels the pending tick, 3 schedules a new
 * one, and 4 stores the selected page. The page listener pauses the ticker while the user drags
 * and resumes it when scrolling settles, and attach and detach start and stop it.
 */
package com.raltanor.headportrait.utils.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: FocusPicture
 * @Description: 自定义视图(焦点 顶部广告)
 */

public class FocusPicture extends RelativeLayout {

	private ViewPager viewPager;
	private RelativeLayout tagLayout;
	private TextView titleView;
	private LinearLayout dotLayout;
	private boolean autoPlay;
	private Context context;
	private int imageCount;
	private ImageView[] dotViews;
	private List<String> imageUrls;
	private IClickListener listener;
	/**
	 * Delay in milliseconds between automatic page advances; static, so every instance shares it.
	 */
	protected static int scrollInterval = 3000;
	/**
	 * Page index the next tick advances from; it is written only by message 4, which
	 * onPageSelected sends.
	 */
	private int currentPosition = 0;
	private int dotResId;

	public FocusPicture(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FocusPicture);
		// Styleable index 1 gives the auto-play flag and index 0 the dot drawable, defaulting to
		// R.drawable.daopoint.
		autoPlay = typedArray.getBoolean(1, false);
		dotResId = typedArray.getResourceId(0, R.drawable.daopoint);
		typedArray.recycle();
		this.context = context;
		initView();
		initData();
		initListeners();
	}

	public FocusPicture(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.focus_picture, null);
		viewPager = (ViewPager) view.findViewById(R.id.focus_picture_viewpager);
		tagLayout = (RelativeLayout) view.findViewById(R.id.focus_picture_tag);
		titleView = (TextView) view.findViewById(R.id.focus_picture_title);
		dotLayout = (LinearLayout) view.findViewById(R.id.focus_picture_dot);
		addView(view);
	}

	public void setImageUrls(List<String> urls) {
		// A null list is treated as empty, so imageCount is 0 and every page falls back to the
		// default image.
		if (urls == null) {
			imageUrls = new ArrayList<String>();
		} else {
			this.imageUrls = urls;
		}
		imageCount = imageUrls.size();
		dotViews = new ImageView[imageCount];
		dotLayout.removeAllViews();

		for (int index = 0; index < imageCount; index++) {
			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(45, 45);
			dotParams.setMargins(15, 0, 15, 0);
			dotView.setLayoutParams(dotParams);
			dotViews[index] = dotView;

			// Only the enabled flag tells the dots apart; the first dot starts enabled to match
			// the first image shown.
			if (index == 0) {
				dotViews[index].setBackgroundResource(dotResId);
				dotViews[index].setEnabled(true);
			} else {
				dotViews[index].setBackgroundResource(dotResId);
				dotViews[index].setEnabled(false);
			}
			dotLayout.addView(dotView);
		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new NoticeOnPageChangeListener());
		// start in the middle so the pager can scroll both ways
		viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
		// Schedules the first tick; onAttachedToWindow will not queue a second one while this one
		// is pending.
		handler.sendEmptyMessageDelayed(1, scrollInterval);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (context == null)
				return;
			switch (msg.what) {
				case 1:
					// Any pending tick is dropped before rescheduling, so after each advance
					// exactly one tick is queued even if case 3 added another.
					if (handler.hasMessages(1)) {
						handler.removeMessages(1);
					}
					currentPosition = currentPosition + 1;
					viewPager.setCurrentItem(currentPosition);
					handler.sendEmptyMessageDelayed(1, scrollInterval);
					break;

				case 2:
					if (handler.hasMessages(1)) {
						handler.removeMessages(1);
					}
					break;
				case 3:
					// Sent when the pager goes idle, including after an automatic advance, so a
					// duplicate tick can be queued here; case 1 removes it.
					handler.sendEmptyMessageDelayed(1, scrollInterval);
					break;
				case 4:
					currentPosition = msg.arg1;
					break;
				default:
					break;
			}
		}
	};


	class NoticeOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
				// State 0 is ViewPager's idle state and 1 its dragging state; the settling state
				// is ignored.
				case 0:
					handler.sendEmptyMessage(3);
					break;
				case 1:
					handler.sendEmptyMessage(2);
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			for (int index = 0; index < dotViews.length; index++) {
				// Example: with 3 URLs the starting page 1073741823 (Integer.MAX_VALUE / 2) gives
				// 1073741823 % 3 = 0, so dot 0 stays lit.
				if (index == position % imageCount) {
					dotViews[index]
							.setBackgroundResource(dotResId);
					dotViews[index].setEnabled(true);
				} else {
					dotViews[index]
							.setBackgroundResource(dotResId);
					dotViews[index].setEnabled(false);
				}
			}
			// Hands the position to message 4 so the next tick advances from the page actually
			// reached, whether by swipe or by tick.
			handler.sendMessage(Message.obtain(handler, 4, position, 0));
		}

	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// An endless count lets the user swipe either way from the middle page, while images
			// repeat by modulo.
			return Integer.MAX_VALUE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {

			final CachedImageView imageView = new CachedImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			final String imageUrl;
			// Guards the modulo below against a zero image count.
			if (imageCount != 0) {
				imageUrl = imageUrls.get(position % imageCount);
			} else {
				imageUrl = null;
			}
			if (TextUtils.isEmpty(imageUrl)) {
				imageView.setImageResource(R.drawable.topic_default);
			} else {
				// The default image serves as placeholder and is set again if loading fails.
				imageView.setUrl(imageUrl, R.drawable.topic_default, new CacheViewOperator.CachedImageViewListener() {
					@Override
					public void onFinished(boolean success) {
						if (!success) {
							imageView.setImageResource(R.drawable.topic_default);
						}
					}
				});
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onItemClick();
					}
				}
			});
			((ViewPager) container).addView(imageView, 0);
			// The view itself is the page key, matching isViewFromObject's identity check and the
			// removal in destroyItem.
			return imageView;
		}
	}

	private void initData() {

	}

	private void initListeners() {

	}

	public void setmListener(IClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts ticking on reattach only once URLs have been set and no tick is pending.
		if (imageUrls != null && !handler.hasMessages(1)) {
			handler.sendEmptyMessageDelayed(1, scrollInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing pending ticks stops the handler from advancing a pager that is off screen.
		handler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	public static interface IClickListener {
		void onItemClick();
	}
}
