/*
 * Binds orders awaiting receipt to list rows, each with two buttons whose clicks are forwarded
 * together with that row's order. getView inflates a row only when no recycled view is offered and
 * caches its child views in a ViewHolder tag. It then fills in the goods image, title, price and
 * quantity and the order totals. setList only swaps the backing list and does not notify
 * observers.
 */
package com.raltanor.headportrait.set.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.OrderGoods;
import com.raltanor.headportrait.set.listener.OnMyOrderClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 待收货
 */
public class ReceiveAdapter extends BaseAdapter {
    /**
     * Replaced by reference in setList. A null list is not checked and would make getCount throw.
     */
    private List<BaseOrderInfo> Items = new ArrayList<>();
    /**
     * Held as an Activity, though this class uses it only for its resources and to build the
     * inflater.
     */
    public  Activity mContext;
    OnMyOrderClickListener onMyOrderClickListener;
    private LayoutInflater inflater;

    public ReceiveAdapter(Activity _context,OnMyOrderClickListener onMyOrderClickListener) {
        mContext = _context;
        this.onMyOrderClickListener = onMyOrderClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an order when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent view. The child lookups run only here and are reused
            // afterwards through the tag.
            convertView = inflater.inflate(R.layout.pager_order_master_item3, null);
            holder.all_tv_imageView = (CachedImageView) convertView
                    .findViewById(R.id.all_tv_imageView);
            holder.all_tv_title = (TextView) convertView
                    .findViewById(R.id.all_tv_title);
            holder.all_tv_money = (TextView) convertView
                    .findViewById(R.id.all_tv_money);
            holder.all_tv_order_id = (TextView) convertView
                    .findViewById(R.id.all_tv_order_id);
            holder.all_tv_number = (TextView) convertView
                    .findViewById(R.id.all_tv_number);
            holder.all_tv_exactly_money = (TextView) convertView
                    .findViewById(R.id.all_tv_exactly_money);
            holder.all_tv_exactly_number = (TextView) convertView
                    .findViewById(R.id.all_tv_exactly_number);

            // The holder names differ from the ids: order_check is the pay_tv_finished view and
            // customer_service is pay_tv_receive, which onClick matches by id.
            holder.order_check = (TextView)convertView.findViewById(R.id.pay_tv_finished);
            holder.customer_service = (TextView)convertView.findViewById(R.id.pay_tv_receive);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BaseOrderInfo baseOrderInfo = Items.get(position);
        // Clears the URL left by the order this recycled row showed before, so an old order's
        // image does not remain.
        holder.all_tv_imageView.setUrl(null);
        if (baseOrderInfo.goods.imageUrl != null
                && !baseOrderInfo.goods.imageUrl.isEmpty()) {
            holder.all_tv_imageView.setUrl(baseOrderInfo.goods.imageUrl);
        } else {
            holder.all_tv_imageView
                    .setImageResource(R.drawable.decorative_headdress_icon);
        }
        OrderGoods goods = baseOrderInfo.goods;
        holder.all_tv_title.setText(goods.title + "");
        holder.all_tv_money.setText(goods.money + "");
        holder.all_tv_order_id
                .setText(mContext.getResources().getString(
                        R.string.myorder_order_number)
                        + baseOrderInfo.orderId);
        holder.all_tv_number.setText(goods.number + "");

        holder.all_tv_exactly_money.setText(baseOrderInfo.exactlyMoney + "");
        // The pay_number string is a format pattern filled with exactlyNumber.
        holder.all_tv_exactly_number.setText(String.format(mContext.getResources().getString(R.string.pay_number), baseOrderInfo.exactlyNumber));


        // The listener holds this row's order, so the callbacks are told which order was clicked.
        MyOnclickListener onclickListener = new MyOnclickListener(this, baseOrderInfo);
        holder.order_check.setOnClickListener(onclickListener);
        holder.customer_service.setOnClickListener(onclickListener);

        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep the old data until the
     * list view rebinds them.
     */
    public void setList(List<BaseOrderInfo> items) {
        this.Items = items;
    }

     static class ViewHolder {
         public CachedImageView all_tv_imageView;
         public TextView all_tv_title;
         public TextView all_tv_money;
         public TextView all_tv_order_id;
         public TextView all_tv_number;
         public TextView all_tv_exactly_money;
         public TextView all_tv_exactly_number;
         public TextView order_check;
         public TextView customer_service;
    }

    /**
     * Built fresh for each bind, so it carries the order currently in that row; a recycled row
     * gets a new listener that replaces the old one.
     */
    static class MyOnclickListener implements View.OnClickListener {
        final ReceiveAdapter adapter;
        final BaseOrderInfo item;

        MyOnclickListener(ReceiveAdapter _adapter, BaseOrderInfo _item) {
            adapter = _adapter;
            item = _item;
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id: pay_tv_finished leads to checkExpress and pay_tv_receive
            // leads to customerService. Other ids are ignored.
            switch (v.getId()) {
                case R.id.pay_tv_finished:
                    adapter.onMyOrderClickListener.checkExpress(item);
                    break;
                case R.id.pay_tv_receive:
                    adapter.onMyOrderClickListener.customerService(item);
                    break;
            }

        }
    }
}
