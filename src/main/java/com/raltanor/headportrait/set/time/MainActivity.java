/*
 * Date picker demo screen with a text field and a button: onCreate fills in today's date, and each
 * click opens a dialog holding a fresh WheelMain picker seeded from the field's text, whose
 * positive button writes the picked time back.
 */
package com.raltanor.headportrait.set.time;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.ScreenInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends Activity {
    EditText txttime;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    WheelMain wheelMain;
    boolean hasTime = true;

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        txttime = (EditText) findViewById(R.id.txttime);

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added; month and day are not zero-padded, yet
        // strict yyyy-MM-dd parsing still accepts them because SimpleDateFormat ignores digit
        // count for numeric fields not next to another number.
        txttime.setText(cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE));
        final Button button = (Button) findViewById(R.id.button1);

        button.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                final View timepickerview = inflater.inflate(R.layout.timepicker, null);
                ScreenInfo screenInfo = new ScreenInfo(MainActivity.this);

                // A new view and picker are built on every click, replacing the field that the
                // positive button reads.
                wheelMain = new WheelMain(timepickerview, hasTime, MainActivity.this);

                wheelMain.screenheight = screenInfo.getHeight();
                String time = txttime.getText().toString();
                Calendar calendar = Calendar.getInstance();
                // When the text is not a valid yyyy-MM-dd date, the calendar keeps the current
                // time, so the wheels open on today.
                if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
                    try {
                        calendar.setTime(dateFormat.parse(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                int year = calendar.get(Calendar.YEAR);
                // Passed zero-based, as Calendar returns it.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DATE);
                wheelMain.initDateTimePicker(year, month, day);
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("\u0461\ufffd\ufffd\u02b1\ufffd\ufffd")
                        .setInverseBackgroundForced(true)
                        .setView(timepickerview)
                        .setPositiveButton("\u0237\ufffd\ufffd", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the wheelMain field at click time, which holds the picker
                                // created for this dialog.
                                txttime.setText(wheelMain.getTime());
                            }
                        })
                        .setNegativeButton("\u0221\ufffd\ufffd", new DialogInterface.OnClickListener() {

                            // Empty handler; the dialog closes on button press by default and the
                            // field keeps its text.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

            }

        });
    }
}
