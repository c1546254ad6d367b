package com.raltanor.headportrait.ecommerce.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.local.resources.ResourceDataBean;
import com.raltanor.headportrait.R;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * Fills the author and assessment TextViews inside val$layout. Every outcome changes the views
 * only through the activity's UI thread.
 */
class CustomProductActivityHelper$1 extends BaseReqListener<ResourceDataBean> {
   LinearLayout val$layout;
   CustomProductActivityHelper this$0;

   @Override
   public void onSuccess(ResourceDataBean data) {
      // The cast assumes the request delivers a ResourceDataBean. Any other type throws
      // ClassCastException.
      this.showArtInfo((ResourceDataBean)data);
   }

   @Override
   public void onFail(ServerErrorTypes errorType) {
      // On failure all four fields are hidden (8 is View.GONE), so no stale or default layout text
      // stays visible.
      this.this$0.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            TextView authorView = (TextView)CustomProductActivityHelper$1.this.val$layout.findViewById(R.id.e_custom_detail_author);
            TextView authorAssessView = (TextView)CustomProductActivityHelper$1.this.val$layout.findViewById(R.id.e_custom_detail_author_assess);
            TextView contentAssessView = (TextView)CustomProductActivityHelper$1.this.val$layout.findViewById(R.id.e_custom_detail_content_assess);
            TextView contentAssessSignView = (TextView)CustomProductActivityHelper$1.this.val$layout.findViewById(R.id.e_custom_detail_content_assess_sign);
            authorView.setVisibility(8);
            authorAssessView.setVisibility(8);
            contentAssessView.setVisibility(8);
            contentAssessSignView.setVisibility(8);
         }
      });
   }

   /**
    * Only the first entry of ResourceLst is read. Any further resources are ignored.
    */
   public void showArtInfo(final ResourceDataBean resourceData) {
      this.this$0.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            TextView authorView = (TextView)CustomProductActivityHelper$1.this.val$layout.findViewById(R.id.e_custom_detail_author);
            TextView authorAssessView = (TextView)CustomProductActivityHelper$1.this.val$layout.findViewById(R.id.e_custom_detail_author_assess);
            TextView contentAssessView = (TextView)CustomProductActivityHelper$1.this.val$layout.findViewById(R.id.e_custom_detail_content_assess);
            TextView contentAssessSignView = (TextView)CustomProductActivityHelper$1.this.val$layout.findViewById(R.id.e_custom_detail_content_assess_sign);

            // Each link of the chain is checked: a null bean, a null or empty list, a null first
            // entry or missing ArtInfo. Any of these hides all four fields, as a failed request
            // does.
            if(resourceData != null && resourceData.ResourceLst != null && resourceData.ResourceLst.size() > 0 && resourceData.ResourceLst.get(0) != null && resourceData.ResourceLst.get(0).ArtInfo != null) {
               // Each field is shown (0 is View.VISIBLE) only when its text is non-null and
               // non-empty. Otherwise it is GONE and takes no space.
               if(resourceData.ResourceLst.get(0).ArtInfo.NickName != null && !resourceData.ResourceLst.get(0).ArtInfo.NickName.isEmpty()) {
                  authorView.setText(resourceData.ResourceLst.get(0).ArtInfo.NickName);
                  authorView.setVisibility(0);
               } else {
                  authorView.setVisibility(8);
               }

               if(resourceData.ResourceLst.get(0).ArtInfo.ArtTitle != null && !resourceData.ResourceLst.get(0).ArtInfo.ArtTitle.isEmpty()) {
                  authorAssessView.setText(resourceData.ResourceLst.get(0).ArtInfo.ArtTitle);
                  authorAssessView.setVisibility(0);
               } else {
                  authorAssessView.setVisibility(8);
               }

               if(resourceData.ResourceLst.get(0).ArtInfo.ArtIntroduce != null && !resourceData.ResourceLst.get(0).ArtInfo.ArtIntroduce.isEmpty()) {
                  contentAssessView.setText(resourceData.ResourceLst.get(0).ArtInfo.ArtIntroduce);
                  contentAssessView.setVisibility(0);
               } else {
                  contentAssessView.setVisibility(8);
               }

               if(resourceData.ResourceLst.get(0).ArtInfo.ArtSign != null && !resourceData.ResourceLst.get(0).ArtInfo.ArtSign.isEmpty()) {
                  contentAssessSignView.setText(resourceData.ResourceLst.get(0).ArtInfo.ArtSign);
                  contentAssessSignView.setVisibility(0);
               } else {
                  contentAssessSignView.setVisibility(8);
               }
            } else {
               authorView.setVisibility(8);
               authorAssessView.setVisibility(8);
               contentAssessView.setVisibility(8);
               contentAssessSignView.setVisibility(8);
            }
         }
      });
   }
}
