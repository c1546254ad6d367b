/*
 * Shows up to nine post pictures by reusing nine ImageViewItemController children that init
 * creates once inside a RelativeLayout. setImageList calls setType, which uses one enlarged square
 * for a single picture, a two-by-two grid for exactly four, and a three-column grid otherwise,
 * placing each child by absolute left/top margins. Only the first GIF per call keeps its type;
 * later ones are set to "img" on the caller's objects. Children after the last shown one are
 * cleared and hidden.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示图层
 */
public class ShowPicLayout extends FrameLayout {
	/**
	 * Nine reused children; each child also holds a reference to this list.
	 */
	private List<ImageViewItemController> alImageViewItemController = new ArrayList<ImageViewItemController>();
	private RelativeLayout mParentRelativeLayout = null;
	private Context mContext = null;
	private View view = null;
	private int mCurrentTypeNum = 0;
	private int layoutView = 0;
	private int layoutMarginView = 0;
	private int screenWidth = 0;
	private NinePicClickListener mListener = null;
	private boolean PlayGIfLimit = false; //是否已有一个GIF在播放，之后的GIF按静态图显示
	public ShowPicLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ShowPicLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public ShowPicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void setType(List<Imagelist> list, List<Imagelist> thumbList) {
		PlayGIfLimit = false;
		// Also serves as the count of shown children: after each branch it equals the number laid
		// out, and the hiding loop continues from that value.
		int i = 0;
		// If the two lists differ in size, i stays 0 and all nine children are hidden.
		if (list.size() == thumbList.size()) {
			mCurrentTypeNum = list.size();
			if (mCurrentTypeNum == 1) {
				ImageViewItemController itemController = alImageViewItemController.get(0);
				recycleImageView(itemController.getImageView());
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemController.getLayoutParams();
				params.setMargins(layoutMarginView*0, layoutMarginView*0, 0, 0);
				// A single picture is placed at the top left and gets layoutView plus dimen_20_dip
				// on both sides.
				params.height = layoutView + mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip);
				params.width = layoutView + mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip);
				itemController.setListener(mListener, 0);
				itemController.setVisibility(View.VISIBLE);
				itemController.setLayoutParams(params);
				if (list.get(0).getImagetype().equals("gif") && !PlayGIfLimit){
					PlayGIfLimit = true;
				}else if (list.get(0).getImagetype().equals("gif")){
					list.get(0).setImagetype("img");
				}
				itemController.setImageList(list.get(0), thumbList.get(0));
				i = 1;
			}else if (mCurrentTypeNum == 4) {
				for (i = 0; i < mCurrentTypeNum && i < 9; i++) {
					ImageViewItemController item = alImageViewItemController.get(i);
					recycleImageView(item.getImageView());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)item.getLayoutParams();
					// The grid step is layoutMarginView, which exceeds layoutView by
					// (dimen_104_dip - dimen_96_dip)/3; that difference is the gap. For example, i
					// = 3 lands in column 1, row 1.
					params.setMargins((i  % 2) * layoutMarginView, (i / 2) * layoutMarginView, 0, 0);
					params.width = params.height = layoutView;
					item.setListener(mListener, i);
					item.setLayoutParams(params);
					item.setVisibility(View.VISIBLE);
					if (list.get(i).getImagetype().equals("gif") && !PlayGIfLimit){
						PlayGIfLimit = true;
					}else if (list.get(i).getImagetype().equals("gif")){
						list.get(i).setImagetype("img");
					}
					item.setImageList(list.get(i), thumbList.get(i));
				}
			}else {
				// Handles 0, 2, 3 and five or more pictures, showing at most nine. For example,
				// index 5 lands at column 5%3 = 2, row 5/3 = 1; with an empty list the loop does
				// not run.
				for (i = 0; i < mCurrentTypeNum && i < 9; i++) {
					ImageViewItemController item = alImageViewItemController.get(i);
					recycleImageView(item.getImageView());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)item.getLayoutParams();
					params.setMargins((i  % 3) * layoutMarginView, (i / 3) * layoutMarginView, 0, 0);
					params.width = params.height = layoutView;
					item.setListener(mListener, i);
					item.setLayoutParams(params);
					item.setVisibility(View.VISIBLE);
					if (list.get(i).getImagetype().equals("gif") && !PlayGIfLimit){
						PlayGIfLimit = true;
					}else if (list.get(i).getImagetype().equals("gif")){
						list.get(i).setImagetype("img");
					}
					item.setImageList(list.get(i), thumbList.get(i));
				}
			}

		}
		// 隐藏未使用的item
		for (; i < 9; i++) {
			// Runs from the shown count up to index 8, so with nine or more pictures it hides
			// nothing.
			ImageViewItemController item = alImageViewItemController.get(i);
			item.getImageView().setUrl(null);
			item.getImageView().setImageBitmap(null);
			item.setVisibility(View.GONE);
		}
	}

	private void init() {
		screenWidth = ScreenConstants.getScreenWidth();
		// Square side: a third of (the screen width minus dimen_104_dip). Each child starts at
		// this size.
		layoutView = (screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_104_dip)) / 3;
		layoutMarginView = (screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_96_dip)) / 3;
		view = LayoutInflater.from(mContext).inflate(R.layout.show_pic_layout1, this);
		mParentRelativeLayout = (RelativeLayout) view.findViewById(R.id.parent_relativelayout);
		for (int i = 0; i < 9; ++i) {
			alImageViewItemController.add(new ImageViewItemController(mContext));
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(layoutView, layoutView);
			mParentRelativeLayout.addView(alImageViewItemController.get(i), mLayoutParams);
			alImageViewItemController.get(i).setListImageViewItemController(alImageViewItemController);
		}
	}

	public void setImageList(List<Imagelist> list,List<Imagelist> thumbList) {
		setType(list, thumbList);
	}

	public void recycleImageView(ImageView imageView){
		// Resets a reused child to the topicdefaults placeholder before its new image is set.
		imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topicdefaults));

	}
	public interface NinePicClickListener {
		void onClick(View view, int position);
		void onLongClick(View view, int position);
	}
	/**
	 * Read by setType when it binds each child, so it must be set before setImageList.
	 */
	public void setOnClickListener(NinePicClickListener listener) {
		mListener = listener;
	}
}
