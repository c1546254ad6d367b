/*
 * Binds the products of an order being confirmed to read-only rows showing icon, name, property,
 * price and count. Rows are reused through a ViewHolder kept in the row tag. One currency unit,
 * given through setCurrencyUnit, prefixes every price, while setItems supplies the products and
 * refreshes the list.
 */
package com.raltanor.headportrait.ecommerce.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.local.OrderProductInfo;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class CartListOrderConfrimAdapter extends BaseAdapter {

    private Context context;
    private List<OrderProductInfo> items;
    /**
     * One currency for the whole list, unlike the cart rows, which read it from each item.
     */
    private String currencyUnit;

    public CartListOrderConfrimAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_list_order_item, parent, false);
            convertView.setTag(holder);
            holder.productImage = (CachedImageView) convertView.findViewById(R.id.cart_product_iv);
            holder.productNameText = (TextView) convertView.findViewById(R.id.product_name_tv);
            holder.productTypeText = (TextView) convertView.findViewById(R.id.product_type_tv);
            holder.productPriceText = (TextView) convertView.findViewById(R.id.product_price_tv);
            holder.countText = (TextView) convertView.findViewById(R.id.product_count_tv);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 数据绑定
        OrderProductInfo item = items.get(position);
        Picasso.with(context).load(item.ProductionIcon).into(holder.productImage);
        holder.productNameText.setText(item.ProductName);
        holder.productTypeText.setText(item.SellPropName);
        // The price is BargainPrice with the shared currency as it stands at bind time, so a
        // currency change reaches drawn rows only on their next bind.
        holder.productPriceText.setText(SetEcommerceUtil.getCurrencySymbol(currencyUnit) +
                SetEcommerceUtil.formatPrice(item.BargainPrice));
        // The count gets a multiplication sign, e.g. ProductCount 3 shows as ×3.
        holder.countText.setText(String.format(Locale.US, "×%s", String.valueOf(item.ProductCount)));

        return convertView;
    }

    public void setItems(List<OrderProductInfo> items) {
        // A null list leaves the current items in place but still refreshes the rows.
        if (items != null) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void setCurrencyUnit(String currencyUnit) {
        // The value is only stored; rows pick it up on their next bind, such as the refresh that
        // setItems triggers.
        this.currencyUnit = currencyUnit;
    }

    public class ViewHolder {
        CachedImageView productImage;
        TextView productNameText;
        TextView productTypeText;
        TextView productPriceText;
        TextView countText;
    }

}
