/*
 * Shows a list of album images as pages of a ViewPager, each in a zoomable image view. getView
 * inflates or reuses a page and cancels any decode still pending for it. It then reads the first
 * ten bytes of the file to pick JPEG/PNG or GIF handling and starts a DecodeBitmapTask on a cached
 * thread pool created on first use. The task decodes a bitmap sized against the screen, rotates it
 * by the degree BitmapUtils reports, and hands it to the page's image view on the UI thread.
 * getItemPosition makes the pager rebuild every page whenever the data set changes.
 */
package com.raltanor.headportrait.album.temp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.AlbumResourceMessage;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShowPictureZoomViewPagerAdapter extends BasePagerAdapter {

    private ArrayList<AlbumResourceMessage> albumList;
    private LayoutInflater inflater;
    private ExecutorService threadPool;
    private ViewPager viewPager = null;
    private Activity activity;

    public ShowPictureZoomViewPagerAdapter(Activity activity, ViewPager viewPager, ArrayList<AlbumResourceMessage> albumList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.viewPager = viewPager;
        this.albumList = albumList;
    }

    @Override
    protected Object getItem(int position) {
        // An out-of-range index falls back to the first item, so a list of 3 asked for position 5
        // returns element 0.
        if (position >= albumList.size()) {
            position = 0;
        }
        return albumList.get(position);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup container) {
        // A null list or a position past the end yields null instead of a page.
        if (albumList != null && albumList.size() > position) {
            // Reset the image view of every page currently in the pager
            for (int i = 0; i < ((CustomViewPager) container).getChildCount(); i++) {
                ((CustomZoomImageView) ((FrameLayout) ((CustomViewPager) container).getChildAt(i)).findViewById(R.id.imgv)).initImage();
            }
            DetailViewHolder holder = null;
            // A fresh page stores its holder under the tag key, and a reused page reads it back
            // from the same key, so both calls must use one key.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view, container, false);
                holder = new DetailViewHolder();
                holder.imageView = (CustomZoomImageView) convertView.findViewById(R.id.imgv);
                holder.imageView.setOnDoubleClickListener(new CustomZoomImageView.OnDoubleClickListener() {
                    @Override
                    public void onDoubleClick() {
                        MCEventManager.inst.EventLog(EventTypes.Album_ComicDetial_DoubleClick_Picture);
                    }
                });
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.community_comment_show_pic_progressbar);
                convertView.setTag(R.id.tag_community_detail_zoom_layout, holder);
            } else {
                holder = (DetailViewHolder) convertView.getTag(R.id.tag_community_detail_zoom_layout);
            }
            // cancel(false) lets a running decode finish, but AsyncTask then skips onPostExecute,
            // so an old image never lands on a recycled page.
            if (holder.decodeTask != null) {
                holder.decodeTask.cancel(false);
                holder.decodeTask = null;
            }

            String path = albumList.get(position).getImagePath();
            if(path !=null){
                // Only the ten-byte header is read to sniff the format; if it cannot be read, the
                // page is returned without an image and without the pager hook-up below.
                byte[] byte10 = Util.readFileRange(path, 0, 10);
                if (byte10 == null) {
                    return convertView;
                }
                CacheViewOperator.ImageType type = CommunityUtil.getImageType(byte10);
                // Types other than JPEG, PNG and GIF start no decode and leave the view as it is.
                switch (type){
                    case JPEG:
                    case PNG:
                        holder.imageView.setIsGif(false);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.decodeTask = new DecodeBitmapTask(path, holder.imageView);
                        if (threadPool==null){
                            // The pool is created on first use and shared by every page of this
                            // adapter.
                            threadPool = Executors.newCachedThreadPool();
                        }
                        holder.decodeTask.executeOnExecutor(threadPool);
                        break;
                    case GIF:
                        holder.imageView.setIsGif(true);
                        // For GIFs the progress bar stays visible while loadGif works, and a still
                        // frame is decoded in parallel.
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.imageView.loadGif(path, holder.progressBar);


                        holder.decodeTask = new DecodeBitmapTask(path, holder.imageView);
                        if (threadPool==null){
                            threadPool = Executors.newCachedThreadPool();
                        }
                        holder.decodeTask.executeOnExecutor(threadPool);
                        break;
                }
            }
            // Gives the zoom view the pager it sits in.
            holder.imageView.setViewPager(viewPager);
            return convertView;
        }
        return null;
    }

    @Override
    public int getCount() {
        return albumList == null ? 0 : albumList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone forces the pager to recreate all pages on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * Per-page state kept in the view tag: the image view, its spinner and the decode currently in
     * flight.
     */
    public class DetailViewHolder {
        CustomZoomImageView imageView;
        ProgressBar progressBar;
        DecodeBitmapTask decodeTask;
    }

    /**
     * Decodes one file off the UI thread and sets the result on the image view captured at
     * creation.
     */
    public class DecodeBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        String path = null;
        CustomZoomImageView imageView = null;

        public DecodeBitmapTask(String path, CustomZoomImageView imageView) {
            this.path = path;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showBitmap(result);
        }

        protected void showBitmap(Bitmap bitmap) {
            // Null or recycled results are ignored, leaving whatever the view already shows.
            if (!(bitmap == null || bitmap.isRecycled())) {
                imageView.setImageBitmap(bitmap);
            }
        }

        protected Bitmap decodeBitmap(Void... params) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // 首先设置为true,只是去获取图片大小
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opt);
            // The bounds pass fills only outWidth and outHeight, from which BitmapUtils picks a
            // sample size against the screen's width and height.
            opt.inSampleSize = BitmapUtils.calculateInSampleSize(opt,
                    ScreenConstants.getScreenWidth(),
                    ScreenConstants.getScreenHeight());

            // 重新设置为false，从文件中读取图片
            opt.inJustDecodeBounds = false;
            // ARGB_8888 costs four bytes per pixel, so the sample size above is what keeps large
            // photos in memory bounds.
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap uriBitmap = null;

            uriBitmap = BitmapFactory.decodeFile(path, opt);
            File file = new File(path);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
            }
            // The rotation pivots on the bitmap centre; with a degree of 90, a 400x300 bitmap
            // comes out 300x400.
            int degree = BitmapUtils.readPictureDegree(path);
            if (degree != 0 && uriBitmap != null) {
                int width = uriBitmap.getWidth();
                int height = uriBitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postRotate(degree, width / 2,
                        height / 2);
                // 将原图按matrix指定的规则转化为新图
                Bitmap uriBitmap_afterRotate = Bitmap.createBitmap(uriBitmap, 0, 0, width, height, matrix, true);
                // createBitmap can return the source itself, so the original is recycled only when
                // a distinct rotated copy was made.
                if (uriBitmap_afterRotate != uriBitmap) {
                    uriBitmap.recycle();
                    return uriBitmap_afterRotate;
                }

            }
            return uriBitmap;
        }
    }

}
