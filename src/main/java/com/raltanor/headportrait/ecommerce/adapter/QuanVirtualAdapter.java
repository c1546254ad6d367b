/*
 * Adapter for virtual coupons. Each row shows name, description, validity dates and the face value
 * cut to a whole number. Clicks on a row's outer layout are reported with the view and the bound
 * position. The list and listener are fixed in the constructor.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.enties.remote.EmoticonCreditCoupons;

import java.util.List;

/**
 * 虚拟优惠券列表适配器
 */
public class QuanVirtualAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<EmoticonCreditCoupons> coupons;
    private RecyclerOnItemClickListener onItemClickListener;

    /**
     * coupons must not be null, since getItemCount calls size on it directly; a null listener just
     * disables clicks.
     */
    public QuanVirtualAdapter(Activity activity, List<EmoticonCreditCoupons> coupons, RecyclerOnItemClickListener onItemClickListener) {
        this.activity = activity;
        this.coupons = coupons;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.e_activity_choosequan_virtual_item, parent, false);
        return new QuanVirtualHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EmoticonCreditCoupons coupon = coupons.get(position);
        QuanVirtualHolder quanVirtualHolder = (QuanVirtualHolder) holder;
        // A new listener is set on every bind so the captured position belongs to the item now in
        // this row.
        quanVirtualHolder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        quanVirtualHolder.nameText.setText(coupon.CouponName);
        quanVirtualHolder.productLimitText.setText(coupon.Description);
        // Start and end dates fill the two placeholders of the virtual_quan_data string in that
        // order.
        quanVirtualHolder.timeText.setText(activity.getResources().getString(R.string.virtual_quan_data, coupon.StartDate,coupon.EndDate).toString());
        // The int cast drops the fraction, so a face value of 9.9 shows as "9".
        quanVirtualHolder.discountText.setText(""+((int)(coupon.FaceValue)));
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    class QuanVirtualHolder extends RecyclerView.ViewHolder {
        View allLayout;
        TextView nameText;
        TextView productLimitText;
        TextView timeText;
        TextView discountText;

        public QuanVirtualHolder(View itemView) {
            super(itemView);
            allLayout = itemView.findViewById(R.id.all_layout);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            productLimitText = (TextView) itemView.findViewById(R.id.tv_product_limit);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            discountText = (TextView) itemView.findViewById(R.id.tv_discount);
        }
    }

    public interface RecyclerOnItemClickListener {
        void onItemClick(View view, int position);
    }
}
