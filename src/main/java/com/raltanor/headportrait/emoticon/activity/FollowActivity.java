/*
 * Shows the users one user follows and the users following them, as two ViewPager pages under a
 * tab strip with custom tab views. The user id and the starting page come from the intent. Tab
 * selection changes call the adapter's setTabImage, which restyles the title and shows or hides
 * the underline. The toolbar's left button and the back layout both finish the activity.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.activity.ui.home.MyTabLayout;
import com.raltanor.headportrait.emoticon.fragment.follow.FollowerFragment;
import com.raltanor.headportrait.emoticon.fragment.follow.FollowingFragment;
import com.raltanor.headportrait.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class FollowActivity extends FragmentActivity {

	private CustomToolbar titleViewTemp;
	private RelativeLayout rl_back;
	private String follow, name;
	private FollowPagerAdapter followPagerAdapter;
	private int userId;
	private MyTabLayout tabLayout;
	private ViewPager viewPager;
	/**
	 * Index 0 is the following list and index 1 the followers list, in the same order as the
	 * titles.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emoticon_following_layout);
		StatusBarUtil.setWhiteStatusBar(this);
		follow = getIntent().getStringExtra("follow");
		name = getIntent().getStringExtra("name");
		// A missing user id reaches both fragments as 0.
		userId = getIntent().getIntExtra("userId", 0);
		titleViewTemp = (CustomToolbar) findViewById(R.id.titleView);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tabLayout = (MyTabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		initViewPager();
		// The "follow" extra must be present, since equals is called on it. The value "1" opens
		// the followers page.
		if (follow.equals("1")) {
			viewPager.setCurrentItem(1);
		}
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleViewTemp.setTitle(name);
		titleViewTemp.setTitleListener(new CustomToolbar.TitleOnClickListener() {
			@Override
			public void setLeftViewListener() {
				finish();
			}

			@Override
			public void setRightViewListener() {

			}

			@Override
			public void setRightViewShareListener() {

			}
		});

	}

	private void initViewPager() {
		List<String> titles = new ArrayList<>();
		FollowingFragment followingFragment = new FollowingFragment(userId);
		FollowerFragment followerFragment = new FollowerFragment(userId);
		fragmentList.add(followingFragment);
		fragmentList.add(followerFragment);
		titles.add(getString(R.string.following));
		titles.add(getString(R.string.follower));

		for (int i = 0; i < titles.size(); i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			tabLayout.addTab(tab.setText(titles.get(i)));
		}
		followPagerAdapter = new FollowPagerAdapter(getSupportFragmentManager(), titles);
		viewPager.setAdapter(followPagerAdapter);
		// setupWithViewPager rebuilds the tabs from the adapter, whose titles are null. The custom
		// views set next supply the text.
		tabLayout.setupWithViewPager(viewPager);

		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			// Passing 0 as current styles tab 0 as selected. A later page change, such as the one
			// on follow "1", restyles both tabs through the listener below.
			tabLayout.getTabAt(i).setCustomView(followPagerAdapter.getTabView(i, 0));
		}

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				setTabSelectState(tab, true);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				setTabSelectState(tab, false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			// A tab without a custom view throws here. The error is logged, and the tab keeps its
			// old style.
			void setTabSelectState(TabLayout.Tab tab, boolean ist) {
				try {
					View v = tab.getCustomView();
					int pos = tab.getPosition();
					followPagerAdapter.setTabImage(pos, ist, false, v);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	class FollowPagerAdapter extends FragmentStatePagerAdapter {

		List<String> titles;

		public FollowPagerAdapter(FragmentManager fm, List<String> titles) {
			super(fm);
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Fragment getItem(int i) {
			return fragmentList.get(i);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Null, because each tab gets its text from its custom view.
			return null;
		}

		/**
		 * 得到 Tab
		 */
		public View getTabView(int position, int current) {
			// Inflated with no parent, so the layout's root layout parameters are not applied.
			View view = LayoutInflater.from(FollowActivity.this).inflate(R.layout.custom_tab_layout, null);
			setTabImage(position, current == position, false, view);
			return view;
		}

		/**
		 * 设置 Tab 的选中样式
		 */
		@SuppressLint("NewApi")
		public void setTabImage(int position, boolean isSelect, boolean showRing, View view) {
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView viewline = (TextView) view.findViewById(R.id.viewline);
			// Positions past the title list leave the view unchanged.
			if (titles.size() > position) {
				title.setText(titles.get(position));
				if (isSelect) {
					title.setTextAppearance(R.style.select);
					viewline.setVisibility(View.VISIBLE);
				} else {
					title.setTextAppearance(R.style.unselect);
					viewline.setVisibility(View.GONE);
				}
			}
		}

	}
}
