/*
 * Draws the leading pull-to-refresh indicator of a horizontal list and switches between a plain
 * hint and a countdown panel. init attaches the inflated header at zero width and full height, so
 * it stays hidden until the owning list widens it through setVisiableWidth, which is bounded by a
 * background bitmap's width. setState records a numeric state supplied by the list. Every state
 * shows readyHint, and state 2 also pins the width to the dimen_30_dip size. showHint swaps the
 * two panels and, for the plain panel, replaces readyHint, so later setState calls keep the new
 * text.
 */
package com.raltanor.headportrait.changebody.customview.hlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.customviews.CountDownView;

public class HListViewHeaderImage extends LinearLayout{

	private RelativeLayout normalContent;
	private RelativeLayout countDownContent;
	private TextView tipsTextView;
	private String readyHint;
	private int state = 0;
	public CountDownView countDownView;

	private LinearLayout headerLayout;
	private int bgWidth;

	public HListViewHeaderImage(Context context) {
		super(context);
		init(context);
	}

	public HListViewHeaderImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The zero width keeps the header hidden until a drag widens it, and its height follows
		// the list.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.hlv_header_layout, null);
		addView(headerLayout, lp);
		normalContent = (RelativeLayout) findViewById(R.id.head_contentLayout);
		normalContent.setVisibility(View.VISIBLE);
		tipsTextView = (TextView) findViewById(R.id.head_tipsTextView);
		readyHint = getResources().getString(R.string.xlistview_header_hint_ready);

		Bitmap bmp = BitmapFactory
				.decodeResource(this.getResources(), R.drawable.xlistview_refresh_anim_bg_hlv_r);
		bgWidth = bmp.getWidth();

		countDownContent = (RelativeLayout) findViewById(R.id.head_contentLayout_count_down);
		countDownContent.setVisibility(GONE);
		countDownView = (CountDownView) headerLayout.findViewById(R.id.count_down_view);
		// Both callback methods are empty, so countdown ticks and completion trigger nothing in
		// this class.
		countDownView.setCallback(new CountDownView.CountCallBack() {
			@Override
			public void onTick2(long msUntilFinished) {

			}

			@Override
			public void onFinished() {
			}
		}, false);

		tipsTextView.setText(readyHint);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		// A repeated call with the current state returns here, so text and width are not
		// reapplied.
		if (state == this.state)
			return;
		if (state == 2) {
			tipsTextView.setVisibility(View.VISIBLE);
		} else if (state == 3) {
			tipsTextView.setVisibility(View.VISIBLE);
		} else {
			tipsTextView.setVisibility(View.VISIBLE);
		}

		switch (state) {
		case 0:
			tipsTextView.setVisibility(View.VISIBLE);
			tipsTextView.setText(readyHint);

			break;
		case 1:
			if (this.state != 1) {

				tipsTextView.setVisibility(View.VISIBLE);
				tipsTextView.setText(readyHint);
			}
			break;
		case 2:
			tipsTextView.setVisibility(View.VISIBLE);
			tipsTextView.setText(readyHint);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout
					.getLayoutParams();
			// State 2 replaces the dragged width with a fixed one. The owning list stops applying
			// drag deltas while the header is in state 2 or 4.
			lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_30_dip);
			headerLayout.setLayoutParams(lp);
			break;
		case 3:
			tipsTextView.setVisibility(View.VISIBLE);
			tipsTextView.setText(readyHint);
			break;
		default:
			break;
		}

		this.state = state;
	}

	public void setVisiableWidth(int width) {
		// Widths are clamped to 0..bgWidth. For example, with a 100 px bitmap, -5 becomes 0 and
		// 130 becomes 100.
		if (width < 0)
			width = 0;
		if (width > bgWidth) {
			width = bgWidth;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout
				.getLayoutParams();
		lp.width = width;
		headerLayout.setLayoutParams(lp);
	}

	public int getVisiableWidth() {
		// This returns the laid-out width, not the layout parameter, so a width just set through
		// setVisiableWidth shows up only after the next layout pass.
		return headerLayout.getWidth();
	}

	public int getInitViewWidth() {
		return getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_30_dip);
	}

	public void showHint(String hint, boolean showCountDown) {
		if (showCountDown){
			countDownContent.setVisibility(VISIBLE);
			normalContent.setVisibility(GONE);
			// In countdown mode, the hint argument is not used and readyHint keeps its old text.
			countDownView.startCountdown();
		}else {
			countDownContent.setVisibility(GONE);
			countDownView.stopCountdown();
			normalContent.setVisibility(VISIBLE);
			readyHint = hint;
			tipsTextView.setText(readyHint);
		}

	}
}
