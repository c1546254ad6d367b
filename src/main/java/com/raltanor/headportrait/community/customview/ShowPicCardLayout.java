/*
 * Lays out one to four post pictures in a card by reusing four ImageViewItemCardController
 * children that init creates once inside a RelativeLayout. setImageList hands both lists to
 * setType, which picks a layout from the picture count. For each child it shows, setType resets
 * the child to a placeholder, sets its absolute left/top margins and its size from the screen
 * width and the ActivityCardUtils ratios, binds the listener with the child's index, then sets the
 * image. Within one call only the first GIF keeps its type. Children past the shown count are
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
public class ShowPicCardLayout extends FrameLayout {
	/**
	 * Four reused children, created in init; setType indexes them 0 to 3, and every child also
	 * holds a reference to this same list.
	 */
	private List<ImageViewItemCardController> alImageViewItemController = new ArrayList<ImageViewItemCardController>();
	private RelativeLayout mParentRelativeLayout = null;
	private Context mContext = null;
	private View view = null;
	private int mCurrentTypeNum = 0;
	private int layoutView = 0;
	private int layoutMarginView = 0;
	private int screenWidth = 0;
	private NinePicClickListener mListener = null;
	/**
	 * Reset to false at the start of each setType call, so the one-GIF limit applies per list, not
	 * for the life of the view.
	 */
	private boolean PlayGIfLimit = false; //是否已有一个GIF在播放，之后的GIF按静态图显示
	public ShowPicCardLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public ShowPicCardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public ShowPicCardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	/**
	 * list and thumbList are paired by index. If their sizes differ, nothing is laid out and all
	 * four children are hidden. An empty list gives the same result, because size stays 0.
	 */
	private void setType(List<Imagelist> list, List<Imagelist> thumbList) {
		PlayGIfLimit = false;
		int size = 0;
		if (list.size() == thumbList.size()) {
			mCurrentTypeNum = list.size();
			if (mCurrentTypeNum == 1) {
				ImageViewItemCardController itemController = alImageViewItemController.get(0);
				recycleImageView(itemController.getImageView());
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)itemController.getLayoutParams();
				itemController.setBackgroundResource(R.drawable.backgroung_map);
				itemController.setGifView(ImageViewItemCardController.GifIconType.LARGE);
				// Scales LARGE_WIDTH from a 1080-pixel base width: on a 1080-wide screen this
				// equals LARGE_WIDTH, and on a 720-wide screen it is two thirds of it. The height
				// keeps the LARGE aspect ratio, and both sides get 60 extra pixels.
				int widthAndHeight = screenWidth * ActivityCardUtils.LARGE_WIDTH / 1080;
				params.width = widthAndHeight + 60;
				params.height = widthAndHeight * ActivityCardUtils.LARGE_HEIGHT / ActivityCardUtils.LARGE_WIDTH + 60;
				itemController.setListener(mListener, 0);
				itemController.setVisibility(View.VISIBLE);
				itemController.setLayoutParams(params);
				// The first GIF in this call keeps the type "gif". Any later GIF has its type
				// changed to "img" on the caller's own Imagelist object, so it is set as a still
				// image; the same rule repeats in every branch below.
				if (list.get(0).getImagetype().equals("gif") && !PlayGIfLimit){
					PlayGIfLimit = true;
				}else if (list.get(0).getImagetype().equals("gif")){
					list.get(0).setImagetype("img");
				}
				itemController.setImageList(list.get(0), thumbList.get(0),ActivityCardUtils.LARGE_WIDTH - ActivityCardUtils.pic_frame,
						ActivityCardUtils.LARGE_HEIGHT - ActivityCardUtils.pic_frame);
				size = 1;
			}else if (mCurrentTypeNum == 2) {
				// Two pictures side by side. On a 1080-wide screen, contentWidth = 1080-18-18-4 =
				// 1040 and itemWidth = 520, so the second child starts at left 524, leaving a
				// 4-pixel gap.
				int x_margin = 18;
				int y_int = 4;
				int contentWidth = screenWidth - x_margin - x_margin - y_int;
				int itemWidth = contentWidth /2;
				for (int i = 0; i < 2; i++) {
					ImageViewItemCardController item = alImageViewItemController.get(i);
					recycleImageView(item.getImageView());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)item.getLayoutParams();
					item.setBackgroundResource(R.drawable.backgroung_map);
					if (i == 0) {
						item.setGifView(ImageViewItemCardController.GifIconType.SMALL);
						params.setMargins(0 * itemWidth + 0 * y_int,
								0 * itemWidth + 0 * y_int, 0, 0);
					}else if (i == 1) {
						item.setGifView(ImageViewItemCardController.GifIconType.SMALL);
						params.setMargins(1 * itemWidth + 1 * y_int,
								0 * itemWidth + 0 * y_int, 0, 0);
					}
					// The height uses a separate base rather than itemWidth: (1080-48-48-64)/2 =
					// 460 on a 1080 screen, scaled by the SMALL ratio, plus 60.
					int content_h = (screenWidth-48-48-64)/2;
					params.width = itemWidth;
					params.height = content_h * ActivityCardUtils.SMALL_HEIGHT / ActivityCardUtils.SMALL_WIDTH + 60;
					item.setListener(mListener, i);
					item.setLayoutParams(params);
					item.setVisibility(View.VISIBLE);
					if (list.get(i).getImagetype().equals("gif") && !PlayGIfLimit){
						PlayGIfLimit = true;
					}else if (list.get(i).getImagetype().equals("gif")){
						list.get(i).setImagetype("img");
					}
					item.setImageList(list.get(i), thumbList.get(i),ActivityCardUtils.SMALL_WIDTH - ActivityCardUtils.pic_frame,
							ActivityCardUtils.SMALL_HEIGHT - ActivityCardUtils.pic_frame);
				}
				size = 2;
			}else if (mCurrentTypeNum == 3) {
				// One MEDIUM picture on the left, with two MINIMUM pictures stacked on its right.
				// On a 1080 screen, contentWidth = 1080-48-48-60 = 924, which is split in
				// proportion MEDIUM_WIDTH : MINIMUM_WIDTH to give largeWidth.
				int x_margin = 48;
				int x_margin1 = 58;
				int contentWidth = screenWidth - x_margin - x_margin - 60;
				int largeWidth = contentWidth*ActivityCardUtils.MEDIUM_WIDTH/(ActivityCardUtils.MEDIUM_WIDTH+ActivityCardUtils.MINIMUM_WIDTH);
				for (int i = 0; i < 3; i++) {
					ImageViewItemCardController item = alImageViewItemController.get(i);
					recycleImageView(item.getImageView());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)item.getLayoutParams();
					item.setBackgroundResource(R.drawable.backgroung_map);
					if (i == 0) {
						item.setGifView(ImageViewItemCardController.GifIconType.MEDIUM);
						params.setMargins(0,0,0, 0);
					}else if (i == 1) {
						item.setGifView(ImageViewItemCardController.GifIconType.MINIMUM);
						params.setMargins( largeWidth + 60,0 , 0, 0);
					} else if(i == 2) {
						item.setGifView(ImageViewItemCardController.GifIconType.MINIMUM);
						// Top offset of the third child is half of (the large picture's height
						// minus 58), plus 58. The second child's height is that same half plus 60,
						// so the third starts 2 pixels above the second's bottom edge.
						int set_w2 = (ActivityCardUtils.MEDIUM_HEIGHT*largeWidth/ActivityCardUtils.MEDIUM_WIDTH- x_margin1)/2;
						params.setMargins(
								largeWidth + 60 , set_w2 + 60 -2 ,0 , 0);
					}
					// The large child is largeWidth+60 wide, which is why both small children
					// start at left largeWidth+60. Each small child's height is half of (the large
					// height minus 58), plus 60, and its width follows the MINIMUM aspect ratio.
					if (i == 0){
						params.width = largeWidth + 60;
						params.height = ActivityCardUtils.MEDIUM_HEIGHT*largeWidth/ActivityCardUtils.MEDIUM_WIDTH + 60;
					}else if (i == 1){
						params.width = (ActivityCardUtils.MEDIUM_HEIGHT*largeWidth/ActivityCardUtils.MEDIUM_WIDTH - x_margin1) / 2 * ActivityCardUtils.MINIMUM_WIDTH/ActivityCardUtils.MINIMUM_HEIGHT + 60;
						params.height = (ActivityCardUtils.MEDIUM_HEIGHT*largeWidth/ActivityCardUtils.MEDIUM_WIDTH - x_margin1) / 2 + 60;
					}else if (i == 2){
						params.width = (ActivityCardUtils.MEDIUM_HEIGHT*largeWidth/ActivityCardUtils.MEDIUM_WIDTH - x_margin1) / 2 * ActivityCardUtils.MINIMUM_WIDTH/ActivityCardUtils.MINIMUM_HEIGHT + 60;
						params.height = (ActivityCardUtils.MEDIUM_HEIGHT*largeWidth/ActivityCardUtils.MEDIUM_WIDTH - x_margin1) / 2 + 60;
					}
					item.setListener(mListener, i);
					item.setLayoutParams(params);
					item.setVisibility(View.VISIBLE);
					if (list.get(i).getImagetype().equals("gif") && !PlayGIfLimit){
						PlayGIfLimit = true;
					}else if (list.get(i).getImagetype().equals("gif")){
						list.get(i).setImagetype("img");
					}
					// Only index 0 is requested at MEDIUM size; indexes 1 and 2 use MINIMUM, each
					// reduced by pic_frame.
					if (i==0){
						item.setImageList(list.get(i), thumbList.get(i), ActivityCardUtils.MEDIUM_WIDTH - ActivityCardUtils.pic_frame,
								ActivityCardUtils.MEDIUM_HEIGHT - ActivityCardUtils.pic_frame);
					}else {
						item.setImageList(list.get(i), thumbList.get(i), ActivityCardUtils.MINIMUM_WIDTH - ActivityCardUtils.pic_frame,
								ActivityCardUtils.MINIMUM_HEIGHT - ActivityCardUtils.pic_frame);
					}
				}
				size = 3;
			} else if (mCurrentTypeNum >= 4){
				// A two-by-two grid; with four or more pictures, only the first four are shown.
				int x_margin = 18;
				int y_int = 4;
				int contentWidth = screenWidth - x_margin - x_margin - y_int;
				int itemWidth = contentWidth /2;
				int content_h = (screenWidth-48-48-64)/2;
				// Shared row height before the 60 added to each child. The second row starts at
				// content_calc_h + 60 + 4, which is one child height plus the gap.
				int content_calc_h = content_h * ActivityCardUtils.SMALL_HEIGHT / ActivityCardUtils.SMALL_WIDTH;
				for (int i = 0; i < 4; i++) {
					ImageViewItemCardController item = alImageViewItemController.get(i);
					recycleImageView(item.getImageView());
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)item.getLayoutParams();
					item.setBackgroundResource(R.drawable.backgroung_map);
					// The fourth child receives the total count, for example 7 when there are
					// seven pictures, so it can show that number in its corner.
					if (i == 3) {
						//最后一个item展示右下角的数字
						item.setPicNumVisibility(mCurrentTypeNum);
					}
					if (i == 0) {
						item.setGifView(ImageViewItemCardController.GifIconType.SMALL);
						// For i = 0 and 1, i/2 is 0, so the top is 0 and the left is 0 or
						// itemWidth+4.
						params.setMargins(i * itemWidth + i * y_int,(i / 2) * itemWidth + (i / 2) * y_int, 0, 0);
					}else if (i == 1) {
						item.setGifView(ImageViewItemCardController.GifIconType.SMALL);
						params.setMargins(i * itemWidth + i * y_int,(i / 2) * itemWidth + (i / 2) * y_int, 0, 0);
					} else if(i == 2) {
						item.setGifView(ImageViewItemCardController.GifIconType.SMALL);
						params.setMargins(0, content_calc_h + 60 + y_int, 0, 0);
					} else if (i == 3) {
						item.setGifView(ImageViewItemCardController.GifIconType.SMALL);
						params.setMargins(itemWidth + y_int, content_calc_h + 60 + y_int, 0, 0);
					}
					params.width = itemWidth;
					params.height = content_calc_h + 60;
					item.setListener(mListener, i);
					item.setLayoutParams(params);
					item.setVisibility(View.VISIBLE);
					if (list.get(i).getImagetype().equals("gif") && !PlayGIfLimit){
						PlayGIfLimit = true;
					}else if (list.get(i).getImagetype().equals("gif")){
						list.get(i).setImagetype("img");
					}
					item.setImageList(list.get(i), thumbList.get(i), ActivityCardUtils.SMALL_WIDTH - ActivityCardUtils.pic_frame,
							ActivityCardUtils.SMALL_HEIGHT - ActivityCardUtils.pic_frame);
				}
				size = 4;
			}


		}
		// 隐藏未使用的item
		for (int i = size; i < 4; i++) {
			// size is the count just laid out, or 0 when the list sizes differ. Each remaining
			// child loses its URL and bitmap and is taken out of layout with GONE.
			ImageViewItemCardController item = alImageViewItemController.get(i);
			item.getImageView().setUrl(null);
			item.getImageView().setImageBitmap(null);
			item.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs in every constructor, before any setType call. setType reads screenWidth and casts each
	 * child's layout params to RelativeLayout.LayoutParams; that cast holds because the children
	 * are added here with that type.
	 */
	private void init() {
		screenWidth = ScreenConstants.getScreenWidth();
		// Default square side: a third of (the screen width minus dimen_104_dip). Every child
		// starts at this size until setType resizes it.
		layoutView = (screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_104_dip)) / 3;
		layoutMarginView = (screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_96_dip)) / 3;
		view = LayoutInflater.from(mContext).inflate(R.layout.show_pic_layout1, this);
		mParentRelativeLayout = (RelativeLayout) view.findViewById(R.id.parent_relativelayout);
		for (int i = 0; i < 4; ++i) {
			alImageViewItemController.add(new ImageViewItemCardController(mContext));
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(layoutView, layoutView);
			mParentRelativeLayout.addView(alImageViewItemController.get(i), mLayoutParams);
			// Each child is given the full shared list of its four siblings.
			alImageViewItemController.get(i).setListImageViewItemController(alImageViewItemController);
		}
	}

	public void setImageList(List<Imagelist> list,List<Imagelist> thumbList) {
		setType(list, thumbList);
	}

	/**
	 * Swaps in the default_diagram placeholder, replacing whatever the reused child showed before,
	 * ahead of the new image being set.
	 */
	public void recycleImageView(ImageView imageView){
		imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_diagram));
	}

	public interface NinePicClickListener {
		void onClick(View view, int position);
		void onLongClick(View view, int position);
	}
	/**
	 * Only stored here; setType passes it to each shown child with that child's index. It must be
	 * set before setImageList to take effect on that call.
	 */
	public void setOnClickListener(NinePicClickListener listener) {
		mListener = listener;
	}
}
