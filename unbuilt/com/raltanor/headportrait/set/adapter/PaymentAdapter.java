/*
 * Binds orders awaiting payment to list rows and runs a once-per-second countdown that updates
 * each row's pay button without rebuilding the list. setList stores the orders, cancels any
 * pending tick and starts a new chain on handler. Each tick decrements every positive countdown,
 * counts the orders already at zero or below, and calls setTimeView for every row view kept in
 * childrenView. getView binds a row's text and image, records the bound position in its ViewHolder
 * and also calls setTimeView, so both paths draw the timer the same way. Clicks go through
 * MyOnclickListener to the OnMyOrderClickListener given at construction.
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
import com.raltanor.headportrait.ecommerce.TimeFormatter;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.OrderGoods;
import com.raltanor.headportrait.set.listener.OnMyOrderClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待付款
 */
public class PaymentAdapter extends BaseAdapter {
    /**
     * Orders shown by the list, stored by reference in setList. The timer decrements their
     * countdown fields in place, so any other holder of the same list sees the changes.
     */
    List<BaseOrderInfo> items = new ArrayList<>();
    /**
     * Every row view this adapter has inflated, each added once when it is created. The timer
     * walks this list to refresh rows.
     */
    List<View> childrenView = new ArrayList<View>();

    public Context mContext;
    OnMyOrderClickListener onMyOrderClickListener;
    private LayoutInflater inflater;

    public PaymentAdapter(Context _context,OnMyOrderClickListener onMyOrderClickListener){
        mContext=_context;
        this.onMyOrderClickListener = onMyOrderClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it stays tied to an order only while the list is not
        // replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        final ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.pager_order_master_item, null);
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
            holder.pay_tv_delete = (TextView)convertView
                    .findViewById(R.id.pay_tv_delete);
            holder.pay_tv_immediate_payment=(LinearLayout)convertView
                    .findViewById(R.id.pay_tv_immediate_payment);
            holder.immediate_payment_time=(TextView)convertView
                    .findViewById(R.id.immediate_payment_time);
            holder.payment_title=(TextView)convertView.findViewById(R.id.payment_title);

            holder.time_image=(ImageView)convertView.findViewById(R.id.time_image);

            convertView.setTag(holder);
            // Kept so the timer can reach this row later. Recycled rows arrive through the else
            // branch and are not added again, so each view appears once.
            childrenView.add(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are reused for different positions, so the holder must be updated on every bind for
        // the timer to refresh the order this row now shows.
        holder.position = position;
        BaseOrderInfo baseOrderInfo = items.get(position);
        // Clears any URL left from the row's previous order before choosing the new image or the
        // placeholder.
        holder.all_tv_imageView.setUrl(null);
        if(baseOrderInfo.goods.imageUrl!=null && !baseOrderInfo.goods.imageUrl.isEmpty()){
            holder.all_tv_imageView.setUrl(baseOrderInfo.goods.imageUrl);
        }else{
            holder.all_tv_imageView.setImageResource(R.drawable.decorative_headdress_icon);
        }
        OrderGoods goods = baseOrderInfo.goods;
        holder.all_tv_title.setText(goods.title + "");
        holder.all_tv_money.setText(goods.money + "");
        holder.all_tv_order_id.setText(mContext.getResources().getString(R.string.myorder_order_number)
                + baseOrderInfo.orderId);
        holder.all_tv_number.setText(goods.number + "");
        holder.all_tv_exactly_money.setText(baseOrderInfo.exactlyMoney+"");
        holder.all_tv_exactly_number.setText(String.format(mContext.getResources().getString(R.string.pay_number), baseOrderInfo.exactlyNumber));

        // Draws the countdown state right away, so a freshly bound row does not wait up to a
        // second for the next tick.
        setTimeView(position,holder);

        // The listener holds this row's position and order, so both buttons tell the shared
        // callback which order was clicked.
        MyOnclickListener onclickListener = new MyOnclickListener(this, position, baseOrderInfo);
        holder.pay_tv_delete.setOnClickListener(onclickListener);
        holder.pay_tv_immediate_payment.setOnClickListener(onclickListener);
        return convertView;
    }

     /**
      * Caches a row's child views in its tag. position is the index of the order last bound to
      * that row.
      */
     static class ViewHolder {
         public CachedImageView all_tv_imageView;
         public TextView all_tv_title;
         public TextView all_tv_money;
         public TextView all_tv_order_id;
         public TextView all_tv_number;
         public TextView all_tv_exactly_money;
         public TextView all_tv_exactly_number;;
         public TextView pay_tv_delete;
         public LinearLayout pay_tv_immediate_payment;
         public TextView payment_title;
         public TextView immediate_payment_time;
         public ImageView time_image;
         public int position;
    }

    /**
     * Resets count so a new list is not treated as already expired. Pending callbacks are removed
     * before starting, so only one tick chain runs; without the removal, calling setList twice
     * would decrement each countdown twice per second.
     */
    public void setList(List<BaseOrderInfo> items){
        this.items = items;
        count=0;
        notifyDataSetChanged();
        handler.removeCallbacksAndMessages(null);
        startTime();
    }

    /**
     * A new instance is made for each bind, holding that bind's position and order, and it tells
     * the two buttons apart by view id.
     */
    static class MyOnclickListener implements View.OnClickListener {
        final PaymentAdapter adapter;
        final int position;
        final BaseOrderInfo item;

        MyOnclickListener(PaymentAdapter _adapter, int _position, BaseOrderInfo _item) {
            adapter = _adapter;
            position = _position;
            item = _item;

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pay_tv_immediate_payment:
                    adapter.onMyOrderClickListener.immediatePayment(item);
                    break;
                case R.id.pay_tv_delete:
                   adapter.onMyOrderClickListener.deleteOrder(position, item);
                    break;

            }

        }
    }

