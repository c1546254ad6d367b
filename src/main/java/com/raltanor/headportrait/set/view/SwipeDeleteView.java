package com.raltanor.headportrait.set.view;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.set.entity.local.SwipeDeleteBeans;
import com.raltanor.headportrait.set.entity.local.SwipeDeleteItemBean;

/**
 * The row of menu buttons behind a swipe-list row; a tap reports the row's position and the
 * button's index.
 */
public class SwipeDeleteView extends LinearLayout {

    public interface OnSwipeItemClickListener {
        void onItemClick(SwipeDeleteView view, SwipeDeleteBeans beans, int index);
    }

    private SwipeDeleteBeans mBeans;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private int position;

    public SwipeDeleteView(SwipeDeleteBeans beans) {
        super(beans.getContext());
        mBeans = beans;
        for (int i = 0; i < beans.getMenuItems().size(); i++) {
            final int index = i;
            SwipeDeleteItemBean item = beans.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            button.setCompoundDrawablesWithIntrinsicBounds(null, item.getTextViewDrawable(), null, null);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSwipeItemClickListener != null) {
                        onSwipeItemClickListener.onItemClick(SwipeDeleteView.this, mBeans, index);
                    }
                }
            });
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
