/*
 * Rebuilds the day wheel's adapter when the month changes. A month gets 31 or 30 days by list
 * membership; otherwise it gets 28 or 29 days by the Gregorian leap rule applied to the year
 * wheel's current year.
 */
package com.raltanor.headportrait.datapicker.control;

import com.raltanor.headportrait.datapicker.adapter.NumericWheelAdapter;
import com.raltanor.headportrait.datapicker.listener.OnWheelChangedListener;
import com.raltanor.headportrait.datapicker.view.WheelView;

import java.util.List;

class MonthChangeListener implements OnWheelChangedListener
{

	DataWheelMain wheelMain;
	/**
	 * Both lists hold month numbers as strings, since the lookups use String.valueOf.
	 */
	List thirtyDayMonths;
	List thirtyOneDayMonths;

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		int month = newValue + 1;
		if (thirtyOneDayMonths.contains(String.valueOf(month)))
		{
			wheelMain.dayWheel.setAdapter(new NumericWheelAdapter(1, 31,wheelMain.activity,""));
		}
		else if (thirtyDayMonths.contains(String.valueOf(month)))
		{
			wheelMain.dayWheel.setAdapter(new NumericWheelAdapter(1, 30,wheelMain.activity,""));
		}
		else
		{
			// E.g. index 0 gives 1900, which divides by 100 but not by 400, so 28 days; index 100
			// gives 2000, which divides by 400, so 29.
			if (((wheelMain.yearWheel.getCurrentItem() + DataWheelMain.minYear) % 4 == 0)
					&& ((wheelMain.yearWheel.getCurrentItem() + DataWheelMain.minYear) % 100 != 0)
					|| ((wheelMain.yearWheel.getCurrentItem() + DataWheelMain.minYear) % 400 == 0))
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
