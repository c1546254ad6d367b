/*
 * An underlined autocomplete field for an account or a password, with a left icon that depends on
 * the type and a clear icon on the right. setType picks the hint and icon and then calls
 * setDrawable, which shows the clear icon only while the field has focus and holds text;
 * onTextChanged and the focus listener call setDrawable again on each change. A release over the
 * right 70 pixels while the icon shows empties the field. An optional CustomEditViewListener is
 * told about focus changes, whether the text length is between 6 and 20, and the result of
 * checkAccount.
 */
package com.raltanor.headportrait.set.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.language.control.LanguageManager;

public class CustomEditView extends AutoCompleteTextView {

    /**
     * 线条颜色
     */
    private static final int lineColor = 0xccffffff;
    /**
     * 聚焦时线条颜色
     */
    private static final int lineColorFocus = 0x99ffffff;
    /**
     * 错误颜色
     */
    private static final int lineColorError = 0x99ffffff;

    /**
     * Draws the bottom underline in lineColor, white at about 80% opacity (alpha 0xcc).
     */
    private Paint mPaint;

    private Context mContext;

    /**
     * Chosen by initAttrByType, so it stays null, and no left icon is shown, until setType is
     * called.
     */
    private Drawable drawableLeft;
    /**
     * Clear icon; setDrawable shows it only while the field is focused and not empty.
     */
    private Drawable drawableRight;

    private CustomEditViewListener listener;

    /**
     * Email domain suffixes, each starting with "@".
     */
    private String[] autoStrings = new String[]{
            "@163.com",
            "@qq.com",
            "@126.com",
            "@sina.com",
            "@gmail.com"
    };
    /**
     * 是否获得焦点
     */
    public boolean mHasFocus;
    /**
     * 输入框类型
     */
    private int type;
    /**
     * Value passed to setType; only the password value changes behaviour in initAttrByType, and
     * every other value gets the account setup.
     */
    public static final int TYPE_ACCOUNT_CUSTOM_EDIT = 101;//账号输入框类型

    public static final int TYPE_PASSWORD_CUSTOM_EDIT = 102;//密码输入框类型

    public CustomEditView(Context context) {
        super(context);
        // The context is stored before init because init needs it to load the clear icon.
        this.mContext = context;
        init();
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }


    /**
     * Every callback is optional and is skipped while no listener is set.
     */
    public interface CustomEditViewListener {
        /**
         * Fired on every text change: true for lengths 6 to 20 inclusive, false otherwise.
         */
        void isComplete(CustomEditView view, boolean isComplete);

        void isAccountCorrect(CustomEditView view, boolean isCorrect);

        void hasFocus(CustomEditView view, boolean hasFocus);
    }

    private void init() {
        mPaint = new Paint();
        //边框宽度
        mPaint.setStrokeWidth(1.0f);

        mPaint.setAntiAlias(true);

        mPaint.setColor(lineColor);
        this.setThreshold(1);//默认为2个字符
        // Transparent background, so only the drawn underline and the icons frame the field.
        this.setBackgroundColor(0x00000000);
        drawableRight = mContext.getResources().getDrawable(
                R.drawable.icon_raltanor_edit_clear_email_one);

        setFocusListener();
    }

    public void setListener(CustomEditViewListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        // initAttrByType has to pick drawableLeft before setDrawable applies it.
        this.type = type;
        initAttrByType();
        setDrawable();
    }

    /**
     * 按照类型进行初始化属性
     */
    private void initAttrByType() {

        // Any non-zero LanguageManager.getLanguageType() selects the first hint and icon.
        if (LanguageManager.getLanguageType() != 0) {
            this.setHint(R.string.input_account1);
            drawableLeft = mContext.getResources().getDrawable(
                    R.drawable.custom_edit_account_icon);
        } else {
            drawableLeft = mContext.getResources().getDrawable(
                    R.drawable.icon_raltanor_edit_account);
            this.setHint(R.string.account_input_hint);
        }

        // The password type overrides the icon and the hint chosen above, whatever the language.
        if (type == TYPE_PASSWORD_CUSTOM_EDIT) {
            drawableLeft = mContext.getResources().getDrawable(
                    R.drawable.icon_raltanor_edit_password);
            this.setTypeface(Typeface.DEFAULT);
            this.setHint(R.string.password_input_hit);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line ends at getMaxWidth(), so its length follows the max-width setting rather than
        // the view's current width; it sits on the last pixel row.
        canvas.drawLine(0, this.getHeight() - 1, this.getMaxWidth(),
                this.getHeight() - 1, mPaint);
    }


    /**
     * 更新Drawable背景图片
     */
    private void setDrawable() {
        // For example, focused with "a" shows both icons, while focused with "" or unfocused shows
        // only drawableLeft.
        if (mHasFocus) {
            if (this.length() < 1) {
                this.setCompoundDrawablesWithIntrinsicBounds(
                        drawableLeft, null, null, null);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(
                        drawableLeft, null, drawableRight, null);
            }

        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(
                    drawableLeft, null, null, null);

        }
        this.setCompoundDrawablePadding(this.getResources().getDimensionPixelOffset(R.dimen.custom_edit_drawable_padding));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        setDrawable();

        String content = text.toString();
        // Example: 5 characters report false, 6 and 20 report true, and 21 reports false.
        if (content.length() >= 6
                && content.length() <= 20) {

            if (listener != null) {
                listener.isComplete(this, true);
            }

        } else {
            if (listener != null) {
                listener.isComplete(this, false);
            }

        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Index 2 of getCompoundDrawables is the right drawable, so the clear area works only
        // while setDrawable is showing the clear icon.
        if (this.getCompoundDrawables()[2] != null
                && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            // 70 is in raw pixels from the right edge. A release there clears the text only
            // while the clear icon is shown.
            if (x > this.getWidth() - 70) {
                // Emptying the text also runs onTextChanged, which reports isComplete as false.
                this.setText("");
                setDrawable();
            }
        }

        return super.onTouchEvent(event);
    }

    private void setFocusListener() {
        this.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The listener hears about the new focus before mHasFocus and the icons are
                // updated.
                if (listener != null) {
                    listener.hasFocus((CustomEditView) v, hasFocus);
                }
                mHasFocus = hasFocus;
                setDrawable();
                invalidate();
            }
        });
    }

    /**
     * 验证账号输入是否正确
     */
    private boolean checkAccount() {
        String str = getText().toString();
        if (str.equals("")) {
            if (listener != null) listener.isAccountCorrect(this, false);
            return false;
        }
        if (str.matches("^[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$")) {
            if (listener != null) listener.isAccountCorrect(this, true);
            return true;
        } else if (str.matches("^[0-9]+$")) {
            if (listener != null) listener.isAccountCorrect(this, true);
            return true;
        } else {
            if (listener != null) listener.isAccountCorrect(this, false);
            return false;
        }
    }

    private class CustomAutoCompleteAdapter extends ArrayAdapter<String> {

        private int resourceId;

        public CustomAutoCompleteAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates resourceId on first use; that layout must contain a TextView with the id
            // account.
            if (convertView == null)
                convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            TextView textView = (TextView) convertView.findViewById(R.id.account);
            String currentText = CustomEditView.this.getText().toString();
            int i = currentText.indexOf("@");
            if (i != -1) currentText = currentText.substring(0, i);
            String text = currentText + getItem(position);
            textView.setText(text);
            return convertView;
        }
    }

}
