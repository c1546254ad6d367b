/*
 * Extends a list view with a header whose height stretches and a footer whose bottom margin
 * stretches, both driven by touch drags. onTouchEvent changes the header's visible height or the
 * footer's margin; on release it either starts a refresh or a load-more through the
 * IXListViewListener, or animates them closed. Header and footer share one Scroller, and the
 * scrollTarget field tells computeScroll which of them receives each frame. The view registers
 * itself as its own scroll listener and forwards callbacks to any listener given to
 * setOnScrollListener. The footer is attached only when setAdapter runs.
 */
package com.raltanor.headportrait.community.customview.customListview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.ScreenConstants;

import java.lang.reflect.Field;

public class XListViewWithImage extends ListView implements AbsListView.OnScrollListener {



	/**
	 * -1 means no earlier touch Y is known. onTouchEvent reseeds it from the current event, so the
	 * first move after a release gives a delta of zero.
	 */
	private float lastTouchY = -1;
	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	private boolean pullLoadEnabled;//是否能够向上拉取数据
	private boolean loadingMore;
	private boolean needShowMore;

	public XListViewHeaderImage headerView;
	private RelativeLayout headerContainer;
	/**
	 * Threshold taken from the header's initial view height. Dragging past it arms a refresh, and
	 * a refreshing header settles back to exactly this height.
	 */
	private int headerHeight;

	private XListViewFooter footView;
	private OnScrollListener onScrollListener;
	private XListView.IXListViewListener listViewListener;

	private Scroller scroller; // used for scroll back
	private boolean footerAdded = false;

	/**
	 * Set just before each startScroll because header and footer share one scroller; a new
	 * startScroll replaces any animation still running for the other.
	 */
	private int scrollTarget;//0 表示滚动到header, 1表示滚动到footer
	private int scrollState;
	private int totalItemCount;
	private boolean openNewPullLoading = false; //是否开启新版的上拉刷新
	public XListViewWithImage(Context context) {
		super(context);
		initView(context);
	}

	public XListViewWithImage(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListViewWithImage(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context){
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls the superclass directly because the overridden setOnScrollListener only stores the
		// outside listener. This keeps onScroll and onScrollStateChanged on this view, so
		// totalItemCount and scrollState stay current.
		super.setOnScrollListener(this);
		headerView = new XListViewHeaderImage(context);
		headerContainer = (RelativeLayout)headerView.findViewById(R.id.xlistview_header_content);
		addHeaderView(headerView);

		footView = new XListViewFooter(context);
		headerHeight=headerView.getInitViewHeight();

		setOverScrollMode(OVER_SCROLL_NEVER);

		//  默认显示 footer
		needShowMore = true;

		// Reflectively turns off AbsListView's private mDragScrollbarEnable field; if the lookup
		// or the set throws, the exception is ignored and the list keeps its default.
		try {
			Field field = AbsListView.class.getDeclaredField("mDragScrollbarEnable");
			field.setAccessible(true);
			field.set(this,false);
		} catch (Exception e) {
		}
	}


	/**
	 * Only listeners that implement OnXScrollListener hear about header and footer height changes;
	 * a plain OnScrollListener gets nothing here.
	 */
	private void notifyXScroll(){
		if(onScrollListener instanceof OnXScrollListener){
			((OnXScrollListener) onScrollListener).onXScrolled(this);
		}
	}

	/**
	 * 是否显示footer
	 * @param needShowMore
	 */
	public void setNeedShowMore(boolean needShowMore) {
		this.needShowMore = needShowMore;
		if (!this.needShowMore) {
			footView.hide();
		} else {
			footView.show();
		}
	}

	/**
	 * enable or disable pull loading load feature.
	 *
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footView.hide();
			footView.setOnClickListener(null);
		} else {
			loadingMore = false;
			footView.show();
			footView.setState(0);
			// show() above is undone here when needShowMore is false, so the footer's state is
			// reset to 0 while it stays hidden.
			if (!this.needShowMore) {
				footView.hide();
			}
			// both "pull up" and "click" will invoke load more.
			footView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 *
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContainer.setVisibility(View.INVISIBLE);
		} else {
			headerContainer.setVisibility(View.VISIBLE);
		}
	}

/********************************************************************** 对应列表的触摸事件 **************************************************/

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(lastTouchY == -1){
			lastTouchY = ev.getRawY();
		}
		int action = ev.getAction();
		switch (action){
			case MotionEvent.ACTION_DOWN:
				lastTouchY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastTouchY;
				lastTouchY = ev.getRawY();
				// Header drags take priority. They apply only when the first item is showing and
				// the header is already open or the finger moves down. Example: a 90-pixel
				// downward move adds 90 / 1.8 = 50 pixels of header height.
				if(getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)){
					//	滚动Header
					if (headerView.getState() != 4 && headerView.getState() != 2 || headerView.getVisiableHeight() <=0) {
						updateHeaderHeight(deltaY / OFFSET_RADIO);
						notifyXScroll();
					}
				}else if(getLastVisiblePosition() == totalItemCount - 1){
					//	滚动footer
					if(footView.getBottomMargin() > 0 || deltaY < 0){
						// Upward drags grow the margin damped by OFFSET_RADIO, while downward
						// drags shrink it one to one. Example: deltaY -36 adds 20, and deltaY +36
						// removes 36.
						updateFooterHeight(-deltaY / (deltaY < 0 ? OFFSET_RADIO : 1.0f));
					}
				}
				break;
				default:
					// Any other action, such as up or cancel, ends the drag: lastTouchY is cleared
					// and header and footer are settled.
					lastTouchY = -1;
					if(getFirstVisiblePosition() == 0){
						//HeaderView 回到初始状态
						if (headerView.getState() == 4 || headerView.getState() == 2) {
							// This break leaves the whole switch, so the footer check below is
							// skipped as well.
							break;
						}
						// refreshing is set before resetHeaderHeight runs so that the header
						// settles at headerHeight instead of closing to zero.
						if (pullRefreshEnabled && headerView.getVisiableHeight() > headerHeight) {
							refreshing = true;
							headerView.setState(4);
						}
						resetHeaderHeight();
					}
					if(getLastVisiblePosition() == totalItemCount - 1){
						//footerView 回到初始状态
						if(pullLoadEnabled && !loadingMore && footView.getBottomMargin() > PULL_LOAD_MORE_DELTA){
							startLoadMore();
						}
						resetFooterHeight();
					}
					break;
		}

