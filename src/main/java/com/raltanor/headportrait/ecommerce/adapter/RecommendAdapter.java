/*
 * ListView adapter for recommended products. Each row shows the name in 《 》 brackets, the price
 * with its currency symbol, and the recommend image. The image comes from the shared ImageCacher
 * when present. Otherwise an ImageDownloader fetches it, and its callback sets the picture and
 * refreshes the list. Every bitmap shown is kept in a list so recycleBitmaps can free them
 * together.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.ecommerce.SetEcommerceUtil;
import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProduct;
import com.raltanor.headportrait.utils.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    List<RecommendProduct> products;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Grows each time getView finds or downloads a bitmap, so the same bitmap can appear several
     * times.
     */
    private ArrayList<Bitmap> bitmaps;

    public RecommendAdapter(Context context, List<RecommendProduct> products) {
        this.context = context;
        bitmaps = new ArrayList<>();
        this.products = new ArrayList<>();
        // A null list leaves the empty one, so getCount returns 0.
        if (products != null) this.products = products;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecommendProduct product = products.get(position);
        MyViewHolderTag viewHolderTag;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's own layout params are not resolved
            // against the ListView.
            convertView = inflater.inflate(R.layout.e_custom_merchandise_recyclerview_recommend_info, null);
            viewHolderTag = new MyViewHolderTag(convertView);
            convertView.setTag(viewHolderTag);
        } else {
            viewHolderTag = (MyViewHolderTag) convertView.getTag();
        }
        // 商品-商品名称字段为ProductName
        viewHolderTag.nameText.setText("《" + product.ProductName + "》");
        // 商品-售价字段为SalePrice
        viewHolderTag.priceText.setText(SetEcommerceUtil.getCurrencySymbol(product.CurrencyUnit) + SetEcommerceUtil.formatPrice(product.SalePrice));

        // Reset first so a reused row doesn't keep the previous product's picture while this one
        // loads.
        viewHolderTag.image.setImageResource(R.drawable.ecommerce_default);
        // 展示的图，即推荐图RecommendImage字段
        final String imageUrl = product.RecommendImage;
        final ImageView imageView = viewHolderTag.image;
        final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context);
        Bitmap cachedBitmap = cacher.getBitmap(imageUrl);
        if (cachedBitmap != null) {
            imageView.setImageBitmap(cachedBitmap);
            bitmaps.add(cachedBitmap);
        } else {
            // The callback writes to the ImageView captured in this call, then refreshes the whole
            // list, which binds every visible row again.
            new ImageDownloader(imageUrl, new ImageDownloader.OnImageDownloadListener() {

                @Override
                public void bitmapDownloaded(String urlString,
                                             Bitmap cachedBitmap) {
                    if (cachedBitmap != null) {
                        imageView.setImageBitmap(cachedBitmap);
                        bitmaps.add(cachedBitmap);
                        RecommendAdapter.this.notifyDataSetChanged();
                    }
                }
            }, cacher).startDownload();
        }
        return convertView;
    }

    /**
     * 列表项视图holder
     */
    private class MyViewHolderTag {
        public TextView priceText;
        public TextView nameText;
        public ImageView image;

        public MyViewHolderTag(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.e_custom_merchandise_recommend_info_image);
            nameText = (TextView) convertView.findViewById(R.id.e_custom_merchandise_recommend_info_name);
            priceText = (TextView) convertView.findViewById(R.id.e_custom_merchandise_recommend_info_price);
        }
    }

    /**
     * Call only once the list no longer shows these bitmaps. The isRecycled check skips entries
     * listed more than once, and the list itself is kept.
     */
    public void recycleBitmaps() {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
