package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A group of tags laid out in rows that wrap; a tap on a tag reports it to the listener. Single
 * mode keeps one tag checked at a time.
 */
public class SingleTagView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag, boolean isNeedBackground);
    }

    private boolean isSingle;
    private OnTagClickListener onTagClickListener;
    private int spacing;

    public SingleTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setIsSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setTags(List<Tag> tags) {
        removeAllViews();
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext(), null);
            tagView.setText(tag.getTitle());
            if (tag.getTextColorResId() != 0) tagView.setTextColor(getResources().getColor(tag.getTextColorResId()));
            if (tag.getBackgroundResId() != 0) tagView.setBackgroundResource(tag.getBackgroundResId());
            tagView.setChecked(tag.isChecked());
            tagView.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSingle) {
                        for (int i = 0; i < getChildCount(); i++) {
                            if (getChildAt(i) != tagView) ((TagView) getChildAt(i)).setChecked(false);
                        }
                    }
                    if (onTagClickListener != null) onTagClickListener.onTagClick(tagView, tag, true);
                }
            });
            addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Shows the tags rebuilt for a new selection. */
    public void updateTags(List<Tag> tags) {
        setTags(tags);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, y + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
