package com.raltanor.headportrait.community.customview.customListview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * The list header that the pull opens. States: 0 pull to refresh, 1 release to refresh, 4
 * released (refresh starting), 2 refreshing.
 */
public class XListViewHeaderImage extends LinearLayout {
    private final RelativeLayout content;
    private final TextView hint;
    private final int initHeight;
    private int state = 0;

    public XListViewHeaderImage(Context context) {
        super(context);
        initHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        content = new RelativeLayout(context);
        content.setId(R.id.xlistview_header_content);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, initHeight);
        hintParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.addView(hint, hintParams);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(0);
    }

    public int getInitViewHeight() {
        return initHeight;
    }

    public int getVisiableHeight() {
        return content.getLayoutParams().height;
    }

    public void setVisiableHeight(int height) {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.height = Math.max(height, 0);
        content.setLayoutParams(params);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == 1) {
            hint.setText(R.string.xlistview_header_hint_ready);
        } else if (state == 2 || state == 4) {
            hint.setText(R.string.loading_text);
        } else {
            hint.setText(R.string.refresh);
        }
    }
}
