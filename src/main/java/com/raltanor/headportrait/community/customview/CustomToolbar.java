/*
 * A Toolbar that reads the TitleView attributes, applies a background and, on newer platforms, an
 * elevation when a shadow is wanted, then inflates a menu and uses its edit item as a configurable
 * right button. Clicks on that item and on the navigation icon go to an optional
 * TitleOnClickListener; with none, the navigation icon finishes the hosting Activity. The right
 * item's visibility and its title or icon come from the attributes at construction and can be
 * changed later through the setters.
 */
package com.raltanor.headportrait.community.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.raltanor.headportrait.R;

public class CustomToolbar extends Toolbar {
    boolean hasShadow;
    boolean rightVisiable;
    int rightContentId;
    int rightIcon;
    /**
     * Found in init; every setter dereferences it, which works because the constructor runs init.
     */
    MenuItem action_edit;

    public TitleOnClickListener listener;

    /**
     * Left means the navigation icon and right means the edit menu item.
     */
    public interface TitleOnClickListener {
        void setLeftViewListener();

        void setRightViewListener();
    }
    Context context;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleView);
        // Read by position within the styleable; defaults are hidden, the app name as title, no
        // icon and shadow on.
        rightVisiable = a.getBoolean(6, false);
        rightContentId = a.getResourceId(3, R.string.app_name);
        rightIcon = a.getResourceId(4, 0);
        hasShadow = a.getBoolean(0, true);
        a.recycle();

        init();
    }

    public void setMenuEnable(boolean enable) {
        action_edit.setEnabled(enable);
    }


    public void init() {
        // On Lollipop and later the shadow is an elevation over a color; older versions use a
        // drawable background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (hasShadow) {
                setBackgroundResource(R.color.colorPrimary);
                setElevation(getResources().getDimension(R.dimen.dimen_4_dip));
            }
        } else {
            if (hasShadow) {
                setBackgroundResource(R.drawable.navigation_bar);
            }
        }

        inflateMenu(R.menu.menu_title);
        action_edit = getMenu().findItem(R.id.action_edit);
        initListener();
        setRightViewVisiable(rightVisiable);

        // A nonzero icon wins over the title text.
        if (rightIcon != 0)
            setRightIcon(rightIcon);
        else
            setRightContent(rightContentId);

    }

    private void initListener() {
        setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_edit) {
                    if (listener != null) {
                        listener.setRightViewListener();
                    }
                }
                // Returning true marks every menu click as handled, even items other than the edit
                // item.
                return true;
            }
        });

        setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setLeftViewListener();
                } else {
                    // If the context is not an Activity the cast throws, the exception is ignored
                    // and the click does nothing.
                    try {
                        ((Activity) context).finish();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public void setRightContent(int TextId) {
        action_edit.setTitle(TextId);
    }

    public void setRightContent(CharSequence rightTitle) {
        action_edit.setTitle(rightTitle);
    }

    public void setRightIcon(int icon) {
        action_edit.setIcon(icon);
    }

    /**
     * Any value other than VISIBLE hides the item, so INVISIBLE and GONE act the same.
     */
    public void setRightViewVisiable(int visiable) {
        if (visiable == View.VISIBLE)
            action_edit.setVisible(true);
        else
            action_edit.setVisible(false);
    }

    public void setRightViewVisiable(boolean b) {
        action_edit.setVisible(b);
    }

    public void setTitleListener(TitleOnClickListener listener) {
        this.listener = listener;
    }
}
