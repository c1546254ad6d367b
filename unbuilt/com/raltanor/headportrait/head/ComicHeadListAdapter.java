/*
 * Feeds HeadInfo items into a grid-style list, padding the last row with blank cells. Each head's
 * icon comes from the first source that applies: a shared loader on one of two activities, a local
 * show path, a cached avatar file, or a fresh download that is also copied into the head folder.
 * Loads are asynchronous, so each cell's image view tag holds the path or URL it expects, and a
 * late result is shown only if the tag still matches. Clicking a cell selects it, clears the
 * previous selection, redraws the list and reports the click.
 */
package com.raltanor.headportrait.head;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.community.imagescan.MyImageView;
import com.raltanor.headportrait.community.imagescan.NativeImageLoader;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.head.util.ClickViewListener;
import com.raltanor.headportrait.utils.FileDownloader;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComicHeadListAdapter extends BaseAdapter {

	private ArrayList<NativeImageLoader> imageLoaders;
	private Context context = null;
	private int columns;//每行个数

	/**
	 * clickListener gets the one-time draw callback and head clicks. needsInitialCallback is
	 * shared by the whole adapter, so only one cell reports a draw while it is true.
	 */
	ClickViewListener clickListener = null;
	List<HeadInfo> heads = null;
	boolean needsInitialCallback;

	/**
	 * Stored as the row view's tag. position records which head the row last showed, so image
	 * callbacks can tell padding cells apart.
	 */
	private static class ItemViewHolder {
		final ComicHeadListAdapter owner;
		public MyImageView imageView;
		public ImageView statusIcon;
		public NativeImageLoader imageLoader;
		public int position;

		ItemViewHolder(ComicHeadListAdapter owner) {
			super();
			this.owner = owner;
		}
	}

	@Override
	public int getCount() {
		// A columns value of 0 means no padding. With 7 heads in 3 columns, 7 % 3 = 1, so there
		// are 7 + 2 = 9 cells; 6 heads stay 6.
		int size = 0;
		if (heads == null) size = 0;
		else if (columns != 0 && heads.size() % columns != 0) {//最后一行不满时补齐空位
			size = heads.size() + (columns - heads.size() % columns);
		} else size = heads.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not the HeadInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
						final ViewGroup parent) {
		final ItemViewHolder artistViewHolder;
		if (convertView == null) {
			artistViewHolder = new ItemViewHolder(this);
			// With a null parent, the layout parameters of the item's root are not applied from
			// the list.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_list_item_v4, null);
			artistViewHolder.imageView = (MyImageView) convertView.findViewById(R.id.imv_head_icon);
			artistViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.ivSelect);
			artistViewHolder.imageLoader = new NativeImageLoader();
			convertView.setTag(artistViewHolder);
		} else {
			artistViewHolder = (ItemViewHolder) convertView.getTag();
		}
		// Padding cells clear the tag, so a load still running for this recycled view no longer
		// matches it.
		if (position >= heads.size()) {//补齐的空位
			artistViewHolder.imageView.setImageBitmap(null);
			artistViewHolder.imageView.setTag(null);
			artistViewHolder.imageView.setVisibility(View.INVISIBLE);
			artistViewHolder.statusIcon.setVisibility(View.INVISIBLE);
		} else {//有头像的位置
			artistViewHolder.imageView.setVisibility(View.VISIBLE);
			final HeadInfo info = heads.get(position);
			// The holder's position is the value that image callbacks compare with heads.size().
			info.position = position;
			artistViewHolder.position = position;
			final HeadInfo i = info;
			final MyImageView imageView = artistViewHolder.imageView;
			final ImageView statusIcon = artistViewHolder.statusIcon;
			// Stops the row's earlier load and clears its tag before a source is chosen, so a
			// recycled row does not show the old head.
			artistViewHolder.imageView.setTag(null);
			artistViewHolder.imageLoader.cancelThread();
			// Order of sources: no UID shows the default drawable. A head with no onlineDataItem
			// tries MyActivityGroup's loader, then EmoticonScrollingActivity's, then the show
			// path. An online head tries the show path, then the avatar cache, then a download.
			if (info.getHeadInfoBean().headUID == null) {//没有头像UID
				artistViewHolder.imageView.setImageResource(R.drawable.sel_bodya);
			} else if (info.getOnlineDataItem() == null) {//没有线上数据的
				if (MyActivityGroup.headIconLoader != null) {
					//由MyActivityGroup加载
					MyActivityGroup.headIconLoader.loadHeadIcon(
							info.getHeadInfoBean().headUID,
							"icon.ani",
							true, true, artistViewHolder.imageView, info);
				} else {
					if (EmoticonScrollingActivity.headIconLoader != null) {
						EmoticonScrollingActivity.headIconLoader.loadHeadIcon(
								info.getHeadInfoBean().headUID,
								"icon.ani",
								true, true, artistViewHolder.imageView, info);
					} else {
						String showPath = HeadManagerUtil
								.getHeadShowPath(info
										.getHeadInfoBean().headUID);
						if (showPath != null) {
							showHeadImage(artistViewHolder, showPath);
						}
					}
				}
			} else {
				String showPath = HeadManagerUtil
						.getHeadShowPath(info
								.getHeadInfoBean().headUID);
				if (showPath != null) {
					showHeadImage(artistViewHolder, showPath);
				} else {
					//缓存器
					FileCacher avatarCacher = FileCacher.getInstance(FileCacher.CACHER_TYPE.AVATARS, context);
					final String avatarFilePath = avatarCacher.getFilePath(info
							.getHeadInfoBean().onlineDataItem.headIconPath);
					if (avatarFilePath != null && new File(avatarFilePath).exists()) {
						// The cached file is copied into the head folder as UID plus _I only while
						// headIconPath is null; once it is set, the copy is skipped.
						if ((info
								.getHeadInfoBean().headIconPath == null))
							info.getHeadInfoBean().headIconPath = Util.copyFile(
									avatarFilePath,
									String.format("%s/%s",
											PathConstanst.HEAD_PATH,
											info
													.getHeadInfoBean().headUID + "_I")
							);
						showHeadImage(artistViewHolder, avatarFilePath);
					} else {
						artistViewHolder.imageView.setImageResource(R.drawable.sel_bodya);
						final String iconUrl = i.getHeadInfoBean().onlineDataItem.headIconPath;
						// Tagging the view with the URL lets the download callback check that the
						// row was not rebound to another head meanwhile.
						artistViewHolder.imageView.setTag(iconUrl);
						FileDownloader avatarDownloader = new FileDownloader(i.getHeadInfoBean().onlineDataItem.headIconPath, avatarCacher, false, new FileDownloader.OnFileDownloadListener() {

							@Override
							public void downloaded(String url, String filePath) {
								if (filePath != null) {

									// The copy is made even if the row has moved on, so the head
									// keeps its icon path for later binds.
									i
											.getHeadInfoBean().headIconPath = Util.copyFile(
													filePath,
													String.format("%s/%s",
															PathConstanst.HEAD_PATH,
															i
																	.getHeadInfoBean().headUID + "_I")
									);

									if (iconUrl != null && iconUrl.equals(artistViewHolder.imageView.getTag())) {
										showHeadImage(artistViewHolder, filePath);
									}
								}

							}
						});
						avatarDownloader.startDownload();
					}
				}
			}
			//首次绘制前回调一次监听器
			artistViewHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				private boolean drawn;
				@Override
				public boolean onPreDraw() {
					if (drawn) return true;
					// Because the flag is adapter-wide, only the first cell drawn while it is true
					// calls onViewDrawn.
					if (clickListener != null && needsInitialCallback) {
						clickListener.onViewDrawn(imageView);
						needsInitialCallback = false;
					}
					drawn = true;
					imageView.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
			//点击事件
			artistViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						// selectedInfo is looked up before the new head is marked, so it is the
						// previous selection, if any. Clicking a head that is already selected
						// does nothing.
						selectedInfo = findSelectedInfo();
						if (!info.isSelected()) {
							info.setSelected(true);
							if (selectedInfo != null && selectedInfo != info) {
								selectedInfo.setSelected(false);
							}

							// Rebinds every cell so the status icons follow the new selection
							// before the listener is told.
							notifyDataSetChanged();
							clickListener.onClickHead(info, imageView, position);
						}
					}
				}
			});
			if (info.isSelected()) {
				artistViewHolder.statusIcon.setVisibility(View.VISIBLE);
			} else {
				artistViewHolder.statusIcon.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	public ComicHeadListAdapter(Context context) {
		super();
		this.context = context;
		imageLoaders = new ArrayList<NativeImageLoader>();
	}

	//显示头像
	final void showHeadImage(final ItemViewHolder holder, final String path) {
		//用tag记录路径，Item被复用后回调时据此判断
		final MyImageView imageView = holder.imageView;
		holder.imageView.setTag(path);
		holder.imageLoader.cancelThread();
		// The callback shows the bitmap only if it is non-null and the path still equals the
		// view's tag; otherwise it shows the default drawable.
		holder.imageLoader.loadNativeImage(false, path, null, new NativeImageLoader.NativeImageCallBack() {
			public void onImageLoader(Bitmap b, String path) {
				if (holder.position >= heads.size()) {//补齐的空位
					holder.imageView.setImageBitmap(null);
					holder.statusIcon.setVisibility(View.INVISIBLE);
				} else {//有头像的位置
					if (b != null && path.equals(imageView.getTag())) {
						imageView.setImageBitmap(b);
					} else {
						holder.imageView.setImageResource(R.drawable.sel_bodya);
					}
				}
			}
		});
		// Each loader is added to the list only once.
		if (!imageLoaders.contains(holder.imageLoader)) {
			imageLoaders.add(holder.imageLoader);
		}
		holder.imageView.setImageResource(R.drawable.sel_bodya);
	}

	HeadInfo selectedInfo;

	/**
	 * Returns the first selected head in list order, or null when none is selected or the list is
	 * empty; a null heads list throws.
	 */
	final HeadInfo findSelectedInfo() {
		HeadInfo selected = null;
		for (HeadInfo info : heads) {
			if (info.isSelected()) {
				selected = info;
				break;
			}
		}
		return selected;
	}
}
