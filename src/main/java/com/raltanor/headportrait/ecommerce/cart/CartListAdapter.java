/*
 * Binds cart entries to list rows, reusing each inflated row through a ViewHolder kept in its tag.
 * Selection, editing mode and count changes go through a CartListListener. While editing, the
 * listener decides which rows are checked; otherwise the item's Checked flag decides. Items that
 * are off sale or out of stock hide their controls and show a reason, unless editing is on. No
 * rows appear until setItems supplies a list.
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
import com.raltanor.headportrait.ecommerce.cart.rpc.CartItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setItems receives a non-null list; getCount reports zero meanwhile.
     */
    private List<CartItem> items;
    /**
     * Asked for editing mode and checked state on every bind, so it must be non-null before any
     * row is drawn; it also receives every selection and quantity change.
     */
    private CartListListener listener;

    public CartListAdapter(Context context, CartListListener listener) {
        this.context = context;
        this.listener = listener;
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
        // The id is just the position, so it changes when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled row brings its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cart_list_item, parent, false);
            convertView.setTag(holder);
            holder.selectView = convertView.findViewById(R.id.cart_item_select_iv);
            holder.infoContainer = convertView.findViewById(R.id.cart_product_info_con);
            holder.productImage = (CachedImageView) convertView.findViewById(R.id.cart_product_iv);
            holder.productNameText = (TextView) convertView.findViewById(R.id.product_name_tv);
            holder.productTypeText = (TextView) convertView.findViewById(R.id.product_type_tv);
            holder.productPriceText = (TextView) convertView.findViewById(R.id.product_price_tv);
            holder.addButton = convertView.findViewById(R.id.add_btn);
            holder.reduceButton = convertView.findViewById(R.id.reduce_btn);
            holder.countText = (TextView) convertView.findViewById(R.id.product_count_tv);
            holder.cannotBuyText = (TextView) convertView.findViewById(R.id.cart_cannot_buy_tv);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 数据绑定
        final CartItem item = items.get(position);
        Picasso.with(context).load(item.RenderIcon).into(holder.productImage);
        holder.productNameText.setText(item.ProductName);
        holder.productTypeText.setText(item.SellPropName);
        // SalePrice is read as a float, so it must be non-null; the currency comes from each item
        // rather than from the whole cart.
        holder.productPriceText.setText(SetEcommerceUtil.getCurrencySymbol(item.CurrencyUnit) +
                SetEcommerceUtil.formatPrice(item.SalePrice.floatValue()));
        holder.countText.setText(String.valueOf(item.ProductCount));

        // 判断商品是否被选中
        final boolean editing = listener.isEditing();
        // For example, outside editing, Checked 1 shows selected and Checked 0 shows unselected,
        // whatever the listener holds.
        final boolean isSelected = editing ? listener.isItemChecked(item) : item.Checked == 1;
        holder.selectView.setSelected(isSelected);

        // 判断商品是否可购买，与是否可编辑存在依赖关系
        String cannotBuyText = null;
        boolean canBuy = true;
        if (item.SellStatus == 0) {//不在售卖状态
            canBuy = false;
            cannotBuyText = context.getString(R.string.profile_shoppingcart_productnotsoldanymore);
        }
        // Checked after the sale status, so an item that is both off sale and at zero stock shows
        // the out-of-stock text.
        if (item.ProductStock == 0) {// 库存为0
            canBuy = false;
            cannotBuyText = context.getString(R.string.profile_shoppingcart_outofstock);
        }
        // Editing keeps the select control visible even for items that cannot be bought; INVISIBLE
        // rather than GONE keeps every row the same size.
        if (canBuy || editing) {
            holder.cannotBuyText.setVisibility(View.INVISIBLE);
            holder.selectView.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.reduceButton.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.cannotBuyText.setText(cannotBuyText);
            holder.cannotBuyText.setVisibility(View.VISIBLE);
            holder.selectView.setVisibility(View.INVISIBLE);
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.reduceButton.setVisibility(View.INVISIBLE);
            holder.countText.setVisibility(View.INVISIBLE);
        }

        // 加减按钮只有在不可编辑的状态下才可以点击
        holder.addButton.setEnabled(!editing);
        holder.reduceButton.setEnabled(!editing);

        // Listeners are set anew on each bind because a recycled row would otherwise act on the
        // item it showed before.
        final ViewHolder finalHolder = holder;

        holder.infoContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A hidden select view marks an item that cannot be bought outside
                        // editing, so taps on its info area do nothing.
                        if (finalHolder.selectView.getVisibility() != View.VISIBLE) {
                            return;
                        }
                        // Checked state is read again at click time, but editing is the value
                        // captured when the row was bound.
                        boolean isSelected = editing ? listener.isItemChecked(item) : item.Checked == 1;
                        listener.setItemChecked(item, !isSelected);
                        // The icon is flipped directly, so the row updates without rebinding the
                        // list.
                        finalHolder.selectView.setSelected(!isSelected);
                    }
                }
        );

        holder.selectView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isSelected = editing ? listener.isItemChecked(item) : item.Checked == 1;
                        listener.setItemChecked(item, !isSelected);
                        finalHolder.selectView.setSelected(!isSelected);
                    }
                }
        );

        holder.addButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count text is set only in getView, so a new count appears only once
                        // the adapter rebinds.
                        listener.increaseCount(item);
                    }
                }
        );

        holder.reduceButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.decreaseCount(item);
                    }
                }
        );

        return convertView;
    }

    public void setItems(List<CartItem> items) {
        // A null list keeps the current items, yet the list is still refreshed.
        if (items != null) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        public View selectView;
        public View infoContainer;
        public CachedImageView productImage;
        public TextView productNameText;
        public TextView productTypeText;
        public TextView productPriceText;
        public View addButton;
        public View reduceButton;
        public TextView countText;
        public TextView cannotBuyText;
    }

}
