/*
 * MonthChangeListener and YearChangeListener in the same package read the package-private wheel
 * and activity fields here and rebuild dayWheel's adapter. getMonthName turns month numbers into
 * string resources for NumericWheelAdapter's month type.
 */
package com.raltanor.headportrait.datapicker.control;

import android.app.Activity;
import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.datapicker.view.WheelView;

/**
 * Holds the year, month and day wheels of a date picker and maps month numbers to their names.
 */
public class DataWheelMain
{
	
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	/**
	 * Year shown at wheel index 0; the listeners add it to the year wheel's index, so index 124
	 * means 2024.
	 */
	static int minYear = 1900;
	private static int maxYear = 2100;
	Activity activity;

	/**
	 * Each case reads a string resource through the context; numbers outside 1 to 12 return the
	 * empty string.
	 */
	public static String getMonthName(Context context, int monthNumber) {
		String month = "";
		switch (monthNumber){
			case 1:
				month = context.getResources().getString(R.string.Jan);
				break;
			case 2:
				month = context.getResources().getString(R.string.Feb);
				break;
			case 3:
				month = context.getResources().getString(R.string.Mar);
				break;
			case 4:
				month = context.getResources().getString(R.string.Apr);
				break;
			case 5:
				month = context.getResources().getString(R.string.May);
				break;
			case 6:
				month = context.getResources().getString(R.string.Jun);
				break;
			case 7:
				month = context.getResources().getString(R.string.Jul);
				break;
			case 8:
				month = context.getResources().getString(R.string.Aug);
				break;
			case 9:
				month = context.getResources().getString(R.string.Sep);
				break;
			case 10:
				month = context.getResources().getString(R.string.Oct);
				break;
			case 11:
				month = context.getResources().getString(R.string.Nov);
				break;
			case 12:
				month = context.getResources().getString(R.string.Dec);
				break;
		}
		return month;
	}
}
