/*
 * Feeds a fixed list of fragments to a view pager and builds an icon tab view for each page.
 * Fragments and categories are matched by position: page i shows fragments[i], and its tab is
 * filled from categories[i]. getTabView inflates a tab and marks it selected when its index equals
 * the selected index. setTabImage can be called again on an existing tab view to swap between the
 * normal and selected icons and to refresh the red dot. Page titles are always null, so the
 * adapter supplies no tab text.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述	      换装界面，捏脸界面里，tab的adapter
 */

public class DressingTypeFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * The empty list is replaced by the constructor argument, so getCount and getItem work on the
     * caller's list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<UIDressingCate> categories;
    private Context context;

    public DressingTypeFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<UIDressingCate> categories) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /***
     * 创建底部标签对应的布局
     *
     * @param selectioned 选中的标签位置
     */
    public View getTabView(int index, int selectioned) {
        // Inflated with no parent, so the root's XML layout params are not applied here; whatever
        // container receives the view supplies them.
        View v = LayoutInflater.from(context).inflate(R.layout.dressing_type_tab, null);
        // Passes true for the selected state only when index equals selectioned; for example,
        // index 2 with selectioned 2 gets the selected icon, and index 0 gets the normal one.
        setTabImage(index, (selectioned == index), false, v);
        return v;
    }

    /**
     * 设置底部标签的状态图片
     */
    public void setTabImage(int index, boolean selectioned, boolean locked, View v) {
        ImageView razorPointImageView = (ImageView) v.findViewById(R.id.tab_razor_point);
        CachedImageView imageTab = (CachedImageView) v.findViewById(R.id.thumb_nail);
        // An index past the end of categories leaves the tab view as inflated, with no icon set
        // and the dot in its layout default.
        if (categories.size() > index) {
            UIDressingCate categorieObject = categories.get(index);
            // 状态为1时显示红点
            if (categorieObject.getFlag() == 1) {
                razorPointImageView.setVisibility(View.VISIBLE);
            } else {
                razorPointImageView.setVisibility(View.GONE);
            }
            if (!selectioned) {
                imageTab.setImageResource(categorieObject.getIconResId());
            } else {
                imageTab.setImageResource(categorieObject.getIconSelectedResId());
            }

        }

    }
}
