/*
 * Forwards each wheel change to wheelMain.changedListener, ignoring the indexes, and does nothing
 * when no listener is set; wheelMain must be assigned before the first change.
 */
package com.raltanor.headportrait.datapicker.control;

import com.raltanor.headportrait.datapicker.listener.OnWheelChangedListener;
import com.raltanor.headportrait.datapicker.view.WheelView;

class GenderWheelChangeListener implements OnWheelChangedListener
{
	GenderWheelMain wheelMain;
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		if (wheelMain.changedListener != null){
			wheelMain.changedListener.onChanged();
		}
	}
}
