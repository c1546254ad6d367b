/*
 * Lists the product lines of a single order. setList takes the whole order, uses its product list
 * as the rows and keeps the order for its currency code. Each row shows the product name, optional
 * spec, unit price with currency symbol, count and image. The image starts as a default drawable
 * and is replaced when an icon URL is present.
 */
package com.raltanor.headportrait.set.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.OrderProductInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

	public Context mContext;
	private LayoutInflater inflater;
	private List<OrderProductInfo> items = new ArrayList<OrderProductInfo>();
	/**
	 * Needed by every row for its currency symbol, so setList must run before the list is shown.
	 */
	private BaseOrderInfo baseOrderInfo;
	int count = 0;

	public OrderDetailAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
	}

	/**
	 * Keeps the order's own product list by reference; it must be non-null, because size() is
	 * called on it.
	 */
	public void setList(BaseOrderInfo baseOrderInfo) {
		this.baseOrderInfo = baseOrderInfo;
		this.items = baseOrderInfo.orderProductInfo;
		// A refresh is requested only for a non-empty list; an empty product list is stored but
		// the view is not told to redraw.
		if (this.items.size() > 0) {
			notifyDataSetChanged();
		}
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.e_set_order_detail_item, viewGroup, false);
			viewHolder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			viewHolder.production_info = (TextView) convertView.findViewById(R.id.production_info);
			viewHolder.product_price = (TextView) convertView.findViewById(R.id.product_unit_price);
			viewHolder.product_number = (TextView) convertView.findViewById(R.id.product_number);
			viewHolder.product_image = (CachedImageView) convertView.findViewById(R.id.product_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OrderProductInfo orderInfo = items.get(position);
		setViewContent(orderInfo, viewHolder);
		return convertView;
	}

	/**
	 * Writes one product's fields into the row, resetting the optional spec and the image so a
	 * recycled row keeps nothing from its previous product.
	 */
	private void setViewContent(OrderProductInfo orderInfo, ViewHolder viewHolder) {

		viewHolder.product_name.setText(jumpStringNull(orderInfo.ProductName));
		if (orderInfo.SellPropName != null && orderInfo.SellPropName.length() > 0) {
			viewHolder.production_info.setText(mContext.getResources().getString(R.string.order_type) + orderInfo.SellPropName);
			viewHolder.production_info.setVisibility(View.VISIBLE);
		} else {
			viewHolder.production_info.setVisibility(View.GONE);
		}
		// Unit price of this product, not a line total, with the currency symbol joined directly
		// to the number.
		viewHolder.product_price.setText(SetEcommerceUtil.getCurrencySymbol(baseOrderInfo.currencyCode)
				+ SetEcommerceUtil.formatPrice(orderInfo.BargainPrice));
		viewHolder.product_number.setText(orderInfo.ProductCount + "");
		String ProductionIcon = orderInfo.ProductionIcon;
		// The default drawable is set first, so a product without an icon does not keep a recycled
		// row's image; a URL, when present, then replaces it.
		viewHolder.product_image.setImageResource(R.drawable.e_image_default);
		if (ProductionIcon != null && !ProductionIcon.isEmpty()) {
			viewHolder.product_image.setUrl(ProductionIcon);
		}
	}

	/**
	 * Turns null into an empty string so a missing product name leaves the field blank.
	 */
	public static String jumpStringNull(String s) {
		return s == null ? "" : s;
	}

	class ViewHolder {
		private TextView product_name;
		private TextView production_info;
		private TextView product_price;
		private TextView product_number;
		private CachedImageView product_image;
	}
}
