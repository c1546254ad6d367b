/*
 * Shows one order's details and lets the user ask the server to email that order to an address
 * they type. onCreate reads the order id from the intent extra order_detail_id, binds the views in
 * init, then calls initData to fetch the order. setViewContent fills the product, price, consignee
 * and status views from the result. If loading fails, an empty view with a retry button appears,
 * and retry fetches again. Submitting validates the typed address and sends it with the same order
 * id; on a zero status the input area is replaced by a success tip.
 */
package com.raltanor.headportrait.set.activity.ordersystem;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoApplyReturn;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoCommitFinish;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreCommit;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreReceived;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreShip;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoReturnFinished;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoSysCancel;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoTimeout;
import com.raltanor.headportrait.ecommerce.enties.local.OrderProductInfo;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetSingleOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSendEmailCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetSingleOrderResult;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.entity.remote.BaseBean;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;

public class OrderSendEmailActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText input_email;

	/**
	 * Trimmed text of the email field, kept current by the watcher in init; it is null until the
	 * first edit.
	 */
	private String user_input_email;
	private TextView email_tip;
	private LinearLayout email_layout;
	public ImageView email_send_success;

	/**
	 * Shown in place of the order when the fetch fails or returns null; hidden again after a
	 * successful fetch.
	 */
	private LinearLayout empty_view; //网络错误提示界面
	private TextView net_retry; //重试按钮
	private TextView set_goback;//返回按钮

	private TextView order_state_1;// 订单状态
	private TextView order_state_2;// 订单状态
	private TextView order_ID;//订单号

	private TextView user_phone;//用户手机号
	private TextView receive_user;//收货人
	private TextView receive_adress;//收货地址

	private TextView order_price;//订单金额
	private TextView order_freight;//运费

	private TextView product_name;//产品名
	private TextView production_info;//产品属性
	private TextView product_price;//产品单价
	private TextView product_number;//产品数量
	private CachedImageView product_image;//产品图片

	public ImageView order_state_line;//订单状态直接的线
	private TextView submit_email;//提交邮箱按钮

	/**
	 * Id taken from the launching intent and used for both the fetch and the email request; if the
	 * extra is absent it is null and is passed on unchanged.
	 */
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_send_email_activity);
		order_id = getIntent().getStringExtra("order_detail_id");
		// init must run before initData, since the fetch callbacks touch views that init binds.
		init();
		initData();
	}

	private void initData() {

		// The loading dialog can be cancelled by the user; this listener only closes it, and the
		// request is left running, so its callback still updates the views.
		UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.cancel();
			}
		});

		// Each callback posts its view changes through runOnUiThread. A null result shows the busy
		// notice as well as the empty view, while a failure shows only the empty view.
		RemoteDataManager.getInstance().getSingleOrder(this, order_id , new OnGetSingleOrderCallback() {
			@Override
			public void success(final GetSingleOrderResult result) {
				if(result!=null){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UIUtil.GetInstance().hideLoading();
							empty_view.setVisibility(View.GONE);
							setViewContent(result.order);
						}
					});
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UIUtil.GetInstance().hideLoading();
							UIUtil.showNetworkBusy();
							empty_view.setVisibility(View.VISIBLE);
						}
					});
				}
			}

			@Override
			public void failed(ServerErrorTypes data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtil.GetInstance().hideLoading();
						empty_view.setVisibility(View.VISIBLE);
					}
				});

			}
		});
	}

	public void init() {

		empty_view = (LinearLayout) findViewById(R.id.empty_view);
		email_layout = (LinearLayout) findViewById(R.id.email_layout);
		email_send_success = (ImageView) findViewById(R.id.email_send_success);
		net_retry = (TextView) findViewById(R.id.net_retry);
		set_goback = (TextView) findViewById(R.id.set_goback);
		email_tip = (TextView) findViewById(R.id.email_tip);
		net_retry.setOnClickListener(this);
		set_goback.setOnClickListener(this);

		order_state_1 = (TextView) findViewById(R.id.order_state_1);
		order_state_2 = (TextView) findViewById(R.id.order_state_2);
		order_ID = (TextView) findViewById(R.id.order_ID);

		order_price = (TextView) findViewById(R.id.order_price);
		order_freight = (TextView) findViewById(R.id.order_freight);

		user_phone = (TextView) findViewById(R.id.consignee_phone);
		receive_user = (TextView) findViewById(R.id.receive_user);
		receive_adress = (TextView) findViewById(R.id.consignee_address);

		product_name = (TextView) findViewById(R.id.product_name);
		production_info = (TextView) findViewById(R.id.production_info);
		product_price = (TextView) findViewById(R.id.product_unit_price);
		product_number = (TextView) findViewById(R.id.product_number);
		product_image = (CachedImageView) findViewById(R.id.product_image);

		order_state_line = (ImageView) findViewById(R.id.order_state_line);
		submit_email = (TextView) findViewById(R.id.submit_email);
		submit_email.setOnClickListener(this);

		input_email = (EditText) findViewById(R.id.input_email);
		input_email.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				user_input_email = s.toString().trim();
			}
		});
	}

	private void setViewContent(BaseOrderInfo info) {
		// Expects at least one product line and a non-null consignee; only the first product is
		// shown. Text values pass through jumpStringNull so missing values display as empty.
		OrderProductInfo orderProductInfo = info.orderProductInfo.get(0);
		ConsigneeInfo consignee = info.consignee;

		order_ID.setText(jumpStringNull(info.orderID));
		// Each price is the currency symbol for the order's currency code followed by the amount
		// as formatted by SetEcommerceUtil.
		order_price.setText(SetEcommerceUtil.getCurrencySymbol(info.currencyCode)+ SetEcommerceUtil.formatPrice(info.amount));
		order_freight.setText(SetEcommerceUtil.getCurrencySymbol(info.currencyCode)+ SetEcommerceUtil.formatPrice(info.freight));

		user_phone.setText(jumpStringNull(consignee.pMobileNumber));
		receive_user.setText(jumpStringNull(consignee.pName));

		// Joins province, city, town and detail with single spaces. A missing part still leaves
		// its space, so a null city gives "P  T D" with two spaces in the middle.
		StringBuffer address = new StringBuffer();
		address.append(jumpStringNull(consignee.pChinaProvince) + " ");
		address.append(jumpStringNull(consignee.pChinaCity) + " ");
		address.append(jumpStringNull(consignee.pChinaTown) + " ");
		address.append(jumpStringNull(consignee.pChinaDetailAddress));
		receive_adress.setText(address.toString());

		product_name.setText(jumpStringNull(orderProductInfo.ProductName));
		// The attribute row appears only when SellPropName is non-empty, prefixed by the
		// order_type label.
		if (orderProductInfo.SellPropName != null
				&& orderProductInfo.SellPropName.length() > 0) {
			production_info.setText(getResources().getString(
					R.string.order_type)
					+ orderProductInfo.SellPropName);
			production_info.setVisibility(View.VISIBLE);
		} else
			production_info.setVisibility(View.GONE);

		product_price.setText(SetEcommerceUtil.getCurrencySymbol(info.currencyCode)+ SetEcommerceUtil.formatPrice(orderProductInfo.BargainPrice));
		product_number.setText(String.valueOf(orderProductInfo.ProductCount));
		String ProductionIcon = orderProductInfo.ProductionIcon;

		// The default image is set first, so a missing or empty icon URL still leaves a
		// placeholder.
		product_image.setImageResource(R.drawable.e_image_default);
		if (ProductionIcon != null && !ProductionIcon.isEmpty()) {
			product_image.setUrl(ProductionIcon);
		}

		// The first matching branch of this instanceof chain wins. OrderInfoPrePay,
		// OrderInfoApplyReturn and OrderInfoReturnFinished show only order_state_2.
		// OrderInfoTimeout, OrderInfoPreReceived and OrderInfoSysCancel show only order_state_1.
		// OrderInfoPreShip, OrderInfoPreCommit and OrderInfoCommitFinish show both labels joined
		// by order_state_line. An order of any other type leaves the status views as they were.
		if (info instanceof OrderInfoPrePay) { // 未支付
			order_state_1.setVisibility(View.GONE);
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(getResources().getString(
					R.string.wait_payment));
		} else if (info instanceof OrderInfoTimeout) { // 超时取消的订单
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(getResources().getString(
					R.string.order_invalid));
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.GONE);
		} else if (info instanceof OrderInfoPreShip) {
			order_state_1.setText(getResources().getString(
					R.string.wait_production));
			order_state_1.setVisibility(View.VISIBLE);
			order_state_line.setVisibility(View.VISIBLE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(getResources().getString(
					R.string.order_production));
		} else if (info instanceof OrderInfoPreReceived) {
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(getResources().getString(R.string.order_send));
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.GONE);
		} else if (info instanceof OrderInfoPreCommit) {
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(getResources().getString(
					R.string.order_receuived));
			order_state_line.setVisibility(View.VISIBLE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(getResources().getString(
					R.string.wait_evaluate));
		} else if (info instanceof OrderInfoCommitFinish) {
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(getResources().getString(
					R.string.evalute_finish));
			order_state_line.setVisibility(View.VISIBLE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(getResources().getString(R.string.order_finish));
		} else if (info instanceof OrderInfoApplyReturn) {
			order_state_1.setVisibility(View.GONE);
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(getResources().getString(
					R.string.apply_return));
		} else if (info instanceof OrderInfoReturnFinished) {
			order_state_1.setVisibility(View.GONE);
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.VISIBLE);
			order_state_2.setText(getResources().getString(
					R.string.return_finish_content));
		} else if (info instanceof OrderInfoSysCancel) { // 系统取消的订单
			order_state_1.setVisibility(View.VISIBLE);
			order_state_1.setText(getResources().getString(
					R.string.order_sys_cancle));
			order_state_line.setVisibility(View.GONE);
			order_state_2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retry runs the whole fetch again, loading dialog included.
			case R.id.net_retry:
				initData();
				break;
			case R.id.set_goback:
				MCEventManager.inst.EventLog(EventTypes.Order_eamil_back);
				finish();
				break;
			case R.id.submit_email:
				// Any earlier tip is hidden before validation. An empty or null address, and one
				// that RequestUtil.emailFormat rejects, both show the same enter-a-valid-email
				// notice and send nothing.
				email_tip.setVisibility(View.GONE);
				// 判断是否是有效邮箱
				if (TextUtils.isEmpty(user_input_email)) {
					SystemBlackToast toast = new SystemBlackToast(CrashApplicationLike.getContext(), getString(R.string.shop_myorders_sendemailconfirmation_pleaseentervalidemail_notice));
					return;
				}

				if (!RequestUtil.emailFormat(user_input_email)) {
					SystemBlackToast toast = new SystemBlackToast(CrashApplicationLike.getContext(), getString(R.string.shop_myorders_sendemailconfirmation_pleaseentervalidemail_notice));
					return;
				}

				MCEventManager.inst.EventLog(EventTypes.Order_eamil_submit);
				// Only a non-null body with StatusCode 0 counts as sent. In that case the submit
				// button and input area are hidden and the success image and sent tip are shown,
				// so the address cannot be resubmitted from this screen. A non-zero status shows
				// the try-again notice, and a null body changes nothing.
				RemoteDataManager.getInstance().sendOrderEmail(order_id, user_input_email, this, new OnSendEmailCallback() {

					@Override
					public void success(final BaseBean bean) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if(bean!=null) {
									if (bean.StatusCode == 0) {
										submit_email.setVisibility(View.GONE);
										email_tip.setVisibility(View.VISIBLE);
										email_send_success
												.setVisibility(View.VISIBLE);
										email_layout.setVisibility(View.GONE);
										email_tip
												.setText(getString(R.string.shop_myorders_sendemailconfirmation_emailsent_notice));
									} else {
										SystemBlackToast toast = new SystemBlackToast(CrashApplicationLike.getContext(), getString(R.string.shop_myorders_sendemailconfirmation_tryagain));
									}
								}
							}
						});
					}

					@Override
					public void failed(ServerErrorTypes data) {

						UIUtil.ShowNetworkError(data);
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Maps null to an empty string and returns any other value unchanged, so setText never
	 * receives null from the order fields.
	 */
	private String jumpStringNull(String a) {
		if (a == null)
			return "";
		return a;
	}
}
