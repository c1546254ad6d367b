/*
 * Supplies the pages of a product-detail ViewPager, one for each banner image of the product given
 * to setProduct. Each page first shows a default background, then the banner from the thumbnail
 * cache or from a download, drawn with a shared overlay bitmap and that banner's location points.
 * The first image that arrives also resizes the pager to screen width and pulls it up with a
 * negative top margin. After an image is shown, a background task composes the banner with the
 * overlay, caches it under the url plus "BannerBitmap", and marks the activity's banner as
 * composed. setProduct must come before the pager asks for a count or a view, since both read
 * product directly.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.community.customview.Util;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.customview.ProductMessView;
import com.raltanor.headportrait.ecommerce.enties.remote.BannerImage;
import com.raltanor.headportrait.ecommerce.enties.remote.Product;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.ScreenConstants;

import java.util.List;

public class EcommerceDetailViewPagerAdapter extends BasePagerAdapter {

    CustomProductActivity activity;
    private LayoutInflater inflater;
    private Product product;
    ViewPager viewPager = null;
    /**
     * Makes the pager resize happen once, from whichever image arrives first, cached or
     * downloaded.
     */
    boolean layoutAdjusted = false;

    /**
     * One overlay is shared by every page and every composing task, and is created again only when
     * it is null or has been recycled.
     */
    Bitmap composedBitmap;

    public EcommerceDetailViewPagerAdapter(CustomProductActivity activity, ViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    @Override
    protected Object getItem(int position) {
        // Falls back to 0 for positions past the end, so with 3 banners position 5 returns 0.
        return position >= product.getBannerImages().size() ? 0 : position;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ecommerce_viewpager,
                    parent, false);
            holder = new ViewHolder();
            holder.productView = (ProductMessView) convertView.findViewById(R.id.productMessView);
            holder.productView.setClickable(true);
            convertView.setTag(R.id.view_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.view_holder);
        }
        // Records which page this possibly recycled view now shows, so a late download for an
        // earlier page can tell it is stale.
        holder.position = position;
        final String url = product.getBannerImages().get(position).ImagePath;
        final List<String> list = product.getBannerImages().get(position).LocationPoints;
        final ProductMessView productView = holder.productView;
        //设置默认显示界面
        productView.setProductImage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.group_ecommerce_default_bg), null, null, 0, false);
        final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.ECOMMERCE_THUMPIC, activity);
        Bitmap image = cacher.getBitmap(url);
        if (composedBitmap == null || composedBitmap.isRecycled()) {
            composedBitmap = ImageUtil.createOverlayBitmap();
        }
        if (image != null) {
            productView.setProductImage(image, composedBitmap, list, 2, false);
            ImageLoading loading = new ImageLoading(cacher, image, composedBitmap, list, 2, url);
            // Starts even when the composed banner is already cached, because doInBackground does
            // its own cache check.
            loading.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (!layoutAdjusted) {
                layoutAdjusted = true;
                // Scales the image to screen width. For a 540x400 image on a 1080-wide screen,
                // fWidth is 0.5 and calHeight is 800; with a current pager height of 600,
                // heightDiff is 200.
                float fWidth = image.getWidth() * 1.0f / ScreenConstants.getScreenWidth();
                int calHeight = (int) (image.getHeight() / fWidth);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                int heightDiff = calHeight - layoutParams.height;
                // The upward shift is capped at the hover-pan dimension. An image shorter than the
                // current height gives a negative heightDiff and so a positive top margin.
                if (heightDiff < activity.getResources().getDimensionPixelOffset(R.dimen.productview_hoverpan)) {
                    layoutParams.topMargin = -heightDiff;
                } else {
                    layoutParams.topMargin = -activity.getResources().getDimensionPixelOffset(R.dimen.productview_hoverpan);
                }
                layoutParams.height = calHeight;
                layoutParams.width = ScreenConstants.getScreenWidth();
                viewPager.setLayoutParams(layoutParams);
            }
        } else {
            // Captured so the callback can compare the holder's position with the page it was
            // started for.
            final ViewHolder currentHolder = holder;
            ImageDownloader downloader = new ImageDownloader(url, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String downloadedUrl, Bitmap image) {
                    if (image != null) {
                        // Only the view update depends on the holder still showing this page,
                        // while composition and the one-time resize run either way.
                        if (currentHolder.position == position) {
                            productView.setProductImage(image, composedBitmap, list, 2, false);
                        }
                        ImageLoading loading = new ImageLoading(cacher, image, composedBitmap, list, 2, url);
                        loading.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        if (!layoutAdjusted) {
                            layoutAdjusted = true;
                            float fWidth = image.getWidth() * 1.0f / ScreenConstants.getScreenWidth();
                            int calHeight = (int) (image.getHeight() / fWidth);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                            int heightDiff = calHeight - layoutParams.height;
                            if (heightDiff < activity.getResources().getDimensionPixelOffset(R.dimen.productview_hoverpan)) {
                                layoutParams.topMargin = -heightDiff;
                            } else {
                                layoutParams.topMargin = -activity.getResources().getDimensionPixelOffset(R.dimen.productview_hoverpan);
                            }
                            layoutParams.height = calHeight;
                            layoutParams.width = ScreenConstants.getScreenWidth();
                            viewPager.setLayoutParams(layoutParams);
                        }
                    }
                }
            }, cacher);
            // The cacher is passed to the downloader together with the listener.
            downloader.download();
        }
        return convertView;
    }

    public List<BannerImage> getBannerImages() {
        return product.getBannerImages();
    }

    @Override
    public int getCount() {
        // The page count is the number of banner images, so getItem's fallback applies only to
        // positions outside that range.
        return product.getBannerImages().size();
    }

    /**
     * Stored on each page view under the R.id.view_holder tag so recycled views can reuse their
     * ProductMessView.
     */
    public class ViewHolder {
        public int position;
        public ProductMessView productView;
    }

    /**
     * 合成Banner的线程任务
     * <p/>
     * [url]BannerBitmap 为Banner的Key
     */
    class ImageLoading extends AsyncTask<String, Integer, Bitmap> {

        private String cacheKey = null;
        private Bitmap bitmap, overlayBitmap;
        private List<String> locationPoints;
        private int composeType;
        private ImageCacher thumbCacher;

        private ImageCacher cacher;

        /**
         * The url is used as the base of the cache key, and thumbCacher is looked up with the same
         * cacher type that getView uses.
         */
        ImageLoading(ImageCacher cacher, Bitmap bitmap, Bitmap overlayBitmap, List<String> locationPoints, int composeType, String url) {
            this.bitmap = bitmap;
            this.overlayBitmap = overlayBitmap;
            this.locationPoints = locationPoints;
            this.composeType = composeType;
            thumbCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.ECOMMERCE_THUMPIC, activity);
            this.cacheKey = url;
            this.cacher = cacher;
        }

        /**
         * Composes only when the key url plus "BannerBitmap" is missing from the cache, and
         * returns null in both cases.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            //后台合成Banner
            if (cacher.getBitmap(cacheKey + "BannerBitmap") == null) {
                // Uses compose type 2, the same value getView passes when drawing the page.
                Bitmap banner = Util.GetComposeBitmap(bitmap, overlayBitmap, locationPoints, composeType);
                thumbCacher.putBitmap(banner, cacheKey + "BannerBitmap");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Receives null from doInBackground, so only the completion signal matters here.
            onBannerComposed(bitmap);
        }

        protected void onBannerComposed(Bitmap bitmap) {
            // Set after every task, including those that found the banner already cached.
            activity.setBannerComposed(true);
        }
    }
}
