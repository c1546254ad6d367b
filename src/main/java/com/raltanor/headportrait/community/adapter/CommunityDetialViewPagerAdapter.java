/*
 * Feeds a pager of post images, where each page shows a thumbnail first and then the full image
 * loaded through CachedImageView. setData fills two parallel lists, full images and thumbnails,
 * matched by index, and getView reads both at the same position. A successful full load sizes the
 * image into a square and enables a tap that reports the page index to the IClickListener. A long
 * press reports the index on every page, whatever the load state.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetialViewPagerAdapter extends BasePagerAdapter {
	private LayoutInflater inflater;
	/**
	 * Full-size images. thumList below must hold at least as many entries, since getView reads
	 * both lists at the same index.
	 */
	private List<Imagelist> list = new ArrayList<Imagelist>();

	private List<Imagelist> thumList = new ArrayList<Imagelist>();
	public List<Imagelist> getList() {
		return list;
	}

	private Context mContext;

	private IClickListener viewClickListener;
	

	public CommunityDetialViewPagerAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Copies both lists into the adapter's own lists. A null argument throws on addAll.
	 */
	public void setData(List<Imagelist> list,List<Imagelist> thumbList) {
		this.list.clear();
		thumList.clear();
		this.list.addAll(list);
		thumList.addAll(thumbList);
	}

	public void setImageClickListener(IClickListener listener) {
		this.viewClickListener = listener;
	}
	
	

	@Override
	protected Object getItem(int position) {
		// Out-of-range positions fall back to the first image, so a position equal to the size
		// returns item 0. An empty list still throws.
		if (position >= list.size()) {
			position = 0;
		}
		return list.get(position);
	}

	@Override
	protected View getView(final int position, View convertView,
			ViewGroup parent) {
		DetailViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.topic_comment_detail_con, parent, false);
			holder = new DetailViewHolder();
			holder.mImgContentImg = (CachedImageView) convertView
					.findViewById(R.id.community_comment_show_pic_iv);
			holder.mProgress = (ProgressBar) convertView
					.findViewById(R.id.community_comment_show_pic_progressbar);
			holder.gifTagView = (ImageView) convertView
					.findViewById(R.id.community_comment_gif_tag);
			holder.mImgContentImg.setImageResource(R.drawable.topic_default);
			// The holder is stored under a key id rather than the plain tag.
			convertView.setTag(R.id.tag_community_detail_layout, holder);
		} else {
			holder = (DetailViewHolder) convertView
					.getTag(R.id.tag_community_detail_layout);
		}
		holder.position = position;
		// Only an imagetype exactly equal to gif counts as animated. Gif pages show the progress
		// bar and the tag until the full load finishes.
		final boolean isGif = list.get(position).imagetype==null?false:list.get(position).imagetype.equals("gif");
		
		String srcPath = list.get(position).path;
		final CachedImageView targetView = holder.mImgContentImg;
		final ProgressBar progressBar = holder.mProgress;
		final ImageView tagView = holder.gifTagView;
		
		if (isGif) {
			tagView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			tagView.setVisibility(View.INVISIBLE);
		}
		// Loading is skipped while the view's cache operator has an animation task, so a page
		// already playing a gif is left as it is.
		if (targetView.cacheOperator == null
				|| targetView.cacheOperator.animTask == null) {

			targetView.setUrl(null);

			// The thumbnail is shown fit-centred while the full image loads. A null thumbnail path
			// skips this step.
			String smallUrl = thumList.get(position).path;
			if(smallUrl!=null)
			{
				targetView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				targetView.setUrl(smallUrl);	
			}
			
			targetView.setUrlForDetail(srcPath, new CacheViewOperator.CachedImageViewListener() {
				@Override
				public void onFinished(boolean isSucess) {
					// On failure the default picture is centred inside and the tap listener is
					// removed, so only a loaded image reports taps.
					if (!isSucess) {
						progressBar.setVisibility(View.INVISIBLE);
						tagView.setVisibility(View.INVISIBLE);
						targetView.setImageResource(R.drawable.topic_default);
						targetView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
						targetView.setOnClickListener(null);
					} else {
						targetView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						// The page is a square as wide as the screen, and a gif whose decoded
						// bitmap is at most 200 by 200 gets half that. For example, on a 1080 px
						// screen a 150 by 120 gif is shown at 540 by 540.
						int size = ScreenConstants.getScreenWidth();
						if (isGif) {
							Drawable drawable = targetView.getDrawable();
							if (drawable != null && drawable instanceof BitmapDrawable) {
								Bitmap bitmap = ((BitmapDrawable) targetView.getDrawable()).getBitmap();
								if (bitmap.getWidth() <= 200 && bitmap.getHeight() <= 200) {
									size = size / 2;
								}
							}
							progressBar.setVisibility(View.INVISIBLE);
							tagView.setVisibility(View.INVISIBLE);
						}
						RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) targetView
								.getLayoutParams();
						rp.height = size;
						rp.width = size;
						// -1 is RelativeLayout.TRUE, which switches the centre rule on.
						rp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
						targetView.setLayoutParams(rp);
						targetView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (viewClickListener != null) {
									viewClickListener.click(v, position);
								}
							}
						});
					}
				}
			}
			

			);
		}
		// Set on every bind, outside the load block, so long presses work even while the image is
		// loading or after it has failed.
		holder.mImgContentImg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (viewClickListener != null) {
					viewClickListener.longClick(v, position);
				}
				return true;
			}
		});
		return convertView;
	}

	private void setGifLayout(final ImageView targetView, final View progressView, final View gifTagView, final boolean isGifTag) {

		int size = ScreenConstants.getScreenWidth();
		Drawable drawable = targetView.getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) targetView.getDrawable()).getBitmap();
			if (bitmap.getWidth() <= 200 && bitmap.getHeight() <= 200) {
				size = size / 2;
			}
		}
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) targetView
				.getLayoutParams();
		rp.height = size;
		rp.width = size;
		rp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		targetView.setLayoutParams(rp);
		targetView.setVisibility(View.INVISIBLE);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (progressView != null) {
					if (isGifTag) {
						progressView.setVisibility(View.VISIBLE);
					} else {
						progressView.setVisibility(View.INVISIBLE);
					}
				}
				if (gifTagView != null) {
					if (isGifTag) {
						gifTagView.setVisibility(View.VISIBLE);
					} else {
						gifTagView.setVisibility(View.INVISIBLE);
					}
				}
				targetView.setVisibility(View.VISIBLE);
			}
		};
		if (isGifTag) {
			targetView.post(runnable);
		} else {
			targetView.postDelayed(runnable, 100);
		}
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	public class DetailViewHolder {
		public CachedImageView mImgContentImg;
		public ProgressBar mProgress;
		public ImageView gifTagView;
		public int position;
	}
}