    // Number of orders whose countdown has run out; the timer stops once all have.
    int count=0;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that built the
     * adapter. The adapter must be constructed on a thread that has one, usually the main thread,
     * and the ticks then run there.
     */
    Handler handler= new Handler();

    /**
     * Schedules the first tick one second after the call. Each tick reschedules itself one second
     * later until the stop check passes.
     */
    private void startTime(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the chain without rescheduling once the count from the previous tick has
                // reached the list size; an empty list stops at the first tick because 0 >= 0.
                // Example with countdowns 1 and 0: tick one takes 1 to 0 and counts the second
                // order, so count is 1. Tick two counts both, so count is 2, and it still
                // reschedules. Tick three sees 2 >= 2 and returns.
                if(items==null || count >= items.size()){
                    return;
                }

                // Recounted from zero on each tick. An order is counted only when it is already at
                // or below zero before this tick, not when it reaches zero during it.
                count=0;
                for (int i = 0;i < items.size();i++){
                    if(items.get(i).countdown  > 0){
                        items.get(i).countdown -- ;
                    }else{
                        count++;
                    }
                }

                for (View view :childrenView){
                    int position = 0;
                    ViewHolder holder = (ViewHolder) view.getTag();
                    if(holder != null) position = holder.position;
                    // Skips rows whose last bound position lies beyond a list that has since
                    // shrunk, which keeps setTimeView's items.get in range.
                    if(position >= items.size()) continue;
                    setTimeView(position,holder);
                }
                handler.postDelayed(this, 1000);
            }
        } , 1000);
    }

    /**
     * Draws one row's timer area from its order's countdown. At zero or below it shows the cancel
     * text in a muted colour and removes the pay button's background; a positive value shows the
     * pay text and remaining time in a highlight colour with the button background. Both branches
     * set the same views, so a recycled row never keeps the look of the other state.
     */
    final  void setTimeView(int position,ViewHolder holder){
        BaseOrderInfo info =items.get(position);

        if(info.countdown <= 0){
            holder.immediate_payment_time.setText(TimeFormatter.format(info.countdown));
            holder.immediate_payment_time.setTextColor(Color.parseColor("#a3a4a8"));

            holder.payment_title.setText(mContext.getResources().getString(R.string.cancel_order1));
            holder.payment_title.setTextColor(Color.parseColor("#a3a4a8"));

            holder.pay_tv_immediate_payment.setBackgroundResource(0);
            holder.time_image.setBackground(mContext.getResources().getDrawable(R.drawable.normal_time));
            return;
        }else {
            holder.payment_title.setText(mContext.getResources().getString(R.string.immediate_payment));
            holder.immediate_payment_time.setText(TimeFormatter.format(info.countdown));
            holder.payment_title.setTextColor(Color.parseColor("#ff7800"));
            holder.immediate_payment_time.setTextColor(Color.parseColor("#ff7800"));

            holder.pay_tv_immediate_payment.setBackground(mContext.getResources().getDrawable(R.drawable.receive_payment_bg));
            holder.time_image.setBackground(mContext.getResources().getDrawable(R.drawable.ic_newtime));
        }
    }

}
