/*
 * Feeds a ListView with order rows for a customer-service conversation screen. Callers replace or
 * extend the order list with setOrders or addOrders. Neither method calls notifyDataSetChanged, so
 * the caller must refresh the view. getView inflates or recycles a row, caches its child views in
 * a ViewHodler tag and fills them from one BaseOrderInfo.
 */
package com.raltanor.headportrait.ecommerce.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceOrderListAdapter extends BaseAdapter {

    /**
     * Null until the first setOrders or addOrders call; getCount treats null as zero rows.
     */
    List<BaseOrderInfo> orders;
    Context context;
    LayoutInflater inflater;

    public CustomerServiceOrderListAdapter(Context context){
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up here, and addOrders appends
     * to that same list.
     */
    public void setOrders(List<BaseOrderInfo> orders){
        this.orders = orders;
    }
    public void addOrders(List<BaseOrderInfo> orders){
        if(this.orders != null){
            this.orders.addAll(orders);
        }else{
            this.orders = new ArrayList<>();
            this.orders.addAll(orders);
        }
    }
    @Override
    public int getCount() {
        return orders==null?0:orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BaseOrderInfo; getView reads rows straight from
        // orders.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseOrderInfo order=orders.get(position);
        ViewHodler viewHodler=null;
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.e_conversation_order_list_item,null);
            viewHodler=new ViewHodler();
            viewHodler.productIcon= (CachedImageView) convertView.findViewById(R.id.customer_service_list_item);
            viewHodler.orderIdView= (TextView) convertView.findViewById(R.id.customer_service_select_order_value);
            viewHodler.moneyView= (TextView) convertView.findViewById(R.id.customer_service_order_money_value);
            viewHodler.timeView= (TextView) convertView.findViewById(R.id.customer_service_order_time_value);
            viewHodler.line=convertView.findViewById(R.id.customer_service_order_line);
            viewHodler.lineAll=convertView.findViewById(R.id.customer_service_order_line_all);
            convertView.setTag(viewHodler);
        }else{
            viewHodler= (ViewHodler) convertView.getTag();
        }
        viewHodler.order=order;
        viewHodler.productIcon.setUrl(null);
        // Takes only the first product's icon, so every order shown must carry at least one entry
        // in orderProductInfo.
        String pic= order.orderProductInfo.get(0).ProductionIcon;
        viewHodler.productIcon.setUrl(pic);
        viewHodler.orderIdView.setText(order.orderID);
        // Concatenating with an empty string passes a CharSequence, which keeps setText from
        // treating the number as a resource id.
        viewHodler.moneyView.setText(""+order.amount);
        viewHodler.timeView.setText(order.CreateTime);
        // The last row shows the full-width divider and hides the short one, and every other row
        // does the reverse; both are set each time because a recycled row may have been last
        // before.
        if(orders.size()-1==position){
            viewHodler.lineAll.setVisibility(View.VISIBLE);
            viewHodler.line.setVisibility(View.INVISIBLE);
        }else{
            viewHodler.lineAll.setVisibility(View.INVISIBLE);
            viewHodler.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    public class ViewHodler {
        public CachedImageView productIcon;
        public TextView orderIdView;
        public TextView moneyView;
        public TextView timeView;
        public View line;
        public View lineAll;
        public BaseOrderInfo order;
    }
}
