/*
 * Shows the user's CNY wallet: a balance header, a paged list of transactions, a stored notice,
 * and ways to reach withdrawal and a help page. Each onStart loads the balance and, when that
 * succeeds, the first page of transactions. Each page that arrives triggers a certification-status
 * request, and its answer decides the flag passed to the adapter. The fields listStatus and page
 * are shared by every load callback: while listStatus is not NONE, pull-to-refresh and load-more
 * are refused, and stopListRefresh sets it back to NONE once a page response or failure arrives. A
 * single lastClickTime limits taps to one per second across the buttons and the list rows.
 */
package com.raltanor.headportrait.ecommerce.mywallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.cash.cashbean.QueryBalanceResult;
import com.raltanor.headportrait.ecommerce.cash.cashutils.BalanceUtils;
import com.raltanor.headportrait.ecommerce.cash.cashutils.CurrencyTypeEnum;
import com.raltanor.headportrait.ecommerce.cash.cashutils.Globals;
import com.raltanor.headportrait.ecommerce.cash.cashutils.ShopNetErrorCode;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletadapter.MyWalletAdapter;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletbean.CertifiedStatusResultBean;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletbean.CheckWithDrawResultBean;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletbean.WalletDetailReqBean;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletbean.WalletDetailResult;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletbean.WalletDetailResultBean;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletutils.ShopParamConstants;
import com.raltanor.headportrait.ecommerce.walletpassword.HasSetPasswordResultBean;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.JumpIntentUtils;
import com.raltanor.headportrait.ecommerce.walletpassword.paypasswordutils.JumpPasswordJudgeUtils;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包模块
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
	private ImageView goBackButton;
	private ImageView questionButton;
	private TextView balanceUnitText;
	private TextView balanceText;
	private TextView cashButton;
	private LinearLayout headerLayout;
	private RelativeLayout noNetLayout;
	private TextView retryText;

	private Activity activity = null;
	/**
	 * Starting at creation time means clicks in the first second after the screen opens are
	 * ignored.
	 */
	private long lastClickTime = System.currentTimeMillis();

	private XListView listView;
	private MyWalletAdapter adapter;
	private List<String> tags = null;

	private QueryBalanceResult balanceResult;
	private List<WalletDetailResult> walletDetails;
	private TextView noticeText;

	/**
	 * This is the last requested page, counted from 1. It is raised before a load-more request and
	 * lowered again if that request fails.
	 */
	private int page = 1;
	private ListViewStatus listStatus = ListViewStatus.NONE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_activity);
		BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
		activity = this;
		initViews();
		// Neither step fetches data; the network loading starts in onStart.
		initData();
	}

	private void initViews() {
		goBackButton = (ImageView) findViewById(R.id.my_wallet_activity_goback);
		questionButton = (ImageView) findViewById(R.id.my_wallet_activity_question);
		goBackButton.setOnClickListener(this);
		questionButton.setOnClickListener(this);
	}

	private void initData() {
		tags = new ArrayList<>();

		listView = (XListView) findViewById(R.id.my_wallet_activity_listview);
		adapter = new MyWalletAdapter(activity);
		adapter.setListener(adapterListener);
		balanceText = (TextView) findViewById(R.id.my_wallet_header_balance_text);
		balanceUnitText = (TextView) findViewById(R.id.my_wallet_header_balance_unit_text);
		balanceUnitText.setText(String.format(getResources().getText(R.string.profile_wallet_balance).toString(), getResources().getText(CurrencyTypeEnum.CNY.nameResId)));
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		//设置监听接口
		listView.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				// A load is already in flight, so the gesture only stops the pull indicator and no
				// second request is sent.
				if (listStatus != ListViewStatus.NONE) {
					listView.stopRefresh(true);
					return;
				}
				listStatus = ListViewStatus.REFRESH;
				// Going back to page 1 makes showDetails replace the list instead of adding to it.
				page = 1;
				loadDetails(page);
			}

			public void onLoadMore() {
				if (listStatus != ListViewStatus.NONE) {
					listView.stopLoadMore();
					return;
				}
				listStatus = ListViewStatus.LOAD;
				// The pre-increment asks for the next page, for example 3 after 2. If that request
				// fails, onFail moves page back to 2.
				loadDetails(++page);
			}
		});

		cashButton = (TextView) findViewById(R.id.my_wallet_header_cash_btn);
		cashButton.setOnClickListener(this);

		headerLayout = (LinearLayout) findViewById(R.id.my_walllet_activity_header_layout);
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		retryText = (TextView) findViewById(R.id.refresh_retry);
		retryText.setOnClickListener(this);

		// With no rows yet, an online device shows the empty placeholder and hides the title. An
		// offline device shows the title and hides the placeholder, which is the same layout
		// loadBalance sets when offline.
		List<WalletDetailResult> details = adapter.getDetails();
		if (details == null || details.size() == 0) {
			if (GetPhoneInfo.isNetworkConnected()) {
				findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.my_wallet_activity_detail_title).setVisibility(View.GONE);
			} else {
				findViewById(R.id.empty_layout).setVisibility(View.GONE);
				findViewById(R.id.my_wallet_activity_detail_title).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.empty_layout).setVisibility(View.GONE);
			findViewById(R.id.my_wallet_activity_detail_title).setVisibility(View.VISIBLE);
		}

		noticeText = (TextView) findViewById(R.id.my_wallet_activity_notice_text);
		String notice = SharedPreferencesManager.getInstance().getString2("WalletNoticeText");
		noticeText.setText(notice);
	}

	@Override
	public void onClick(View v) {
		// Any tap within 1000 ms of the last accepted tap is dropped, and this includes taps on
		// list rows.
		if (System.currentTimeMillis() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = System.currentTimeMillis();

		int id = v.getId();
		if (id == R.id.my_wallet_activity_goback) {
			MCEventManager.inst.EventLog(EventTypes.Wallet_Page_Back);
			finishPage();
		} else if (id == R.id.my_wallet_activity_question) {
			MCEventManager.inst.EventLog(EventTypes.Wallet_Page_Question);
			Intent intent = new Intent(activity, MyWalletQuestionActivity.class);
			startActivity(intent);
		} else if (id == R.id.my_wallet_header_cash_btn) {
			MCEventManager.inst.EventLog(EventTypes.Wallet_Page_Cash);
			// The network check comes before the loading indicator, so an offline tap never leaves
			// the spinner showing.
			if (!GetPhoneInfo.isNetworkConnected()) {
				UIUtil.ShowNoNetwork();
				return;
			}
			UIUtil.GetInstance().showLoading(activity, null);

			// The withdrawal chain works like this: checkWithDraw runs first; on SUCCESS,
			// judgeGoSetPassword runs and then HasSetWalletPassword, which opens either the cash
			// page or the set-password page. User_Not_Authenticated opens a dialog that leads to
			// certification, and any other code shows a data error.
			MCRequestClient.getInstance().getBuilder(NIConstants.checkWithDraw).listener(new BaseReqListener<CheckWithDrawResultBean>() {

				@Override
				public void onSuccess(CheckWithDrawResultBean t) {
					handleCheckWithDraw(t);
				}

				@Override
				public void onFail(ServerErrorTypes reason) {
					UIUtil.GetInstance().hideLoading();
					UIUtil.ShowNetworkError(reason);
				}

				public void handleCheckWithDraw(CheckWithDrawResultBean resultBean) {
					UIUtil.GetInstance().hideLoading();
					int statusCode = resultBean.statusCode;
					ShopNetErrorCode.handleErrorCode(activity, statusCode);

					if (statusCode == ShopNetErrorCode.SUCCESS.getCode()) {
						JumpPasswordJudgeUtils.judgeGoSetPassword(activity, new JumpPasswordJudgeUtils.JudgeGoSetPasswordListener() {
							@Override
							public void onGoSetPassword() {
								final String token = UserInfoManager.instance().getUserToken();
								final String userPhone = UserInfoManager.instance().getUserPhone();
								// Without a phone number the flow stops before the loading
								// indicator appears, because the set-password page needs the
								// phone.
								if (userPhone == null) {
									return;
								}
								UIUtil.GetInstance().showLoading(activity, null);
								MCRequestClient.getInstance().getBuilder(NIConstants.HasSetWalletPassword).addKeyValue("Token", token).listener(new BaseReqListener<HasSetPasswordResultBean>() {

									@Override
									public void onSuccess(HasSetPasswordResultBean t) {
										handleHasSetPassword(t);
									}

									@Override
									public void onFail(ServerErrorTypes reason) {
										UIUtil.GetInstance().hideLoading();
										UIUtil.ShowNetworkError(reason);
									}

									public void handleHasSetPassword(HasSetPasswordResultBean resultBean) {
										UIUtil.GetInstance().hideLoading();
										int statusCode = resultBean.code;
										if (statusCode == HasSetPasswordResultBean.CODEMESSAGE.SUCCESS.getCode()) {
											JumpIntentUtils.jumpToCash((Context) activity);
										} else if (statusCode == HasSetPasswordResultBean.CODEMESSAGE.NO_INIT_PASSWORD.getCode()) {
											// No password has been set, so the user is sent to
											// create a NEW password for their phone, with the
											// final argument set to true.
											JumpIntentUtils.jumpToSetPassword(activity, userPhone, ShopParamConstants.SetPasswordType.NEW.name(), true);
										} else {
											UIUtil.ShowDateError();
										}
									}
								}).build().startRequest();
							}
						});
					} else if (statusCode == ShopNetErrorCode.User_Not_Authenticated.getCode()) {
						MaterialDialogUtils.showMessageDialog(MyWalletActivity.this.activity, getResources().getText(R.string.profile_wallet_withdrawal_pleaseverifytowithdraw).toString(), getResources().getText(R.string.profile_wallet_withdrawal_pleaseverifytowithdraw_cancel).toString(), getResources().getText(R.string.profile_wallet_withdrawal_pleaseverifytowithdraw_verify).toString(), new MaterialDialogClickListener() {

							@Override
							public void CancelClick(DialogInterface dialog, int witch) {
								MCEventManager.inst.EventLog(EventTypes.Wallet_Certication_Dialog_Cancel);
							}

							@Override
							public void ConfirmClick(DialogInterface dialog, int witch) {
								MCEventManager.inst.EventLog(EventTypes.Wallet_Certication_Dialog_Go);
								SetUIManager.getinstance().entryShopCerticationActivity(activity);
							}
						});
					} else {
						UIUtil.ShowDateError();
					}
				}
			}).build().startRequest();
		} else if (id == R.id.refresh_retry) {
			loadBalance();
		}
	}

	//列表item的点击事件回调
	private MyWalletAdapter.MyWalletAdapterInterface adapterListener = new MyWalletAdapter.MyWalletAdapterInterface() {
		@Override
		public void onUserClick(View v, int userId) {
			// This shares lastClickTime with onClick, so a button tap and a row tap within one
			// second throttle each other.
			if (System.currentTimeMillis() - lastClickTime < 1000) {
				return;
			}
			lastClickTime = System.currentTimeMillis();
			Intent intent = new Intent(MyWalletActivity.this.context, CommunitySpecificUserActivity.class);
			intent.putExtra("USER_ID", userId);
			MyWalletActivity.this.startActivity(intent);
		}

		@Override
		public void onItemClick(View v, int position, final WalletDetailResult item) {
			if (System.currentTimeMillis() - lastClickTime < 1000) {
				return;
			}
			lastClickTime = System.currentTimeMillis();

			int viewID = v.getId();
			// Only the unfreeze button inside a row is handled; taps on any other view id do
			// nothing after the throttle.
			if (viewID == R.id.my_wallet_activity_unfreeze_btn) {
				MCEventManager.inst.EventLog(EventTypes.Wallet_Page_Certication);

				if (!UserInfoManager.isLogin()) {
					return;
				}
				MCRequestClient.getInstance().getBuilder(NIConstants.CertifiedStatusByToken).listener(new BaseReqListener<CertifiedStatusResultBean>() {

					@Override
					public void onSuccess(CertifiedStatusResultBean t) {
						handleCertifiedStatus(t);
					}

					// A failed status request leaves the screen as it was.
					@Override
					public void onFail(ServerErrorTypes reason) {

					}

					public void handleCertifiedStatus(CertifiedStatusResultBean resultBean) {
						if (resultBean.StatusCode == 200) {
							// When the user is uncertified (type 0), the certification page opens.
							// Otherwise the list reloads from page 1 in REFRESH mode, which
							// bypasses the NONE check used by the pull gestures.
							if (resultBean.Data.CertifiedType == 0) {
								SetUIManager.getinstance().entryShopCerticationActivity(activity);
							} else {
								listStatus = ListViewStatus.REFRESH;
								page = 1;
								loadDetails(page);
							}
						}
					}
				}).build().startRequest();
			}
		}
	};

	private void loadBalance() {
		// When offline, the header and list are hidden and the no-network layout with its retry
		// text is shown instead, and no request is sent.
		if (!GetPhoneInfo.isNetworkConnected()) {
			noNetLayout.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.INVISIBLE);
			findViewById(R.id.empty_layout).setVisibility(View.GONE);
			findViewById(R.id.my_wallet_activity_detail_title).setVisibility(View.VISIBLE);
			return;
		} else {
			noNetLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
		}

		// This spinner is hidden either by the balance failure below or by the response handlers
		// in loadDetails.
		UIUtil.GetInstance().showLoading(activity, null);
		BalanceUtils.getCnyBalance(activity, new BalanceUtils.GetBalanceInterface() {

			@Override
			public void onSuccess(QueryBalanceResult balance) {
				showBalance(balance);
				// INIT makes stopListRefresh end the load without touching the pull or load-more
				// indicators, since the user did not start this load with a gesture.
				listStatus = ListViewStatus.INIT;
				// Reloads from the first page, so the list is replaced rather than appended to.
				page = 1;
				loadDetails(page);
			}

			@Override
			public void onFail(ServerErrorTypes reason) {
				UIUtil.GetInstance().hideLoading();
				UIUtil.ShowNetworkError(reason);
			}
		});

	}

	private void loadDetails(final int pageNumber) {
		// Every caller shown sets a mode before calling. This guard marks a call made from NONE as
		// INIT so that the gesture listeners refuse new loads until the response arrives.
		if (listStatus == ListViewStatus.NONE) {
			listStatus = ListViewStatus.INIT;
		}
		WalletDetailReqBean reqBean = new WalletDetailReqBean();
		reqBean.token = UserInfoManager.instance().getUserToken();
		reqBean.currencyType = CurrencyTypeEnum.CNY.getCode();
		reqBean.page = pageNumber;
		// Pages hold 10 transactions each.
		reqBean.size = 10;
		MCRequestClient.getInstance().getBuilder(NIConstants.ShopTransactionDetails).setJsonObj("extend", reqBean).listener(new BaseReqListener<WalletDetailResultBean>() {

			@Override
			public void onSuccess(WalletDetailResultBean t) {
				handleWalletDetails(t);
			}

			@Override
			public void onFail(ServerErrorTypes reason) {
				// The page is rolled back only if this request is still the latest one. For
				// example, load-more to page 3 fails while page is 3, so page goes back to 2; a
				// failure on page 1 leaves page unchanged.
				if (pageNumber > 1 && page == pageNumber) {
					page--;
				}
				stopListRefresh();
				UIUtil.GetInstance().hideLoading();
				UIUtil.ShowNetworkError(reason);
			}

			public void handleWalletDetails(final WalletDetailResultBean resultBean) {
				// listStatus goes back to NONE here, before the certification request below, so a
				// refresh or load-more can begin while that request is still pending.
				stopListRefresh();
				UIUtil.GetInstance().hideLoading();
				int statusCode = resultBean.statusCode;
				ShopNetErrorCode.handleErrorCode(activity, statusCode);
				if (statusCode == ShopNetErrorCode.SUCCESS.getCode()) {
					// When the user is not logged in, the page that arrived is not shown at all.
					if (!UserInfoManager.isLogin()) {
						return;
					}
					MCRequestClient.getInstance().getBuilder(NIConstants.CertifiedStatusByToken).listener(new BaseReqListener<CertifiedStatusResultBean>() {

						@Override
						public void onSuccess(CertifiedStatusResultBean t) {
							handleCertifiedStatus(t);
						}

						@Override
						public void onFail(ServerErrorTypes reason) {
							// The details are still shown when the status lookup fails, with the
							// flag set to false.
							showDetails(resultBean.data, pageNumber, false);
						}

						public void handleCertifiedStatus(CertifiedStatusResultBean resultBean2) {
							// The flag passed to the adapter is true only when StatusCode is 200
							// and CertifiedType is 0.
							showDetails(resultBean.data, pageNumber, resultBean2.StatusCode == 200 && resultBean2.Data.CertifiedType == 0);
						}
					}).build().startRequest();
				} else {
					UIUtil.ShowDateError();
				}
			}
		}).build().startRequest();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs every time the screen becomes visible, including after returning from
		// withdrawal, certification or the help page, so the balance and page 1 are always fetched
		// again.
		loadBalance();
	}

	private void showBalance(QueryBalanceResult balanceResult) {
		this.balanceResult = balanceResult;
		if (this.balanceResult == null) {
			return;
		}
		balanceText.setText(Globals.moneyFormat.format(this.balanceResult.totalBalance));
		balanceUnitText.setText(String.format(getResources().getText(R.string.profile_wallet_balance).toString(), getResources().getText(CurrencyTypeEnum.CNY.nameResId)));
	}

	private void showDetails(List<WalletDetailResult> detailResults, int pageNumber, boolean isCertified) {
		// Page 1 takes the response list itself as walletDetails, and later pages are added onto
		// that same list. This means a page above 1 needs an earlier page-1 result to already be
		// in place.
		if (pageNumber == 1) {
			walletDetails = detailResults;
		} else {
			walletDetails.addAll(detailResults);
		}
		adapter.setDetails(walletDetails, isCertified);

		List<WalletDetailResult> details = adapter.getDetails();
		if (details == null || details.size() == 0) {
			findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.my_wallet_activity_detail_title).setVisibility(View.GONE);
		} else {
			findViewById(R.id.empty_layout).setVisibility(View.GONE);
			findViewById(R.id.my_wallet_activity_detail_title).setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishPage();
	}

	private void finishPage() {
		activity.finish();
	}

	private void stopListRefresh() {
		switch (listStatus) {
			case INIT:
				break;
			case REFRESH:
				listView.stopRefresh(true);
				break;
			case LOAD:
				listView.stopLoadMore();
				break;
			default:
				break;
		}
		listStatus = ListViewStatus.NONE;
	}

	/**
	 * INIT is a load the user did not start (the first load, or loadDetails called from NONE),
	 * REFRESH is a pull-to-refresh, LOAD is load-more, and NONE means no details request is
	 * waiting for its page response.
	 */
	private enum ListViewStatus {
		INIT,
		REFRESH,
		LOAD,
		NONE
	}

}
