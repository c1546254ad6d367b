/*
 * Shows a list of BaseOrderInfo orders as rows, each filled from the order's first product (image,
 * name, unit price, spec, count) plus the order ID, total amount and summed product count. The
 * concrete order subclass decides which action buttons are visible, and LanguageManager's
 * customer-service flag chooses between the customer-service and check buttons and the email
 * button. Button clicks log an MCEventManager event (except customer service) and forward to the
 * OnMyOrderClickListener. For unpaid orders, a one-second Handler loop redraws the countdown in
 * every inflated row held in childrenView. When a row's remaining time runs out, the loop switches
 * it to the timed-out look.
 */
package com.raltanor.headportrait.set.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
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
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.listener.OnMyOrderClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单适配器
 */
public class AllOrderAdapter extends BaseAdapter {
	/**
	 * Used only to read string resources for row text.
	 */
	public Context mContext;
	private OnMyOrderClickListener onMyOrderClickListener;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list by reference (setList assigns it, no copy); getCount calls size() on
	 * it, so it must not be null while the list view is bound.
	 */
	private List<BaseOrderInfo> items = new ArrayList<BaseOrderInfo>();
	/**
	 * Every view inflated by getView is appended once (recycled views are not re-added) and
	 * nothing here removes entries; the countdown loop walks this list to refresh rows.
	 */
	private List<View> childrenView = new ArrayList<View>();
	int count = 0;
	/**
	 * Created with no Looper argument, so the countdown ticks run on the looper of the thread that
	 * built the adapter, normally the UI thread that also calls getView.
	 */
	Handler handler = new Handler();
	/**
	 * True while a tick loop is queued; startTime reads it so repeated binds share a single loop,
	 * and the loop clears it when it stops.
	 */
	private boolean timerRunning = false;

	/**
	 * The listener is called from every button click, so it must be non-null.
	 */
	public AllOrderAdapter(Context mContext, OnMyOrderClickListener onMyOrderClickListener) {
		this.mContext = mContext;
		this.onMyOrderClickListener = onMyOrderClickListener;
		inflater = LayoutInflater.from(this.mContext);
	}

	/**
	 * The view is notified of every new list, including an empty one.
	 */
	public void setList(List<BaseOrderInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.e_set_all_order_fragment_item, viewGroup, false);
			viewHolder.all_tv_imageView = (CachedImageView) convertView.findViewById(R.id.all_tv_imageView);
			viewHolder.all_tv_title = (TextView) convertView.findViewById(R.id.all_tv_title);
			viewHolder.all_tv_money = (TextView) convertView.findViewById(R.id.all_tv_money);
			viewHolder.all_tv_order_id = (TextView) convertView.findViewById(R.id.all_tv_order_id);
			viewHolder.all_tv_order_type = (TextView) convertView.findViewById(R.id.all_tv_order_type);
			viewHolder.all_tv_number = (TextView) convertView.findViewById(R.id.all_tv_number);
			viewHolder.all_tv_exactly_money = (TextView) convertView.findViewById(R.id.all_tv_exactly_money);
			viewHolder.all_tv_exactly_number = (TextView) convertView.findViewById(R.id.all_tv_exactly_number);
			viewHolder.all_tv_delete = (TextView) convertView.findViewById(R.id.all_tv_delete);
			viewHolder.send_email = (TextView) convertView.findViewById(R.id.send_email);
			viewHolder.customer_service = (TextView) convertView.findViewById(R.id.customer_service);
			viewHolder.order_check = (TextView) convertView.findViewById(R.id.order_check);
			viewHolder.evalute_order = (TextView) convertView.findViewById(R.id.evalute_order);
			viewHolder.send_order = (TextView) convertView.findViewById(R.id.send_order);
			viewHolder.apply_return = (TextView) convertView.findViewById(R.id.apply_return);
			viewHolder.return_finish = (TextView) convertView.findViewById(R.id.return_finish);
			viewHolder.order_sys_cancle = (TextView) convertView.findViewById(R.id.order_sys_cancle);
			viewHolder.pay_tv_immediate_payment = (LinearLayout) convertView.findViewById(R.id.pay_tv_immediate_payment);
			viewHolder.immediate_payment_time = (TextView) convertView.findViewById(R.id.immediate_payment_time);
			viewHolder.payment_title = (TextView) convertView.findViewById(R.id.payment_title);
			viewHolder.time_image = (ImageView) convertView.findViewById(R.id.time_image);
			convertView.setTag(viewHolder);
			// Registers the new row with the countdown loop; it stays here after being recycled
			// for other positions.
			childrenView.add(convertView);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Stored so the countdown loop knows which item this possibly recycled row currently
		// shows.
		viewHolder.position = position;
		final BaseOrderInfo baseOrderInfo = items.get(position);
		// Called before either branch below, so every bind starts from a null URL before the new
		// icon or the default drawable is applied.
		viewHolder.all_tv_imageView.setUrl(null);
		// The order's product list must hold at least one entry; get(0) throws
		// IndexOutOfBoundsException on an empty list.
		String ProductionIcon = baseOrderInfo.orderProductInfo.get(0).ProductionIcon;
		if (ProductionIcon != null && !ProductionIcon.isEmpty()) {

			viewHolder.all_tv_imageView.setUrl(ProductionIcon);
		} else {
			viewHolder.all_tv_imageView.setImageResource(R.drawable.default_bg_icon);
		}
		OrderProductInfo orderProductInfo = baseOrderInfo.orderProductInfo.get(0);

