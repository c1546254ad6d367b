/*
 * Builds a tabbed pager of dressing categories for one head, with one tab and one
 * MaterialTypeFragment per category. onCreateView reads the page, beantype and headuid arguments
 * and resolves the head from HeadManager, falling back to HeadManagerContacts. It then inflates
 * the layout, finds the views and loads categories from DBManage filtered by the head's gender.
 * findViews has to run before initData because category loading fills tabLayout and viewPager. Tab
 * selection swaps tab images through the pager adapter, and page selection records currentPage.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.aadbs.entity.dressings.DMDressingCate;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.adapter.MaterialTypeFragmentAdapter;
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * 头饰贴纸 fragment
 */
public class DressingTypeFragment extends Fragment {
    /**
     * 页面
     */
    int page;
    /**
     * 根view
     */
    View rootView;
    /**
     * Null until findViews runs inside onCreateView.
     */
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * 类目
     */
    List<UIDressingCate> categories = new ArrayList<>();
    /**
     * Taken from getActivity and cast, so the host must be a NewDressingActivity.
     */
    protected NewDressingActivity activity;
    /**
     * beanType
     */
    public int beanType;
    /**
     * headInfo
     **/
    public HeadInfoBean headInfo;
    /**
     * 当前页面
     */
    public int currentPage = 0;

    /**
     * Index i holds the fragment for categories.get(i) and for tab i.
     */
    public List<Fragment> fragments;
    private MaterialTypeFragmentAdapter pagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (NewDressingActivity) getActivity();
        //数据处理
        //取页面
        page = getArguments().getInt("page");
        //类型
        beanType = getArguments().getInt("beantype");
        //角色id
        String headUid = getArguments().getString("headuid");
        //获取headInfo
        headInfo = HeadManager.getInstance().getHeadInfoByID(headUid);
        //为空，则当做联系人处理
        if (headInfo == null) {
            // Used only when the main HeadManager has no head for this uid.
            headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(headUid);
        }

        //UI加载
        rootView = inflater.inflate(R.layout.layout_new_dressing_fragment, null);
        // Must come before initData, which adds tabs and sets the pager adapter on these views.
        findViews();
        //数据加载
        initData();
        return rootView;
    }

    /**
     * 初始化视图
     */
    void findViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.dressing_viewpager);
    }

    /**
     * 初始化数据
     */
    void initData() {
        // The gender converted by gender2NDGender is used both for the database query and for the
        // filter in loadCategories.
        loadData(beanType, headInfo.gender2NDGender());
    }

    /**
     * 读取数据
     *
     * @param beanType
     * @param gender
     */
    private void loadData(int beanType, int gender) {
        loadCategories(beanType, gender);
    }

    /**
     * 读取类目
     *
     * @param beanType
     * @param gender
     */
    private void loadCategories(int beanType, int gender) {
        List<UIDressingCate> cateList = new ArrayList<>();
        UIDressingCate dressingCate;
        List<DMDressingCate> dms = DBManage.instance.getDressingCates(gender);
        for (int i = 0; i < dms.size(); i++) {
            // A category is kept when its gender is 0 or equals the head's. For gender 2, entries
            // with 0 or 2 stay and 1 is dropped.
            if (dms.get(i).getGender() == 0 || dms.get(i).getGender() == gender) {
                dressingCate = new UIDressingCate();
                dressingCate.bindFrom(dms.get(i));
                cateList.add(dressingCate);
            }
        }
        // Replaces the list wholesale, so categories always matches this load.
        categories = cateList;
        // One MaterialTypeFragment a category, in the pager of MaterialTypeFragmentAdapter.
        fragments = new ArrayList<>();
        UIDressingCate cate;
        for (int i = 0; i < categories.size(); i++) {
            cate = categories.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            // Appending an empty string turns a null title into the text "null" instead of passing
            // null.
            tabLayout.addTab(tab.setText(cate.getTitle() + ""));
            // Each fragment gets its index, the category type and the head's uid.
            fragments.add(MaterialTypeFragment.newInstance(i, cate.getType(), headInfo.headUID));
        }
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);//缓存页面设置为1
        pagerAdapter = new MaterialTypeFragmentAdapter(activity, getChildFragmentManager(), fragments, categories);//viewpager adpater
        viewPager.setAdapter(pagerAdapter);//绑定
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // setupWithViewPager repopulates the tabs from the pager adapter, so custom tab views can
        // only be applied after it.
        tabLayout.setupWithViewPager(viewPager);//给指示linear 绑定视器
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab's custom view comes from getTabView with its index and 0.
            tab.setCustomView(pagerAdapter.getTabView(i, 0));//tab图片
        }
        // Added after the custom views exist, so updateTabImage always finds one to pass on.
        setupTabListener();
    }

    /**
     * tab监听
     */
    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabImage(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabImage(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            /**
             * tab选中未选中图片
             * @param tab
             * @param isSelected true表示是选中，否则表示未选中
             */
            void updateTabImage(final TabLayout.Tab tab, final boolean isSelected) {
                // Any exception from reading the tab or setting its image is printed instead of
                // being thrown, so a tab change does not stop the screen.
                try {
                    View customView = tab.getCustomView();
                    int position = tab.getPosition();
                    // Passes false as the third argument for both the selected and the unselected
                    // image.
                    pagerAdapter.setTabImage(position, isSelected, false, customView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Viewpager 监听页面改变
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            Print.e("DressingTypeFragment", "DressingTypeFragment", "onPageSelected：" + i);
            // Starts at 0 to match setCurrentItem(0) and changes only when a different page is
            // selected.
            currentPage = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
