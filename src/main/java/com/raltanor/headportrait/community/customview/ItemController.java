/*
 * A RelativeLayout that inflates its own layout and uses a progress bar, an image and a text view
 * to show one of four states. Each constructor saves the context and runs init, which finds the
 * children and then applies the finish state, so all three start hidden. setStatus changes their
 * visibility and stores the state for getStatus; setIconVisiable controls an extra icon apart from
 * the state.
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

public class ItemController extends RelativeLayout {
	public static enum Status {
		ready, loading, finish, error;
	}
	protected Context mContext = null;
	protected View view = null;
	protected ImageView image = null;
	protected ImageView icon=null;
	protected ProgressBar mBar = null;
	/**
	 * Starting state, applied to the children by the setStatus call at the end of init.
	 */
	protected Status mStatus = Status.finish;
	protected TextView textview = null;
	public ItemController(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ItemController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ItemController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public Status getStatus(){
		return mStatus;
	}


	private void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.item_controller, this);
		image = (ImageView) view.findViewById(R.id.item_controller_image);
		mBar = (ProgressBar) view.findViewById(R.id.item_controller_progressBar);
		textview = (TextView) view.findViewById(R.id.item_controller_text);
		icon= (ImageView) view.findViewById(R.id.gif_icon);
		// The children must be found before this call, since setStatus uses each of them and null
		// references would throw.
		setStatus(mStatus);
	}

	public void setIconVisiable(boolean flag){
		if(flag){
			icon.setVisibility(VISIBLE);
		}else{
			// INVISIBLE, not GONE, so the icon still takes up its space and the rest of the layout
			// does not move when it is hidden.
			icon.setVisibility(INVISIBLE);
		}
	}

	public void setStatus(Status status) {
		// Switching on a null status throws NullPointerException before any view changes; the
		// default case cannot be hit by the declared constants.
		switch (status) {
		case ready:
			mBar.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			textview.setVisibility(View.GONE);
			// The image is shown in both ready and error; only its drawable, play or retry, and
			// the visible error text tell them apart.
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
