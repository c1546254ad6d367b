/*
 * RecyclerView adapter for the product grid. Each row shows name, currency symbol and price at
 * once, plus a default picture sized to half the screen width. If the item has a composite image
 * URL, a picture is then rendered off the main thread by GenerateImageType. The result is posted
 * back to the main thread and applied only if the holder still shows the same position and path,
 * so recycled rows don't get stale pictures. setItems replaces the data and refreshes every row.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.customview.ProductMessView;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductItem;
import com.raltanor.headportrait.ecommerce.interfaces.generate.GenerateImageType;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so ProductImageLoadTask can use it for dip2px.
     */
    Context context;
    private List<ProductItem> items;
    /**
     * Shared source bitmap, fetched lazily on the async thread and fetched again once recycled;
     * each render works on its own copy.
     */
    private Bitmap baseBitmap;
    private OnItemClickListener onItemClickListener;

    public ProductListAdapter(Context context) {
        this.context = context;
        // With stable ids on, RecyclerView treats the id from getItemId as the item's identity
        // across updates.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after setItems changes the order an id can point at a
        // different product.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Print.d("sqc", "ProductListAdapter  onBindViewHolder: " + position);
        final ProductViewHolder realHolder = (ProductViewHolder) holder;
        // Kept on the holder so the click listener and the render callback can compare against the
        // row's current binding.
        realHolder.position = position;
        final ProductItem item = items.get(position);
        realHolder.nameText.setText(item.ProductName);
        realHolder.symbolText.setText(SetEcommerceUtil.getCurrencySymbol(item.CurrencyUnit));
        realHolder.priceText.setText(SetEcommerceUtil.formatPrice(item.SalePrice));
        //显示默认图片
        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.list_default);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) realHolder.productImage.getLayoutParams();
        int realWidth = (ScreenConstants.getScreenWidth() - Util.dip2px(context, 45)) / 2;
        // Keeps the default picture's aspect ratio; multiplying before dividing keeps integer
        // precision, e.g. width 472 and a 300 x 400 bitmap give 472 * 400 / 300 = 629.
        layoutParams.height = realWidth * defaultBitmap.getHeight() / defaultBitmap.getWidth();
        realHolder.productImage.setLayoutParams(layoutParams);
        realHolder.productImage.setDefault(defaultBitmap);
        // Clears any rendered picture left from the item this row showed before.
        realHolder.productImage.setBitmap_type3(null);
        // Set before rendering starts, since the render callback compares against it; null when
        // the item has no composite image.
        realHolder.imagePath = item.ShowComplexImage != null ? item.ShowComplexImage.ImageUrl : null;
        if (item.ShowComplexImage != null && item.ShowComplexImage.ImageUrl != null && (!item.ShowComplexImage.ImageUrl.isEmpty())) {
            //如果有多图，使用多图生成
            //异步加载生成图片
            renderComplexImage(realHolder, item);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setItems has been given a list.
        return items != null ? items.size() : 0;
    }

    private void renderComplexImage(final ProductViewHolder holder, final ProductItem item) {
        //如果有多图， 使用多图生成图片
        final int boundPosition = holder.position;
        final String boundPath = item.ShowComplexImage.ImageUrl;
        MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (baseBitmap == null || baseBitmap.isRecycled()) {
                    baseBitmap = ImageUtil.getCachedBitmap();
                }
                // A mutable ARGB_8888 copy per item, so rendering never draws onto the shared base
                // bitmap.
                Bitmap bitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                ProductDetailsInfo productDetailsInfo = new ProductDetailsInfo();
                productDetailsInfo.mIamgePath = item.ShowComplexImage.ImageUrl;
                productDetailsInfo.mBkgImage = item.ShowComplexImage.BkgdImg;
                productDetailsInfo.mFourPoints = item.ShowComplexImage.ImagePoints;
                productDetailsInfo.mShowType = item.ShowComplexImage.ShowType;
                GenerateImageType.create(context, bitmap, productDetailsInfo, new MixListener() {
                    @Override
                    public void onRendered(final Bitmap bitmap) {
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Both position and image path must still match; otherwise the row
                                // has been reused for another item and the result is dropped.
                                if (holder.position == boundPosition && boundPath.equals(holder.imagePath)) {
                                    holder.productImage.setBitmap_type3(bitmap);
                                }
                            }
                        });
                    }
                }).render();
            }
        });
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public ProductMessView productImage;
        public TextView nameText;
        public TextView symbolText;
        public TextView priceText;
        public String imagePath;
        /**
         * Last bound position, read by the click listener and the render callback.
         */
        int position;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = (ProductMessView) itemView.findViewById(R.id.product_list_item_iv);
            nameText = (TextView) itemView.findViewById(R.id.product_item_name_tv);
            symbolText = (TextView) itemView.findViewById(R.id.product_symbol_tv);
            priceText = (TextView) itemView.findViewById(R.id.product_price_tv);

            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the position stored at the last bind, and always passes null as
                        // the object.
                        onItemClickListener.onItemClick(position, null);
                    }
                }
            });
        }
    }

    public List<ProductItem> getItems() {
        return items;
    }

    public void setItems(List<ProductItem> items) {
        // A null list keeps the current items but still refreshes every row.
        if (items != null) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int postion, Object object);
    }

}
