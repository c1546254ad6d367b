/*
 * A RelativeLayout inflates its countdown layout into itself and keeps the six digit TextViews it
 * contains. setTime copies each digit string from a CountDownUtil.CountDownTime into its matching
 * view. This makes the view the natural target for a CountDownUtil listener.
 */
package com.raltanor.headportrait.emoticon.view.countdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class CountDownView extends RelativeLayout {
    TextView hourTensView;
    TextView hourOnesView;
    TextView minuteTensView;
    TextView minuteOnesView;
    TextView secondTensView;
    TextView secondOnesView;

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs only after the super constructor, because inflation needs the context that
     * super sets up.
     */
    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    void initViews() {
        // Passing this as root attaches the inflated children directly, so the findViewById calls
        // below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_countdown, this);

        hourTensView = findViewById(R.id.hour_tens_view);
        hourOnesView = findViewById(R.id.hour_ones_view);
        minuteTensView = findViewById(R.id.minute_tens_view);
        minuteOnesView = findViewById(R.id.minute_ones_view);
        secondTensView = findViewById(R.id.second_tens_view);
        secondOnesView = findViewById(R.id.second_ones_view);
    }

    /**
     * Views are updated directly, so call this on the thread that owns them; CountDownUtil
     * delivers through its Handler for that reason.
     */
    public void setTime(CountDownUtil.CountDownTime countDownTime) {
        hourTensView.setText(countDownTime.hourTens);
        hourOnesView.setText(countDownTime.hourOnes);
        minuteTensView.setText(countDownTime.minuteTens);
        minuteOnesView.setText(countDownTime.minuteOnes);
        secondTensView.setText(countDownTime.secondTens);
        secondOnesView.setText(countDownTime.secondOnes);

    }
}
