package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.customview.ProductMessView;
import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProductsBean;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductRecommendCallback;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

/**
 * Fills recommendLayout with recommended products, two per inflated row. Results are applied
 * through runOnUiThread, and clicks go to listener.
 */
class CustomProductActivityHelper$2 extends OnGetProductRecommendCallback {
   CustomProductActivityHelper.RecommendProducts listener;
   CustomProductActivityHelper this$0;

   @Override
   public void success(Object data) {
      this.onRecommendProductsLoaded((RecommendProductsBean)data);
   }

   @Override
   public void onRecommendProductsLoaded(final RecommendProductsBean bean) {
      this.this$0.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            LayoutInflater inflater = LayoutInflater.from(CustomProductActivityHelper$2.this.this$0.activity);
            // A null bean or fewer than two products hides the whole section. The bean's
            // RecommendProducts list must be non-null here.
            if(bean != null && bean.RecommendProducts.size() >= 2) {
               CustomProductActivityHelper$2.this.this$0.recommendLayout.setVisibility(0);
               int size = bean.RecommendProducts.size();
               // two products per row; an odd last one is left out
               int count = size - size % 2;
               ViewGroup root = null;

               // Example: five products give count 4, which is two rows. An even i inflates a new
               // row and fills its left slot. The following odd i fills the right slot of that
               // same root, so root is always set in the else branch.
               for(int i = 0; i < count; ++i) {
                  final String frameUrl = bean.RecommendProducts.get(i).RecommendFrameUrl;
                  final List framePoints = bean.RecommendProducts.get(i).RecommendFramePoints;
                  // index is copied into a final so each click listener reports its own product.
                  final int index = i;
                  ProductMessView messView;
                  if(i % 2 == 0) {
                     root = (ViewGroup)inflater.inflate(R.layout.e_product_detail_recommend_layout, CustomProductActivityHelper$2.this.this$0.recommendLayout, false);
                     root.setTag(new Object());
                     // Rows are only appended. Nothing here removes earlier children of
                     // recommendLayout.
                     CustomProductActivityHelper$2.this.this$0.recommendLayout.addView(root);
                     TextView textTitle = (TextView)root.findViewById(R.id.left_title);
                     TextView textPrice = (TextView)root.findViewById(R.id.left_price);
                     messView = (ProductMessView)root.findViewById(R.id.e_comic_desc_recommend_messview_left);
                     messView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           if(CustomProductActivityHelper$2.this.listener != null) {
                              // ProductId + "" turns the id into the String the callback takes.
                              CustomProductActivityHelper$2.this.listener.onProductSelected(bean.RecommendProducts.get(index).ProductId + "");
                           }

                        }
                     });
                     if(bean.RecommendProducts.get(i).ProductName == null || bean.RecommendProducts.get(i).ProductName.isEmpty()) {
                        // A missing name uses INVISIBLE (4), not GONE, so the title still keeps
                        // its space in the row.
                        textTitle.setVisibility(4);
                     } else {
                        // The name is wrapped in 《 》 title marks.
                        textTitle.setText("《" + bean.RecommendProducts.get(i).ProductName + "》");
                        textTitle.setVisibility(0);
                     }

                     textPrice.setText(SetEcommerceUtil.getCurrencySymbol(bean.RecommendProducts.get(i).CurrencyUnit) + SetEcommerceUtil.formatPrice(bean.RecommendProducts.get(i).SalePrice));
                  } else {
                     TextView textTitle = (TextView)root.findViewById(R.id.right_title);
                     TextView textPrice = (TextView)root.findViewById(R.id.right_price);
                     messView = (ProductMessView)root.findViewById(R.id.e_comic_desc_recommend_messview_right);
                     messView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           if(CustomProductActivityHelper$2.this.listener != null) {
                              CustomProductActivityHelper$2.this.listener.onProductSelected(bean.RecommendProducts.get(index).ProductId + "");
                           }

                        }
                     });
                     if(bean.RecommendProducts.get(i).ProductName == null || bean.RecommendProducts.get(i).ProductName.isEmpty()) {
                        textTitle.setVisibility(4);
                     } else {
                        textTitle.setText("《" + bean.RecommendProducts.get(i).ProductName + "》");
                        textTitle.setVisibility(0);
                     }

                     textPrice.setText(SetEcommerceUtil.getCurrencySymbol(bean.RecommendProducts.get(i).CurrencyUnit) + SetEcommerceUtil.formatPrice(bean.RecommendProducts.get(i).SalePrice));
                  }

                  // The placeholder is drawn first, so the slot is not blank while the frame image
                  // is looked up or downloaded.
                  Bitmap placeholder = BitmapFactory.decodeResource(CustomProductActivityHelper$2.this.this$0.activity.getResources(), R.drawable.detail_pic);
                  messView.setMeshImages(placeholder, null, null, 0, false);
                  ImageCacher imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, CustomProductActivityHelper$2.this.this$0.activity);
                  Bitmap bitmap = imageCacher.getBitmap(frameUrl);
                  // The shared cachedBitmap is fetched again only when it is missing or recycled.
                  // It then serves as the second image for every slot.
                  if(CustomProductActivityHelper$2.this.this$0.cachedBitmap == null || CustomProductActivityHelper$2.this.this$0.cachedBitmap.isRecycled()) {
                     CustomProductActivityHelper$2.this.this$0.cachedBitmap = ImageUtil.getCachedBitmap();
                  }

                  // A cache hit draws at once. Otherwise the download callback draws, and a null
                  // download leaves the placeholder in place.
                  if(bitmap != null) {
                     messView.setMeshImages(bitmap, CustomProductActivityHelper$2.this.this$0.cachedBitmap, framePoints, 2, false);
                  } else {
                     final ProductMessView downloadTarget = messView;
                     ImageDownloader imageDownloader = new ImageDownloader(frameUrl, new ImageDownloader.OnImageDownloadListener() {
                        @Override
                        public void bitmapDownloaded(String url, Bitmap downloaded) {
                           if(downloaded != null) {
                              downloadTarget.setMeshImages(downloaded, CustomProductActivityHelper$2.this.this$0.cachedBitmap, framePoints, 2, false);
                           }

                        }
                     }, imageCacher);
                     imageDownloader.startDownload();
                  }
               }
            } else {
               CustomProductActivityHelper$2.this.this$0.recommendLayout.setVisibility(8);
            }

         }
      });
   }

   @Override
   public void failed(ServerErrorTypes errorType) {
      this.this$0.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // Both failure paths hide the whole recommendation section.
            CustomProductActivityHelper$2.this.this$0.recommendLayout.setVisibility(8);
         }
      });
   }

   @Override
   public void onRecommendError(String message) {
      this.this$0.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            CustomProductActivityHelper$2.this.this$0.recommendLayout.setVisibility(8);
         }
      });
   }
}
