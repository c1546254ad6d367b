/*
 * Feeds the full-screen zoom pager inside CommunityShowListPicDialog, building a fresh zoom image
 * view for each page and loading its picture in a background DownLoader. getView clears the page,
 * cancels the holder's earlier loader and adds the new view. It then posts a task that cancels any
 * gif animation and starts the download on ImageCacher's executor. When the download ends, the
 * file header decides whether the page shows a GIF animation, a PNG or a JPEG. Only then does a
 * tap close the dialog and a long press ask the dialog to show the file.
 */
package com.raltanor.headportrait.community.adapter;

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
import com.raltanor.headportrait.community.customview.CommunityCustomDetialZoomImageView;
import com.raltanor.headportrait.community.dialog.CommunityShowListPicDialog;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.List;

public class CommunityDetialZoomViewPagerAdapter extends BasePagerAdapter{
	//显示大图ID
	public final static int CustomShowViewId = 1000;
	//命令上下文
	private Context mContext;
	//dialog
	private CommunityShowListPicDialog dialog;
	//展示区域布局
	private LayoutInflater inflater;
	//数据集合,布局传递进来的数据
	private List<Imagelist> list;
	private ImageCacher cacher = null;
	
	public CommunityDetialZoomViewPagerAdapter(Context context,CommunityShowListPicDialog dialog){
		this.mContext = context;
		this.dialog = dialog;
		cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, mContext);
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(List<Imagelist> list){
		// Keeps the caller's list by reference. getCount returns 0 until it is set.
		this.list = list;
	}
	
	
	@Override
	protected Object getItem(int position) {
		// Positions past the end fall back to the first image.
		if (position >= list.size()) {
			position = 0;
		}
		return list.get(position);
	}
	
	@Override
	protected View getView(final int position, View convertView, ViewGroup parent) {
		DetailViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.community_detial_layout, parent, false);
			holder = new DetailViewHolder();
		    convertView.setTag(R.id.tag_community_detail_zoom_layout,holder);
		} else {
			holder = (DetailViewHolder) convertView
					.getTag(R.id.tag_community_detail_zoom_layout);
		}
		// The inflated root must be a RelativeLayout. Its children are removed on every bind, so a
		// recycled page never keeps the previous zoom view.
		final RelativeLayout cl = (RelativeLayout)convertView;
		cl.removeAllViews();
		if (holder.loader != null) {
			holder.loader.cancel(true);
			holder.loader = null;
		}
		// A new zoom view is created on each bind, so no zoom state carries over from the last
		// image, and it is wired to the dialog and its pager.
		holder.community_comment_adjust_imageview = new CommunityCustomDetialZoomImageView(mContext);
		RelativeLayout.LayoutParams RealLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
		);
		cl.addView(holder.community_comment_adjust_imageview,RealLayoutParams);
		holder.community_comment_adjust_imageview.setScaleType(ImageView.ScaleType.MATRIX);
		holder.community_comment_adjust_imageview.setDialog(dialog);
		holder.community_comment_adjust_imageview.setViewPager(dialog.viewPager);
		final String pathImg = list.get(position).path;
		final DetailViewHolder targetViewHolder = holder;
		// Posted to the new view's message queue. When it runs, it cancels whatever animation and
		// loader the holder still holds, so each holder drives at most one download and one gif at
		// a time.
		holder.community_comment_adjust_imageview.post(new Runnable() {
			@Override
			public void run() {
				if (targetViewHolder.animTask != null) {
					targetViewHolder.animTask.cancel();
					targetViewHolder.animTask = null;
				}
				if (targetViewHolder.loader != null) {
					targetViewHolder.loader.cancel(true);
					targetViewHolder.loader = null;
				}

				targetViewHolder.loader = new DownLoader(targetViewHolder);
				try {
					// If starting the task throws, the exception is only printed and the page
					// stays empty.
					targetViewHolder.loader.executeOnExecutor(ImageCacher.getExecutor(), pathImg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
	
	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}
	
	public class DetailViewHolder{
		public CommunityCustomDetialZoomImageView community_comment_adjust_imageview;
		public DownLoader loader;
		public GifAnimUtil.GifPlayAsyncTask animTask;
	}

	public class DownLoader extends AsyncTask<String, Integer, String> {

		private DetailViewHolder targetViewHolder;

		public DownLoader(DetailViewHolder targetViewHolder) {
			this.targetViewHolder = targetViewHolder;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			String pathImg = params[0];
			// Downloads only when the cacher has no file for the URL. The URL itself is returned
			// as the key for the cache lookup in onPostExecute.
			if (cacher.getCachedPath(pathImg) == null) {
				ImageGetFromHttp.download(pathImg, cacher);
			}
			return pathImg;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(final String result) {
			// A null cached path, such as after a failed download, leaves the page empty with no
			// listeners.
			final String strPath = cacher.getCachedPath(result);
			String extString = "";
			if (strPath != null) {
				Bitmap bitmap = CacheViewOperator.loadBitmap(strPath);

				//获取文件的头判断是否为一张图片
				byte[] head = Util.readFileRange(strPath, 0, 10);
				if (head == null) {
					return;
				}

				//设置图片
				boolean isDecodeBitmap = false;
				CacheViewOperator.ImageType imageType = CommunityUtil.getImageType(head);
				switch (imageType) {
					// A GIF gets both the animation task, kept in the holder so the next bind can
					// cancel it, and the decoded bitmap before init.
					case GIF:
						targetViewHolder.animTask = GifAnimUtil.runGifAnim(targetViewHolder.community_comment_adjust_imageview,
								strPath, R.drawable.topic_default);
						targetViewHolder.community_comment_adjust_imageview.setIsGif(true);
						targetViewHolder.community_comment_adjust_imageview.setImageBitmap(bitmap);
						targetViewHolder.community_comment_adjust_imageview.init();
						isDecodeBitmap = true;
						extString = "gif";
						break;
					case PNG:
						targetViewHolder.community_comment_adjust_imageview.setImageBitmap(bitmap);
						targetViewHolder.community_comment_adjust_imageview.init();
						isDecodeBitmap = true;
						extString = "png";
						break;
					case JPEG:
						targetViewHolder.community_comment_adjust_imageview.setImageBitmap(bitmap);
						targetViewHolder.community_comment_adjust_imageview.init();
						isDecodeBitmap = true;
						extString = "jpg";
						break;
					// Any other type returns early, so the page gets no tap or long-press
					// handling.
					default:
						isDecodeBitmap = false;
				}
				if (!isDecodeBitmap) {
					return;
				}
				targetViewHolder.community_comment_adjust_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
				// The extension, gif, png or jpg, is passed with the cached path when a long press
				// asks the dialog to show the file.
				final String finalExtString = extString;
				targetViewHolder.community_comment_adjust_imageview.setonCustomListener(new CommunityCustomDetialZoomImageView.onCustomListener() {
					@Override
					public void onCustomLongClick() {
						dialog.AskForShow(strPath, finalExtString);
					}
				});
			}
		}

		@Override
		protected void onCancelled() {
		}

	}
}
