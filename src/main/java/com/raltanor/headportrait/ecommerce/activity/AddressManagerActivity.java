/*
 * Lists the signed-in user's delivery addresses and lets the user add, edit, delete or set a
 * default. When opened from order confirmation (FROM_TYPE 3), the user can also pick an address
 * for the current order. The list is fetched again in every onStart, so changes made in
 * CreateDeliveryAddress appear on return, and the entry whose id matches the ADDRESS_ID extra is
 * marked as currently selected. Picking an address writes its id into
 * OrderConfirmActivity.currentOrder and saves it with the cart id through RemoteDataManager. On
 * success the returned order goes to OrderConfirmActivity.orderCallback and the screen closes.
 * Taps are gated by isClicking, which a delayed task clears 500 ms later.
 */
package com.raltanor.headportrait.ecommerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.adapter.AddressManagerAdapter;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnDeleteAddressCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSaveConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSelConsigneeC;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetConsigneesResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.SaveConsigneeResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MyProgressDialog;
import com.raltanor.headportrait.set.entity.local.SwipeDeleteBeans;
import com.raltanor.headportrait.set.view.SwipeCreator;
import com.raltanor.headportrait.set.view.SwipeListView;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy. selectConsignee shows its loading indicator on it.
	 */
	public static AddressManagerActivity instance;
	/**
	 * 添加地址的按钮
	 */
	private TextView newAddressButton;
	/**
	 * 返回
	 */
	private TextView backButton;
	private AddressManagerAdapter addressAdapter;
	/**
	 * 地址显示的listView
	 */
	private SwipeListView addressListView;
	/**
	 * Adapter index of the address last tapped, made default or deleted. The list scrolls to it
	 * after loads and deletes.
	 */
	private int selectedIndex;
	/**
	 * 3 means opened from order confirmation, and 4 (the default when the extra is missing) means
	 * the user's own pages. It decides whether tapping a row picks an address and which FROM_TYPE
	 * the editor receives.
	 */
	private int fromType;
	private String cartId;
	/**
	 * Id of the address the caller already uses; 0 when the extra is absent.
	 */
	private int addressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_address_manager_activity);
		BaseActivityUtils.setupShadowView(findViewById(R.id.shadow_view), 2);
		fromType = getIntent().getIntExtra("FROM_TYPE", 4);
		// The event label is "My" only for type 4; every other value, including 3, logs
		// "ConfirmOrder".
		MCEventManager.inst.ActivityCreate(getClass(), fromType == 4 ? "My" : "ConfirmOrder");
		addressId = getIntent().getIntExtra("ADDRESS_ID", 0);
		cartId = getIntent().getStringExtra("CART_ID");
		instance = this;
		initViews();
	}

	@Override
	protected void onStart() {
		// Reloading here rather than in onCreate refreshes the list every time the screen comes
		// back to the foreground.
		loadConsignees();
		super.onStart();
	}


	/**
	 * 初始化查看控件
	 */
	private void initViews() {
		newAddressButton = (TextView) findViewById(R.id.new_address);
		backButton = (TextView) findViewById(R.id.set_goback);
		addressListView = (SwipeListView) findViewById(R.id.address_listview);
		addressAdapter = new AddressManagerAdapter(AddressManagerActivity.this, fromType, new AddressManagerAdapter.AddressEditListener() {
			@Override
			public void onEditAddress(final ConsigneeInfo info) {
				// Phone codes are fetched first and passed to the editor as a list extra. If
				// fetching fails, an error is shown and the editor is not opened.
				CreateDeliveryAddress.loadTelCodes(AddressManagerActivity.this, new OnGetTelCodeCallback() {
					@Override
					public void onTelCodesLoaded(ArrayList<CountryBean> countryList) {
						Intent intent = new Intent(AddressManagerActivity.this, CreateDeliveryAddress.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("ADDRESS_DETAIL", info);
						intent.putExtras(bundle);
						intent.putExtra(CreateDeliveryAddress.COUNTRY_LIST_KEY, countryList);
						// EDIT_TYPE 1 opens the editor on an existing address, which travels as
						// ADDRESS_DETAIL; the add button uses 2.
						intent.putExtra("EDIT_TYPE", 1);
						if (fromType == 3) {
							intent.putExtra("FROM_TYPE", 3);
						} else {
							intent.putExtra("FROM_TYPE", 4);
						}
						intent.putExtra("CART_ID", cartId);
						startActivity(intent);
					}

					@Override
					public void onTelCodeError(ServerErrorTypes errorType) {
						UIUtil.ShowNetworkError(errorType);
					}
				});
			}

			@Override
			public void onSetDefaultAddress(ConsigneeInfo info) {
				final MyProgressDialog progressDialog = MyProgressDialog.createAndShow(AddressManagerActivity.this, "", "", true, false, null);
				RemoteDataManager.getInstance().setDefaultAddress(AddressManagerActivity.this, info, new OnSaveConsigneeCallback() {
					@Override
					public void onConsigneeSaved(final SaveConsigneeResult result) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								if (result != null && result.consignee != null) {
									// Only the address whose id matches the saved one is flagged
									// default, and the flag is cleared on every other. E.g. saving
									// id 7 in a list of ids [3, 7, 9] makes index 1 default and
									// sets selectedIndex to 1. A null result leaves the list as it
									// was.
									for (int i = 0; i < addressAdapter.consignees.size(); i++) {
										ConsigneeInfo info = addressAdapter.consignees.get(i);
										if (info.pAddrId == result.consignee.pAddrId) {
											info.isDefault = true;
											selectedIndex = i;
										} else {
											info.isDefault = false;
										}
									}
									addressAdapter.notifyDataSetChanged();
								}
							}
						});
					}

					@Override
					public void failed(final ServerErrorTypes errorType) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								UIUtil.ShowNetworkError(errorType);
							}
						});
					}

					@Override
					public void success(Object t) {
						// Forwards to onConsigneeSaved. The cast expects RemoteDataManager to pass
						// a SaveConsigneeResult.
						onConsigneeSaved((SaveConsigneeResult) t);
					}
				});
			}

			@Override
			public void onDeleteAddress(ConsigneeInfo info, int index) {
				// Index 0 selects the delete branch in deleteAddress.
				deleteAddress(index, null, 0);
			}

		});
		addressListView.setAdapter(addressAdapter);

		// The creator adds no items itself.
		SwipeCreator menuCreator = new SwipeCreator() {
			@Override
			public void create(SwipeDeleteBeans swipeDeleteBeans) {
			}
		};
		addressListView.setMenuCreator(menuCreator);
		addressListView.setOnMenuItemClickListener(new SwipeListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeDeleteBeans menu, int index) {
				deleteAddress(position, menu, index);
			}
		});
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isClicking) {
					return;
				}
				isClicking = true;
				disableClicksTemporarily(view);
				FBEvent.logFBEvent(FBEventTypes.Merchandise_Address_ChooseAddress);
				// The list view counts header rows in position, so they are subtracted to get the
				// adapter index; e.g. position 2 with one header is address 1.
				selectedIndex = position - addressListView.getHeaderViewsCount();
				// Only order-confirmation mode picks an address. Otherwise the tap just logs the
				// event and records the index.
				if (fromType == 3) {
					ConsigneeInfo info = addressAdapter.consignees.get(selectedIndex);
					if (info != null) {
						List<ConsigneeInfo> infoList = new ArrayList<>();
						infoList.add(info);
						GetConsigneesResult consigneesResult = new GetConsigneesResult();
						consigneesResult.consignees = infoList;
						selectConsignee(consigneesResult);
					}
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isClicking) {
					return;
				}
				isClicking = true;
				disableClicksTemporarily(arg0);
				MCEventManager.inst.EventLog(EventTypes.ConsigneeAddress_Btn_Back);
				finish();
			}
		});
		/**
		 * 添加地址
		 */
		newAddressButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClicking) {
					return;
				}
				isClicking = true;
				disableClicksTemporarily(v);
				// Without a network the tap ends here. isClicking is still cleared 500 ms later
				// because the reset was already posted.
				if (!GetPhoneInfo.isNetworkAvailable()) {
					UIUtil.ShowNoNetwork();
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.ConsigneeAddress_Btn_NewCreat);
				FBEvent.logFBEvent(FBEventTypes.Merchandise_Address_AddNewAddress);

				CreateDeliveryAddress.loadTelCodes(AddressManagerActivity.this, new OnGetTelCodeCallback() {
					@Override
					public void onTelCodesLoaded(ArrayList<CountryBean> countryList) {
						Intent intent = new Intent(AddressManagerActivity.this, CreateDeliveryAddress.class);
						intent.putExtra("EDIT_TYPE", 2);
						if (fromType == 3) {
							intent.putExtra("FROM_TYPE", 3);
						} else {
							intent.putExtra("FROM_TYPE", 4);
						}
						intent.putExtra(CreateDeliveryAddress.COUNTRY_LIST_KEY, countryList);
						startActivity(intent);
					}

					@Override
					public void onTelCodeError(ServerErrorTypes errorType) {
						UIUtil.ShowNetworkError(errorType);
					}
				});
			}
		});
	}

	/**
	 * 滑动item删除的按钮
	 */
	private void deleteAddress(final int position, SwipeDeleteBeans swipeDeleteBeans, final int index) {
		// Uses the same isClicking gate as the buttons, so a delete requested within 500 ms of
		// another gated tap is ignored.
		if (isClicking) {
			return;
		}
		isClicking = true;
		disableClicksTemporarily(addressListView);
		selectedIndex = position;
		// Only menu index 0 deletes. Any other index just sets the gate and selectedIndex.
		if (index == 0) {
			final List<ConsigneeInfo> infoList = addressAdapter.consignees;
			if (infoList == null) {
				return;
			}
			RemoteDataManager.getInstance().deleteAddress(AddressManagerActivity.this, infoList.get(position), new OnDeleteAddressCallback() {
				@Override
				public void success(Object t) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// After removal the list scrolls to the row above the deleted one;
							// e.g. deleting row 3 scrolls to row 2.
							selectedIndex--;
							addressAdapter.consignees.remove(position);
							addressAdapter.notifyDataSetChanged();
							addressListView.setSelection(selectedIndex);
						}
					});
				}

				@Override
				public void failed(ServerErrorTypes errorType) {
					UIUtil.ShowNetworkError(errorType);
				}
			});

		}

	}

	private void selectConsignee(GetConsigneesResult result) {
		// Needs an active order on OrderConfirmActivity and a non-null first entry. The row tap
		// always passes a one-element list.
		if (OrderConfirmActivity.currentOrder == null || result == null || result.consignees.get(0) == null) {
			return;
		}
		ConsigneeInfo info = result.consignees.get(0);
		// If the order has no consignee yet, the picked object itself becomes it. Otherwise only
		// the address id of the existing consignee is replaced.
		if (OrderConfirmActivity.currentOrder.consignee == null) {
			OrderConfirmActivity.currentOrder.consignee = info;
		}
		OrderConfirmActivity.currentOrder.consignee.pAddrId = info.pAddrId;
		UIUtil.GetInstance().showLoading(instance, null);
		RemoteDataManager.getInstance().saveConsignee(context, cartId, OrderConfirmActivity.currentOrder, new OnSelConsigneeC() {
			@Override
			public void onConsigneeChosen(OrderInfo order) {
				UIUtil.GetInstance().hideLoading();
				// The defaultErrorCode branch is the success path: the order goes to the
				// confirmation screen's callback and this screen closes, but only if that callback
				// is set. errorCode111011 shows the e_address_not_reach message, and any other
				// code shows a busy notice.
				if (order.StatusCode == ServiceRespondCode.defaultErrorCode) {
					if (OrderConfirmActivity.orderCallback != null) {
						OrderConfirmActivity.orderCallback.success(order);
						finish();
					}
				} else if (order.StatusCode == ServiceRespondCode.errorCode111011) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new SystemBlackToast(AddressManagerActivity.this, getResources().getString(R.string.e_address_not_reach));
						}
					});
				} else {
					UIUtil.showNetworkBusy();
				}
			}

			@Override
			public void failed(ServerErrorTypes errorType) {
				UIUtil.GetInstance().hideLoading();
				UIUtil.ShowNetworkError(errorType);
			}

			@Override
			public void success(Object t) {
				onConsigneeChosen((OrderInfo) t);
			}
		});
	}

	private void loadConsignees() {
		UIUtil.GetInstance().showLoading(AddressManagerActivity.this, null);
		RemoteDataManager.getInstance().getConsignees(AddressManagerActivity.this, new OnGetConsigneeCallback() {
			@Override
			public void onConsigneesLoaded(final GetConsigneesResult consigneesResult) {
				// The loading indicator is hidden before the update is posted to the UI thread.
				UIUtil.GetInstance().hideLoading();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null result or a null list leaves the adapter unchanged.
						if (consigneesResult != null && consigneesResult.consignees != null) {
							List<ConsigneeInfo> infoList = consigneesResult.consignees;
							for (int i = 0; i < infoList.size(); i++) {
								ConsigneeInfo info = infoList.get(i);
								// Only an address whose id equals the ADDRESS_ID extra gets
								// currentSelected. If no address has that id, none are marked.
								info.currentSelected = info.pAddrId == addressId ? true : false;
							}
							addressAdapter.setConsignees(infoList);
							// Restores the scroll position to the row recorded in selectedIndex.
							addressListView.setSelection(selectedIndex);
						}
					}
				});
			}

			@Override
			public void failed(ServerErrorTypes errorType) {
				UIUtil.GetInstance().hideLoading();
				UIUtil.ShowNetworkError(errorType);
			}

			@Override
			public void success(Object t) {
				onConsigneesLoaded((GetConsigneesResult) t);
			}
		});
	}

	/**
	 * True from a gated tap until the delayed reset runs, so taps in between are ignored.
	 */
	private boolean isClicking = false;

	private void disableClicksTemporarily(View view) {
		// The reset is posted on the given view, so it runs on the UI thread 500 ms later.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicking = false;
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference so the finished activity is not kept reachable through it.
		if (instance != null)
			instance = null;
		super.onDestroy();
		MCEventManager.inst.ActivityDestroy(getClass(), fromType == 4 ? "My" : "ConfirmOrder");
	}

	@Override
	protected boolean isNeedSpecEvent() {
		return true;
	}

	@Override
	public boolean isNeedLogin() {
		return true;
	}
}
