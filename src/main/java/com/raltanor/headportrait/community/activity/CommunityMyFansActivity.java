package com.raltanor.headportrait.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.adapter.CommunityFansListAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.jacksonbean.fans.FanslistBean;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;

public class CommunityMyFansActivity extends BaseActivity {
	/**
	 * 列表控件
	 */
	private XListViewWithImage listView;
	/**
	 * 列表适配器
	 */
	private CommunityFansListAdapter communityPaiseListAdapter;
	private boolean mRefreshing = false;
	private boolean mLoadingAble = true;
	private RelativeLayout e_retry_view = null;
	private TextView t_fans_title = null;
	private long EndOffset = 0;
	private int userid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_fans_list_activity);
		BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
		// Without a USER_ID extra, this shows the signed-in user's own followers.
		userid = getIntent().getIntExtra("USER_ID", UserInfoManager.instance().getUserIntId());
		//初始化控件
		e_retry_view = (RelativeLayout) findViewById(R.id.e_retry_view);
		listView = (XListViewWithImage) findViewById(R.id.topic_paise_list_listview);
		t_fans_title = (TextView) findViewById(R.id.t_fans_title);
		listView.setNeedShowMore(true);
		listView.setPullLoadEnable(true);
		listView.setmOpenNewPullLoading(true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (!GetPhoneInfo.isNetworkConnected()) {
					UIUtil.ShowNoNetwork();
					onRefreshFinish(false);
				} else {
					mRefreshing = true;
					UpdatePraise(false);
				}
			}

			@Override
			public void onLoadMore() {
				UpdatePraise(true);
			}

			@Override
			public void onLoadMoreNew() {
				UpdatePraise(true);
			}
		});
		//设置返回Button
		((TextView)findViewById(R.id.topic_paise_list_goback)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MCEventManager.inst.EventLog(EventTypes.Fans_Btn_Back);
				finish();
			}
		});
		//列表控件列表栏布局 对象初始化
		communityPaiseListAdapter = new CommunityFansListAdapter(this);
		//设置列表适配器
		listView.setAdapter(communityPaiseListAdapter);
		//设置列表自身的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){

			}
		});
		UIUtil.GetInstance().showLoadingWithText(CommunityMyFansActivity.this,
				getResources().getString(R.string.loading_load), null);
		// First load, started under the loading dialog; the success and failure callbacks hide it.
		UpdatePraise(false);
	}

	/**
	 * 下拉刷新完成
	 *
	 * @param success 完成动作是否成功
	 */
	private void onRefreshFinish(boolean success) {
		// Posted to the UI thread because failed() calls this straight from the request callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listView.stopRefresh(success);
			}
		});
	}

	/**
	 * 上拉加载完成
	 */
	private void onLoadMoreFinish() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listView.stopLoadMore();
			}
		});
	}

	/**
	 * Loads one page of followers. mLoadingAble lets only one request run at a time, and a call
	 * made while one is pending just stops the spinners.
	 */
	private void UpdatePraise(final boolean Loadmore) {
		if (communityPaiseListAdapter == null || communityPaiseListAdapter.getItemLists() == null) {
			onLoadMoreFinish();
			onRefreshFinish(true);
			return;
		}
		if (!mLoadingAble) {
			onLoadMoreFinish();
			onRefreshFinish(true);
			return;
		}
		mLoadingAble = false;

		// A refresh restarts from offset 0; load-more continues from the EndOffset of the last
		// successful page.
		if (!Loadmore) {
			EndOffset = 0;
		}

		UserActionRequestManager.Inst().updateFans(this, userid, EndOffset, new BaseCallback<FanslistBean>() {

			@Override
			public void success(final FanslistBean resultBean) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (resultBean == null) {
							mLoadingAble = true;
							UIUtil.GetInstance().hideLoading();
							onLoadMoreFinish();
							onRefreshFinish(true);
							return;
						}
						mLoadingAble = true;
						EndOffset = resultBean.EndOffset;
						UIUtil.GetInstance().hideLoading();
						String FansStr = getResources().getString(R.string.social_profile_followers);
						// The title uses a different string when the list belongs to the signed-in
						// user.
						if (UserInfoManager.instance().getUserIntId() == userid) {
							FansStr = getResources().getString(R.string.profile_followers_my);
						}
						// Appends a placeholder for String.format, so a FansCount of 12 makes the
						// title end in " (12)".
						FansStr = FansStr + " (%s)";
						String sFansNum = String.format(FansStr, resultBean.FansCount);
						t_fans_title.setText(sFansNum);
						if (Loadmore) {
							onLoadMoreFinish();
							communityPaiseListAdapter.addLists(resultBean.UserFans);
						} else {
							onRefreshFinish(true);
							// An empty first page shows the retry view instead of the list.
							if (resultBean.UserFans == null || resultBean.UserFans.size() == 0) {
								e_retry_view.setVisibility(View.VISIBLE);
							}
							communityPaiseListAdapter.setLists(resultBean.UserFans);
						}
					}
				});

			}

			@Override
			public void failed(ServerErrorTypes types) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtil.GetInstance().hideLoading();
					}
				});
				mLoadingAble = true;
				if (Loadmore) {
					onLoadMoreFinish();
				} else {
					mRefreshing = false;
					onRefreshFinish(true);
				}
			}
		});
	}

}
