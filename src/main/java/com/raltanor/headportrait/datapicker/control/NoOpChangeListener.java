/*
 * Wheel change listener whose onChanged does nothing, so a wheel given it reacts to no change.
 */
package com.raltanor.headportrait.datapicker.control;

import com.raltanor.headportrait.datapicker.listener.OnWheelChangedListener;
import com.raltanor.headportrait.datapicker.view.WheelView;

class NoOpChangeListener implements OnWheelChangedListener
{
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		/* nothing to do */
	}
}
