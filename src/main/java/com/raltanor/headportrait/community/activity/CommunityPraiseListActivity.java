/*
 * Lists the users who praised the post named by the POST_UID extra, fetched from
 * data_get_praise_url in pages of 20. Pull-to-refresh sends gettype "getnew" and replaces the
 * adapter's list; load-more sends "getmore" with the last item's P_PraiseUID as lastolduid and
 * appends. mLoadingAble lets one request run at a time: UpdatePraise clears it before sending, and
 * the fail callback and each delayed success runnable set it back. Tapping a row opens
 * CommunitySpecificUserActivity for that user, and onClickRelation is the public entry for
 * following the user in a row.
 */
package com.raltanor.headportrait.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.adapter.CommunityPaiseListAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseList;
import com.raltanor.headportrait.community.jacksonbean.praise.CommunityPariseListBean;
import com.raltanor.headportrait.community.util.FollowControlUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 赞 列表
 *
 */
public class CommunityPraiseListActivity extends BaseActivity {


	/**
	 * Read from the launch intent in onCreate; the activity must be started with extras, since
	 * getExtras() returning null would throw there.
	 */
	private String postUID;

	private XListViewWithImage listView;
	private CommunityPaiseListAdapter communityPaiseListAdapter;

	private ArrayList<PraiseList> praiseLists;


