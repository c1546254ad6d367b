/*
 * Shows recharge options in a RecyclerView, one row per credit item, with its credit count and a
 * price. The price comes from the SkuDetails at the same position when both lists have the same
 * size, otherwise from the item's own unit mark and price. Tapping a price reports the row, its
 * item and its SkuDetails, or null, to the listener.
 */
package com.raltanor.headportrait.ecommerce.mycredits;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.billing.beans.CreditLstItem;

import java.util.Locale;

public class MyCreditsAdapter extends RecyclerView.Adapter<MyCreditsAdapter.ViewHolder> {

    private Activity activity;
    private CreditsRechargeBean rechargeBean;

    public MyCreditsAdapter(Activity a) {
        activity = a;
        // The empty bean has null creditItems, so getItemCount reports 0 until setRechargeBean
        // supplies data.
        rechargeBean = new CreditsRechargeBean();
    }

    public void setRechargeBean(CreditsRechargeBean b) {
        // Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must
        // trigger the refresh.
        rechargeBean = b;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public TextView priceText;

        public ViewHolder(View v) {
            super(v);
            countText = (TextView) v.findViewById(R.id.my_credits_item_count);
            priceText = (TextView) v.findViewById(R.id.my_credits_item_price);
        }
    }

    @Override
    public MyCreditsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View v = LayoutInflater.from(activity).inflate(R.layout.my_credits_activity_item, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final CreditLstItem item = rechargeBean.creditItems.get(position);
        final SkuDetails skuDetail;
        // Pairing is all or nothing: e.g. 3 credit items with 2 SkuDetails falls back to local
        // prices for every row, not just the third.
        if (rechargeBean.skuDetails != null && (rechargeBean.creditItems.size() ==  rechargeBean.skuDetails.size())) {
            skuDetail = rechargeBean.skuDetails.get(position);
            holder.countText.setText(String.format(Locale.US, "%d", item.ProCount.intValue()));
            holder.priceText.setText(skuDetail.getPrice());
        } else {
            skuDetail = null;
            holder.countText.setText(String.format(Locale.US, "%d", item.ProCount.intValue()));
            holder.priceText.setText(String.format(Locale.US, item.unitMark + "%.2f", item.price.floatValue()));
        }

        holder.priceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position, item and skuDetail are captured at bind time; listener has no null
                // check, so setListener must run before any tap.
                listener.onItemClick(v, position, item, skuDetail);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rechargeBean.creditItems == null ? 0 : rechargeBean.creditItems.size();
    }

    private MyCreditsInterface listener;
    public void setListener(MyCreditsInterface li) {
        listener = li;
    }
    public interface MyCreditsInterface {

        /**
         * 充值选项点击
         * @param v
         * @param position
         * @param creditItem
         * @param skuDetail
         */
        void onItemClick(View v, int position, CreditLstItem creditItem, SkuDetails skuDetail);
    }
}
