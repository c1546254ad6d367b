/*
 * Wraps a toolbar inside a LinearLayout. The constructor inflates the layout into this view, looks
 * up the toolbar and sets its title color once. setTitle and setNavigationIcon pass straight to
 * that toolbar, and getToolbar returns it for anything else.
 */
package com.raltanor.headportrait.activities.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;

/**
 * Description 通用头部toolbar。
 */

public class BaseToolbarTitle extends LinearLayout {
    private Toolbar toolbar;
    private Context context;

    public BaseToolbarTitle(Context context, AttributeSet attr) {
        super(context, attr);
        initToolbar(context);
    }

    private void initToolbar(Context context) {
        this.context = context;
        // Passing true attaches the inflated layout to this view, so the returned view is this
        // view and the toolbar is found through it.
        View view = LayoutInflater.from(context).inflate(R.layout.base_activity_title, this, true);
        toolbar = (Toolbar) view.findViewById(R.id.my_wallet_activity_toolbar);
        toolbar.setTitleTextColor(context.getResources().getColor(R.color.mdtitle_title_textcolor));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setNavigationIcon(Drawable icon) {
        toolbar.setNavigationIcon(icon);
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public static class Builder {
    }
}
