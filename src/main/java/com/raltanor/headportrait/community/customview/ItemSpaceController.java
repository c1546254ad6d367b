/*
 * A RelativeLayout that inflates its own layout and shows loading, ready, finish or error by
 * switching the visibility of a progress bar, a state image and a text view. All constructors save
 * the context and call init, which finds the children, including a background image, and then
 * applies the finish state. setStatus stores the new state for getStatus. setIconVisiable shows or
 * hides an extra icon independently of the state.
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

public class ItemSpaceController extends RelativeLayout {
	public static enum Status {
		ready, loading, finish, error;
	}
	protected Context mContext = null;
	protected View view = null;
	/**
	 * image_background is looked up in init, but setStatus never changes it, so it keeps whatever
	 * visibility the inflated layout gives it.
	 */
	protected ImageView image = null;protected ImageView image_background = null;
	protected ImageView icon=null;
	protected ProgressBar mBar = null;
	/**
	 * Default state, passed to setStatus by init so the views agree with getStatus from the first
	 * frame.
	 */
	protected Status mStatus = Status.finish;
	protected TextView textview = null;

	public ItemSpaceController(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ItemSpaceController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ItemSpaceController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public Status getStatus(){
		return mStatus;
	}

	private void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.item_space_controller, this);
		image = (ImageView) view.findViewById(R.id.item_controller_image);
		image_background= (ImageView) view.findViewById(R.id.image_background);
		mBar = (ProgressBar) view.findViewById(R.id.item_controller_progressBar);
		textview = (TextView) view.findViewById(R.id.item_controller_text);
		icon= (ImageView) view.findViewById(R.id.gif_icon);
		// Runs last because setStatus dereferences the bar, image and text view found just above.
		setStatus(mStatus);
	}

	public void setIconVisiable(boolean flag){
		if(flag){
			icon.setVisibility(VISIBLE);
		}else{
			// INVISIBLE leaves the icon's space reserved, so toggling it causes no relayout of its
			// neighbours, unlike the GONE used for the state views.
			icon.setVisibility(INVISIBLE);
		}
	}

	public void setStatus(Status status) {
		// A null argument throws NullPointerException here and leaves mStatus unchanged; the
		// default branch is unreachable for the four constants.
		switch (status) {
		case ready:
			mBar.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			textview.setVisibility(View.GONE);
			// ready and error share the image view and swap its drawable between play and retry;
			// only error also shows the text view.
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
