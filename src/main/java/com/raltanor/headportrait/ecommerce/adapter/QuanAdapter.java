/*
 * Adapter for the coupon selection list. Each row shows name, description and validity dates, then
 * either a fixed amount with currency symbol (DiscountType 1) or a percentage discount, plus the
 * minimum spend. The adapter itself is the click listener on every row's root view and forwards
 * the clicked view to OnRecyclerViewItemClickListener. The list is given once in the constructor.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.remote.QuanCanUsed;

import java.math.BigDecimal;
import java.util.List;

/**
 * 优惠券列表适配器
 */
public class QuanAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    Context context;
    List<QuanCanUsed> coupons;
    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored until then.
     */
    private OnRecyclerViewItemClickListener onItemClickListener = null;

    public QuanAdapter(Context context, List<QuanCanUsed> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public void onClick(View v) {
        // Only the clicked row view is passed on, so the receiver has to find the position itself,
        // for example from the RecyclerView.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener)
    {
        this.onItemClickListener=listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.e_activity_choosequan_item, parent, false);
        QuanHolder holder = new QuanHolder(view);
        // Attached once per created view rather than per bind, since the same adapter instance
        // handles every row.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuanHolder quanHolder = (QuanHolder) holder;
        QuanCanUsed quanCanUsed = coupons.get(position);
        quanHolder.bindCoupon(quanCanUsed);
    }

    class QuanHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView productLimitText;
        TextView countryLimitText;
        TextView timeText;
        TextView unitText;
        TextView priceText;
        TextView discountText;
        TextView discountTypeText;
        TextView configText;
        LinearLayout type1Layout;
        LinearLayout type2Layout;

        public QuanHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            productLimitText = (TextView) itemView.findViewById(R.id.tv_product_limit);
            countryLimitText = (TextView) itemView.findViewById(R.id.tv_country_limit);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            discountText = (TextView) itemView.findViewById(R.id.tv_discount);
            discountTypeText = (TextView) itemView.findViewById(R.id.tv_discount_tv);
            configText = (TextView) itemView.findViewById(R.id.tv_config);
            type1Layout = (LinearLayout) itemView.findViewById(R.id.llt_type1);
            type2Layout = (LinearLayout) itemView.findViewById(R.id.llt_type2);
        }

        public void bindCoupon(QuanCanUsed couponCanUsed) {
            nameText.setText(couponCanUsed.CouponName);
            productLimitText.setText(couponCanUsed.Description);
            timeText.setText(context.getResources().getString(R.string.shop_popup_coupons_validity, couponCanUsed.StartDate, couponCanUsed.EndDate));

            // DiscountType 1 shows a fixed amount in the first layout; any other value is treated
            // as a discount off the price in the second.
            if (couponCanUsed.DiscountType == 1) {
                type1Layout.setVisibility(View.VISIBLE);
                type2Layout.setVisibility(View.GONE);
                unitText.setText(SetEcommerceUtil.getCurrencySymbol(couponCanUsed.CurrencyUnit));
                priceText.setText(formatFaceValue(couponCanUsed.FaceValue));
            } else {
                type1Layout.setVisibility(View.GONE);
                type2Layout.setVisibility(View.VISIBLE);
                //用100减去折扣的百分数得出优惠多少
                int discount = (int) (100.0F - couponCanUsed.Discount * 100.0F);
                String discountString = discount + "%";
                String discountType = "off";
                // CountryCode must not be null here. For CN and TW the fraction times ten is shown
                // with 折 instead, so 0.8 shows "8.0".
                if (couponCanUsed.CountryCode.equalsIgnoreCase("CN") || couponCanUsed.CountryCode.equalsIgnoreCase("TW")) {
                    discountString = "" + couponCanUsed.Discount * 10;
                    discountType = "折";
                }
                discountText.setText(discountString);
                discountTypeText.setText(discountType);
            }

            // MinPrice is turned into text by plain string concatenation, not through
            // formatFaceValue.
            configText.setText(context.getResources().getString(R.string.shop_popup_coupons_minimumamount, "" + couponCanUsed.MinPrice));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * Whole amounts drop the decimals, so 5.0 gives "5". Other amounts are rounded half up to two
     * places from the float's exact binary value, so 2.5 gives "2.50".
     */
    private static String formatFaceValue(float faceValue) {
        boolean isInt = ((int) faceValue) == faceValue;
        if (!isInt) {
            return "" + new BigDecimal(faceValue).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        return "" + (int) faceValue;
    }

    public interface OnRecyclerViewItemClickListener {
         void onItemClick(View view);
    }

}
