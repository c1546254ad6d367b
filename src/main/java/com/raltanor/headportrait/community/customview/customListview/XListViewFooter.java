package com.raltanor.headportrait.community.customview.customListview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

/**
 * The list footer that loads more. States: 0 normal, 1 release to load, 2 loading. Its bottom
 * margin follows the pull.
 */
public class XListViewFooter extends LinearLayout {
    private final TextView hint;
    private int state = 0;

    public XListViewFooter(Context context) {
        super(context);
        hint = new TextView(context);
        hint.setId(R.id.xlistview_footer_hint_textview);
        hint.setGravity(Gravity.CENTER);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        addView(hint, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setState(0);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == 1) {
            hint.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == 2) {
            hint.setText(R.string.loading_text);
        } else {
            hint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public int getBottomMargin() {
        return ((LayoutParams) hint.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int margin) {
        LayoutParams params = (LayoutParams) hint.getLayoutParams();
        params.bottomMargin = Math.max(margin, 0);
        hint.setLayoutParams(params);
    }

    public void show() {
        hint.setVisibility(View.VISIBLE);
    }

    public void hide() {
        hint.setVisibility(View.GONE);
    }
}
