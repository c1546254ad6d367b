package com.raltanor.headportrait.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.raltanor.headportrait.R;

public class EditTextWithDel extends EditText{

	public Context context;
	public boolean focused;
	public Drawable clearDrawable;

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();

	}

	/**
	 * context must be assigned before this runs, as both constructors do.
	 */
	public void initView(){
		clearDrawable = context.getResources().getDrawable(R.drawable.delete);
		setFocusListener();
		updateClearDrawable();
	}

	/**
	 * The icon shows only while the field is focused and holds at least one character.
	 */
	public void updateClearDrawable(){
		if (focused){
			if (length() < 1){
					setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}else {
					setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
			}
		}else{
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release is checked only while the icon is shown. super
		// still gets the event, so cursor and focus handling go on. The 55 is in pixels, as getX
		// and getWidth are.
		if (clearDrawable != null && getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP){
			int x = (int) event.getX();
			// Touch released over the delete icon area on the right clears the text
			if (x > getWidth() - 55 - getPaddingRight()){
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {

		super.finalize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearDrawable();
	}

	private void setFocusListener(){
		this.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditTextWithDel.this.focused = hasFocus;
				updateClearDrawable();
			}
		});
	}
}
