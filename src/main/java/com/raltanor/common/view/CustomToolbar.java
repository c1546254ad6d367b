/*
 * Extends Toolbar with two right-hand menu items, a right action and a share action. Their
 * visibility, text or icon come from TitleView attributes and can be changed later through
 * setters. The constructor reads the attributes and then calls initToolbar, which inflates
 * toolbar_menu, looks up both items and applies the values. Item clicks and navigation clicks go
 * to titleListener; with no listener, navigation finishes the host Activity.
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

public class CustomToolbar extends Toolbar {
    MenuItem rightMenuItem;
    Context context;
    boolean rightViewVisible, shareViewVisible;
    int rightContentRes, shareContentRes;
    int rightIconRes, shareIconRes;
    public TitleOnClickListener titleListener;
    //分享icon
    MenuItem shareMenuItem;

    //是否显示顶部背景
    boolean showBackground = true;

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes are read by index: 11 and 10 give visibility (default hidden), 4 and 5 give
        // the text (default toolbar_right_default), 6 and 7 give the icon (default 0, meaning
        // none), and 0 gives the background (default shown).
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        rightViewVisible = ta.getBoolean(11, false);
        shareViewVisible = ta.getBoolean(10, false);
        rightContentRes = ta.getResourceId(4, R.string.toolbar_right_default);
        rightIconRes = ta.getResourceId(6, 0);
        shareContentRes = ta.getResourceId(5, R.string.toolbar_right_default);
        shareIconRes = ta.getResourceId(7, 0);
        showBackground = ta.getBoolean(0, true);
        // The TypedArray goes back to the system here, after the last read and before initToolbar.
        ta.recycle();
        initToolbar();
    }

    public void initToolbar() {
        if (showBackground) {
            setBackgroundResource(R.color.toolbar_bg);
            //设置阴影高度
            setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        }

        // The menu must be inflated before the lookups below, and every setter relies on both
        // items having been found.
        this.inflateMenu(R.menu.toolbar_menu);

        shareMenuItem = getMenu().findItem(R.id.action_toolbar_share);
        rightMenuItem = getMenu().findItem(R.id.action_toolbar_right);

        bindListeners();

        setRightViewVisiable(rightViewVisible);
        setRightViewShareVisiable(shareViewVisible);

        // An icon takes priority over text. With a nonzero icon id, the title is left as the menu
        // resource defines it.
        if (rightIconRes != 0) {
            setRightIcon(rightIconRes);
        } else {
            setRightContent(rightContentRes);
        }
        if (shareIconRes != 0) {
            setRightIconShare(shareIconRes);
        } else {
            setRightContentShare(shareContentRes);
        }

    }

    private void bindListeners() {
        this.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();

                //noinspection SimplifiableIfStatement
                if (id == R.id.action_toolbar_right) {//右边按钮
                    if (titleListener != null) titleListener.setRightViewListener();
                    return true;
                } else if (id == R.id.action_toolbar_share) {//分享按钮
                    if (titleListener != null) titleListener.setRightViewShareListener();
                }

                return true;
            }
        });
        this.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback casts getContext() to Activity, so this toolbar must be inflated
                // directly in an Activity's context.
                if (titleListener != null) {
                    titleListener.setLeftViewListener();
                } else {
                    ((Activity) CustomToolbar.this.getContext()).finish();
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

        void setRightViewShareListener();
    }

    /**
     * Passing null brings back the default, where navigation finishes the Activity.
     */
    public void setTitleListener(TitleOnClickListener titleListener) {
        this.titleListener = titleListener;
    }


    public void setRightContent(int resid) {
        rightMenuItem.setTitle(resid);
    }


    public void setRightContentShare(int resid) {
        shareMenuItem.setTitle(resid);
    }


    public void setRightContent(CharSequence txt) {
        rightMenuItem.setTitle(txt);
    }


    public void setRightContentShare(CharSequence txt) {
        shareMenuItem.setTitle(txt);
    }


    public void setRightIcon(int resid) {
        rightMenuItem.setIcon(resid);
    }


    public void setRightIconShare(int resid) {
        shareMenuItem.setIcon(resid);
    }


    /**
     * Only View.VISIBLE shows the item; INVISIBLE and GONE both hide it.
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


    public void setRightViewShareVisiable(int visible) {
        if (visible == View.VISIBLE) {
            shareMenuItem.setVisible(true);
        } else {
            shareMenuItem.setVisible(false);
        }
    }




    public void setRightViewShareVisiable(boolean visible) {
        shareMenuItem.setVisible(visible);
    }
}
