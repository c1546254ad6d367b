/*
 * Custom RelativeLayout that inflates custom_album_seekbar into itself and looks up the comment
 * head item's child views by id.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * 社区话题自定义ItemView
 */
public class TopicCommunityItemView extends RelativeLayout {

	/**
	 * Screen size in pixels, taken from DisplayMetrics in the two-argument constructor.
	 */
	private int windowWidth;
	private int windowHeight;


	private View view;
	/**
	 * 控件
	 */
	private ImageView mImgUsericon;
	private TextView mTvUserName;
	private TextView mTvUserContent;
	private ImageView mImgContentImg;
	private ImageView	mImgExpansion;
	private LinearLayout mLinearLayoutPraiseVertical;

	public TopicCommunityItemView(Context context) {
		super(context);
	}

	public TopicCommunityItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor inflates the layout and calls init; the other two leave view and the
	 * child fields null.
	 */
	public TopicCommunityItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取窗体尺寸
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		view = LayoutInflater.from(context).inflate(R.layout.custom_album_seekbar, this);
		 init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// Must run after inflation, because it looks up each id in the inflated view.
		mLinearLayoutPraiseVertical = (LinearLayout) view.findViewById(R.id.topic_comment_head_item_layout);
		mImgUsericon = (ImageView) view.findViewById(R.id.topic_comment_head_item_usericon);
		mTvUserContent = (TextView) view.findViewById(R.id.topic_comment_head_item_content);
		mImgExpansion = (ImageView) view.findViewById(R.id.topic_comment_head_item_expansion);
	}

}
