package com.raltanor.headportrait.community.customview.customListview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * The header of the pull-to-refresh lists, pulled open from height 0. State 0 is normal, 1 ready
 * to refresh, 4 released (the refresh is about to start), 2 refreshing, 3 refreshed. Written from
 * its callers.
 */
public class XListViewHeaderImage extends LinearLayout {

	private LinearLayout container;
	private TextView hintView;
	private int state = 0;

	public XListViewHeaderImage(Context context) {
		super(context);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
	}

	public void setState(int state) {
		this.state = state;
		hintView.setText(state == 1 ? R.string.xlistview_header_hint_ready
				: state == 2 || state == 4 ? R.string.xlistview_header_hint_loading
				: state == 3 ? R.string.xlistview_header_hint_refreshed : R.string.xlistview_header_hint_normal);
	}

	public int getState() {
		return state;
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}

	/**
	 * The height past which a release refreshes, and at which a refreshing header stays open.
	 */
	public int getInitViewHeight() {
		return getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
	}
}
