/*
 * Feeds a fixed list of fragments to a view pager and builds text tabs for them. Fragments and
 * categories are matched by position: tab i shows the title of categories[i]. getTabView inflates
 * a tab and styles it as selected when its index equals the selected index. setTabImage can be
 * called again on an existing tab to switch its text colour between the selected colour resource
 * and translucent black. Page titles are always null, so the tab views carry the only labels.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate;

import java.util.List;

/**
 * 描述	      换装界面，捏脸界面里，tab的adapter
 */

public class MaterialTypeFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<UIDressingCate> categories;
    private Context context;

    public MaterialTypeFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<UIDressingCate> categories) {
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
    public Fragment getItem(final int position) {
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
    public View getTabView(int index, int selectioned ) {
        // Inflated with no parent, so the root's XML layout params are not applied until the view
        // is added to a container.
        View v = LayoutInflater.from(context).inflate(R.layout.material_type_tab, null);
        setTabImage(index, (selectioned == index), false,v);
        return v;
    }

    /**
     * 设置底部标签的文字和颜色
     */
    public void setTabImage(int index, boolean selectioned, boolean locked, View v) {
        TextView textView = (TextView) v.findViewById(R.id.tab_text);
        // An index past the end of categories leaves the tab text and colour as inflated.
        if (categories.size() > index) {
            UIDressingCate categorieObject = categories.get(index);
            textView.setText(categorieObject.getTitle());
            if (selectioned) {
                textView.setTextColor(context.getResources().getColor(R.color.favourite_tab_selected));
            }else {
                // 0x61000000 is ARGB black with alpha 0x61, about 38% opaque, used for unselected
                // tabs.
                textView.setTextColor(0x61000000);
            }
            return;
        }
    }
}
