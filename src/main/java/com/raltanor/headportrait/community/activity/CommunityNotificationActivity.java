package com.raltanor.headportrait.community.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseAppCompatActivity;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.fragment.ChatNotificationFragment;
import com.raltanor.headportrait.community.fragment.DynamicNotificationFragment;
import com.raltanor.headportrait.community.fragment.SystemNotificationFragment;
import com.raltanor.headportrait.community.pollingmsg.Bean.QueryNotiResult;
import com.raltanor.headportrait.community.pollingmsg.QueryCommunityLocalMsg;
import com.raltanor.headportrait.community.util.CommunityNotificationController;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.customviews.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区内通知列表
 */
public class CommunityNotificationActivity extends BaseAppCompatActivity {
	public static final String LABLE_TYPE = "lable_type";
	private int lableType;
	static final int MAX_CACHE_MSG_COUNT = 20;
	public static final int MAX_PAGE_MSG_COUNT = 10;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no such screen exists.
	 */
	public static CommunityNotificationActivity instance;
	public enum NotificationMode {
		CommunityActive,IMChat,System
	}

	public CommunityNotificationController mCommunityNotificationController = null;
    /**
     * Starts as IMChat to match tab 1, the tab selected in initView.
     */
    private NotificationMode mNotificationMode = NotificationMode.IMChat;
	private ViewPager notification_fragment_container;
	private Toolbar toolBar;
	private TabLayout tabLayout;
	public DynamicNotificationFragment dynamicNotificationFragment;
	public ChatNotificationFragment chatNotificationFragment;
	public SystemNotificationFragment systemNotificationFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.community_notification_activity);
		//判断跳转来源
		getData();
		//初始化控件
		initView();
		// Created after initView, so the three fragments it calls back into already exist.
		mCommunityNotificationController = new CommunityNotificationController(this,new CommunityNotificationController.NotificationActivityListener() {

			@Override
			public void getLocalDataFailure() {
			}

			@Override
			public void onRefreshFinish() {
				// Each controller callback goes to the fragment of the current mode.
				if (mNotificationMode == NotificationMode.CommunityActive) {
					dynamicNotificationFragment.onRefreshFinish(true);
				} else if (mNotificationMode == NotificationMode.IMChat) {
					chatNotificationFragment.onRefreshFinish(true);
				} else if (mNotificationMode == NotificationMode.System) {
					systemNotificationFragment.onRefreshFinish(true);
				}
			}

			@Override
			public void onLoadMoreFinish() {
				if (mNotificationMode == NotificationMode.CommunityActive) {
					dynamicNotificationFragment.onLoadMoreFinish();
				} else if (mNotificationMode == NotificationMode.IMChat) {
					chatNotificationFragment.onLoadMoreFinish();
				} else if (mNotificationMode == NotificationMode.System) {
					systemNotificationFragment.onLoadMoreFinish();
				}
			}

			@Override
			public void updateEmptyView(final boolean isShow) {
				if (mNotificationMode == NotificationMode.CommunityActive) {
					if (dynamicNotificationFragment.mEmptyView != null) {
						// Posted so the visibility change runs on the UI thread; INVISIBLE keeps
						// the view's space in the layout.
						dynamicNotificationFragment.mEmptyView.post(new Runnable() {
							@Override
							public void run() {
								dynamicNotificationFragment.mEmptyView.setVisibility(isShow? View.VISIBLE:View.INVISIBLE);
							}
						});

					}
				} else if (mNotificationMode == NotificationMode.IMChat) {
					if (chatNotificationFragment.mEmptyView != null) {
						chatNotificationFragment.mEmptyView.post(new Runnable() {
							@Override
							public void run() {
								chatNotificationFragment.mEmptyView.setVisibility(isShow? View.VISIBLE:View.INVISIBLE);
							}
						});

					}
				} else if (mNotificationMode == NotificationMode.System) {
					if (systemNotificationFragment.mEmptyView != null) {
						systemNotificationFragment.mEmptyView.post(new Runnable() {
							@Override
							public void run() {
								systemNotificationFragment.mEmptyView.setVisibility(isShow? View.VISIBLE:View.INVISIBLE);
							}
						});

					}
				}
			}

			@Override
			public void setTitleDynVisiable(boolean isShow){
			}

			@Override
			public NotificationMode getCurrentMode() {
				return mNotificationMode;
			}

			@Override
			public void setTitleSysCount(int count) {

			}

			@Override
			public void setTitleIMCount(int count) {

			}
		});
		UIUtil.GetInstance().showLoading(this, null);
		// Reads the local message cache off the UI thread. When no tab was given in the intent, it
		// picks the opening tab: chat if any IM message is unread, otherwise system if system
		// messages are unread, otherwise community if there are any messages.
		new Thread(new Runnable() {
			@Override
			public void run() {

				final QueryNotiResult queryNotiResult = QueryCommunityLocalMsg.getInst().startQuery(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL, false, 0);
				if (queryNotiResult != null) {
					if (lableType <= 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIUtil.GetInstance().hideLoading();
								if (queryNotiResult.imUnreadCount <= 0) {
									if (queryNotiResult.systemUnreadCount > 0) {
										changeLableSystem();
									} else if (queryNotiResult.count > 0) {
										changeLableCommunityActive();
									}
								}
							}
						});
					}
				}
			}
		}).start();
		// An explicit tab from the intent: 2 opens System and 3 opens CommunityActive. Other
		// positive values stay on chat.
		setLable();
		mCommunityNotificationController.initListView();
	}

	private void getData() {
		Intent intent = getIntent();
		// lableType stays 0 when the extra is absent, which lets the background query choose the
		// tab.
		if (intent.hasExtra(LABLE_TYPE)) {
			lableType = intent.getIntExtra(LABLE_TYPE,-1);
		}
	}

	private void initView() {
		notification_fragment_container = (ViewPager) findViewById(R.id.notification_fragment_container);
		List<Fragment> fragmentList = createFragments();

		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
		notification_fragment_container.setAdapter(viewPagerAdapter);
		toolBar = (Toolbar) findViewById(R.id.toolBar);
		setSupportActionBar(toolBar);
		toolBar.setOnMenuItemClickListener(onMenuItemClick);
		toolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommunityNotificationActivity.this.finish();
			}
		});
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(notification_fragment_container);
		//设置tablayout标题
		int count = tabLayout.getTabCount();
		// Tab titles by position must match the order in createFragments. The changeLable methods
		// select the same indices: 0 community, 1 chat, 2 system.
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				tabLayout.getTabAt(i).setText(getResources().getText(R.string.profile_me));
			} else if (i == 1) {
				tabLayout.getTabAt(i).setText(getResources().getText(R.string.profile_PM));
			} else if (i == 2) {
				tabLayout.getTabAt(i).setText(getResources().getText(R.string.profile_systemMsg));
			}
		}
		//设置初始tab
		TabLayout.Tab PmTab = tabLayout.getTabAt(1);
		// This is selected before tablayoutState() adds its listener, so no changeLable call runs
		// here while mCommunityNotificationController is still null.
		if (PmTab != null) {
			PmTab.select();
		}
		//监听tab选择状态
		tablayoutState();
		notification_fragment_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		fit50();
	}

	private void setLable() {
		if (lableType > 0) {
			if (lableType == 2) {
				changeLableSystem();
			} else if (lableType == 3) {
				changeLableCommunityActive();
			}
		}
	}

	/**
	 * List order sets the ViewPager page and tab positions used everywhere else in this class.
	 */
	private List<Fragment> createFragments() {
		List<Fragment> fragmentList = new ArrayList<>();
		dynamicNotificationFragment = new DynamicNotificationFragment();
		fragmentList.add(dynamicNotificationFragment);
		chatNotificationFragment = new ChatNotificationFragment();
		fragmentList.add(chatNotificationFragment);
		systemNotificationFragment = new SystemNotificationFragment();
		fragmentList.add(systemNotificationFragment);
		return fragmentList;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.notification_menu, menu);
		return true;
	}

	private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			int id = item.getItemId();
			//noinspection SimplifiableIfStatement
			if (id == R.id.action_setting) {
				startActivityForResult(new Intent(context,CommunityNotificationClearActivity.class),0);
			}

			return true;
		}
	};

	private void tablayoutState() {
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

			// Only a selection logs events and switches mode; unselecting a tab does nothing.
			void setTabSelectState(TabLayout.Tab tab, boolean isSelected) {
				if (isSelected) {
					switch (tab.getPosition()) {
						case 0:
							MCEventManager.inst.EventLog(EventTypes.CommunityNotification_Btn_CommunityMessage);
							FBEvent.logFBEvent(FBEventTypes.MessageCenter_Me,UserInfoManager.instance().getUserIntId() + "");
							changeLableCommunityActive();
							break;
						case 1:
							MCEventManager.inst.EventLog(EventTypes.CommunityNotification_Btn_Chat);
							FBEvent.logFBEvent(FBEventTypes.MessageCenter_Messages,UserInfoManager.instance().getUserIntId() + "");
							changeLableIMChat();
							break;
						case 2:
							MCEventManager.inst.EventLog(EventTypes.CommunityNotification_Btn_SystemMessage);
							FBEvent.logFBEvent(FBEventTypes.MessageCenter_System,UserInfoManager.instance().getUserIntId() + "");
							changeLableSystem();
							break;
					}
				}
			}
		});
	}

	/**
	 * The early return ends the loop in which dynTab.select() fires onTabSelected, which calls
	 * this method again.
	 */
	private void changeLableCommunityActive() {
		if (mNotificationMode == NotificationMode.CommunityActive) {
			return;
		}
		mNotificationMode = NotificationMode.CommunityActive;
		mCommunityNotificationController.changeLabel();
		TabLayout.Tab dynTab = tabLayout.getTabAt(0);
		if (dynTab != null) {
			dynTab.select();
		}
	}

	private void changeLableIMChat() {
		if (mNotificationMode == NotificationMode.IMChat) {
			return;
		}
		mNotificationMode = NotificationMode.IMChat;
		mCommunityNotificationController.changeLabel();
		TabLayout.Tab IMCTab = tabLayout.getTabAt(1);
		if (IMCTab != null) {
			IMCTab.select();
		}
	}

	private void changeLableSystem() {
		if (mNotificationMode == NotificationMode.System) {
			return;
		}
		mNotificationMode = NotificationMode.System;
		mCommunityNotificationController.changeLabel();
		TabLayout.Tab SystemTab = tabLayout.getTabAt(2);
		if (SystemTab != null) {
			SystemTab.select();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * resultCode == 100 时重新读取本地消息，刷新界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 reloads local messages, paged, so the lists reflect changes made on the
		// clear screen.
		if (100 == resultCode) {
			mCommunityNotificationController.readLocalMsgs(CommunityNotificationJSONCacheBean.MsgReadType.TAG_READ_ALL_PAGED, false, 0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	boolean isPreDrawed = false;
	/**
	 * Before Lollipop, shrinks the pager once by the Toolbar height. The pre-draw listener stays
	 * attached, but once isPreDrawed is set it does nothing, and it retries while either height is
	 * still 0.
	 */
	private void fit50(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			return;
		// Android 5.0 以下，把 notification_fragment_container 的高度减去 Toolbar 的高度
		//判断未初始化，才进行fit保护
		notification_fragment_container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(isPreDrawed)
					return true;
				int toolbar_h = toolBar.getHeight();
				if(toolbar_h <= 0){
					isPreDrawed = false;
					return true;
				}
				isPreDrawed = true;
				CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)notification_fragment_container.getLayoutParams();
				int need_h = layoutParams.height;
				int real_h = notification_fragment_container.getHeight();
				// Takes the largest of the requested, current and measured heights, since the
				// layout param may be a negative constant such as MATCH_PARENT.
				int tmp_h = Math.max(need_h,real_h);
				tmp_h = Math.max(notification_fragment_container.getMeasuredHeight(),tmp_h);
				if(tmp_h <= 0){
					isPreDrawed = false;
					return true;
				}
				// For example, a 1000 px container and a 112 px Toolbar give 888 px.
				layoutParams.height = tmp_h - toolbar_h;
				notification_fragment_container.setLayoutParams(layoutParams);
				notification_fragment_container.requestLayout();
				return true;
			}
		});
	}
}
