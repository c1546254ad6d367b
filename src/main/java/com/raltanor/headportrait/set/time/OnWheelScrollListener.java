package com.raltanor.headportrait.set.time;

import com.raltanor.headportrait.datapicker.view.WheelView;

/**
 * Reports the start and end of a scroll, separately from the item changes sent to
 * OnWheelChangedListener.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