		// Sums the counts of all product lines. Example: products with counts 2 and 3 give 5 for
		// the total line, while all_tv_number shows only the first product's 2.
		int product_count = 0;
		for (OrderProductInfo info : baseOrderInfo.orderProductInfo) {
			product_count += info.ProductCount;
		}
		int order_count = baseOrderInfo.orderProductInfo.size();
		viewHolder.all_tv_title.setText(orderProductInfo.ProductName + "");
		// Unit price of the first product, prefixed with the symbol for the order's currency code;
		// the total below uses the order amount instead.
		viewHolder.all_tv_money.setText(SetEcommerceUtil.getCurrencySymbol(baseOrderInfo.currencyCode)
				+ "" + SetEcommerceUtil.formatPrice(orderProductInfo.BargainPrice));

		viewHolder.all_tv_order_id
				.setText(mContext.getResources().getString(R.string.order_ID) + baseOrderInfo.orderID);

		// The spec line is hidden when there is no SellPropName, so a recycled row does not keep
		// the previous order's spec.
		if (orderProductInfo.SellPropName != null && orderProductInfo.SellPropName.length() > 0) {
			viewHolder.all_tv_order_type.setText(mContext.getResources().getString(R.string.order_type)
					+ orderProductInfo.SellPropName);
			viewHolder.all_tv_order_type.setVisibility(View.VISIBLE);
		} else {
			viewHolder.all_tv_order_type.setVisibility(View.GONE);
		}
		viewHolder.all_tv_number.setText(orderProductInfo.ProductCount + "");
		viewHolder.all_tv_exactly_money.setText(SetEcommerceUtil.getCurrencySymbol(baseOrderInfo.currencyCode)
				+ "" + SetEcommerceUtil.formatPrice(baseOrderInfo.amount));
		// The order_number string is a format pattern that receives the summed product count, not
		// the number of product lines.
		viewHolder.all_tv_exactly_number.setText(String.format(mContext.getResources().getString(R.string.order_number),
				product_count));

