package com.raltanor.headportrait.set.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.raltanor.headportrait.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A date dialog of the time picker's wheels, opened on a "yyyy-MM-dd" date (today when the text
 * is none); OK hands on the date picked.
 */
public class TimeSelector {

    public interface OnTimeSelected {
        void onSelected(String date);
    }

    private final Activity activity;
    private final String date;
    private final OnTimeSelected listener;

    public TimeSelector(Activity activity, String date, OnTimeSelected listener) {
        this.activity = activity;
        this.date = date;
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.timepicker, null);
        final WheelMain wheelMain = new WheelMain(view, false, activity);
        Calendar calendar = Calendar.getInstance();
        if (JudgeDate.isDate(date, "yyyy-MM-dd")) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        new AlertDialog.Builder(activity).setView(view)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelected(wheelMain.getTime());
                    }
                })
                .setNegativeButton(R.string.Cancel, null).show();
    }
}
