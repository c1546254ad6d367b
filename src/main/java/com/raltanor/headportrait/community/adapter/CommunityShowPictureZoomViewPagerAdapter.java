/*
 * Supplies the pages of a zoomable picture pager. Each page inflates a layout holding a zoom image
 * view and a progress bar, then reads the first bytes of the image file to pick GIF or PNG/JPEG
 * handling. It decodes a screen-sized, rotation-corrected bitmap on a cached thread pool that is
 * created only when first needed. A holder tagged on each page keeps that page's pending decode
 * task, so a reused page cancels its old task before starting a new one.
 */
package com.raltanor.headportrait.community.adapter;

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
import com.raltanor.headportrait.album.temp.CustomZoomImageView;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CommunityCustomViewPager;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommunityShowPictureZoomViewPagerAdapter extends BasePagerAdapter {
	private ArrayList<Imagelist> list = new ArrayList<Imagelist>();
	private Activity activity;
	private LayoutInflater inflater;
	private ViewPager mViewPager = null;
	private ExecutorService gifTaskExecutor;
	public static final int CustomShowViewId = 1000;

	public CommunityShowPictureZoomViewPagerAdapter(Activity activity,ViewPager viewPager) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.mViewPager = viewPager;
	}

	@Override
	protected Object getItem(int position) {
		// Positions past the end fall back to the first entry; with three items, position 5
		// returns item 0.
		int _position = position;
		if (position >= list.size()) {
			_position = 0;
		}
		return this.list.get(_position);
	}

	@Override
	protected View getView(int position, View converView, ViewGroup parent) {
		// Out-of-range positions yield no view instead of throwing.
		if (list == null || list.size() <= position) {
			return null;
		}
		CommunityCustomViewPager pager = (CommunityCustomViewPager) parent;
		DetailViewHolder hodler = null;
		// Every child page of the pager is assumed to be a FrameLayout containing R.id.imgv, and
		// each one has its image reset before this page is bound.
		for (int i = 0; i < pager.getChildCount(); i++) {
			FrameLayout pageView =	(FrameLayout) pager.getChildAt(i);
			CustomZoomImageView imageView = (CustomZoomImageView) pageView.findViewById(R.id.imgv);
			// 重置图片
			imageView.initImage();
		}
		if(converView == null){
			converView = inflater.inflate(R.layout.view, parent,false);
			hodler = new DetailViewHolder();
			hodler.ivCustom = (CustomZoomImageView) converView.findViewById(R.id.imgv);
			hodler.pbBar =  (ProgressBar) converView.findViewById(R.id.community_comment_show_pic_progressbar);
			converView.setTag(R.id.tag_community_detail_zoom_layout, hodler);
		} 
		else
		{
			hodler = (DetailViewHolder) converView.getTag(R.id.tag_community_detail_zoom_layout);
		}
		// With cancel(false) a running background decode may finish, but a cancelled AsyncTask
		// skips onPostExecute, so a stale bitmap never lands in the reused view.
		if (hodler.decodeTask != null) {
			hodler.decodeTask.cancel(false);
			hodler.decodeTask = null;
		}

		String path = list.get(position).getPath();
		if (path != null) {
			// read the file header to detect the image format
			byte[] orders = Util.readFileRange(path, 0, 10);
			// If the header cannot be read, the view comes back without a decode task and without
			// the pager reference being set.
			if (orders == null) {
				return converView;
			}
			CacheViewOperator.ImageType type = CommunityUtil.getImageType(orders);
			switch (type) {
			case GIF: {
				// A GIF shows the progress bar while loadGif runs, and a still bitmap is also
				// decoded in parallel into the same view.
				hodler.ivCustom.setNeedScale(true);
				hodler.ivCustom.setIsGif(true);
				hodler.pbBar.setVisibility(View.VISIBLE);
				hodler.ivCustom.loadGif(path, hodler.pbBar);
				hodler.decodeTask =new DecodeBitmapTask(path, hodler.ivCustom);
				// One executor is shared by all pages of this adapter.
				if(gifTaskExecutor == null){
					gifTaskExecutor = Executors.newCachedThreadPool();
				}
				hodler.decodeTask.executeOnExecutor(gifTaskExecutor);
				break;
			}
			case PNG:
			case JPEG: {
				hodler.ivCustom.setNeedScale(false);
				hodler.ivCustom.setIsGif(false);
				hodler.pbBar.setVisibility(View.INVISIBLE);
				hodler.decodeTask =new DecodeBitmapTask(path, hodler.ivCustom);
				if(gifTaskExecutor == null){
					gifTaskExecutor = Executors.newCachedThreadPool();
				}
				hodler.decodeTask.executeOnExecutor(gifTaskExecutor);
				break;
			}
			// Other formats load nothing, but the view still receives the pager below.
			default:
				break;
			}
		}
		hodler.ivCustom.setViewPager(mViewPager);
		return converView;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void setData(List<Imagelist> list) {
		// The change is announced only when old items existed, and the announcement comes after
		// clearing but before the new items are added.
		if(this.list != null && !this.list.isEmpty()){
			this.list.clear();
			notifyDataSetChanged();
		}
		this.list.addAll(list);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes ViewPager discard and recreate every page whenever the
		// data set changes.
		return POSITION_NONE;
	}
	
	public class DecodeBitmapTask extends AsyncTask<Void, Integer, Bitmap> {
		String path = null;
		CustomZoomImageView ivCustomView = null;

		public DecodeBitmapTask(String path, CustomZoomImageView ivCustomView) {
			super();
			this.path = path;
			this.ivCustomView = ivCustomView;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A missing or recycled bitmap leaves the view's current image unchanged.
			if (result != null && !result.isRecycled()) {
				ivCustomView.setImageBitmap(result);
			}
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so a sample size scaled to the screen can
			// be chosen before the full-size pixels are decoded.
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			int scale = BitmapUtils.calculateInSampleSize(opt, ScreenConstants.getScreenWidth(), ScreenConstants.getScreenHeight());
			opt.inSampleSize = scale;
			opt.inJustDecodeBounds = false;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
			File file = new File(path);
			if(file.exists()){
				Uri.fromFile(file);
			}
			// A nonzero stored orientation rotates the decoded bitmap about its centre, with
			// filtering, so it displays upright.
			int degree = BitmapUtils.readPictureDegree(path);
			if(degree!=0 && bitmap!=null){
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				Matrix matrix = new Matrix();
				matrix.postRotate(degree,w/2,h/2);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			}
			return bitmap;
		}

	}

	/**
	 * Kept as a tag on each page view so that the views and the running decode task survive page
	 * reuse.
	 */
	public class DetailViewHolder {
		 CustomZoomImageView ivCustom ;
		 ProgressBar pbBar ;
		 DecodeBitmapTask decodeTask;
	}
}
