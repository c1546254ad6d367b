package com.raltanor.headportrait.datapicker.control;

import com.raltanor.headportrait.datapicker.view.WheelView;

/**
 * Helper class for selecting a gender with a wheel.
 */
public class GenderWheelMain
{
	private WheelView wheel;
	IChangedListener changedListener;

	/**
	 * Current wheel index; the wheel must be assigned first.
	 */
	public int getSelectedIndex() {
		return wheel.getCurrentItem();
	}

	public interface IChangedListener{
		public void onChanged();
	}

}