	private boolean mRefreshing = false;
	/**
	 * True while no praise request is in flight; UpdatePraise turns it off, and every completion
	 * path turns it back on.
	 */
	private boolean mLoadingAble = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_paise_list_activity);
		BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);

		postUID = getIntent().getExtras().getString("POST_UID");

		listView = (XListViewWithImage) findViewById(R.id.topic_paise_list_listview);
		listView.setNeedShowMore(true);
		listView.setPullLoadEnable(true);

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Without a network, the refresh ends at once with stopRefresh(false), and no
				// request is sent, so mLoadingAble stays as it was.
				if (!GetPhoneInfo.isNetworkAvailable()) {//no network
					UIUtil.ShowNoNetwork();
					onRefreshFinish(false);
					return;
				}
				mRefreshing = true;
				UpdatePraise(false);
			}

			@Override
			public void onLoadMore() {
				UpdatePraise(true);
			}
		});

		((TextView) findViewById(R.id.topic_paise_list_goback)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.Praise_List_Btn_Back);

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("community_praise_list_back", "click");
				Util.logEvent(CommunityPraiseListActivity.this, "community_praise_list", "community_praise_list_back", map);
				CommunityPraiseListActivity.this.finish();
			}
		});

		communityPaiseListAdapter = new CommunityPaiseListAdapter(this, this);
		// The adapter already exists here, so this first load passes UpdatePraise's null check and
		// fetches the newest page as a refresh.
		UpdatePraise(false);
		listView.setAdapter(communityPaiseListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int firstPosition, long id) {
				// Header rows shift positions, so the header count is subtracted: with one header,
				// a tap at position 3 maps to item index 2. A header or footer tap falls outside
				// 0..size-1 and is ignored.
				int headViewCount = 0;
				if (parent instanceof ListView) {
					headViewCount = ((ListView) parent).getHeaderViewsCount();
				}
				Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
				int position = firstPosition - headViewCount;
				if (position < communityPaiseListAdapter.getItemLists().size() && position >= 0) {
					PraiseList list = communityPaiseListAdapter.getItemLists().get(position);
					intent.putExtra("USER_UID", list.P_UserUID);
					intent.putExtra("USER_ID", list.P_UserID);
					startActivity(intent);
				} else {
					return;
				}
			}
		});

	}

	/**
	 * Sent to the UI thread, since request callbacks may arrive on another thread and the list
	 * view must be touched on the main one.
	 */
	private void onRefreshFinish(final boolean refreshSuccess) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listView.stopRefresh(refreshSuccess);
			}
		});
	}

	private void onLoadMoreFinish() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listView.stopLoadMore();
			}
		});
	}


	private void UpdatePraise(final boolean Loadmore) {
		// With no adapter or list there is nothing to page from; both indicators are stopped and
		// mLoadingAble is left untouched.
		if (communityPaiseListAdapter == null || communityPaiseListAdapter.getItemLists() == null) {
			onLoadMoreFinish();
			onRefreshFinish(true);
			return;
		}
		// A second call while a request is running only stops the indicators and is dropped, so
		// pages are never requested twice at once.
		if (!mLoadingAble) {
			onLoadMoreFinish();
			onRefreshFinish(true);
			return;
		}
		mLoadingAble = false;

		if (Loadmore) {//LOAD_MORE
			// On an empty list lastIndex is -1 and there is no cursor, so the gate is reopened and
			// load-more ends without a request.
			int lastIndex = communityPaiseListAdapter.getItemLists().size() - 1;
			if (lastIndex < 0) {
				mLoadingAble = true;
				onLoadMoreFinish();
				return;
			}
			// The last shown item's praise UID is the paging cursor, sent as lastolduid so the
			// server continues after it.
			String lastolduid = communityPaiseListAdapter.getItemLists().get(lastIndex).P_PraiseUID;

			String url = "&postuid=" + postUID + "&gettype=getmore&lastolduid=" + lastolduid + "&size=20";

			MCRequestClient.newBuilder().url(NIConstants.data_get_praise_url)
					.addKeyValue("postuid", postUID)
					.addKeyValue("gettype", "getmore")
					.addKeyValue("lastolduid", lastolduid)
					.addKeyValue("size", "20")
					.listener(new BaseReqListener<CommunityPariseListBean>() {

						@Override
						public void onFail(ServerErrorTypes serverErrorTypes) {
							// On failure the gate reopens, and only the indicator for the kind of
							// request sent is stopped.
							mLoadingAble = true;
							if (Loadmore) {
								onLoadMoreFinish();
							} else {
								mRefreshing = false;
								onRefreshFinish(true);
							}
						}

						@Override
						public void onSuccess(final CommunityPariseListBean object) {

							if (Loadmore) {//LOAD_MORE
								// An empty page shows the "no more" notice and stops load-more at
								// once; the delayed runnable below still runs, appends the empty
								// list and stops it again.
								if (object.Praise_List.isEmpty()) {

									UIUtil.GetInstance().showNotificationDialog(CommunityPraiseListActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);

									if (Loadmore) {
										onLoadMoreFinish();
									} else {
										mRefreshing = false;
										onRefreshFinish(true);
									}
									mLoadingAble = true;
								}

								// View.postDelayed runs the runnable on the UI thread after 100
								// ms, so the adapter changes and indicator stops happen on the
								// main thread.
								listView.postDelayed(new Runnable() {
									@Override
									public void run() {

										communityPaiseListAdapter.addLists(object.Praise_List);
										if (Loadmore) {
											onLoadMoreFinish();
										} else {
											mRefreshing = false;
											onRefreshFinish(true);
										}
										mLoadingAble = true;
									}
								}, 100);
							} else {

								listView.postDelayed(new Runnable() {
									@Override
									public void run() {

										// A refresh replaces the adapter contents with the new
										// first page instead of appending.
										communityPaiseListAdapter.setLists(object.Praise_List);
										if (Loadmore) {
											onLoadMoreFinish();
										} else {
											mRefreshing = false;
											onRefreshFinish(true);
										}
										mLoadingAble = true;
									}
								}, 100);
							}
						}
					}).build().startRequest();


		} else {//GET_NEW


			String url = "&postuid=" + postUID + "&gettype=getnew&size=20";

			// The getnew request carries no cursor; it asks for the latest 20 praises of the post.
			MCRequestClient.newBuilder().url(NIConstants.data_get_praise_url)
					.addKeyValue("postuid", postUID)
					.addKeyValue("gettype", "getnew")
					.addKeyValue("size", "20")
					.listener(new BaseReqListener<CommunityPariseListBean>() {

						@Override
						public void onFail(ServerErrorTypes serverErrorTypes) {
							mLoadingAble = true;
							if (Loadmore) {
								onLoadMoreFinish();
							} else {
								mRefreshing = false;
								onRefreshFinish(true);
							}
						}

						@Override
						public void onSuccess(final CommunityPariseListBean object) {

							if (Loadmore) {//load more
								if (object.Praise_List.isEmpty()) {

									UIUtil.GetInstance().showNotificationDialog(CommunityPraiseListActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, getResources().getString(R.string.community_nomore), null);

									if (Loadmore) {
										onLoadMoreFinish();
									} else {
										mRefreshing = false;
										onRefreshFinish(true);
									}
									mLoadingAble = true;
								}

								listView.postDelayed(new Runnable() {
									@Override
									public void run() {

										communityPaiseListAdapter.addLists(object.Praise_List);
										if (Loadmore) {
											onLoadMoreFinish();
										} else {
											mRefreshing = false;
											onRefreshFinish(true);
										}
										mLoadingAble = true;
									}
								}, 100);
							} else {

								listView.postDelayed(new Runnable() {//delayed
									@Override
									public void run() {

										communityPaiseListAdapter.setLists(object.Praise_List);
										if (Loadmore) {
											onLoadMoreFinish();
										} else {
											mRefreshing = false;
											onRefreshFinish(true);
										}
										mLoadingAble = true;
									}
								}, 100);
							}
						}
					}).build().startRequest();


		}


	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	public void onClickRelation(final PraiseList listItem, View view) {
		MCEventManager.inst.EventLog(EventTypes.Praise_List_Btn_Follow);

		// A logged-out user is sent to quick login and nothing is followed; the login flag comes
		// from shared preferences.
		if (!SharedPreferencesManager.getInstance().getBoolean2("isLogin")) {//not logged in

			SetUIManager.getinstance().entryQuickLoginActivity(this, null);
			return;
		}
		if (!GetPhoneInfo.isNetworkAvailable()) {//no network
			UIUtil.ShowNoNetwork();
			return;
		}

		// The row's current RelationType and user id are handed to FollowControlUtil; on success
		// the type it returns is written back into listItem.
		int followeType = listItem.RelationType;
		int userId = listItem.P_UserID;

		FollowControlUtil followControlUtil = new FollowControlUtil(CommunityPraiseListActivity.this);

		followControlUtil.follow(followeType, userId, view, new FollowControlUtil.FollowListener() {
			@Override
			public void success(int followType) {
				listItem.RelationType = followType;
				// The loading indicator is hidden on both the success and fail paths, so neither
				// outcome leaves it on screen.
				UIUtil.GetInstance().hideLoading();


			}

			@Override
			public void fail() {
				UIUtil.GetInstance().hideLoading();

			}
		});
	}

}
