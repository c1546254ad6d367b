package com.raltanor.headportrait.ecommerce.adapter;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.ecommerce.enties.remote.OtherBuyProductsBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductOtherBuyCallback;
import com.raltanor.networks.ServerErrorTypes;

/**
 * Lists the users who also bought the product in otherBuyContainer.
 */
class CustomProductActivityHelper$3 extends OnGetProductOtherBuyCallback {
   CustomProductActivityHelper this$0;

   @Override
   public void success(Object data) {
      this.onOtherBuyProductsLoaded((OtherBuyProductsBean)data);
   }

   @Override
   public void onOtherBuyProductsLoaded(final OtherBuyProductsBean bean) {
      this.this$0.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // The container is cleared first, so a repeated load replaces the entries instead of
            // adding to them.
            CustomProductActivityHelper$3.this.this$0.otherBuyContainer.removeAllViews();
            int count = bean != null ? bean.Users.size() : 0;
            // An empty Users list hides the section, the same as a failed request.
            if(bean != null && count > 0) {
               CustomProductActivityHelper$3.this.this$0.otherBuyLayout.setVisibility(0);

               for(int i = 0; i < count; ++i) {
                  // The row is inflated with a null root, so layout_ attributes on its root
                  // element are ignored and the container's defaults apply.
                  RelativeLayout contentView = (RelativeLayout)LayoutInflater.from(CustomProductActivityHelper$3.this.this$0.activity).inflate(R.layout.e_customproduct_detail_otherbuylayout, null);
                  TextView textViewHead = (TextView)contentView.findViewById(R.id.textview_head);
                  CachedImageCircleView cachedImageCircleView = (CachedImageCircleView)contentView.findViewById(R.id.imageView_head);
                  cachedImageCircleView.setUrl(bean.Users.get(i).UserIcon, R.drawable.user_head_icon);
                  textViewHead.setText(bean.Users.get(i).NickName);
                  CustomProductActivityHelper$3.this.this$0.otherBuyContainer.addView(contentView);
               }
            } else {
               CustomProductActivityHelper$3.this.this$0.otherBuyLayout.setVisibility(8);
            }

         }
      });
   }

   @Override
   public void failed(ServerErrorTypes errorType) {
      this.this$0.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // Both failure paths hide the section.
            CustomProductActivityHelper$3.this.this$0.otherBuyLayout.setVisibility(8);
         }
      });
   }

   @Override
   public void onOtherBuyError(String message) {
      this.this$0.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            CustomProductActivityHelper$3.this.this$0.otherBuyLayout.setVisibility(8);
         }
      });
   }
}
