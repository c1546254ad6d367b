/*
 * A RelativeLayout that inflates its own child layout and shows one of four states by switching
 * the visibility of a progress bar, a state image and a text view. Every constructor stores the
 * context and calls init, which looks up the children and applies the default finish state, so a
 * new instance starts with all three hidden. setStatus also records the state that getStatus
 * returns. setIconVisiable shows or hides a separate icon on its own, whatever the state.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

public class ItemCardController extends RelativeLayout {
	public static enum Status {
		ready, loading, finish, error;
	}
	protected Context mContext = null;
	protected View view = null;
	protected ImageView image = null;
	protected ImageView icon=null;
	protected ProgressBar mBar = null;
	/**
	 * Default state; init passes it to setStatus so the children match it from the start.
	 */
	protected Status mStatus = Status.finish;
	protected TextView textview = null;
	protected TextView pic_num = null;

	public ItemCardController(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ItemCardController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ItemCardController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public Status getStatus(){
		return mStatus;
	}

	private void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.item_card_controller, this);
		image = (ImageView) view.findViewById(R.id.item_controller_image);
		pic_num = (TextView) view.findViewById(R.id.pic_num);
		mBar = (ProgressBar) view.findViewById(R.id.item_controller_progressBar);
		textview = (TextView) view.findViewById(R.id.item_controller_text);
		icon= (ImageView) view.findViewById(R.id.gif_icon);
		// Must run after the lookups above, because setStatus dereferences the bar, image and text
		// view and would throw NullPointerException if they were still null.
		setStatus(mStatus);
	}

	public void setIconVisiable(boolean flag){
		if(flag){
			icon.setVisibility(VISIBLE);
		}else{
			// INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the other
			// children, so hiding it does not shift its neighbours.
			icon.setVisibility(INVISIBLE);
		}
	}

	public void setStatus(Status status) {
		// A null status throws NullPointerException at the switch, and mStatus keeps its old
		// value; the default branch is never reached by the four declared constants.
		switch (status) {
		case ready:
			mBar.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			textview.setVisibility(View.GONE);
			// ready and error both show the same image view and differ only in its drawable (play
			// or retry), plus the text view that error also shows.
			image.setImageDrawable(getResources().getDrawable(
					R.drawable.gif_play));
			mStatus = Status.ready;
			break;
		case loading:
			mBar.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			textview.setVisibility(GONE);
			mStatus = Status.loading;
			break;
		case finish:
			mBar.setVisibility(View.GONE);
			image.setVisibility(View.GONE);
			textview.setVisibility(GONE);
			mStatus = Status.finish;
			break;
		case error:
			mBar.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			textview.setVisibility(VISIBLE);
			image.setImageDrawable(getResources().getDrawable(
					R.drawable.gif_retry));
			mStatus = Status.error;
			break;
		default:
			break;
		}
	}

}
