/*
 * A list view with a stretchable header at the top and a pull-up load-more footer at the bottom,
 * both driven from onTouchEvent. Dragging down while the first row is visible grows the header
 * image's height; on release, a stretch past 50 pixels calls the listener's onRefresh, and
 * ScalingRunnalable eases the height back over 200 ms. Dragging up at the last row grows the
 * footer's bottom margin; on release, a margin past 50 pixels starts a load, and a Scroller
 * stepped in computeScroll shrinks the margin back to zero. The view registers itself as its own
 * scroll listener and forwards each event to the one set by callers.
 */
package com.raltanor.headportrait.community.customview.customListview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.raltanor.headportrait.R;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.lang.reflect.Field;

@SuppressLint("ClickableViewAccessibility")
public class PullToZoomCommentListView extends ListView implements
		AbsListView.OnScrollListener {

	/**
	 * Pulling up moves the footer margin by the finger distance divided by this ratio, so 90 px of
	 * finger travel becomes 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // support iOS like pull
	private static final int SCROLL_DURATION = 400; // scroll back duration
	/**
	 * Shared threshold for both gestures: the header must stretch, or the footer margin grow, by
	 * more than this many pixels before a release triggers a refresh or a load.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50; // when pull up > 50px
	private static final String TAG = "PullToZoomListView";

	/**
	 * Last y of the tracked pointer during a header drag; -1 means it is read again on the next
	 * move.
	 */
	float refreshLastY = -1;
	private XListView.IXListViewListener mListViewListener;

	// -- footer view
	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	// total list items, used to detect is at the bottom of listview.
	private int mTotalItemCount;

	// for mScroller, scroll back from header or footer.
	private Scroller mScroller;

	private OnScrollListener mOnScrollListener;

	/**
	 * Tells computeScroll what the Scroller is animating; only the footer value is ever set.
	 */
	private int mScrollBack;
	private static final int SCROLLBACK_FOOTER = 1;

	private RelativeLayout mHeaderContainer;
	private RelativeLayout mHeaderImage;
	/**
	 * Resting height of the header image, the 1.0 baseline of every scale computed here.
	 */
	private int mHeaderHeight;
	private ScalingRunnalable mScalingRunnalable;

	/**
	 * Absolute movement accumulated on each axis since the last down, used to let horizontal drags
	 * pass to child views.
	 */
	private float xDistance, yDistance, xLast, yLast;

	private int mScreenHeight;
	private int mScreenWidth;

	/**
	 * is show moreView
	 */
	private boolean mNeedShowMore;

	/**
	 * Pointer whose y drives the header stretch; -1 when none is tracked.
	 */
	int mActivePointerId = -1;
	/**
	 * Current stretch as a multiple of mHeaderHeight, and its cap; both are set on each down and
	 * cleared to -1 by reset.
	 */
	float mLastScale = -1f;
	float mMaxScale = -1f;

	public PullToZoomCommentListView(Context context) {
		super(context);
		init(context);
	}

	public PullToZoomCommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToZoomCommentListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Eases back only when the header is stretched; the runnable itself returns at once if the
	 * scale is not above 1.
	 */
	private void endScaleing() {
		if (mHeaderImage.getBottom() >= mHeaderHeight) {
			mScalingRunnalable.startAnimation(200L);
		}
	}

	private void init(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mScreenHeight = ScreenConstants.getScreenHeight();
		mScreenWidth = ScreenConstants.getScreenWidth();
		mHeaderContainer = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.topic_comment_listview_item_head, null);
		mHeaderImage = (RelativeLayout) mHeaderContainer
				.findViewById(R.id.community_comment_pic_con);
		// Makes the header image full screen width and 156 dp tall, which also sets mHeaderHeight.
		setHeaderViewSize(mScreenWidth, Util.dip2px(context, 156f));
		addHeaderView(mHeaderContainer);

		mScalingRunnalable = new ScalingRunnalable();

		mFooterView = new XListViewFooter(context);

		setOverScrollMode(OVER_SCROLL_NEVER);
		mNeedShowMore = true;

		// disable the fast-scroll drag handle where the platform supports it
		try {
			Field jSettings = AbsListView.class.getDeclaredField("mDragScrollbarEnable");
			jSettings.setAccessible(true);
			jSettings.set(this, false);
		} catch (Exception e) {

		}

		// Registered on the superclass because this class's setOnScrollListener override only
		// stores the caller's listener, which onScroll and onScrollStateChanged then forward to.
		super.setOnScrollListener(this);

	}

	public void removeFootView() {
		removeFooterView(mFooterView);
	}

	public void addFootView() {
		addFooterView(mFooterView);
	}

	public XListViewFooter getFootView() {
		if (null != mFooterView) {
			return mFooterView;
		}
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	private void onSecondaryPointerUp(MotionEvent ev) {
		// Extracts the pointer index encoded in the action's upper bits.
		final int pointerIndex = ev.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		final int pointerId = ev.getPointerId(pointerIndex);

		// If the tracked pointer is not at index 0, tracking moves to the pointer at index 0, and
		// that pointer's y becomes the new reference.
		if (pointerId == mActivePointerId && pointerIndex != 0) {
			refreshLastY = ev.getY(0);
			mActivePointerId = ev.getPointerId(0);
		}
	}

	/**
	 * Clears drag tracking so the next move seeds refreshLastY again from its -1 value; the scale
	 * values are rebuilt on the next down.
	 */
	private void reset() {
		mActivePointerId = -1;
		refreshLastY = -1;
		mMaxScale = -1f;
		mLastScale = -1f;
	}

	public View getHeaderView() {
		return mHeaderContainer;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// A drag that has moved farther sideways than vertically is left to the child views
			// instead of being taken as a list scroll.
			if (xDistance > yDistance) {
				return false;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Falls back to the measured height only if no size was set; setHeaderViewSize normally
		// sets it in init.
		if (mHeaderHeight == 0) {
			mHeaderHeight = mHeaderImage.getHeight();
		}
	}

	@Override
	public void onScroll(final AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (firstVisibleItem == 0) {
			// How far the header has scrolled up off the top; while it is partly hidden, the image
			// content shifts by 65% of this, so 100 px scrolled gives scrollTo(0, -65).
			float offset = mHeaderHeight - mHeaderImage.getBottom();
			if (offset > 0 && offset < mHeaderHeight) {
				mHeaderImage.scrollTo(0, -(int) (offset * 0.65));
			} else if (mHeaderImage.getScrollY() != 0) {
				mHeaderImage.scrollTo(0, 0);
			}
		}

		// Kept so touch handling can tell when the last row is visible.
		mTotalItemCount = totalItemCount;

		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	float moreLastY = -1;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 marks that there is no reference yet; the first event seen sets it from the raw
		// screen y.
		if (moreLastY == -1) {
			moreLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_OUTSIDE:
			moreLastY = ev.getRawY();
			// A new touch stops any running ease-back; the runnable checks the flag on its next
			// frame.
			if (!mScalingRunnalable.isFinished()) {
				mScalingRunnalable.abortAnimation();
			}
			refreshLastY = ev.getY();
			mActivePointerId = ev.getPointerId(0);
			// Example: a 1920 px screen with a 300 px header gives a cap of 6.4; the starting
			// scale comes from the header's current bottom, so a drag can resume an unfinished
			// stretch.
			mMaxScale = ((float) mScreenHeight) / mHeaderHeight;
			mLastScale = (mHeaderImage.getBottom() * 1.0f) / mHeaderHeight;

			break;
		case MotionEvent.ACTION_UP:
			// A refresh is decided only when the header row is on screen; otherwise the event
			// falls through the next cases into default, where a footer release is handled.
			if (getFirstVisiblePosition() == 0) {
				if (mHeaderImage.getBottom() - mHeaderHeight > PULL_LOAD_MORE_DELTA) {
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				reset();
				endScaleing();
				break;
			}
			// falls through when the header is not visible
		case MotionEvent.ACTION_CANCEL:
			// A cancel with the header visible only reads the pointer at the action index again,
			// then stops.
			if (getFirstVisiblePosition() == 0) {
				int actionIndex = ev.getActionIndex();
				refreshLastY = ev.getY(actionIndex);
				mActivePointerId = ev.getPointerId(actionIndex);
				break;
			}
			// falls through when the header is not visible
		case MotionEvent.ACTION_POINTER_DOWN:
			// getAction() keeps the pointer index bits, so this case matches only for index 0;
			// pointer events with other indexes take default.
			if (getFirstVisiblePosition() == 0) {
				onSecondaryPointerUp(ev);
				try {
					// findPointerIndex returns -1 for an unknown id, in which case getY throws and
					// the error is only logged.
					int index = ev.findPointerIndex(mActivePointerId);
					refreshLastY = ev.getY(index);
				} catch (Exception err) {
					err.printStackTrace();
				}
				break;
			}
			// falls through when the header is not visible
		default:
			// Clears the raw y reference so the next gesture starts fresh.
			moreLastY = -1;
			// On release at the last row, a footer margin past the threshold starts a load, and
			// any positive margin then animates back to zero.
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad && !mPullLoading
						&& mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen movement since the previous event; negative when the finger moves up.
			final float deltaY = ev.getRawY() - moreLastY;
			moreLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& mHeaderImage.getBottom() >= mHeaderHeight) {
				int index = ev.findPointerIndex(mActivePointerId);
				if (index == -1) {
					break;
				}
				if (refreshLastY == -1) {
					refreshLastY = ev.getY(index);
				}
				if (mHeaderImage.getBottom() >= mHeaderHeight) {
					ViewGroup.LayoutParams layoutParams = mHeaderImage.getLayoutParams();
					// Finger movement is halved before it changes the scale. Example: with a 300
					// px header at rest and scale 1.0, a finger moving down 60 px gives (360 / 300
					// - 1) / 2 + 1 = 1.1, so a height of 330.
					float scale = ((ev.getY(index) - refreshLastY + mHeaderImage
							.getBottom()) / mHeaderHeight - mLastScale)
							/ 2 + mLastScale;
					// When the header is at rest and pushed upward, its height is pinned to the
					// resting value.
					if (mLastScale <= 1.0
							&& scale < mLastScale) {
						layoutParams.height = mHeaderHeight;
						mHeaderImage.setLayoutParams(layoutParams);
					}
					// The scale is clamped between 1 and the screen-based cap; a height reaching
					// the screen height is not applied.
					mLastScale = Math.min(Math.max(scale, 1.0f), mMaxScale);
					layoutParams.height = (int) (mHeaderHeight * mLastScale);
					if (layoutParams.height < mScreenHeight) {
						mHeaderImage.setLayoutParams(layoutParams);
					}
				}
				// Moves the reference so the next move measures only new movement.
				refreshLastY = ev.getY(index);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(deltaY < 0 ? -deltaY / OFFSET_RADIO : -deltaY);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		mPullLoading = true;
		// State 2 is the one updateFooterHeight treats as loading and refuses to resize.
		mFooterView.setState(2);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			// Animates the margin from its current value to zero; computeScroll applies each step.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// On each frame while the Scroller runs, its current y becomes the footer margin and
		// another frame is requested.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_FOOTER) {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	private void invokeOnScrolling() {
		if (mOnScrollListener instanceof OnXScrollListener) {
			OnXScrollListener l = (OnXScrollListener) mOnScrollListener;
			l.onXScrolling(this);
		}
	}

	private void updateFooterHeight(float delta) {
		if (mFooterView.getState() == 2) {
			return;
		}
		if (delta < 0) {
			// A shrink of under one pixel, such as -0.3, becomes -1 so the int cast below does not
			// drop it.
			delta = Math.min(delta, -1);
		}

		int height = mFooterView.getBottomMargin() + (int) delta;
		// Footer states change only when loading is enabled and idle; the margin itself is applied
		// regardless.
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
													// more.
				mFooterView.setState(1);
				if (!mNeedShowMore) {
					mFooterView.show();
				}
			} else {
				mFooterView.setState(0);
				if (!mNeedShowMore) {
					mFooterView.hide();
				}
			}
		}
		mFooterView.setBottomMargin(height);
	}

	/**
	 * Shows or hides the footer at once; updateFooterHeight and stopLoadMore act on the flag only
	 * when it is false.
	 */
	public void setNeedShowMore(boolean needShowMore) {
		this.mNeedShowMore = needShowMore;
		if (!mNeedShowMore) {
			mFooterView.hide();
		} else {
			mFooterView.show();
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		// Does nothing unless a load is in progress.
		if (mPullLoading == true) {
			mPullLoading = false;
			mFooterView.setState(0);
			if (!mNeedShowMore) {
				mFooterView.hide();
			}
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(0);
			// both "load more" and "auto load" set Listener
			if (!mNeedShowMore) {
				mFooterView.hide();
			}
			// Tapping the footer starts a load directly, without any pull.
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void setHeaderViewSize(int width, int height) {
		android.view.ViewGroup.LayoutParams params = mHeaderImage
				.getLayoutParams();
		// If the image has no layout params yet, list-view params are created.
		if (params == null) {
			params = new AbsListView.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;

		mHeaderImage.setLayoutParams(params);

		// Also resets the scaling baseline, since the resting height is what a scale of 1 means.
		mHeaderHeight = height;
	}

	/**
	 * set listener
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void setXListViewListener(XListView.IXListViewListener l) {
		mListViewListener = l;
	}


	class ScalingRunnalable implements Runnable {

		long mDuration;
		float mScale;
		long mStartTime;
		/**
		 * Starts out finished, so a down before any release has nothing to abort.
		 */
		boolean mIsFinished = true;

		public void abortAnimation() {
			mIsFinished = true;
		}

		public boolean isFinished() {
			return mIsFinished;
		}

		@Override
		public void run() {
			// Does nothing once aborted, or when the release began at or below the resting height.
			if (mIsFinished || (mScale <= 1.0d)) {
				return;
			}
			// Example: a release at scale 1.5 with progress 0.5 gives an interpolation of 0.96875
			// and a scale of 1.5 - 0.5 * 0.96875 = 1.016.
			float progress = ((float) (SystemClock.uptimeMillis() - this.mStartTime))
					/ ((float) this.mDuration);
			float scale = this.mScale - (this.mScale - 1.0F)
					* PullToZoomCommentListView.sInterpolator.getInterpolation(progress);
			ViewGroup.LayoutParams layoutParams = mHeaderImage.getLayoutParams();
			if (scale > 1.0F) {
				layoutParams.height = mHeaderHeight;
				layoutParams.height = ((int) (scale * mHeaderHeight));
				mHeaderImage.setLayoutParams(layoutParams);
				// Reposts itself to run again on a later pass of the view's message queue until
				// the scale reaches 1.
				PullToZoomCommentListView.this.post(this);
				return;
			}
			mIsFinished = true;
		}

		public void startAnimation(long duration) {
			this.mStartTime = SystemClock.uptimeMillis();
			this.mDuration = duration;
			// The starting scale is the current header bottom relative to the resting height.
			this.mScale = ((float) PullToZoomCommentListView.this.mHeaderImage
					.getBottom() / PullToZoomCommentListView.this.mHeaderHeight);
			this.mIsFinished = false;
			PullToZoomCommentListView.this.post(this);
		}
	}

	private static final Interpolator sInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float input) {
			float f = input - 1.0F;
			// Computes 1 + (input - 1)^5: it moves fast at first and flattens near the end,
			// reaching 1 at input 1 and exceeding 1 past it, which ends the animation.
			return 1.0F + f * (f * (f * (f * f)));
		}
	};

	/**
	 * Receives onXScrolling on each Scroller step of the footer animation, in addition to the
	 * normal scroll callbacks.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		public void onXScrolling(View view);
	}
}
