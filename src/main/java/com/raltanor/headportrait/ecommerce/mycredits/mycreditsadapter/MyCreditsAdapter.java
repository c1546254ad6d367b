/*
 * Binds a list of credit packs to recycler rows, and each row shows a count, a price button and,
 * for the first three positions only, an icon. The data comes from a CreditsRechargeBean that the
 * caller sets. The store price from the SKU list is shown only when that list is the same length
 * as the credit list; otherwise the row shows the item's own unit mark and price. A tap on the
 * price button goes to the listener set through setListener, which must be set before any row is
 * tapped.
 */
package com.raltanor.headportrait.ecommerce.mycredits.mycreditsadapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.billing.beans.CreditLstItem;
import com.raltanor.headportrait.ecommerce.mycredits.mycreditsbean.CreditsRechargeBean;

import java.util.Locale;

/**
 * creditlist的adapter
 */
public class MyCreditsAdapter extends RecyclerView.Adapter<MyCreditsAdapter.ViewHolder> {
	private Activity activity;
	private CreditsRechargeBean rechargeBean;
	private MyCreditsInterface listener;

	public MyCreditsAdapter(Activity activity) {
		this.activity = activity;
		// The adapter starts with an empty bean whose lists are null, so getItemCount returns 0
		// until setRechargeBean supplies data.
		rechargeBean = new CreditsRechargeBean();
	}

	/**
	 * Only the reference is replaced and notifyDataSetChanged is not called here, so the caller
	 * has to trigger the redraw.
	 */
	public void setRechargeBean(CreditsRechargeBean rechargeBean) {
		this.rechargeBean = rechargeBean;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public int getItemCount() {
		if (rechargeBean.creditLstItemList == null) {
			return 0;
		}
		return rechargeBean.creditLstItemList.size();
	}

	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(activity).inflate(R.layout.my_credits_activity_item, parent, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}

	public void bindItem(ViewHolder viewHolder, final int position) {
		final CreditLstItem item = rechargeBean.creditLstItemList.get(position);
		final SkuDetails skuDetails;
		// SKU entries are paired with credit items by index, which only works when both lists have
		// the same length. For example, 3 items with 2 SKUs fall back to the local price, and the
		// listener then receives a null skuDetails.
		if (rechargeBean.skuDetailsList == null || rechargeBean.creditLstItemList.size() != rechargeBean.skuDetailsList.size()) {
			skuDetails = null;
			viewHolder.countText.setText(String.format(Locale.US, "%d", item.ProCount.intValue()));
			// The unit mark becomes part of the format string and the price is shown with two
			// decimals: a price of 6 shows as the mark followed by "6.00". Locale.US keeps the
			// decimal point as a dot.
			viewHolder.priceButton.setText(String.format(Locale.US, item.unitMark + "%.2f", item.price.floatValue()));
		} else {
			skuDetails = rechargeBean.skuDetailsList.get(position);
			viewHolder.countText.setText(String.format(Locale.US, "%d", item.ProCount.intValue()));
			viewHolder.priceButton.setText(skuDetails.getPrice());
		}

		// Only positions 0 to 2 get an icon. The others are cleared so that a recycled holder does
		// not keep an icon from an earlier row.
		if (position == 0) {
			viewHolder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mygold_img_recharge1));
		} else if (position == 1) {
			viewHolder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mygold_img_recharge2));
		} else if (position == 2) {
			viewHolder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mygold_img_recharge3));
		} else {
			viewHolder.iconView.setImageDrawable(null);
		}

		// The listener is set again on every bind, so the click always reports the position, item
		// and skuDetails (which may be null) of the row's current data.
		viewHolder.priceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCreditItemClick(v, position, item, skuDetails);
			}
		});
	}

	public void setListener(MyCreditsInterface listenerInter) {
		this.listener = listenerInter;
	}

	public interface MyCreditsInterface {
		void onCreditItemClick(View view, int position, CreditLstItem item, SkuDetails skuDetails);
	}

	/**
	 * Looks up the three child views once per inflated row, so binding does not search the layout
	 * again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView countText;
		public Button priceButton;
		public ImageView iconView;

		public ViewHolder(View view) {
			super(view);
			countText = (TextView) view.findViewById(R.id.my_credits_item_count);
			priceButton = (Button) view.findViewById(R.id.my_credits_item_price);
			iconView = (ImageView) view.findViewById(R.id.my_credits_item_icon);
		}
	}
}
