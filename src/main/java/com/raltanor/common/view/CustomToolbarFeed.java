/*
 * Builds a single-action toolbar. It always applies the toolbar_feed_bg background and the toolbar
 * elevation, inflates toolbar_menu, and controls only the right item, whose visibility, text or
 * icon come from TitleView attributes and setters. Right-item clicks go to titleListener, and
 * navigation clicks go to the listener or else finish the host Activity.
 */
package com.raltanor.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.raltanor.headportrait.R;

public class CustomToolbarFeed extends Toolbar {
    MenuItem rightMenuItem;
    Context context;
    boolean rightViewVisible;
    int rightContentRes;
    int rightIconRes;
    public TitleOnClickListener titleListener;

    public CustomToolbarFeed(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbarFeed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attribute indices match CustomToolbar's: 11 is visibility (default hidden), 4 is the
        // text (default toolbar_right_default) and 6 is the icon (0 means none). The TypedArray is
        // recycled before initToolbar runs.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        rightViewVisible = ta.getBoolean(11, false);
        rightContentRes = ta.getResourceId(4, R.string.toolbar_right_default);
        rightIconRes = ta.getResourceId(6, 0);
        ta.recycle();
        initToolbar();
    }

    public void initToolbar() {
        setBackgroundResource(R.color.toolbar_feed_bg);
        //设置阴影高度
        setElevation(getResources().getDimension(R.dimen.toolbar_elevation));

        // Inflates the same menu as CustomToolbar. The share item is never looked up here, so it
        // keeps whatever state the menu resource gives it.
        this.inflateMenu(R.menu.toolbar_menu);
        rightMenuItem = getMenu().findItem(R.id.action_toolbar_right);

        bindListeners();

        setRightViewVisiable(rightViewVisible);
        // A nonzero icon id wins over text, and the menu's own title is then kept.
        if (rightIconRes != 0) {
            setRightIcon(rightIconRes);
        } else {
            setRightContent(rightContentRes);
        }

    }

    private void bindListeners() {
        // Every item click returns true; only the right item reaches the listener.
        this.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();

                //noinspection SimplifiableIfStatement
                if (id == R.id.action_toolbar_right) {//右边按钮
                    if (titleListener != null) titleListener.setRightViewListener();
                }
                return true;
            }
        });
        this.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback needs the view's context to be an Activity, or the cast throws.
                if (titleListener != null) {
                    titleListener.setLeftViewListener();
                } else {
                    ((Activity) CustomToolbarFeed.this.getContext()).finish();
                }
            }
        });
    }

    /**
     * 返回按钮监听和右边按钮监听
     *
     */
    public interface TitleOnClickListener {
        void setLeftViewListener();

        void setRightViewListener();
    }

    public void setTitleListener(TitleOnClickListener titleListener) {
        this.titleListener = titleListener;
    }


    public void setRightContent(int resid) {
        rightMenuItem.setTitle(resid);
    }


    public void setRightContent(CharSequence txt) {
        rightMenuItem.setTitle(txt);
    }


    public void setRightIcon(int resid) {
        rightMenuItem.setIcon(resid);
    }


    /**
     * Any value other than View.VISIBLE hides the item.
     */
    public void setRightViewVisiable(int visible) {
        if (visible == View.VISIBLE) {
            rightMenuItem.setVisible(true);
        } else {
            rightMenuItem.setVisible(false);
        }
    }

    public void setRightViewVisiable(boolean visible) {
        rightMenuItem.setVisible(visible);
    }

}
