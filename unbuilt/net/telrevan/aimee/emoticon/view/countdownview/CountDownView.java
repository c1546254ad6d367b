/*
 * A compound layout that shows a countdown as six separate digit TextViews, two each for hours,
 * minutes and seconds. It inflates its layout into itself when constructed, and setTime copies the
 * six digit strings of a CountDownUtil.CountDownTime into the matching views.
 */
package net.telrevan.aimee.emoticon.view.countdownview;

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

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    void initViews() {
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById calls below find the six digit views. It must therefore run before
        // those lookups.
        LayoutInflater.from(getContext()).inflate(R.layout.countdownview, this);
        hourTensView = findViewById(R.id.tv_h1);
        hourOnesView = findViewById(R.id.tv_h2);
        minuteTensView = findViewById(R.id.tv_m1);
        minuteOnesView = findViewById(R.id.tv_m2);
        secondTensView = findViewById(R.id.tv_s1);
        secondOnesView = findViewById(R.id.tv_s2);
    }

    /**
     * This relies on initViews having filled the six fields, which both constructors do. Each
     * field of time goes to its own view unchanged.
     */
    public void setTime(CountDownUtil.CountDownTime time) {
        hourTensView.setText(time.hourTens);
        hourOnesView.setText(time.hourOnes);
        minuteTensView.setText(time.minuteTens);
        minuteOnesView.setText(time.minuteOnes);
        secondTensView.setText(time.secondTens);
        secondOnesView.setText(time.secondOnes);
    }
}
