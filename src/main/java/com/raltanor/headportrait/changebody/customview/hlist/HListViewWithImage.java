/*
 * Extends a horizontal list with pull-to-refresh at the start and pull-to-load-more at the end,
 * both driven by horizontal drags. onTouchEvent turns finger movement into width changes on the
 * header and footer views. On release, it compares their widths with the thresholds and either
 * starts a refresh or load through the IXListViewListener, or animates the views back.
 * computeScroll steps the Scroller animation, and scrollTarget chooses which view it resizes.
 * Scroll events reach the list itself first and are then forwarded to the user's listener, and
 * callers end a cycle with stopRefresh or stopLoadMore.
 */
package com.raltanor.headportrait.changebody.customview.hlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.utils.bases.ScreenConstants;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

public class HListViewWithImage extends HListView implements AbsHListView.OnScrollListener {
	private Context appContext;
	public HListViewHeaderImage headerImage;
	/**
	 * This is the item count from the latest onScroll. The touch handler compares the last visible
	 * position with it to detect the end of the list.
	 */
	private int totalCount;
	private AbsHListView.OnScrollListener userScrollListener;
	/**
	 * The value -1 means unset, and the handler sets it back to -1 on every action other than down
	 * and move.
	 */
	private float lastRawX = -1;
	private Scroller scroller;
	private XListView.IXListViewListener refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	private RelativeLayout headContent;
	private HListViewFooter footer;
	private boolean footerAdded = false;
	private boolean loadEnabled;
	private boolean loading;
	private boolean showMore;
	private int scrollTarget;
	private int headThreshold;
	/**
	 * Because this field is static, all instances share it, and each init overwrites it with its
	 * bitmap width minus one.
	 */
	private static int loadThreshold = 100;
	public boolean scrollEnabled = true;
	/**
	 * This field is also static, and each init can only lower it because init takes the minimum
	 * with the current value.
	 */
	private static float dragRatio = 1.5f;

	public interface OnXScrollListener extends AbsHListView.OnScrollListener {
		/**
		 * 监听滚动过程
		 */
		public void onXScrolled(View view);
	}

