/*
 * Rebuilds the day wheel's adapter when the year changes, reading the month from the month wheel.
 * The new year matters only for a month in neither list, where it chooses between 29 and 28 days.
 */
package com.raltanor.headportrait.datapicker.control;

import com.raltanor.headportrait.datapicker.adapter.NumericWheelAdapter;
import com.raltanor.headportrait.datapicker.listener.OnWheelChangedListener;
import com.raltanor.headportrait.datapicker.view.WheelView;

import java.util.List;

class YearChangeListener implements OnWheelChangedListener
{
	DataWheelMain wheelMain;
	List thirtyDayMonths;
	List thirtyOneDayMonths;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// Wheel index 124 gives 2024, which divides by 4 and not by 100, so such a month gets 29
		// days.
		int year = newValue + DataWheelMain.minYear;
		if (thirtyOneDayMonths
				.contains(String.valueOf((wheelMain.monthWheel.getCurrentItem() + 1))))
		{
			wheelMain.dayWheel.setAdapter(new NumericWheelAdapter(1, 31,wheelMain.activity,""));
		}
		else if (thirtyDayMonths.contains(String.valueOf(wheelMain.monthWheel.getCurrentItem() + 1)))
		{
			wheelMain.dayWheel.setAdapter(new NumericWheelAdapter(1, 30,wheelMain.activity,""));
		}
		else
		{
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
			{
				wheelMain.dayWheel.setAdapter(new NumericWheelAdapter(1, 29,wheelMain.activity,""));
			}
			else
			{
				wheelMain.dayWheel.setAdapter(new NumericWheelAdapter(1, 28,wheelMain.activity,""));
			}
		}
	}
}
