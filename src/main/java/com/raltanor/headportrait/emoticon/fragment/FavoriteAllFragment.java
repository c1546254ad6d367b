/*
 * Hosts a two-page ViewPager of favorite lists, with FavoriteListFragment on page 0 and
 * FavoriteListFragmentC on page 1. `filterType` and `currentPage` follow the selected page.
 * `filterType` is read once in initData to pick the start page, so it must be set before the view
 * is created. Each page change sends the new filter to the optional listener and asks both pages
 * to load if they are empty.
 */
package com.raltanor.headportrait.emoticon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAllFragment extends Fragment {

    private View rootView;
    // 当前页对应的筛选值：第一页为 -2，其余为 -7
    public int filterType = -2;
    /**
     * Cast from the host activity, so the host must be an EmoticonScrollingActivity or
     * onCreateView throws ClassCastException.
     */
    EmoticonScrollingActivity emoticonActivity;
    ViewPager viewPager;
    private List<Fragment> fragments;
    FragmentAdapter pagerAdapter;
    private MyViewPageChangeListener pageChangeListener;
    private List<String> unusedNames = new ArrayList();
    public int currentPage = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        rootView = inflater.inflate(R.layout.layout_mys_manager, null);
        emoticonActivity = (EmoticonScrollingActivity)getActivity();
        initViewPager();
        return rootView;
    }

    void initViewPager(){
        viewPager = rootView.findViewById(R.id.viewpage);
        initData();
    }

    void initData(){
        // A filterType of -2 opens on page 0; any other value opens on page 1.
        currentPage = (filterType == -2) ? 0 : 1;
        fragments = new ArrayList<>();
        fragments.add(FavoriteListFragment.Companion.newInstance(0));
        fragments.add(FavoriteListFragmentC.Companion.newInstance(1));
        // Pages are managed by the activity's fragment manager, not by this fragment's child
        // manager.
        pagerAdapter = new FragmentAdapter(emoticonActivity,emoticonActivity.getSupportFragmentManager(), fragments,null);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage, false);

        // Added after setCurrentItem, so the initial selection does not call onPageSelected or
        // refreshFragments.
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

    }

    public void refreshFragments() {
        // Before onCreateView, no pages exist and there is nothing to refresh.
        if (viewPager == null)
            return;
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // Any page that is not a FavoriteListFragment is cast to FavoriteListFragmentC;
            // initData adds only those two types.
            if (fragment instanceof FavoriteListFragment) {
                FavoriteListFragment favoriteListFragment = (FavoriteListFragment) fragment;
                favoriteListFragment.loadFavoritesIfEmpty();
            } else {
                FavoriteListFragmentC favoriteListFragment2 = (FavoriteListFragmentC) fragment;
                favoriteListFragment2.reloadIfEmpty();
            }
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Page 0 maps to filter -2 and every other page to -7. The listener is told before
            // both pages are refreshed.
            currentPage = position;

            if (position == 0) {
                filterType = -2;
            } else {
                filterType = -7;
            }
            if (pageChangeListener != null) {
                pageChangeListener.onFilterChanged(filterType);
            }
            refreshFragments();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

    public interface MyViewPageChangeListener {
        void onFilterChanged(int filterType);
    }
}