		// Defaults to true so the event still counts as consumed if the superclass throws.
		boolean superResult = true;
		try {
			//捕获父类触摸处理中的异常
			superResult = super.onTouchEvent(ev);
		}catch (Exception e){
			e.printStackTrace();
		}
		return superResult;
	}


/********************************************************************** 看起来是对滑动作动画的接口 **********************************************/

	@Override
	public void computeScroll() {
		// Each frame copies the scroller's current Y into the view that scrollTarget names and
		// requests another draw, so this keeps running until the animation ends.
		if(scroller.computeScrollOffset()){
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyXScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter, however many times setAdapter is
		// called.
		if(!footerAdded){
			footerAdded = true;
			addFooterView(footView);
		}
		super.setAdapter(adapter);
	}

/********************************************************************** 对外提供的接口 **********************************************************/

	/**
	 * get footView
	 *
	 * @return the footer view, or null if it has not been created.
	 */
	public XListViewFooter getFootView() {
		if (null != footView) {
			return footView;
		}
		return null;
	}


	public void setXListViewListener(XListView.IXListViewListener l) {
		listViewListener = l;
	}

	/**
	 * The owner ends a refresh here once its data has come (success or not): the header
	 * closes.
	 */
	public void stopRefresh(boolean success) {
		if (refreshing) {
			refreshing = false;
			headerView.setState(0);
			resetHeaderHeight();
			if (listViewListener != null) {
				listViewListener.onRefreshFinished();
			}
		}
	}

	/**
	 * Shows the header open and loading, for a refresh that the owner starts itself.
	 */
	public void setHeightViewRefresh() {
		refreshing = true;
		headerView.setState(2);
		headerView.setVisiableHeight(headerHeight);
	}

	public void hideHeadView() {
		headerView.setVisiableHeight(0);
		headerContainer.setVisibility(View.GONE);
	}

	public boolean hasFootView() {
		return footerAdded;
	}

	public void addFootView() {
		footerAdded = true;
		addFooterView(footView);
	}

	public void removeFootView() {
		footerAdded = false;
		removeFooterView(footView);
	}

	/**
	 * The owner ends a load-more here: the footer is ready to load again.
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footView.setState(0);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the listener; this view stays registered and forwards calls from onScroll
		// and onScrollStateChanged.
		onScrollListener = l;
	}

/********************************************************************** 内部方法 **********************************************************************/

	/**
	 * header需要改的高度
	 * @param delta
	 */
	private void updateHeaderHeight(float delta){
		//delta 浮点数强转为int
		int intDelta = (int) delta;
		// Height is capped at the screen height. Truncating delta drops fractions, so a 1-pixel
		// move (1 / 1.8 = 0.55) changes nothing.
		if(headerView.getVisiableHeight() + intDelta > ScreenConstants.getScreenHeight()){
			//超过最大高度时
			headerView.setVisiableHeight(ScreenConstants.getScreenHeight());
		}else{
			headerView.setVisiableHeight(headerView.getVisiableHeight() + intDelta);
		}

		// Outside a refresh the state is 1 above headerHeight and 0 at or below it; during a
		// refresh it is left alone.
		if(pullRefreshEnabled && !refreshing){
			if(headerView.getVisiableHeight() > headerHeight){
				headerView.setState(1);
			}else{
				headerView.setState(0);
			}
		}
		setSelection(0);
	}

	/**
	 * 释放的时候 header 闭合回去
	 */
	private void resetHeaderHeight(){
		int height = headerView.getVisiableHeight();
		// There is nothing to animate at zero height, and during a refresh a header at or below
		// headerHeight stays where it is.
		if(height == 0){
			return;
		}
		if(refreshing && height <= headerHeight){
			return;
		}
		// The target is zero unless refreshing, when a taller header settles at headerHeight.
		// Example: height 300, headerHeight 200 and refreshing scroll from 300 by -100.
		int finalHeight = 0;
		if(refreshing){
			if(height > headerHeight){
				finalHeight = headerHeight;
			}
		}
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, DURATION);
		// Once the animation's duration has passed, state 4 becomes 2 and onRefresh is called. The
		// repeated reset then returns early because the height is at headerHeight, so the header
		// stays open.
		if (headerView.getState() == 4) {
			headerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					headerView.setState(2);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
					resetHeaderHeight();
				}
			}, DURATION);
		}
		invalidate();
	}


	/**
	 * 最底部需要改的高度
	 * @param delta
     */
	private void updateFooterHeight(float delta){
		int height = footView.getBottomMargin() + (int) delta;
		// In state 2 the margin follows the drag without changing the footer's state or
		// visibility.
		if (footView.getState() == 2) {
			footView.setBottomMargin(height);
		} else {
			if (delta < 0) {
				float tempDelta = Math.min(delta, -1);
			}
			// Footer state is 1 above 50 pixels and 0 otherwise. When needShowMore is false, the
			// footer is shown only past that threshold.
			if (pullLoadEnabled && !loadingMore) {
				if (height > PULL_LOAD_MORE_DELTA) {
					footView.setState(1);
					if (!this.needShowMore) {
						footView.show();
					}
				} else {
					footView.setState(0);
					if (!this.needShowMore) {
						footView.hide();
					}
				}
			}
			footView.setBottomMargin(height);
		}
	}

	/**
	 * 释放的时候 footer 闭合回去
	 */
	private void resetFooterHeight(){
		int height = footView.getBottomMargin();
		// A zero margin needs no animation; a positive margin animates back to 0 over DURATION
		// milliseconds.
		if(height > 0){
			scrollTarget = 1;
			scroller.startScroll(0, height, 0, -height, DURATION);
			invalidate();
		}
	}

	// 到列表底部，点击footerView触发加载
	private void startLoadMore() {
		// While loadingMore is set, drags leave the footer state alone and triggerLoadMore does
		// nothing; only setPullLoadEnable(true) clears it in this class.
		loadingMore = true;
		footView.setState(2);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}
	private void triggerLoadMore() {
		// The guard ensures that repeated onScroll calls at the trigger position request just one
		// automatic load; unlike startLoadMore, the footer state is not touched.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		if (listViewListener != null) {
			listViewListener.onAutoLoadMore();
		}
	}


	/**
	 * Drag damping divisor, footer threshold in pixels, and animation length in milliseconds.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int PULL_LOAD_MORE_DELTA = 50;
	private static final int DURATION = 400;


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		 // Stored so that onTouchEvent can compare getLastVisiblePosition with totalItemCount - 1
		 // to tell when the footer row is reached.
		 this.totalItemCount = totalItemCount;

		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// 新版的上拉刷新控制
		if (pullLoadEnabled && openNewPullLoading) {
			// Fires while the user is touch-scrolling (state 1) and the last visible position
			// equals two thirds of the item count, computed in integer arithmetic. Example: 30 or
			// 31 items both give 20.
			if(1 == scrollState && (getLastVisiblePosition() == Math.floor(totalItemCount*2/3))){
				triggerLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 是否开启新版上拉加载方案
	 *
	 * @param mOpenNewPullLoading
	 */
	public void setmOpenNewPullLoading(boolean mOpenNewPullLoading) {
		this.openNewPullLoading = mOpenNewPullLoading;
	}




	/**
	 * 显示XScroll接口
	 */
	public interface OnXScrollListener extends OnScrollListener{
		public void onXScrolled(View v);
	}
	public boolean scrollEnabled=true;
}
