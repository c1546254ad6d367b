/*
 * A vertical index bar that draws # and A to Z in equal bands and maps touches onto them. During a
 * touch or drag, each newly entered letter is reported once to the listener, shown in the optional
 * TextView and stored in selectedIndex, so onDraw paints it darker and fake-bold. Lifting the
 * finger clears the selection and hides the TextView.
 */
package com.raltanor.headportrait.share.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class SideBar extends View {
    private OnTouchingLetterChangedListener listener;
    /**
     * Touch mapping and drawing both divide by this length, so adding entries shrinks every band;
     * because the array is public static, a change affects every SideBar.
     */
    public static String[] letters = new String[] { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    private int selectedIndex = -1;
    private final int normalColor =  Color.rgb(21,101,192);
    private final int selectedColor = Color.rgb(0,47,108);
    private Paint paint = new Paint();

    private TextView textView;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.contact_seachbar_side_bg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Scales y into a band index: with height 540 and y 110, 110/540*27 = 5.5, which truncates
        // to 5, the letter E. A y at or past the bottom gives 27 or more and is rejected below,
        // while a slightly negative y truncates toward zero and maps to index 0.
        final int selectedLetterIndex = (int) (y / getHeight() * letters.length);
        // Only ACTION_UP clears the selection; every other action, ACTION_CANCEL included, takes
        // the default branch.
        switch (action) {
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if(textView != null)
                    textView.setVisibility(View.INVISIBLE);
                break;
            default:
                // Firing only on a change keeps a drag inside one band from repeating the
                // callback.
                if (oldSelectedIndex != selectedLetterIndex) {
                    if (selectedLetterIndex >= 0 && selectedLetterIndex < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[selectedLetterIndex]);
                        }
                        if(textView != null){
                            textView.setText(letters[selectedLetterIndex]);
                            textView.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = selectedLetterIndex;
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight();
        final int width = getWidth();
        // This is integer division, unlike the float mapping in dispatchTouchEvent: a height of
        // 540 gives 20 px bands, and 550 also gives 20, leaving 10 px unused at the bottom.
        final int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(normalColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.view_32px));
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(selectedColor);
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight / 2;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset drops the selected colour and fake bold, which is why every property is set
            // again at the top of each pass.
            paint.reset();
        }

    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String addName);
    }
}
