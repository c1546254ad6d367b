package com.raltanor.headportrait.set.time;

import com.raltanor.headportrait.datapicker.view.WheelView;

/**
 * GenderWheelMain uses this only to signal a change, ignoring both values.
 */
public interface OnWheelChangedListener extends com.raltanor.headportrait.datapicker.listener.OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
