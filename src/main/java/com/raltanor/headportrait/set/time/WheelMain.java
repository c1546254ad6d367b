package com.raltanor.headportrait.set.time;

import android.app.Activity;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.datapicker.control.DataWheelMain;
import com.raltanor.headportrait.datapicker.view.WheelView;

import java.util.Calendar;

/**
 * The date picker of a time-picker view: year, month and day wheels (the month given and read
 * zero-based, as Calendar keeps it); the day wheel holds the days of the chosen month.
 */
public class WheelMain {
    private static final int START_YEAR = 1900, END_YEAR = 2100;

    public int screenheight;
    private final View view;
    private final Activity activity;
    private WheelView wv_year, wv_month, wv_day;

    public WheelMain(View view, boolean hasTime, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /** Month names in the app's language, as the other date picker shows them. */
    public static String getMonthLanguage(Activity activity, int month) {
        return DataWheelMain.getMonthName(activity, month);
    }

    public void initDateTimePicker(int year, int month, int day) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, activity, "year"));
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12, activity, "month"));
        wv_month.setCyclic(true);
        wv_month.setCurrentItem(month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_day.setCyclic(true);
        setDays();
        wv_day.setCurrentItem(day - 1);
        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setDays();
            }
        };
        wv_year.addChangingListener(monthChanged);
        wv_month.addChangingListener(monthChanged);
    }

    private void setDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
        wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), activity, "day"));
    }

    public String getTime() {
        return (wv_year.getCurrentItem() + START_YEAR) + "-" + (wv_month.getCurrentItem() + 1) + "-" + (wv_day.getCurrentItem() + 1);
    }
}
