/*
 * Provides the trailing load-more indicator of a horizontal list: an inflated content view whose
 * width is set from outside, plus a hint label. The owning list widens it with setVisiableWidth
 * while the user drags, snaps it open or shut with expand and collapse, and reports progress
 * through setState. isNormal treats state 0 as the only resting state. Widths set by dragging are
 * capped at the pixel width of a background bitmap that is read once in init.
 */
package com.raltanor.headportrait.changebody.customview.hlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.utils.bases.ScreenConstants;

public class HListViewFooter extends LinearLayout {

	protected Context context;
	protected TextView hintTextView;
	protected View contentView;
	private int bgWidth;
	private String loadText;
	private int state = 0;

	public HListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public HListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * State 2 leaves the hint hidden, while 1, 0 and any other value show the current loadText, so
	 * this method only hides or shows the label and never changes its text.
	 */
	public void setState(int state) {
		hintTextView.setVisibility(View.INVISIBLE);
		hintTextView.setVisibility(View.INVISIBLE);
		if (state == 1) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(loadText);
		} else if (state != 2) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(loadText);
		}
		this.state = state;
	}

	public void setVisiableWidth(int width) {
		if (width < 0)
			return;
		// The cap keeps a drag from stretching the content past its background. Negative widths
		// are ignored here rather than clamped to 0.
		if (width > bgWidth) {
			width = bgWidth;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.width = width;
		contentView.setLayoutParams(lp);
	}

	public int getVisiableWidth() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.width;
	}

	public void collapse() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.width = 0;
		contentView.setLayoutParams(lp);
	}

	public boolean isNormal() {
		return state == 0;
	}

	public void expand() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		// Unlike setVisiableWidth, this width is not capped at bgWidth.
		lp.width = ScreenConstants.getScreenWidth();
		contentView.setLayoutParams(lp);
	}

	protected void init(Context context) {
		this.context = context;
		LinearLayout footerView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.hlv_footer_layout,
				this, false);
		addView(footerView);
		footerView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		contentView = footerView.findViewById(R.id.xlistview_footer_content);
		hintTextView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		loadText = this.context.getResources().getString(R.string.xlistview_footer_hint_ready);
		// The bitmap is decoded only to measure it, and its width becomes the upper bound for
		// dragged widths.
		Bitmap bmp = BitmapFactory
				.decodeResource(this.getResources(), R.drawable.xlistview_refresh_anim_bg_hlv_r);
		bgWidth = bmp.getWidth();
	}

	public void setLoadText(String text) {
		this.loadText = text;
		hintTextView.setText(this.loadText);
	}

}
