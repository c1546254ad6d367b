package com.raltanor.headportrait.datapicker.control;

import com.raltanor.headportrait.datapicker.view.WheelView;

/**
 * Helper class for selecting a gender with a wheel.
 */
public class GenderWheelMain
{
	private WheelView wheel;
	IChangedListener changedListener;

	public GenderWheelMain(WheelView wheel) {
		this.wheel = wheel;
	}

	/**
	 * Current index of the wheel given to the constructor.
	 */
	public int getSelectedIndex() {
		return wheel.getCurrentItem();
	}

	public interface IChangedListener{
		public void onChanged();
	}

}
