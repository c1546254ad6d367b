package com.raltanor.headportrait.community.customview.customListview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * The footer of the pull-to-refresh lists. State 0 is normal, 1 ready to load (pulled far
 * enough), 2 loading; the bottom margin is how far it is pulled up. Written from its callers.
 */
public class XListViewFooter extends LinearLayout {

	private View contentView;
	private TextView hintView;
	private int state = 0;

	public XListViewFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, true);
		contentView = findViewById(R.id.xlistview_footer_content);
		hintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		this.state = state;
		hintView.setText(state == 2 ? R.string.xlistview_footer_hint_loading
				: state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	public int getState() {
		return state;
	}

	public void setBottomMargin(int height) {
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) contentView.getLayoutParams()).bottomMargin;
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
