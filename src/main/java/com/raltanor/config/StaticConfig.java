/*
 * Maps type numbers 1 to 12 to strings from the given activity's resources, and holds a four-value
 * float array.
 */
package com.raltanor.config;

import android.app.Activity;

import com.raltanor.headportrait.R;

 /**数字静态配置类 每个数字有对应的意思
 */
public class StaticConfig {
	public static final float colorScale[] = { 1, 1, 1, 0 };

	// 根据参数，得到合适的title
	public static String getLabelForType(Activity activity, int anInt) {
		// Starts empty, so any number outside 1 to 12 returns an empty string rather than null.
		String pc = "";
		// Each case reads through the activity's resources, so the label follows that activity's
		// current configuration.
		switch (anInt) {
			case 1:
				pc = activity.getResources().getString(R.string.Jan);
				break;
			case 2:
				pc = activity.getResources().getString(R.string.Feb);
				break;
			case 3:
				pc = activity.getResources().getString(R.string.Mar);
				break;
			case 4:
				pc = activity.getResources().getString(R.string.Apr);
				break;
			case 5:
				pc = activity.getResources().getString(R.string.May);
				break;
			case 6:
				pc = activity.getResources().getString(R.string.Jun);
				break;
			case 7:
				pc = activity.getResources().getString(R.string.Jul);
				break;
			case 8:
				pc = activity.getResources().getString(R.string.Aug);
				break;
			case 9:
				pc = activity.getResources().getString(R.string.Sep);
				break;
			case 10:
				pc = activity.getResources().getString(R.string.Oct);
				break;
			case 11:
				pc  = activity.getResources().getString(R.string.Nov);
				break;
			case 12:
				pc = activity.getResources().getString(R.string.Dec);
				break;
		}
		return pc;
	}

}
