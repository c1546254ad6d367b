package com.raltanor.headportrait.set.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.raltanor.headportrait.R;

/**
 * Shows the clear icon on the right only while focused and not empty; a tap on it clears the text.
 */
public class LoginEditText extends EditText {
	private static final String TAG = "LoginEditText";

	public LoginEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Must be set before init(). setDrawable reads it once focused text exists. During
		// super(), mHasFocus is still false, so that path is not reached.
		this.mContext = context;

		init();
	}

	public LoginEditText(Context context) {
		super(context);
		this.mContext = context;

		init();
	}

	public LoginEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.mContext = context;

		init();
	}

	@Override
	protected void finalize() throws Throwable {

		super.finalize();
	}

	/**
	 * 成员变量
	 */
	public Context mContext;// 上下文对象

	/**
	 * 用户手动设置的左边图片
	 */
	public Drawable imgLeft;

	public Drawable imgAble;// 右侧清除图标
	public boolean mHasFocus;
	private boolean imgShownAtDown;// whether the clear icon showed when the finger went down

	/**
	 * 初始化
	 */
	public void init() {

		imgLeft = null;
		setFoucsListener();

		// 初始化图片
		setDrawable();
	}

	private void setFoucsListener() {
		OnFocusChangeListener listener = new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mHasFocus = hasFocus;

				setDrawable();
			}
		};

		this.setOnFocusChangeListener(listener);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,int lengthBefore, int lengthAfter) {
		setDrawable();

		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imgAble != null && imgShownAtDown) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int eventX = (int) event.getX();

				// 点击右侧清除图标时清空文字
				if (eventX > this.getWidth() - 70) {
					this.setText("");

					this.setDrawable();
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Marked focused on touch down, before the focus callback, so the icon appears at
			// once. A release clears the text only if the icon showed before this touch.
			imgShownAtDown = imgAble != null;
			mHasFocus = true;
			setDrawable();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Hides the clear icon, as when the field is not focused; a tap there clears nothing.
	 */
	public void setDeleteGone() {
		mHasFocus = false;
		imgAble = null;
		setDrawable();
	}

	/*
	 * 设置左边图片
	 */
	public void setDrawable(Drawable arg) {

		imgLeft = arg;
		setDrawable();
	}

	/**
	 * 设置图片
	 */
	public void setDrawable() {

		if (mHasFocus) {

			// Empty text shows only the left image, even when focused.
			if (this.length() < 1) {
				imgAble = null;
				this.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null,
						null, null);

			} else {
				imgAble = mContext.getResources().getDrawable(R.drawable.editcancel);
				this.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null,
						imgAble, null);
			}
		} else {
			imgAble = null;
			this.setCompoundDrawablesWithIntrinsicBounds(imgLeft, null, null,
					null);
		}
	}

}
