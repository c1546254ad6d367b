/*
 * Backs a grid of photo thumbnails for one album, in one of two modes chosen by
 * AlbumImageActivity.albumType. For phone albums, each cell view loads its local file through its
 * own NativeImageLoader and stores unrotated bitmaps in an LRU cache sized to an eighth of the
 * heap. Those bitmaps are rotated by BitmapUtils.readPictureDegree each time they are shown. For
 * other albums, the CachedImageView fetches the thumbnail, and a tap resolves the full-size file
 * through ImageCacher, downloading it first when it is not cached. setPhotos supplies the list and
 * creates the cache that getView reads, and release cancels the started loaders and empties that
 * cache.
 */
package com.raltanor.headportrait.createavatar.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.cache.view.ImageDownloader;
import com.raltanor.headportrait.createavatar.AlbumBean;
import com.raltanor.headportrait.createavatar.IClickListener;
import com.raltanor.headportrait.createavatar.activities.AlbumImageActivity;
import com.raltanor.headportrait.createavatar.view.NativeImageLoader;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.mshare.enties.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumImageAdapter extends BaseAdapter {
    private Activity activity;
    private GridView gridView;
    private List<PhotoInfo> photos;
    protected LayoutInflater inflater;
    /**
     * Keyed by local thumbnail path and holding unrotated bitmaps, measured in kilobytes; it is
     * created only in setPhotos.
     */
    private LruCache<String, Bitmap> bitmapCache;
    /**
     * Decode size shared by all cells and passed to every NativeImageLoader call; it is set from
     * the cell width minus 20 whenever a cell is inflated.
     */
    private Point imageSize = new Point(0, 0);
    /**
     * Loaders that have started a load, kept so that release can cancel them.
     */
    private ArrayList<NativeImageLoader> activeLoaders = new ArrayList<>();
    private IClickListener clickListener = null;

    /**
     * Stored in the cell's tag, so a recycled view reuses its image view and its own loader.
     */
    public class ViewHolder {
        public CachedImageView image;
        public NativeImageLoader loader;
    }

    public AlbumImageAdapter(Activity activity, GridView gridView) {
        this.gridView = gridView;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;

    }
    private void initCache(){
        // The budget is in kilobytes. For example, a 256 MB heap is 262144 KB, so the cache holds
        // up to 32768 KB of bitmaps.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Must use the same unit as the budget, so bytes are divided by 1024. A 100x100
                // ARGB_8888 bitmap has 400 row bytes and counts as 39 KB, and bitmaps under 1 KB
                // count as 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }
    private void clearCache() {
        if (bitmapCache != null && bitmapCache.size() > 0) {
            bitmapCache.evictAll();
        }
    }
    /**
     * Cancels every loader this adapter started and evicts the cache; the photos stay set, so
     * later getView calls reload from disk.
     */
    public void release() {
        for (NativeImageLoader loader : activeLoaders) {
            loader.cancel();
        }
        clearCache();
    }

    @Override
    public int getCount() {
        // Stays zero until setPhotos is called, so getView is never asked for a cell before the
        // cache exists.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A new cell is inflated, sized, and given a fresh loader. A recycled cell is reset to the
        // placeholder so the previous photo does not show while the new one loads.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.image_cell, parent, false);
            holder = new ViewHolder();
            holder.image = (CachedImageView) convertView.findViewById(R.id.image_view);

            // 设置视图的宽度和高度
            int width = ScreenConstants.getScreenWidth();
            int dimen = activity.getResources().getDimensionPixelOffset(R.dimen.album_image_margin);
            // Four columns share the screen width minus the margin dimension. For example, a width
            // of 1080 and a margin of 40 give cells 260 px tall and an imageSize of 240x240.
            int cellWidth = (width - dimen) / 4;
            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.height = cellWidth;
            holder.image.setLayoutParams(layoutParams);
            // 这里只给它一个预估值
            imageSize.set(cellWidth - 20, cellWidth - 20);

            convertView.setTag(holder);
            holder.loader = new NativeImageLoader();
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.image.setImageResource(R.drawable.sz_default_pattern);
        }

        List<PhotoInfo> list = photos;
        // A position beyond the current list returns the cell unchanged.
        if (list.size() <= position)
            return convertView;

        // The mode comes from a static field on AlbumImageActivity rather than from the photo, so
        // every cell takes the same branch.
        if (AlbumImageActivity.albumType == AlbumBean.AlbumType.PHONE) {
            final String path = list.get(position).thumbnailUrl;

            /**
             *给ImageView设置一个Tag，保证异步加载图片时不会乱序
             */
            holder.image.setTag(path);
            /**
             * 利用NativeImageLoader类加载本地图片
             */
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null)
                        clickListener.onClick(view, path);
                }
            });

            // 先取消之前的加载
            holder.loader.cancel();
            // On a cache hit the stored bitmap is unrotated, so rotation runs on every display and
            // builds a new bitmap each time, while the cached one is left as it is.
            Bitmap bitmap = bitmapCache.get(path);
            if (bitmap != null) {
                int degree = BitmapUtils.readPictureDegree(path);
                if (degree != 0) {
                    int x = bitmap.getWidth();
                    int y = bitmap.getHeight();

                    Matrix matrix = new Matrix();
                    // Rotates about the centre; with the matrix applied, createBitmap returns a
                    // bitmap whose width and height are swapped for 90 or 270 degrees.
                    matrix.postRotate(degree, x / 2, y / 2);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, x, y, matrix, true);
                }

                if (bitmap != null)
                    holder.image.setImageBitmap(bitmap);
            } else {
                // On a cache miss, the placeholder set after this call shows until the callback
                // fills in the cell.
                holder.loader.loadNativeImage(false, path, imageSize, new NativeImageLoader.NativeImageCallBack() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap, String path) {
                        // 缓存未旋转的原图，取出时再旋转
                        Bitmap original = bitmap;
                        // Finds the view by its path tag inside the grid, so a cell already
                        // recycled for another photo no longer matches and is not drawn into.
                        ImageView mImageView = (ImageView) gridView.findViewWithTag(path);
                        if (bitmap != null && mImageView != null) {
                            int degree = BitmapUtils.readPictureDegree(path);
                            if (degree != 0) {
                                int x = bitmap.getWidth();
                                int y = bitmap.getHeight();

                                Matrix matrix = new Matrix();
                                matrix.postRotate(degree, x / 2, y / 2);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, x, y, matrix, true);
                            }

                            if (bitmap != null)
                                mImageView.setImageBitmap(bitmap);
                        } else {
                            holder.image.setImageResource(R.drawable.sz_default_pattern);
                        }
                        // Only a non-null result is stored, and only when nothing is cached under
                        // that path yet; the cached copy is the pre-rotation bitmap, which the hit
                        // path rotates later.
                        if (bitmapCache.get(path) == null && bitmap != null && bitmapCache != null)
                            bitmapCache.put(path, original);
                    }
                });
                activeLoaders.add(holder.loader);

                holder.image.setImageResource(R.drawable.sz_default_pattern);
            }
        } else {
            // Remote photos show the thumbnail URL in the grid; the full-size url is only resolved
            // when the cell is tapped.
            final String thumbnailUrl = list.get(position).thumbnailUrl;
            final String originalUrl = list.get(position).url;

            holder.image.loadImage(thumbnailUrl,
                    R.drawable.sz_default_pattern, new CacheViewOperator.CachedImageViewBitmapListener() {
                        @Override
                        public void onFinished(boolean finished, Bitmap bitmap) {
                            // The tap handler is attached only after the thumbnail has loaded; a
                            // failed load clears it, so that cell ignores taps.
                            if (bitmap != null) {
                                final ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, activity);
                                holder.image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View view) {
                                        if (clickListener != null) {
                                             //先去查下原图是不是已经被缓存了
                                            String cachePath = cacher.getCachedPath(originalUrl);
                                            //取出原图成功，则显示出来，否则先去加载原图
                                            if(cachePath != null)
                                                clickListener.onClick(view, cachePath);
                                            else {
                                                ImageDownloader downloader = new ImageDownloader(originalUrl,  new ImageDownloader.OnImageDownloadListener() {
                                                    @Override
                                                    public void bitmapDownloaded(String message, Bitmap bitmap) {
                                                        UIUtil.getInstance().dismissLoadingDialog();
                                                        if (bitmap != null) {
                                                            // The downloader was given the cacher, so the
                                                            // finished original is looked up again through
                                                            // getCachedPath before it is passed to the listener.
                                                            clickListener.onClick(view, cacher.getCachedPath(originalUrl));
                                                        }
                                                    }
                                                }, cacher);

                                                // The loading dialog is shown right after the
                                                // download starts and dismissed in the callback
                                                // whether or not a bitmap came back.
                                                downloader.startDownload();
                                                UIUtil.getInstance().showLoading(activity, null);
                                            }
                                        }
                                    }
                                });
                            } else
                                holder.image.setOnClickListener(null);
                        }
                    });
        }

        return convertView;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        initCache();
    }

    public void setClickListener(IClickListener listener) {
        clickListener = listener;
    }
}
