/*
 * Feeds a list of albums into rows that show a cover, a title with the photo count, and one of two
 * count views; the list is sorted once in the constructor by AlbumBean.TimeLineComparator. Phone
 * albums load their cover from a local path through the row's NativeImageLoader, and the result is
 * matched back to the row by a path tag. Other albums take the cover from ImageCacher or download
 * it with an ImageDownloader held in the row, and albums without a cover URL fall back to a fixed
 * drawable chosen by type. Both branches cancel the row's previous loader and downloader before
 * starting new work.
 */
package com.raltanor.headportrait.createavatar.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.cache.view.ImageDownloader;
import com.raltanor.headportrait.createavatar.AlbumBean;
import com.raltanor.headportrait.createavatar.MyImageView;
import com.raltanor.headportrait.createavatar.view.NativeImageLoader;
import com.raltanor.headportrait.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AlbumListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's own list, which the constructor sorts in place, so the caller sees the new
     * order as well.
     */
    private List<AlbumBean> albums;
    private ListView listView;

    /**
     * Decode size for local covers, updated from a thumbnail's measured size; it is 0x0 until some
     * thumbnail has been measured.
     */
    private Point imageSize = new Point(0, 0);
    /**
     * Gets the row's loader added on every getView call, so that releaseLoaders can cancel them.
     */
    private ArrayList<NativeImageLoader> activeLoaders = new ArrayList<>();

    /**
     * Stored as the row tag: the views, this row's own loader, and its latest downloader, so both
     * can be cancelled when the row is reused.
     */
    public static class ViewHolder {
        public MyImageView thumbnail;
        public TextView titleView;
        public View friendsView;
        public View countView;
        public NativeImageLoader loader;
        public ImageDownloader downloader;
    }

    protected LayoutInflater inflater;

    public AlbumListAdapter(Context context, ArrayList<AlbumBean> albums, ListView listView) {
        this.context = context;
        this.albums = albums;
        this.listView = listView;

        // Sorting happens only here, so albums added to the list later are not re-sorted; the list
        // must not be null.
        Collections.sort(albums, new AlbumBean.TimeLineComparator());

        inflater = LayoutInflater.from(context);
    }

    /**
     * Cancels only NativeImageLoader work; the ImageDownloader instances held by rows are not
     * touched here.
     */
    public void releaseLoaders() {
        for (NativeImageLoader loader : activeLoaders)
            loader.cancel();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View holderView = null;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holderView = inflater.inflate(R.layout.album_list_cell, parent, false);
            holder.thumbnail = (MyImageView) holderView.findViewById(R.id.thumbnail);
            holder.titleView = (TextView) holderView.findViewById(R.id.album_title);
            holder.friendsView = holderView.findViewById(R.id.photo_count_friend);
            holder.countView = holderView.findViewById(R.id.photo_count);

            /** 设置视图的实际宽度和高度 */
            holder.thumbnail.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                /** 监听视图的实际尺寸 */
                @Override
                public void onMeasured(int width, int height) {
                    // Each newly inflated row registers this listener, so the most recently
                    // measured thumbnail sets the size used for later local loads.
                    imageSize.set(width, height);
                }
            });

            holder.loader = new NativeImageLoader();

            holderView.setTag(holder);
        } else {
            holderView = convertView;
            holder = (ViewHolder) holderView.getTag();
            // A recycled row shows the placeholder at once so the previous album's cover does not
            // linger.
            holder.thumbnail.setImageResource(R.drawable.sz_default_pattern);
        }

        // A position beyond the current list returns the row unchanged.
        if (albums.size() <= position)
            return holderView;

        // These defaults are reset on every call because only FACEBOOK_FRIENDS swaps them below,
        // and a recycled row may carry the swapped state.
        holder.friendsView.setVisibility(View.GONE);
        holder.countView.setVisibility(View.VISIBLE);

        AlbumBean bean = albums.get(position);
        String count = "";
        // A count is added only when positive. For example, an album named Camera with photoCount
        // 12 is titled "Camera (12)", and one with 0 is titled just "Camera".
        if (bean.photoCount > 0)
            count = String.format(Locale.getDefault(), " (%d)", bean.photoCount);
        if (bean.type == AlbumBean.AlbumType.PHONE) {
            holder.titleView.setText(bean.name + count);
            /**
             * 利用NativeImageLoader类加载本地图片
             */

            // 先取消之前的加载
            holder.loader.cancel();
            // Stops any download started for this row's previous album before the row is reused.
            if (holder.downloader != null)
                holder.downloader.cancelDownload();

            /**
             * 给ImageView设置一个Tag，保证异步加载图片时不会乱序
             */
            holder.thumbnail.setTag(bean.coverPath);
            // The callback finds the row again through listView.findViewWithTag(path); a row
            // recycled for another album carries a different tag and is skipped.
            holder.loader.loadNativeImage(false, bean.coverPath, imageSize, new NativeImageLoader.NativeImageCallBack() {
                /**
                 * 此方法来自NativeImageLoader接口
                 * 当图片被加载好之后这个方法将被调用
                 */
                @Override
                public void onImageLoaded(Bitmap bitmap, String path) {
                    ImageView mImageView = (ImageView) listView.findViewWithTag(path);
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
                    }
                }
            });
            // The placeholder is set after the load starts and stays if the load fails, since the
            // callback only acts on a non-null bitmap.
            holder.thumbnail.setImageResource(R.drawable.sz_default_pattern);
        } else {
            // Unnamed non-phone albums fall back to the enum constant's name, for example
            // FACEBOOK_UPLOADS.
            if (bean.name != null)
                holder.titleView.setText(bean.name + count);
            else
                holder.titleView.setText(bean.type.name() + count);

            // 先取消之前的加载
            holder.loader.cancel();
            if (holder.downloader != null)
                holder.downloader.cancelDownload();

            // A non-null subtitle is used as the cover image URL and takes priority over the
            // type-based drawables below.
            if (bean.subtitle != null) {
                ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, context);
                //先去查下缓存中是不是已经有了
                Bitmap bitmap = cacher.getBitmap(bean.subtitle);
                //取出成功，则显示出来，否则去加载图片
                if (bitmap != null)
                    holder.thumbnail.setImageBitmap(bitmap);
                else {
                    // The downloader is kept in the holder so the next getView for this row can
                    // cancel it; the callback rotates the image by readPictureDegree of the URL,
                    // just as local covers are rotated by their path.
                    holder.downloader = new ImageDownloader(bean.subtitle, new ImageDownloader.OnImageDownloadListener() {
                        @Override
                        public void bitmapDownloaded(String url, Bitmap bitmap) {
                            if (bitmap != null) {
                                int degree = BitmapUtils.readPictureDegree(url);
                                if (degree != 0) {
                                    int x = bitmap.getWidth();
                                    int y = bitmap.getHeight();

                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(degree, x / 2, y / 2);
                                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, x, y, matrix, true);
                                }

                                if (bitmap != null)
                                    holder.thumbnail.setImageBitmap(bitmap);
                            } else {
                                holder.thumbnail.setImageResource(R.drawable.sz_default_pattern);
                            }
                        }
                    }, cacher);
                    // The placeholder shows while the download runs, and a null result sets it
                    // again.
                    holder.thumbnail.setImageResource(R.drawable.sz_default_pattern);
                    holder.downloader.startDownload();
                }
            } else if (bean.type == AlbumBean.AlbumType.FACEBOOK) {
                holder.thumbnail.setImageResource(R.drawable.facebook_album);
            } else if (bean.type == AlbumBean.AlbumType.FACEBOOK_FRIENDS) {
                // Friends entries show the friends indicator in place of the photo count view.
                holder.thumbnail.setImageResource(R.drawable.facebook_friends);
                holder.friendsView.setVisibility(View.VISIBLE);
                holder.countView.setVisibility(View.GONE);
            } else if (bean.type == AlbumBean.AlbumType.FACEBOOK_ALBUMS) {
                holder.thumbnail.setImageResource(R.drawable.facebook_albums);
            } else if (bean.type == AlbumBean.AlbumType.FACEBOOK_PHOTO_TAGGED) {
                holder.thumbnail.setImageResource(R.drawable.facebook_tagged);
            } else if (bean.type == AlbumBean.AlbumType.FACEBOOK_PROFILES) {
                holder.thumbnail.setImageResource(R.drawable.facebook_profiles);
            } else if (bean.type == AlbumBean.AlbumType.FACEBOOK_UPLOADS) {
                holder.thumbnail.setImageResource(R.drawable.facebook_uploads);
            } else {
                holder.thumbnail.setImageResource(R.drawable.sz_default_pattern);
            }
        }

        // The row's loader is added on every call, including for remote albums, where it was only
        // cancelled.
        activeLoaders.add(holder.loader);

        return holderView;
    }
}
