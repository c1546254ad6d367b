/*
 * Shows the details of one order, found by the id passed in the intent extra "order_detail_id",
 * and offers the actions that fit the order's current state. onCreate binds the views, and each
 * onStart calls initData, which fetches the order through RemoteDataManager. On success it stores
 * the order in baseOrderInfo, then setViewContent picks the visible buttons by the order's
 * concrete subclass and initOrderInfo fills in prices, consignee, delivery, invoice, message and
 * state labels. For orders awaiting payment, a Handler on the main thread repeats setTimeView once
 * a second to update the countdown until the remaining time runs out. Most button taps log an
 * event with the order id and state, then hand the order to UIManager.
 */
package com.raltanor.headportrait.set.activity.ordersystem;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.enties.local.DeliveryInfo;
import com.raltanor.headportrait.ecommerce.enties.local.InvoiceInfo;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoApplyReturn;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoCommitFinish;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreCommit;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreReceived;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreShip;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoReturnFinished;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoSysCancel;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoTimeout;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetSingleOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnOrderDeleteCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.DeleteOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetSingleOrderResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.ecommerce.util.IntentUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.adapter.OrderDetailAdapter;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Util;

public class OrderdetailActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout empty_view;//网络错误时显示的view
	private TextView refresh_retry;//空界面重新获取
	private TextView set_goback;
	private TextView order_ID;//订单号
	private TextView order_price;//订单总计
	private TextView order_freight;//订单运费
	private TextView user_phone;//收件人电话
	private TextView receive_user;//收件人
	private TextView receive_adress;//收件人地址
	private TextView order_time;//订单创建时间
	private TextView invoice_information_title;// 发票抬头
	private TextView user_leave_word;//用户留言
	private TextView order_state_1;//订单状态
	private TextView order_state_2;//订单状态
	private ImageView order_state_line; //订单状态中线

	public ImageView time_image;//倒计时图片
	public LinearLayout pay_tv_immediate_payment;//立即付款
	public TextView immediate_payment_time;//立即付款倒计时
	public TextView payment_title;//立即付款

	public TextView customer_service;//联系客服
	public TextView send_order;//发货
	public TextView order_sys_cancle;//系统取消
	public TextView order_check;//查看订单
	public TextView evalute_order;//订单评价
	public TextView all_tv_delete;//订单删除
	public TextView apply_return;//申请退款
	public TextView return_finish;//退款成功

	private TextView product_total_price;//总计
	private TextView production_freight;//总运费
	private TextView production_final_price;//实付款

	private TextView invoice_information;//发票信息
	private TextView Delivery_Method;//配送方式
	private TextView Delivery_Time;//配送时间

	private TextView production_discount;//优惠券优惠
	private RelativeLayout production_discount_layout;//优惠券layout

	private OrderDetailAdapter orderDetailAdapter;
	/**
	 * True until the first call to initData, so the blocking loading dialog appears only on the
	 * first fetch; later fetches from onStart or retry run silently.
	 */
	private boolean first = true;

	/**
	 * Set by the success callback in initData and read by setViewContent, initOrderInfo, the
	 * countdown and every order action in onClick.
	 */
	private BaseOrderInfo baseOrderInfo;
	private String order_id;//每个Item的订单号,用于唯一区分
	/**
	 * Static, so it is shared by all instances; when it is true, the next onStart skips one reload
	 * and clears it.
	 */
	public static boolean fromOrderPayStart = false;
	private View invoice_info_layout;
	private XListViewWithImage scrollView_detail;

	/**
	 * Static hook invoked at the very start of onCreate, before the layout is set, if a listener
	 * has been assigned.
	 */
	public static IntentUtil.OnCreateListener onCreateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (onCreateListener != null) {
			onCreateListener.onCreated();
		}
		// The layout must be inflated before initView, because initView looks up every view by id.
		this.setContentView(R.layout.e_set_order_detail_activity);
		BaseActivityUtils.initShadowView(this.findViewById(R.id.shadow_view), 2);
		// getStringExtra returns null when the extra is absent, and that null is passed unchanged
		// to getSingleOrder.
		order_id = getIntent().getStringExtra("order_detail_id");
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on the first display and again each time the user returns from a screen
		// opened by onClick, so the order is normally fetched again each time; the flag suppresses
		// only one such reload because it is reset here.
		if (!fromOrderPayStart) {
			initData();
		} else {
			fromOrderPayStart = false;
		}
	}

	private void initView() {
		set_goback = (TextView) findViewById(R.id.set_goback);
		empty_view = (LinearLayout) findViewById(R.id.empty_view);
		refresh_retry = (TextView) findViewById(R.id.refresh_retry);
		scrollView_detail = (XListViewWithImage) findViewById(R.id.scrollView_detail);
		orderDetailAdapter = new OrderDetailAdapter(OrderdetailActivity.this);
		scrollView_detail.setAdapter(orderDetailAdapter);
		// Pull-to-refresh, load-more and the "more" footer are all turned off; the list only shows
		// the order's items and its height is set by setListViewHeightBasedOnChildren.
		scrollView_detail.setPullRefreshEnable(false);
		scrollView_detail.setPullLoadEnable(false);
		scrollView_detail.setNeedShowMore(false);
		scrollView_detail.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

				// With no network, no request is made and the list's refresh state is closed with
				// the failure flag.
				if (GetPhoneInfo.isNetworkAvailable()) {
					initData();
				} else {
					UIUtil.ShowNoNetwork();
					onRefreshFinish(false);
				}

			}

			@Override
			public void onLoadMore() {

			}
		});

		all_tv_delete = (TextView) findViewById(R.id.all_tv_delete);
		customer_service = (TextView) findViewById(R.id.customer_service);
		order_check = (TextView) findViewById(R.id.order_check);
		evalute_order = (TextView) findViewById(R.id.evalute_order);
		send_order = (TextView) findViewById(R.id.send_order);
		apply_return = (TextView) findViewById(R.id.apply_return);
		return_finish = (TextView) findViewById(R.id.return_finish);
		order_sys_cancle = (TextView) findViewById(R.id.order_sys_cancle);
		pay_tv_immediate_payment = (LinearLayout) findViewById(R.id.pay_tv_immediate_payment);
		immediate_payment_time = (TextView) findViewById(R.id.immediate_payment_time);
		payment_title = (TextView) findViewById(R.id.payment_title);
		time_image = (ImageView) findViewById(R.id.time_image);
		order_check = (TextView) findViewById(R.id.order_check);
		order_check.setOnClickListener(this);
		evalute_order = (TextView) findViewById(R.id.evalute_order);
		evalute_order.setOnClickListener(this);

		// apply_return, return_finish and order_sys_cancle get no click listener, so they only act
		// as status labels.
		set_goback.setOnClickListener(this);
		refresh_retry.setOnClickListener(this);
		all_tv_delete.setOnClickListener(this);
		pay_tv_immediate_payment.setOnClickListener(this);
		customer_service.setOnClickListener(this);
		order_check.setOnClickListener(this);
		evalute_order.setOnClickListener(this);
		send_order.setOnClickListener(this);
	}

	private void setViewContent() {
		// Every state button is hidden first, so after a refresh in which the order changed state,
		// no button from the old state stays visible; each branch below then shows only its own
		// set.
		hideAllStateButton();
		if (baseOrderInfo instanceof OrderInfoPrePay) {
			all_tv_delete.setVisibility(View.VISIBLE);
			pay_tv_immediate_payment.setVisibility(View.VISIBLE);
			// In all branches that offer customer service or order checking, those buttons appear
			// only when LanguageManager reports Chinese.
			if (!LanguageManager.isChinese()) {
				customer_service.setVisibility(View.GONE);
			} else {
				customer_service.setVisibility(View.VISIBLE);
			}

			// setTimeView draws the countdown at once; startTime then schedules the first update
			// one second later and repeats it each second.
			setTimeView();
			startTime();
		} else if (baseOrderInfo instanceof OrderInfoTimeout) {
			all_tv_delete.setVisibility(View.VISIBLE);
			pay_tv_immediate_payment.setVisibility(View.VISIBLE);
			if (!LanguageManager.isChinese()) {
				customer_service.setVisibility(View.GONE);
			} else {
				customer_service.setVisibility(View.VISIBLE);
			}

			// A timed-out order shows the pay button at once in its greyed, cancelled style, and
			// no timer is started.
			orderTimeOut();
		} else if (baseOrderInfo instanceof OrderInfoPreShip) {
			send_order.setVisibility(View.VISIBLE);
			if (!LanguageManager.isChinese()) {
				customer_service.setVisibility(View.GONE);
			} else {
				customer_service.setVisibility(View.VISIBLE);
			}
		} else if (baseOrderInfo instanceof OrderInfoPreReceived) {
			if (!LanguageManager.isChinese()) {
				order_check.setVisibility(View.GONE);
				customer_service.setVisibility(View.GONE);
			} else {
				customer_service.setVisibility(View.VISIBLE);
				order_check.setVisibility(View.VISIBLE);
			}
		} else if (baseOrderInfo instanceof OrderInfoPreCommit) {
			if (!LanguageManager.isChinese()) {
				order_check.setVisibility(View.GONE);
				evalute_order.setVisibility(View.GONE);
				customer_service.setVisibility(View.GONE);
			} else {
				customer_service.setVisibility(View.VISIBLE);
				order_check.setVisibility(View.VISIBLE);
				evalute_order.setVisibility(View.VISIBLE);
			}
		} else if (baseOrderInfo instanceof OrderInfoCommitFinish) {
			if (!LanguageManager.isChinese()) {
				order_check.setVisibility(View.GONE);
			} else {
				order_check.setVisibility(View.VISIBLE);
			}
			all_tv_delete.setVisibility(View.VISIBLE);
		} else if (baseOrderInfo instanceof OrderInfoApplyReturn) {
			apply_return.setVisibility(View.VISIBLE);
			if (!LanguageManager.isChinese()) {
				order_check.setVisibility(View.GONE);
				customer_service.setVisibility(View.GONE);
			} else {
				order_check.setVisibility(View.VISIBLE);
				customer_service.setVisibility(View.VISIBLE);
			}
		} else if (baseOrderInfo instanceof OrderInfoReturnFinished) {
			return_finish.setVisibility(View.VISIBLE);
			if (!LanguageManager.isChinese()) {
				order_check.setVisibility(View.GONE);
				customer_service.setVisibility(View.GONE);
			} else {
				customer_service.setVisibility(View.VISIBLE);
				order_check.setVisibility(View.VISIBLE);
			}
			all_tv_delete.setVisibility(View.VISIBLE);
		} else if (baseOrderInfo instanceof OrderInfoSysCancel) {
			order_sys_cancle.setVisibility(View.VISIBLE);
			if (!LanguageManager.isChinese()) {
				customer_service.setVisibility(View.GONE);
			} else {
				customer_service.setVisibility(View.VISIBLE);
			}
			all_tv_delete.setVisibility(View.VISIBLE);
		}
		// Runs on every successful fetch, after the buttons are set, so the text fields always
		// reflect the latest order.
		initOrderInfo();
	}

	private void initOrderInfo() {

		order_state_1 = (TextView) findViewById(R.id.order_state_1);
		order_state_2 = (TextView) findViewById(R.id.order_state_2);
		order_ID = (TextView) findViewById(R.id.order_ID);
		order_price = (TextView) findViewById(R.id.order_price);
		order_freight = (TextView) findViewById(R.id.order_freight);
		user_phone = (TextView) findViewById(R.id.consignee_phone);
		receive_user = (TextView) findViewById(R.id.receive_user);
		receive_adress = (TextView) findViewById(R.id.consignee_address);
		Delivery_Method = (TextView) findViewById(R.id.Delivery_Method);
		Delivery_Time = (TextView) findViewById(R.id.Delivery_Time);
		invoice_info_layout = findViewById(R.id.invoice_info_layout);
		invoice_information = (TextView) findViewById(R.id.invoice_information);
		invoice_information_title = (TextView) findViewById(R.id.invoice_information_title);
		product_total_price = (TextView) findViewById(R.id.product_total_price);
		production_freight = (TextView) findViewById(R.id.production_freight);
		production_final_price = (TextView) findViewById(R.id.production_final_price);
		order_time = (TextView) findViewById(R.id.order_time);
		user_leave_word = (TextView) findViewById(R.id.user_leave_word);
		order_state_line = (ImageView) findViewById(R.id.order_state_line);
		production_discount = (TextView) findViewById(R.id.production_discount);
		production_discount_layout = (RelativeLayout) findViewById(R.id.production_discount_layout);

		// The consignee, delivery and invoice objects are read below without null checks, so the
		// order must carry all three.
		ConsigneeInfo consignee = baseOrderInfo.consignee;
		DeliveryInfo deliveryInfo = baseOrderInfo.deliveryInfo;
		InvoiceInfo invoiceInfo = baseOrderInfo.invoiceInfo;

		order_ID.setText(OrderDetailAdapter.jumpStringNull(baseOrderInfo.orderID));
		// Each money field is the currency symbol for the order's currency code followed by the
		// formatted value. amount fills both this header total and the final-paid row, while
		// tradePriceTotal fills the goods total.
		order_price.setText(SetEcommerceUtil.getCurrencySymbol(baseOrderInfo.currencyCode) + SetEcommerceUtil.formatPrice(baseOrderInfo.amount));
		order_freight.setText(SetEcommerceUtil.getCurrencySymbol(baseOrderInfo.currencyCode) + SetEcommerceUtil.formatPrice(baseOrderInfo.freight));
		user_phone.setText(OrderDetailAdapter.jumpStringNull(consignee.pMobileNumber));
		receive_user.setText(OrderDetailAdapter.jumpStringNull(consignee.pName));
		// The address joins province, city, town and detail, skipping empty parts and following
		// each present part with a space. For example, "A", "" (empty city), "B" and "C" give "A B
		// C ", with a trailing space.
		StringBuilder build = new StringBuilder();
		build.append(TextUtils.isEmpty(consignee.pChinaProvince) ? "" : consignee.pChinaProvince + " ");
		build.append(TextUtils.isEmpty(consignee.pChinaCity) ? "" : consignee.pChinaCity + " ");
		build.append(TextUtils.isEmpty(consignee.pChinaTown) ? "" : consignee.pChinaTown + " ");
		build.append(TextUtils.isEmpty(consignee.pChinaDetailAddress) ? "" : consignee.pChinaDetailAddress + " ");
		receive_adress.setText(build.toString());
		product_total_price.setText(SetEcommerceUtil.getCurrencySymbol(baseOrderInfo.currencyCode) + SetEcommerceUtil.formatPrice(baseOrderInfo.tradePriceTotal));
		production_freight.setText(SetEcommerceUtil.getCurrencySymbol(baseOrderInfo.currencyCode) + SetEcommerceUtil.formatPrice(baseOrderInfo.freight));//运费
		production_final_price.setText(SetEcommerceUtil.getCurrencySymbol(baseOrderInfo.currencyCode) + SetEcommerceUtil.formatPrice(baseOrderInfo.amount));//实付
		order_time.setText(this.getResources().getString(R.string.order_time) + OrderDetailAdapter.jumpStringNull(baseOrderInfo.CreateTime));

		// The discount row shows the coupon's face value only when a coupon exists and its name is
		// non-empty; otherwise the whole row is removed.
		if (baseOrderInfo.Coupon != null && !TextUtils.isEmpty(baseOrderInfo.Coupon.getCouponName())) {
			production_discount.setText(SetEcommerceUtil.getCurrencySymbol(baseOrderInfo.currencyCode) + SetEcommerceUtil.formatPrice(baseOrderInfo.Coupon.getFaceValue()));//优惠券优惠
			production_discount_layout.setVisibility(View.VISIBLE);
		} else {
			production_discount_layout.setVisibility(View.GONE);
		}

		Delivery_Method.setText(OrderDetailAdapter.jumpStringNull(deliveryInfo.deliveryMethod));
		Delivery_Time.setText(OrderDetailAdapter.jumpStringNull(deliveryInfo.deliveryTime));
		// NO_INVOICE hides the title. E_INVOICE gets its own label, and every other invoice type
		// falls into the last branch and is shown as a paper invoice with its title.
		if (invoiceInfo.iInvoiceType == InvoiceInfo.InvoiceType.NO_INVOICE) {
			invoice_information.setText(this.getResources().getString(R.string.Not_development_ticket));
			invoice_information_title.setVisibility(View.GONE);
		} else if (invoiceInfo.iInvoiceType == InvoiceInfo.InvoiceType.E_INVOICE) {
			invoice_information.setText(this.getResources().getString(R.string.e_invoice));
			invoice_information_title.setText(invoiceInfo.iInvoiceTitle);
			invoice_information_title.setVisibility(View.VISIBLE);
		} else {
			invoice_information.setText(this.getResources().getString(R.string.paper_invoice));
			invoice_information_title.setText(invoiceInfo.iInvoiceTitle);
			invoice_information_title.setVisibility(View.VISIBLE);
		}
		// The label is always set to the prefix plus any message, but it is only visible when
		// addMessage is non-null and non-empty.
		String tempString = this.getResources().getString(R.string.user_leave_word);

		if (baseOrderInfo.addMessage != null && !(baseOrderInfo.addMessage.isEmpty())) {
			tempString += baseOrderInfo.addMessage;
			user_leave_word.setVisibility(View.VISIBLE);
		} else {
			user_leave_word.setVisibility(View.GONE);
		}

		user_leave_word.setText(tempString);

		// The state area has two labels with a separator line between them. Depending on the
		// order's subclass, it shows only the first label, only the second, or both with the line.
		if (baseOrderInfo instanceof OrderInfoPrePay) {
			order_state_1.setVisibility(View.GONE);
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(this.getResources().getString(R.string.wait_payment));
		} else if (baseOrderInfo instanceof OrderInfoTimeout) {
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(this.getResources().getString(R.string.order_invalid));
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.GONE);
		} else if (baseOrderInfo instanceof OrderInfoPreShip) {
			order_state_1.setText(this.getResources().getString(R.string.wait_production));
			order_state_1.setVisibility(View.VISIBLE);
			order_state_line.setVisibility(View.VISIBLE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(this.getResources().getString(R.string.order_production));
		} else if (baseOrderInfo instanceof OrderInfoPreReceived) {
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(this.getResources().getString(R.string.order_send));
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.GONE);
		} else if (baseOrderInfo instanceof OrderInfoPreCommit) {
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(this.getResources().getString(R.string.order_receuived));
			order_state_line.setVisibility(View.VISIBLE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(this.getResources().getString(R.string.wait_evaluate));
		} else if (baseOrderInfo instanceof OrderInfoCommitFinish) {
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(this.getResources().getString(R.string.evalute_finish));
			order_state_line.setVisibility(View.VISIBLE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(this.getResources().getString(R.string.order_finish));
		} else if (baseOrderInfo instanceof OrderInfoApplyReturn) {
			order_state_1.setVisibility(View.GONE);
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(this.getResources().getString(R.string.apply_return));
		} else if (baseOrderInfo instanceof OrderInfoReturnFinished) {
			order_state_1.setVisibility(View.GONE);
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(this.getResources().getString(R.string.return_finish_content));
		} else if (baseOrderInfo instanceof OrderInfoSysCancel) {
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(this.getResources().getString(R.string.order_sys_cancle));
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.GONE);
		}

		// The invoice section and the delivery time are shown only for Chinese; the delivery
		// method stays visible in every language.
		if (LanguageManager.isChinese()) {
			invoice_info_layout.setVisibility(View.VISIBLE);
			Delivery_Time.setVisibility(View.VISIBLE);

		} else {
			invoice_info_layout.setVisibility(View.GONE);
			Delivery_Time.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides all nine state controls, including the three label-only ones, so that setViewContent
	 * starts from a blank bar.
	 */
	private void hideAllStateButton() {
		all_tv_delete.setVisibility(View.GONE);
		pay_tv_immediate_payment.setVisibility(View.GONE);

		customer_service.setVisibility(View.GONE);
		order_check.setVisibility(View.GONE);
		evalute_order.setVisibility(View.GONE);
		send_order.setVisibility(View.GONE);
		apply_return.setVisibility(View.GONE);
		return_finish.setVisibility(View.GONE);
		order_sys_cancle.setVisibility(View.GONE);
	}

	private void initData() {
		// Cancelling the loading dialog only closes the dialog; the request below keeps running
		// and still updates the screen when it returns.
		if (first) {
			UIUtil.GetInstance().showLoading(OrderdetailActivity.this, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.cancel();
				}
			});
			first = false;
		}

		// Every callback branch switches to the UI thread through runOnUiThread before touching
		// views.
		RemoteDataManager.getInstance().getSingleOrder(OrderdetailActivity.this, order_id, new OnGetSingleOrderCallback() {
			@Override
			public void success(GetSingleOrderResult result) {
				// A null result is handled like a failure (empty view shown, refresh closed as
				// failed), but it also shows the network-busy message, which the failed branch
				// does not.
				if (result != null) {
					// The order is stored before the UI work is posted, so the posted Runnable
					// reads the new value.
					baseOrderInfo = result.order;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UIUtil.GetInstance().hideLoading();
							empty_view.setVisibility(View.GONE);
							// setViewContent runs before the adapter gets the order, and the list
							// height is recalculated only after the adapter knows its item count.
							setViewContent();
							orderDetailAdapter.setList(baseOrderInfo);
							setListViewHeightBasedOnChildren();
							onRefreshFinish(true);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UIUtil.GetInstance().hideLoading();
							UIUtil.showNetworkBusy();
							empty_view.setVisibility(View.VISIBLE);
							onRefreshFinish(false);
						}
					});
				}
			}

			@Override
			public void failed(ServerErrorTypes errorTypes) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtil.GetInstance().hideLoading();
						empty_view.setVisibility(View.VISIBLE);
						onRefreshFinish(false);
					}
				});
			}
		});
	}

	/**
	 * 按条目数重新计算ListView的高度
	 */
	public void setListViewHeightBasedOnChildren() {
		// Every row is assumed to be 132 dp tall. For example, 3 items give 396 dp, converted to
		// pixels for the current density. The cast requires the list's parent to be a
		// LinearLayout.
		int totalHeight = 0;
		if (orderDetailAdapter == null) {
			return;
		}
		totalHeight = Util.dip2px(context, 132) * orderDetailAdapter.getCount();
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) scrollView_detail.getLayoutParams();
		params.height = totalHeight;
		scrollView_detail.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.all_tv_delete:
				// Every order action except retry and back logs its event with the order id and
				// state before delegating to UIManager.
				MCEventManager.inst.EventLog(EventTypes.OrderDetail_Btn_Delete, baseOrderInfo.orderID, baseOrderInfo.state);
				UIManager.getInstance().showDeleteExpressDialog(this, baseOrderInfo.orderID, new OnOrderDeleteCallback() {
					@Override
					public void success(DeleteOrderResult expressDelResult) {
						// Only a confirmed delete closes the screen; on failure, the callback does
						// nothing and the detail stays as it was.
						finish();
					}

					@Override
					public void failed(ServerErrorTypes errorCode) {

					}
				});
				break;
			case R.id.customer_service:
				MCEventManager.inst.EventLog(EventTypes.OrderDetail_Btn_CustomService, baseOrderInfo.orderID, baseOrderInfo.state);
				UIManager.getInstance().openCustomerService(this, baseOrderInfo);
				break;
			case R.id.order_check:
				MCEventManager.inst.EventLog(EventTypes.OrderDetail_Btn_CheckOrder, baseOrderInfo.orderID, baseOrderInfo.state);
				UIManager.getInstance().openCheckOrder(this, baseOrderInfo);
				break;
			case R.id.evalute_order:
				MCEventManager.inst.EventLog(EventTypes.OrderDetail_Btn_Evalute, baseOrderInfo.orderID, baseOrderInfo.state);
				UIManager.getInstance().openAppraisal((Context) this, baseOrderInfo);
				break;
			case R.id.pay_tv_immediate_payment:
				MCEventManager.inst.EventLog(EventTypes.OrderDetail_Btn_Pay, baseOrderInfo.orderID, baseOrderInfo.state);
				// Hands the whole order to the payment flow with the final flag set to false.
				UIManager.getInstance().startPrePayFromCommunity(this, baseOrderInfo, false);
				break;
			case R.id.refresh_retry:
				// Retry fetches again without logging an event and without the loading dialog,
				// because first is already false.
				initData();
				break;
			case R.id.set_goback:
				// Going back logs an event without the order id or state, so it works even when no
				// order has loaded.
				MCEventManager.inst.EventLog(EventTypes.OrderDetail_Btn_Back);
				finish();

				break;
			default:
				break;
		}
	}

	/**
	 * 启动计时器
	 */
	Handler handler = new Handler();

	private void startTime() {
		// The runnable reposts itself every 1000 ms. Each call to startTime replaces any earlier
		// chain of ticks.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			public void run() {
				setTimeView();
				// The chain keeps reposting even after the countdown reaches zero; from then on,
				// each tick calls orderTimeOut again and redraws the same greyed state.
				handler.postDelayed(this, 1000);
			}
		}, 1000);
	}

	private void setTimeView() {
		if (baseOrderInfo instanceof OrderInfoPrePay || baseOrderInfo instanceof OrderInfoTimeout) {
			// Once the remaining time divided by 1000 is no longer positive, the cancelled style
			// replaces the countdown. Otherwise, the active orange style is reapplied in full on
			// every tick.
			if (baseOrderInfo.getRealRemainTime() / 1000 <= 0) {
				orderTimeOut();
			} else {
				payment_title.setText(this.getResources().getString(R.string.payment));
				// The displayed text is recomputed from getRealRemainTime on each tick rather than
				// counted down locally, so the display follows the order's own remaining time.
				immediate_payment_time.setText(SetEcommerceUtil.formatRemaining(baseOrderInfo.getRealRemainTime(), this));
				payment_title.setTextColor(Color.parseColor("#ff7800"));
				immediate_payment_time.setTextColor(Color.parseColor("#ff7800"));
				pay_tv_immediate_payment.setBackgroundResource(R.drawable.e_my_order_button_yellow_selector);
				time_image.setImageResource(R.drawable.myorders_countdown);
			}
		}

	}

	//	倒计时结束后，将付款按钮显示为已取消状态
	private void orderTimeOut() {
		// The type check makes the call a no-op for orders that have no payment countdown. Text,
		// colours, background and icon are all reset, so none of the active orange style remains.
		if (baseOrderInfo instanceof OrderInfoPrePay || baseOrderInfo instanceof OrderInfoTimeout) {
			immediate_payment_time.setText(SetEcommerceUtil.formatClock(0L));
			immediate_payment_time.setTextColor(Color.parseColor("#616161"));
			payment_title.setText(this.getResources().getString(R.string.payment_cancle));
			payment_title.setTextColor(Color.parseColor("#616161"));
			pay_tv_immediate_payment.setBackgroundResource(R.drawable.e_my_order_button_empty);
			time_image.setImageResource(R.drawable.myorders_countdown_over);
		}
	}

	/**
	 * Posts to the UI thread itself, so it can be called from either the network callback or the
	 * UI thread; b tells the list whether the refresh succeeded.
	 */
	private void onRefreshFinish(final boolean b) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				scrollView_detail.stopRefresh(b);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Removes every pending tick so the self-reposting countdown stops and no longer touches
		// this activity's views after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean isNeedLogin() {
		return true;
	}

}
