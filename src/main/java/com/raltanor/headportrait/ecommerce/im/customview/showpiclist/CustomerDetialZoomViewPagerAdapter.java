/*
 * Supplies the pages of the picture dialog's pager. Each page is a fresh zoomable image view
 * placed inside a recycled relative layout. The view is loaded by URL through ImageLoaderCache and
 * wired back to the owning dialog and its pager. A custom action on a page asks the dialog to save
 * the cached copy of that image. The list must be set with setImageList before pages are built,
 * because getView indexes it directly. The DownLoader task offers a second route: it downloads
 * into ImageCacher off the main thread, then reads the file header to choose bitmap or GIF display
 * and registers the save action with the matching extension.
 */
package com.raltanor.headportrait.ecommerce.im.customview.showpiclist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.image.ImageGetFromHttp;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.ecommerce.im.util.IMPicHttpUtil;
import com.raltanor.headportrait.ecommerce.im.util.ImageLoaderCache;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.List;

/**
 * Pager adapter showing the zoomable images of a picture list dialog.
 */
public class CustomerDetialZoomViewPagerAdapter extends BasePagerAdapter {

    private Context context;
    private List<ImageListBean> imageList;
    private CustomerShowListPicDialog dialog;
    /**
     * Shared image-view cache instance; DownLoader looks up and fills cached file paths through
     * it.
     */
    private ImageCacher imageCacher;
    private LayoutInflater inflater;

    /**
     * Per-page state kept as a tag on the page layout, so the dialog can reach a page's image
     * view, GIF task and downloader when the page changes or the dialog is dismissed.
     */
    public class DetailViewHolder {
        public CustomerCustomDetialZoomImageView imageView;
        public GifAnimUtil.GifPlayAsyncTask gifPlayTask;
        public DownLoader downLoader;
    }

    public void setImageList(List<ImageListBean> list) {
        this.imageList = list;
    }

    public CustomerDetialZoomViewPagerAdapter(Context context, CustomerShowListPicDialog dialog) {
        this.context = context;
        this.dialog = dialog;
        imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected Object getItem(int position) {
        // Positions at or past the end fall back to the first item: with three images, position 5
        // returns item 0.
        if (position >= imageList.size()) {
            position = 0;
        }
        return imageList.get(position);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup container) {
        final ImageListBean item = imageList.get(position);
        DetailViewHolder holder;
        // A new layout is inflated only when there is none to reuse; the holder travels with it as
        // a tag under a fixed key that the dialog reads back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.community_detial_layout, container, false);
            holder = new DetailViewHolder();
            convertView.setTag(R.id.tag_community_detail_zoom_layout, holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag(R.id.tag_community_detail_zoom_layout);
        }

        RelativeLayout relativeLayout = (RelativeLayout) convertView;
        // Clearing the recycled layout drops the previous page's image view, so each bind starts
        // with exactly one fresh view and no leftover zoom state.
        relativeLayout.removeAllViews();

        holder.imageView = new CustomerCustomDetialZoomImageView(context);
        relativeLayout.addView(holder.imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // MATRIX scale type lets the view drive zoom and pan through its image matrix instead of a
        // fixed fit.
        holder.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        holder.imageView.setDialog(dialog);
        holder.imageView.setViewPager(dialog.viewPager);

        // The URL tag marks which image this view was bound to; each bind uses its own
        // ImageLoaderCache, with non-secure URLs and square corners.
        holder.imageView.setTag(item.url);
        ImageLoaderCache imageLoaderCache = new ImageLoaderCache(context);
        imageLoaderCache.setImageView(holder.imageView);
        imageLoaderCache.setUseSecureUrl(false);
        imageLoaderCache.setRoundCorner(false);
        imageLoaderCache.loadImage(item.url);

        Print.i("CustomerDetialZoomViewPagerAdapter.class", "getView", item.url);
        // Save action for this page: the relative URL is expanded to the full one that the cache
        // path is keyed by, and the dialog is asked to save with a jpg extension whatever the real
        // format.
        holder.imageView.setonCustomListener(new CustomerCustomDetialZoomImageView.onCustomListener() {
            @Override
            public void onCustomAction() {
                //image save
                String url = IMPicHttpUtil.getFullUrl(item.url);
                ImageCacher imageCacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context);
                String file = imageCacher.getCachedPath(url);
                dialog.saveImage(file, "jpg");
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty, so the pager shows no pages before setImageList.
        return imageList == null ? 0 : imageList.size();
    }

    /**
     * doInBackground fetches into the cache and onPostExecute displays the result on the main
     * thread; holder and adapter must be assigned before execute, since showImage and
     * downloadImage dereference both.
     */
    public class DownLoader extends AsyncTask<String, Integer, String> {
        private DetailViewHolder holder;
        CustomerDetialZoomViewPagerAdapter adapter;

        @Override
        protected void onPreExecute() {
            //下载前调用
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(final String url) {
            //更新图片
            showImage(url);
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadImage(params);
        }

        protected void showImage(final String url) {
            // A null path means nothing reached the cache, and the page is left untouched.
            final String path = adapter.imageCacher.getCachedPath(url);
            String ext = "";
            if (path != null) {
                Bitmap bitmap = CacheViewOperator.loadBitmap(path);
                // file header, used to detect the image type
                byte[] pix = Util.readFileRange(path, 0, 10);
                if (pix == null) {
                    return;
                }
                CacheViewOperator.ImageType imageType = CommunityUtil.getImageType(pix);
                boolean flag = true;
                // JPEG and PNG show the decoded bitmap; GIF also starts an animation task kept in
                // the holder so the dialog can cancel it on dismiss; any other type leaves flag
                // false and the method returns before any listener is set.
                switch (imageType) {
                    case JPEG:
                        holder.imageView.setImageBitmap(bitmap);
                        holder.imageView.init();
                        ext = "jpg";
                        break;
                    case PNG:
                        holder.imageView.setImageBitmap(bitmap);
                        holder.imageView.init();
                        ext = "png";
                        break;
                    case GIF:
                        holder.gifPlayTask = GifAnimUtil.runGifAnim(holder.imageView, path, R.drawable.topic_default);
                        holder.imageView.setIsGif(true);
                        holder.imageView.setImageBitmap(bitmap);
                        holder.imageView.init();
                        ext = "gif";
                        break;
                    default:
                        flag = false;
                }
                if (!flag) {
                    return;
                }
                // A tap on a shown image closes the dialog if it is still open.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.dialog.isShowing()) {
                            adapter.dialog.dismiss();
                        }
                    }
                });
                // The detected extension is captured so a saved copy keeps its real format, e.g. a
                // GIF page saves as .gif; this listener replaces the jpg-only one set in getView.
                final String finalExt = ext;
                holder.imageView.setonCustomListener(new CustomerCustomDetialZoomImageView.onCustomListener() {
                    @Override
                    public void onCustomAction() {
                        //image save
                        String u = url;
                        ImageCacher imageCacher1 = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, adapter.context);
                        String file = imageCacher1.getCachedPath(u);
                        adapter.dialog.saveImage(file, finalExt);
                    }
                });
            }
        }

        protected void updateProgress(Integer... progress) {

        }


        protected String downloadImage(String... params) {
            String url = params[0];
            // Downloads only when the URL has no cached copy, and returns the URL either way so
            // onPostExecute can look it up again.
            if (adapter.imageCacher.getCachedPath(url) == null) {
                ImageGetFromHttp.download(url, adapter.imageCacher);
            }
            return url;
        }
    }
}