		// Listeners are recreated on each bind so they capture this row's position and order; the
		// delete callback receives the position as it was at bind time.
		viewHolder.all_tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.MyOrder_Btn_Delete, baseOrderInfo.orderID, baseOrderInfo.state);
				onMyOrderClickListener.deleteOrder(position, baseOrderInfo);
			}
		});
		viewHolder.pay_tv_immediate_payment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.MyOrder_Btn_Pay, baseOrderInfo.orderID, baseOrderInfo.state);
				onMyOrderClickListener.immediatePayment(baseOrderInfo);
			}
		});
		// Unlike the other buttons, customer service forwards without logging an event.
		viewHolder.customer_service.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onMyOrderClickListener.customerService(baseOrderInfo);
			}
		});
		viewHolder.order_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.MyOrder_Btn_CheckOrder, baseOrderInfo.orderID, baseOrderInfo.state);
				onMyOrderClickListener.checkExpress(baseOrderInfo);
			}
		});
		viewHolder.evalute_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.MyOrder_Btn_Evalute, baseOrderInfo.orderID, baseOrderInfo.state);
				onMyOrderClickListener.evaluteOrder(baseOrderInfo);
			}
		});
		viewHolder.send_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.MyOrder_Btn_Evalute, baseOrderInfo.orderID, baseOrderInfo.state);
				onMyOrderClickListener.sendEmail(baseOrderInfo);
			}
		});
		// Every action button is hidden first and each state branch below turns on only what it
		// needs. A recycled row therefore drops the previous state's buttons, and an order
		// matching none of the types shows no buttons.
		viewHolder.send_email.setVisibility(View.GONE);
		viewHolder.all_tv_delete.setVisibility(View.GONE);
		viewHolder.pay_tv_immediate_payment.setVisibility(View.GONE);
		viewHolder.customer_service.setVisibility(View.GONE);
		viewHolder.order_check.setVisibility(View.GONE);
		viewHolder.evalute_order.setVisibility(View.GONE);
		viewHolder.send_order.setVisibility(View.GONE);
		viewHolder.apply_return.setVisibility(View.GONE);
		viewHolder.return_finish.setVisibility(View.GONE);
		viewHolder.order_sys_cancle.setVisibility(View.GONE);
		// Unpaid order: delete and pay are shown, the shared tick loop is started, and setTimeView
		// draws the countdown right away so the row does not wait a second for the first tick.
		if (baseOrderInfo instanceof OrderInfoPrePay) {
			viewHolder.all_tv_delete.setVisibility(View.VISIBLE);
			viewHolder.pay_tv_immediate_payment.setVisibility(View.VISIBLE);
			startTime();
			setTimeView(position, viewHolder);
			if (!LanguageManager.isCustomerServiceEnabled()) {
				viewHolder.customer_service.setVisibility(View.GONE);
			} else {
				viewHolder.customer_service.setVisibility(View.VISIBLE);
			}
		} else if (baseOrderInfo instanceof OrderInfoTimeout) { // 订单超时
			viewHolder.all_tv_delete.setVisibility(View.VISIBLE);
			viewHolder.pay_tv_immediate_payment.setVisibility(View.VISIBLE);
			// Shows the same buttons as an unpaid order, but draws the pay area in the timed-out
			// look with no countdown.
			orderTimeOut(baseOrderInfo, viewHolder);
			if (!LanguageManager.isCustomerServiceEnabled()) {
				viewHolder.customer_service.setVisibility(View.GONE);
			} else {
				viewHolder.customer_service.setVisibility(View.VISIBLE);
			}
		} else if (baseOrderInfo instanceof OrderInfoPreShip) {
			viewHolder.send_order.setVisibility(View.VISIBLE);
			if (!LanguageManager.isCustomerServiceEnabled()) {
				viewHolder.customer_service.setVisibility(View.GONE);
				viewHolder.send_email.setVisibility(View.VISIBLE);
			} else {
				viewHolder.customer_service.setVisibility(View.VISIBLE);
				viewHolder.send_email.setVisibility(View.GONE);
			}
		} else if (baseOrderInfo instanceof OrderInfoPreReceived) {
			// Awaiting receipt: shows check and customer service when the service is enabled,
			// otherwise only email.
			if (!LanguageManager.isCustomerServiceEnabled()) {
				viewHolder.order_check.setVisibility(View.GONE);
				viewHolder.customer_service.setVisibility(View.GONE);
				viewHolder.send_email.setVisibility(View.VISIBLE);
			} else {
				viewHolder.send_email.setVisibility(View.GONE);
				viewHolder.order_check.setVisibility(View.VISIBLE);
				viewHolder.customer_service.setVisibility(View.VISIBLE);
			}
		} else if (baseOrderInfo instanceof OrderInfoPreCommit) {
			// Awaiting review: adds the evaluate button to the check and service pair when the
			// service is enabled; otherwise it shows email alone.
			if (!LanguageManager.isCustomerServiceEnabled()) {
				viewHolder.order_check.setVisibility(View.GONE);
				viewHolder.customer_service.setVisibility(View.GONE);
				viewHolder.evalute_order.setVisibility(View.GONE);
				viewHolder.send_email.setVisibility(View.VISIBLE);
			} else {
				viewHolder.send_email.setVisibility(View.GONE);
				viewHolder.order_check.setVisibility(View.VISIBLE);
				viewHolder.customer_service.setVisibility(View.VISIBLE);
				viewHolder.evalute_order.setVisibility(View.VISIBLE);
			}
		} else if (baseOrderInfo instanceof OrderInfoCommitFinish) {
			if (!LanguageManager.isCustomerServiceEnabled()) {
				viewHolder.order_check.setVisibility(View.GONE);
				viewHolder.customer_service.setVisibility(View.GONE);
				viewHolder.send_email.setVisibility(View.VISIBLE);
			} else {
				viewHolder.send_email.setVisibility(View.GONE);
				viewHolder.customer_service.setVisibility(View.VISIBLE);
				viewHolder.order_check.setVisibility(View.VISIBLE);
			}
			// A finished order can also be deleted, whichever pair of service buttons was chosen
			// above.
			viewHolder.all_tv_delete.setVisibility(View.VISIBLE);
		} else if (baseOrderInfo instanceof OrderInfoApplyReturn) {
			if (!LanguageManager.isCustomerServiceEnabled()) {
				viewHolder.order_check.setVisibility(View.GONE);
				viewHolder.customer_service.setVisibility(View.GONE);
				viewHolder.send_email.setVisibility(View.VISIBLE);
			} else {
				viewHolder.send_email.setVisibility(View.GONE);
				viewHolder.order_check.setVisibility(View.VISIBLE);
				viewHolder.customer_service.setVisibility(View.VISIBLE);
			}
			// The return-applied label is shown next to whichever service buttons were chosen.
			viewHolder.apply_return.setVisibility(View.VISIBLE);
		} else if (baseOrderInfo instanceof OrderInfoReturnFinished) {
			viewHolder.return_finish.setVisibility(View.VISIBLE);
			if (!LanguageManager.isCustomerServiceEnabled()) {
				viewHolder.order_check.setVisibility(View.GONE);
				viewHolder.customer_service.setVisibility(View.GONE);
				viewHolder.send_email.setVisibility(View.VISIBLE);
			} else {
				viewHolder.send_email.setVisibility(View.GONE);
				viewHolder.order_check.setVisibility(View.VISIBLE);
				viewHolder.customer_service.setVisibility(View.VISIBLE);
			}
			viewHolder.all_tv_delete.setVisibility(View.VISIBLE);
		} else if (baseOrderInfo instanceof OrderInfoSysCancel) {
			// System-cancelled orders show the cancel label, optional customer service and delete,
			// but never the email button.
			viewHolder.order_sys_cancle.setVisibility(View.VISIBLE);
			if (!LanguageManager.isCustomerServiceEnabled()) {
				viewHolder.customer_service.setVisibility(View.GONE);
			} else {
				viewHolder.customer_service.setVisibility(View.VISIBLE);
			}
			viewHolder.all_tv_delete.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Posts a Runnable that reposts itself every 1000 ms. It stops when items is null or no row
	 * is attached to a window at a tick; the next unpaid bind starts it again.
	 */
	private void startTime() {
		// 只启动一个每秒刷新的倒计时
		if (timerRunning) {
			return;
		}
		// Set before posting so that further binds during the first second do not queue a second
		// loop.
		timerRunning = true;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// On each tick, setTimeView is applied to every tracked row whatever the state of
				// its order, not only to unpaid ones.
				if (items != null && isAnyRowAttached()) {
					for (int i = 0; i < childrenView.size(); i++) {
						View v = childrenView.get(i);
						ViewHolder holder = (ViewHolder) v.getTag();
						setTimeView(holder == null ? 0 : holder.position, holder);

					}
					// The loop reposts only while the list is set and at least one row is on
					// screen.
					handler.postDelayed(this, 1000);
				} else {
					// Clearing the flag lets the next unpaid-order bind in getView start a new
					// loop.
					timerRunning = false;
				}
			}
		}, 1000);
	}

	/**
	 * A row counts as attached when it has a window token. The method returns on the first such
	 * row, and an empty list gives false.
	 */
	private boolean isAnyRowAttached() {
		for (View v : childrenView) {
			if (v.getWindowToken() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示剩余支付时间
	 */
	private void setTimeView(int position, ViewHolder holder) {
		// A holder's position can be past the end after setList shortens the list; for example, a
		// row still bound to position 4 after the list drops to 3 items is left unchanged.
		if (position >= items.size()) {
			return;
		}
		BaseOrderInfo info = items.get(position);
		// Integer division truncates, so a remaining time of 999 gives 0 and the row is shown as
		// timed out, while 1500 gives 1 and keeps the countdown.
		long realRemainTime = info.getRealRemainTime() / 1000;
		if (realRemainTime <= 0) {
			orderTimeOut(info, holder);
		} else {
			holder.payment_title.setText(mContext.getResources().getString(R.string.payment));
			holder.immediate_payment_time.setVisibility(View.VISIBLE);
			// formatRemaining receives the untruncated remaining time, not the value divided
			// above.
			holder.immediate_payment_time.setText(SetEcommerceUtil.formatRemaining(info.getRealRemainTime(), mContext));

			// The orange colours, the yellow background and the clock icon are set again on each
			// call, because orderTimeOut may have greyed this same recycled row earlier.
			holder.payment_title.setTextColor(Color.parseColor("#ff7800"));
			holder.immediate_payment_time.setTextColor(Color.parseColor("#ff7800"));
			holder.pay_tv_immediate_payment.setBackgroundResource(R.drawable.e_my_order_button_yellow_selector);

			holder.time_image.setImageResource(R.drawable.myorders_countdown);
			holder.time_image.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Whatever the order subclass, hides the countdown and the clock icon, sets the
	 * payment-timeout title in grey and swaps the pay button to the empty background. It is used
	 * for OrderInfoTimeout rows and for unpaid rows whose time reaches zero.
	 */
	private void orderTimeOut(BaseOrderInfo info, ViewHolder holder) {
		if (info instanceof OrderInfoPrePay) {
		} else if (info instanceof OrderInfoTimeout) {
		}
		// 显示支付超时
		holder.immediate_payment_time.setVisibility(View.GONE);
		holder.payment_title.setText(mContext.getResources().getString(R.string.payment_time_out));
		holder.payment_title.setTextColor(Color.parseColor("#616161"));

		// Only setTimeView restores the yellow background, so a row stays in this look until it is
		// rebound to an order with time left.
		holder.pay_tv_immediate_payment.setBackgroundResource(R.drawable.e_my_order_button_empty);

		holder.time_image.setVisibility(View.GONE);
	}

	/**
	 * Caches a row's child views in the row's tag so rebinding skips findViewById.
	 */
	class ViewHolder {
		public TextView order_sys_cancle;
		public TextView return_finish;
		public TextView apply_return;
		public TextView send_order;
		public TextView evalute_order;
		public TextView order_check;
		public TextView customer_service;
		public LinearLayout pay_tv_immediate_payment;
		public TextView all_tv_delete;
		public TextView all_tv_exactly_number;
		public TextView all_tv_exactly_money;
		public TextView all_tv_number;
		public TextView all_tv_order_type;
		public TextView all_tv_order_id;
		public TextView all_tv_title;
		public TextView all_tv_money;
		public TextView immediate_payment_time;
		public TextView payment_title;
		public TextView send_email;
		/**
		 * The adapter position this row was last bound to; the countdown loop reads it to look up
		 * the order.
		 */
		public int position;
		public CachedImageView all_tv_imageView;
		public ImageView time_image;
	}
}
