/*
 * Pages through FileInfo items, one zoomable full-screen image per page, picking the decoding path
 * from the file's first bytes. JPEG and PNG are decoded by an AsyncTask that shrinks the image to
 * screen size and rotates it by the stored angle. A GIF is also handed to the zoom view's own
 * loader, with a progress bar. Tasks run on a cached thread pool created on first use and shared
 * by all pages; a reused page cancels its pending task first. getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged rebuilds all pages.
 */
package com.raltanor.headportrait.community.imagescan.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.temp.CustomViewPager;
import com.raltanor.headportrait.album.temp.CustomZoomImageView;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.imagescan.FileInfo;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用于查看单张图片的适配器
 *
 */
public class ShowPicViewPagerAdapter extends BasePagerAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private ViewPager mViewPager = null;
    private ArrayList<FileInfo> list;
    private FileInfo msg;

    public static final int CustomShowViewId = 1000;

    /**
     * Stored under a tag key on each page view; decodeTask is the page's one pending decode.
     */
    public class DetailViewHolder {
        // 跟随手势放大缩小以及多点触屏
        CustomZoomImageView ivCustom;
        ProgressBar pbBar;
        DecodeBitmapTask decodeTask;
    }

    public ShowPicViewPagerAdapter(Activity pActivity, ViewPager pViewPager, ArrayList<FileInfo> pList) {
        activity = pActivity;
        inflater = LayoutInflater.from(pActivity);
        mViewPager = pViewPager;
        this.list = pList;
    }

    @Override
    protected Object getItem(int position) {
        // Positions past the end fall back to the first item: with 3 items, position 5 returns
        // item 0.
        int index = position;
        if (position >= list.size()) {
            index = 0;
        } else {
            index = position;
        }
        return list.get(index);
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup pParent) {
        // An empty or shorter list gives no view for this position.
        if (list == null || list.size() <= position) {
            return null;
        }

        // 重置ViewPager中所有子视图的图片
        int count = ((CustomViewPager) pParent).getChildCount();
        for (int i = 0; i < count; i++) {
            FrameLayout fl = (FrameLayout) ((CustomViewPager) pParent).getChildAt(i);
            CustomZoomImageView ivCustom = (CustomZoomImageView) fl.findViewById(R.id.imgv);
            ivCustom.initImage();
        }
        DetailViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view, pParent, false);
            holder = new DetailViewHolder();
            holder.ivCustom = (CustomZoomImageView) convertView.findViewById(R.id.imgv);

            holder.pbBar = (ProgressBar) convertView.findViewById(R.id.community_comment_show_pic_progressbar);
            convertView.setTag(R.id.tag_community_detail_zoom_layout, holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag(R.id.tag_community_detail_zoom_layout);
        }
        // cancel(false) lets a running decode finish, but a cancelled AsyncTask skips
        // onPostExecute, so the old bitmap never reaches this reused view.
        if (holder.decodeTask != null) {
            holder.decodeTask.cancel(false);
            holder.decodeTask = null;
        }
        String strPath = list.get(position).getPath();
        // With no path, the page keeps whatever it showed and is only linked to the pager.
        if (null == strPath) {
            holder.ivCustom.setViewPager(mViewPager);
            return convertView;
        }

        // Ten header bytes are enough for type detection; an unreadable file gets the default
        // picture.
        byte[] headByte = Util.readFileRange(strPath, 0, 10);
        if (headByte == null) {
            holder.ivCustom.setImageResource(R.drawable.topicdefaults);
            return convertView;
        }
        switch (CommunityUtil.getImageType(headByte)) {
            case JPEG:
            case PNG:
                holder.ivCustom.setIsGif(false);
                holder.pbBar.setVisibility(View.INVISIBLE);
                holder.decodeTask = new DecodeBitmapTask(
                        strPath, holder.ivCustom);
                // Created on first use and shared by all pages; a cached pool starts threads as
                // needed.
                if( gifTaskExecutor == null ){
                    gifTaskExecutor = Executors.newCachedThreadPool();
                }
                holder.decodeTask.executeOnExecutor(gifTaskExecutor);
                break;
            case GIF:
                holder.ivCustom.setIsGif(true);
                holder.pbBar.setVisibility(View.VISIBLE);
                // A GIF gets both the view's own loader and a static decode.
                holder.ivCustom.loadGif(strPath, holder.pbBar);
                holder.decodeTask = new DecodeBitmapTask(
                        strPath, holder.ivCustom);
                if( gifTaskExecutor == null ){
                    gifTaskExecutor = Executors.newCachedThreadPool();
                }
                holder.decodeTask.executeOnExecutor(gifTaskExecutor);
                break;
            // Other types get no image, and the progress bar keeps its previous visibility.
            default:
                break;
        }
        holder.ivCustom.setViewPager(mViewPager);
        return convertView;
    }

    // 多线程解析图片数据
    public class DecodeBitmapTask extends AsyncTask<Void, Integer, Bitmap> {
        String path               = null; // 此数据对应的地址
        CustomZoomImageView ivCustomView = null;

        public DecodeBitmapTask(String strPath, CustomZoomImageView imgv) {
            path = strPath;
            this.ivCustomView = imgv;
        }

        // 图片解析成功后调用
        @Override
        protected void onPostExecute(Bitmap result) {
            // Skips failed decodes and bitmaps already released before reaching the main thread.
            if (result != null && !result.isRecycled() ) {
                ivCustomView.setImageBitmap(result);
            }
        }

        // 在后台线程中按屏幕尺寸解析图片并按角度旋转
        @Override
        protected Bitmap doInBackground(Void... pVoid) {
            Bitmap mReturnBitmap = null;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeFile returns null and only fills the image size in
            // opts for the sample calculation.
            opts.inJustDecodeBounds = true;
            mReturnBitmap = BitmapFactory.decodeFile(path, opts);
            // The sample size is worked out by BitmapUtils from the decoded bounds and the screen
            // size.
            opts.inSampleSize = BitmapUtils.calculateInSampleSize(opts,
                    ScreenConstants.getScreenWidth(), ScreenConstants.getScreenHeight());
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            mReturnBitmap = BitmapFactory.decodeFile(path, opts);
            int angle = BitmapUtils.readPictureDegree(path);
            // An angle of 0 or a failed decode skips rotation.
            if (angle == 0 || mReturnBitmap == null) {
                return mReturnBitmap;
            }
            int w = mReturnBitmap.getWidth();
            int h = mReturnBitmap.getHeight();
            Matrix mtx = new Matrix();
            // Rotates about the centre; at 90 degrees a 4000x3000 bitmap becomes 3000x4000.
            mtx.postRotate(angle, w / 2, h / 2);
            // Rotating Bitmap
            mReturnBitmap = Bitmap.createBitmap(mReturnBitmap, 0, 0, w, h, mtx, true);
            return mReturnBitmap;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so the pager recreates them all on each data change.
        return POSITION_NONE;
    }

    private ExecutorService gifTaskExecutor;

}