	public HListViewWithImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		appContext = context;
	}

	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		totalCount = totalItemCount;

		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public HListViewWithImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		appContext = context;
	}

	private void init(Context context) {
		Bitmap bmp = BitmapFactory
				.decodeResource(this.getResources(), R.drawable.xlistview_refresh_anim_bg_hlv_r);
		loadThreshold = bmp.getWidth() - 1;
		float heightRatio = (float)ScreenConstants.getScreenWidth() * 0.7f / 8f/(float)loadThreshold;
		// For example, a 1080 px screen and a threshold of 99 give 1080 * 0.7 / 8 / 99 ≈ 0.95,
		// which replaces 1.5. Drag deltas are divided by dragRatio, so a ratio below 1 makes the
		// header grow faster than the finger.
		dragRatio = Math.min(dragRatio,heightRatio);
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event,and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		headerImage = new HListViewHeaderImage(context);
		headContent = (RelativeLayout) headerImage.findViewById(R.id.head_contentLayout);

		addHeaderView(headerImage);

		// init footer view
		footer = new HListViewFooter(context);
		// The header width is clamped at the bitmap width, so only a header stretched to the full
		// bitmap width exceeds this threshold.
		headThreshold = loadThreshold;

		setOverScrollMode(OVER_SCROLL_NEVER);
		showMore = false;
	}

	public HListViewFooter getFootView(){
		if(footer != null) {
			return footer;
		}
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// add the footer view only once.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 */

	/** Shows the item at position (a header before it counts as a position too). */
	public void scrollToItem(int position) {
		setSelection(position + getHeaderViewsCount());
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// INVISIBLE hides the header content but keeps its space. On release, the touch
			// handler also forces the header width to 0 when refresh is disabled.
			headContent.setVisibility(INVISIBLE);
		} else {
			headContent.setVisibility(VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 */

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		if (!loadEnabled) {
			footer.setVisibility(INVISIBLE);
			footer.collapse();
			footer.setOnClickListener(null);
		} else {
			footer.setVisibility(VISIBLE);
			loading = false;
			// The footer is expanded and reset first, then collapsed unless setNeedShowMore(true)
			// was called, so it stays open only in that case.
			footer.expand();
			footer.setState(0);

			if (!showMore) {
				footer.collapse();
			}
		}
	}

	public void setNeedShowMore(boolean needshow) {
		showMore = needshow;
		if (!showMore) {
			footer.collapse();
		} else {
			footer.expand();
		}
	}

	/**
	 * stop refresh, reset header view.
	 */

	public void stopRefresh(boolean downloadFlag) {
		if (refreshing) {
			refreshing = false;
			// Passing true hands the collapse to DismissTask, while false sets state 3 and
			// animates the header back directly. Nothing happens when no refresh is running.
			if (downloadFlag)
				startDismiss();
			else {
				headerImage.setState(3);
				resetHeader();
			}
		}
	}

	/**
	 * stop load more, reset footer view.
	 */

	public void stopLoadMore() {
			if (loading) {
				loading = false;
				footer.setState(0);
				if (!showMore) {
					footer.collapse();
				}
			}
	}

	private void notifyXScroll() {
		// proxy the Scroller Listener to user setting Listener.
		if (userScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) userScrollListener).onXScrolled(this);
		}
	}

	private void updateHeader(float deltaX) {
		headerImage.setVisiableWidth((int) deltaX + headerImage.getVisiableWidth());
		if (pullRefreshEnabled && !refreshing) { // 未处于刷新状态
			// While the user drags, crossing headThreshold switches between state 1 and state 0.
			// The state is left alone during a refresh.
			if (headerImage.getVisiableWidth() > headThreshold) {

				headerImage.setState(1);
			} else {
				headerImage.setState(0);
			}
		}
		// This keeps the list at its first position so the growing header stays in view.
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */

	private void resetHeader() {
		// Here state holds the header's laid-out width in pixels.
		int state = headerImage.getVisiableWidth();

		if (state == 0) {
			return;
		}
		// While refreshing, a header already at or below the threshold is left where it is.
		if ((refreshing && state <= headThreshold)) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.

		if (refreshing && state > headThreshold) {
			finalHeight = headThreshold;
		}
		scrollTarget = SCROLL_BACK_HEADER;
		// For example, a width of 100 with refreshing set and a threshold of 99 animates by -1 to
		// 99. Without refreshing, it animates by -100 to 0 over 400 ms.
		scroller.startScroll(state, 0, finalHeight - state, 0, SCROLL_DURATION);
		// The release handler sets state 4 just before calling this method. After the scroll-back
		// time, the header enters state 2 (a fixed width), onRefresh runs, and resetHeader runs
		// again against the new width.
		if (headerImage.getState() == 4) {
			headerImage.postDelayed(new Runnable() {
				@Override
				public void run() {
					headerImage.setState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
					resetHeader();
				}
			}, SCROLL_DURATION);
		}

		// trigger computeScroll
		invalidate();
	}

	private void startDismiss(){
		headerImage.setState(3);
		DismissTask task = new DismissTask();
		// The thread pool executor keeps this task from waiting behind other AsyncTasks on the
		// default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void updateFooter(float deltaX) {
		// The touch handler negates footer deltas, so dragging left yields a positive value that
		// widens the footer.
		footer.setVisiableWidth((int) deltaX + footer.getVisiableWidth());
		if (loadEnabled && !loading) {
			if (footer.getVisiableWidth() > loadThreshold) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
	}

	/**
	 * reset bottom height to ,let bottom load more button can be see.call this
	 * method when load data finished.
	 */

	private void resetFooter() {
		int state = footer.getVisiableWidth();
		if (state > 0) {
			scrollTarget = SCROLL_BACK_FOOTER;
			scroller.startScroll(state, 0, -state, 0, SCROLL_DURATION);
			// After the animation time the width is set to 0 directly, so the footer ends closed
			// even if the last scroller frame left a remainder.
			footer.postDelayed(new Runnable() {
				@Override
				public void run() {
					footer.setVisiableWidth(0);
				}
			}, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * strat load more, and call onLoadMore callback.
	 */

	private void startLoadMore() {
		loading = true;
		footer.setState(2);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	/**
	 * is it in the process of refresh or loading more ?
	 ***/
	public boolean isIdle(){
		// The method returns true when the header is in any state other than 0 or 3, or when the
		// footer state is not 0. It returns false only when both are at rest.
		boolean header = (headerImage.getState() == 0 ||
				headerImage.getState() == 3);
		boolean footer = this.footer.isNormal();

		return !(header&&footer);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This covers a gesture whose first event here is not ACTION_DOWN, so the first move gets
		// a zero delta.
		if (lastRawX == -1) {
			lastRawX = ev.getRawX();
		}

		switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				lastRawX = ev.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaX = ev.getRawX() - lastRawX;
				lastRawX = ev.getRawX();
				if (getFirstVisiblePosition() == 0 && (headerImage.getVisiableWidth() > 0 || deltaX > 0)) {
					// the first item is showing, header has shown or pull down.
					if (headerImage.getState() != 4 &&
							headerImage.getState() != 2) {
						// Header updates are posted rather than run inline. They are skipped in
						// states 4 and 2, so a pending or running refresh keeps its width.
						this.post(new Runnable() {
							@Override
							public void run() {
								updateHeader(deltaX / dragRatio);
								notifyXScroll();
							}
						});

					}
				} else if (getLastVisiblePosition() == totalCount - 1
						&& (footer.getVisiableWidth() > 0 || deltaX < 0)) {
					// last item, already pulled up or want to pull up.
					this.post(new Runnable() {
						@Override
						public void run() {
							updateFooter(-deltaX / dragRatio);
						}
					});

				}
				break;
			// This branch runs for ACTION_UP, ACTION_CANCEL and every other action except down and
			// move.
			default:
				lastRawX = -1; // reset
				// In states 4 and 2, the release returns early and skips both header and footer
				// handling.
				if (getFirstVisiblePosition() == 0) {
					// invoke refresh
					if(headerImage.getState() == 4 ||
							headerImage.getState() == 2)
						return super.onTouchEvent(ev);
					// Releasing with the header past the threshold enters state 4. resetHeader
					// then animates the header back and, after the delay, fires onRefresh.
					if (pullRefreshEnabled
							&& headerImage.getVisiableWidth() > headThreshold) {
						refreshing = true;
						headerImage.setState(4);
					}
					resetHeader();

				}

				if (footer.getVisiableWidth() > 0
						|| getLastVisiblePosition() == totalCount - 1) {
					// invoke load more.
					if (loadEnabled && !loading
							&& footer.getVisiableWidth() > loadThreshold) {
						startLoadMore();
					}
					resetFooter();
				}
				// With refresh disabled, the header is zeroed 400 ms after the finger lifts, which
				// matches the scroll-back duration.
				if(ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
					if (!pullRefreshEnabled) {
						postDelayed(new Runnable() {
							@Override
							public void run() {
								headerImage.setVisiableWidth(0);
							}
						}, 400);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLL_BACK_HEADER) {
				// The scroller's current x is the new width. postInvalidate causes another
				// computeScroll each frame until computeScrollOffset returns false.
				headerImage.setVisiableWidth(scroller.getCurrX());

			} else {
				footer.setVisiableWidth(scroller.getCurrX());
			}
			postInvalidate();
			notifyXScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsHListView.OnScrollListener l) {
		// The user's listener is stored instead of registered, because the list stays the real
		// listener and forwards each call.
		userScrollListener = l;
	}

	public void setHListViewListener(XListView.IXListViewListener l) {
		refreshListener = l;
	}

	public XListView.IXListViewListener getHListViewListener() {
		return refreshListener;
	}


	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400; // scroll back duration

	class DismissTask extends AsyncTask<Void,Void,Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The background step only sleeps 0 ms, so onPostExecute simply runs in a later
				// main-thread callback.
				Thread.sleep(0);
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// The checks match resetHeader. stopRefresh clears refreshing before starting this
			// task, so the header scrolls back to 0.
			int state = headerImage.getVisiableWidth();
			if (state == 0) {
				return;
			}
			if ((refreshing && state <= headThreshold)) {
				return;
			}
			int finalHeight = 0; // default: scroll back to dismiss header.
			// is refreshing, just scroll back to show all the header.

			if (refreshing && state > headThreshold) {
				finalHeight = headThreshold;
			}
			scrollTarget = SCROLL_BACK_HEADER;
			scroller.startScroll(state, 0, finalHeight - state, 0, SCROLL_DURATION);

			headerImage.postDelayed(new Runnable() {
				@Override
				public void run() {
					// After the scroll-back time, the list is laid out again and onRefreshFinished
					// is reported.
					requestLayout();
					invalidate();
					if (refreshListener != null) {
						refreshListener.onRefreshFinished();
					}
				}

			}, SCROLL_DURATION);
		}
	}

	public void setLoadText(String text){
		footer.setLoadText(text);
	}

	public void setHeaderHint(String hint, boolean showCountDown){
		headerImage.showHint(hint, showCountDown);
	}
}
