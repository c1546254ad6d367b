/*
 * Binds order rows for the evaluate list. Each row shows the order's goods image, title, price and
 * quantity, plus the order id, total price and total quantity, and offers customer-service,
 * check-logistics and evaluate buttons. Rows are inflated once and their views cached in a holder.
 * On each bind the values are refilled, and a fresh MyOnclickListener carrying that row's order
 * goes onto the three buttons. That listener forwards each tap by view id to the
 * OnMyOrderClickListener. setList swaps the backing list.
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
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.OrderGoods;
import com.raltanor.headportrait.set.listener.OnMyOrderClickListener;

import java.util.ArrayList;
import java.util.List;

 public class EvaluateAdapter extends BaseAdapter {
    public Context mContext;
    OnMyOrderClickListener onMyOrderClickListener;
    /**
     * The listener is called without a null check when a button is tapped, so it must be non-null.
     */
    public EvaluateAdapter(Context context,OnMyOrderClickListener onMyOrderClickListener) {
        this.mContext = context;
        this.onMyOrderClickListener = onMyOrderClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Count and items come straight from Items, so a null list passed to setList makes these
        // calls throw.
        return Items.size();
    }

    @Override
    public Object getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflater;
    /**
     * The backing orders, replaced by setList and read by position in getView.
     */
    private List<BaseOrderInfo> Items = new ArrayList<BaseOrderInfo>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = inflater.inflate(R.layout.myorders_listview_item, null);

            holder.all_tv_imageView = (CachedImageView) convertView.findViewById(R.id.all_tv_imageView);
            holder.all_tv_title = (TextView) convertView.findViewById(R.id.all_tv_title);
            holder.all_tv_money = (TextView) convertView.findViewById(R.id.all_tv_money);
            holder.all_tv_order_id = (TextView) convertView.findViewById(R.id.all_tv_order_id);
            holder.all_tv_number = (TextView) convertView.findViewById(R.id.all_tv_number);
            holder.all_tv_exactly_money = (TextView) convertView.findViewById(R.id.all_tv_exactly_money);
            holder.all_tv_exactly_number = (TextView) convertView.findViewById(R.id.all_tv_exactly_number);
            //客户服务
            holder.customer_service = (TextView) convertView.findViewById(R.id.customer_service);
            //查看物流
            holder.order_check = (TextView) convertView.findViewById(R.id.order_check);
            //评论订单
            holder.evalute_order = (TextView) convertView.findViewById(R.id.evalute_order);

            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Each order's goods must be non-null, because its imageUrl and other fields are read
        // below.
        BaseOrderInfo baseOrderInfo = Items.get(position);

        // Clearing the URL first keeps a recycled row from showing the previous order's image
        // while the new one loads, or when this order has none.
        holder.all_tv_imageView.setUrl(null);
        // A null or empty URL falls back to the default head-portrait drawable.
        if (baseOrderInfo.goods.imageUrl != null && !baseOrderInfo.goods.imageUrl.isEmpty())
            holder.all_tv_imageView.setUrl(baseOrderInfo.goods.imageUrl);
        else
            holder.all_tv_imageView.setImageResource(R.drawable.common_headportrait);

        OrderGoods orderGoods = baseOrderInfo.goods;
        // Concatenating with an empty string turns each value into text; a null title, for
        // example, shows as "null".
        holder.all_tv_title.setText(orderGoods.title + "");
        holder.all_tv_money.setText(orderGoods.price + "");

        //订单单号
        holder.all_tv_order_id.setText(mContext.getResources().getString(R.string.all_order_id) + baseOrderInfo.orderId);
        //现实数量
        holder.all_tv_number.setText(orderGoods.quantity + "");

        // The total price is shown as plain text, and the next line fills the all_order_number
        // format string with totalQuantity.
        holder.all_tv_exactly_money.setText(baseOrderInfo.totalPrice+"");
        //订单的产品总数
        holder.all_tv_exactly_number.setText(String.format(mContext.getResources().getString(R.string.all_order_number), baseOrderInfo.totalQuantity));

        // One listener serves all three buttons and dispatches on view id. It is recreated on each
        // bind with this row's order, which the callbacks receive.
        MyOnclickListener myOnclickListener = new MyOnclickListener(baseOrderInfo);
        holder.order_check.setOnClickListener(myOnclickListener);
        holder.evalute_order.setOnClickListener(myOnclickListener);
        holder.customer_service.setOnClickListener(myOnclickListener);
        return convertView;
    }

    class viewHolder {
        public CachedImageView all_tv_imageView;
        public TextView all_tv_title;
        public TextView all_tv_money;
        public TextView all_tv_order_id;
        public TextView all_tv_number;
        public TextView all_tv_exactly_money;
        public TextView all_tv_exactly_number;

        public TextView customer_service;
        public TextView order_check;
        public TextView evalute_order;
    }


    /**
     * Holds one order so that taps on the three buttons report it. Each case calls the matching
     * listener method, and ids other than these three are ignored.
     */
    class MyOnclickListener implements View.OnClickListener{
        final BaseOrderInfo item;

        MyOnclickListener(BaseOrderInfo item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.customer_service:
                    //客户服务

                    onMyOrderClickListener.customerService(item);
                    break;
                case R.id.order_check:
                    //查看物流
                    onMyOrderClickListener.checkExpress(item);
                    break;
                case R.id.evalute_order:
                    //评价订单
                    onMyOrderClickListener.evaluteOrder(item);
                    break;
            }
        }
    }
    /**
     * Stores the caller's list itself, so later changes the caller makes to it are seen here.
     */
    public void setList(List<BaseOrderInfo> items) {
        Items = items;
    }
}
