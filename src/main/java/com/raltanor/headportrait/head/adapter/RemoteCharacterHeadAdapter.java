/*
 * Builds the item views for a list of HeadInfo entries, each with a head thumbnail, an update
 * overlay and a selection checkbox. getView reuses an ItemViewHolder kept in the row's tag. It
 * takes the thumbnail from the HeadManager in-memory icon, else a cached avatar file, else an
 * asynchronous download, and copies any file it finds into the heads folder. The cell height is
 * set equal to the thumbnail width once, kept in itemHeight and reused for later rows. Taps go to
 * the ClickViewListener, but in delete mode they toggle the entry's selection and call modeChange.
 */
package com.raltanor.headportrait.head.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.headportrait.head.activity.MyCharacterManagerActivity;
import com.raltanor.headportrait.head.util.ClickViewListener;
import com.raltanor.headportrait.utils.FileDownloader;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.util.List;

public class RemoteCharacterHeadAdapter extends BaseAdapter {

	/**
	 * Read and cleared only in getView: while true, the next row whose height gets set is passed
	 * to onItemLayout, and then the flag goes false.
	 */
	boolean firstLayoutPending;
	private List<HeadInfo> headInfos;
	Context context;
	ClickViewListener clickListener;
	/**
	 * Zero until a thumbnail has been measured; after that, the side length given to every later
	 * thumbnail and overlay.
	 */
	int itemHeight;
	public MyCharacterManagerActivity.ModeChange modeChange;
	/**
	 * When it equals delete, the checkbox is shown and thumbnail taps toggle selection instead of
	 * opening the head.
	 */
	MyCharacterManagerActivity.stateMode stateMode;

	public void setItems(List<HeadInfo> headInfos) {
		this.headInfos = headInfos;
	}

	@Override
	public int getCount() {
		return headInfos == null ? 0 : headInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the HeadInfo, so the entry must be looked up by
		// index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ItemViewHolder holder;
		// A new row inflates the layout and caches its three image views in the holder; recycled
		// rows read the holder back from the tag and skip findViewById.
		if (view == null) {
			holder = new ItemViewHolder(this);
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.item_head_useer, null);
			holder.thumbView = (ImageView) view
					.findViewById(R.id.ItemHeadUserIcon);
			holder.overlayView = (ImageView) view.findViewById(R.id.overlay);
			holder.selectIcon = (ImageView) view.findViewById(R.id.select_icon);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		final HeadInfo info = headInfos.get(i);
		//角标（点击删除状态）
		final ImageView selectIcon = holder.selectIcon;
		final ImageView thumbView = holder.thumbView;
		// The UID tag lets a download that finishes after this row was recycled for another entry
		// see that the view is no longer its own.
		thumbView.setTag(info.getHeadData().headUID);
		if (info.getUpdateInfo() != null && info.getUpdateInfo().needUpdate) {
			holder.overlayView.setVisibility(View.VISIBLE);
			holder.overlayView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onUpdateClick(info, i);
					}
				}
			});
		} else {
			holder.overlayView.setVisibility(View.INVISIBLE);
		}
		// Only entries with both a UID and update info get a real icon; all others show the
		// placeholder.
		if (info.getHeadData().headUID != null && info.getUpdateInfo() != null) {
			Bitmap bitmap = HeadManager.getInstance().getHeadIcon(info.getHeadData().headUID);
			if (bitmap != null)
				thumbView.setImageBitmap(bitmap);
			else {
				FileCacher fileCacher = FileCacher.getInstance(FileCacher.CACHER_TYPE.AVATARS,
						context);
				String file = fileCacher
						.getFilePath(info.getHeadData().onlineDataItem.headIconPath);
				Bitmap localBitmap = decodeBitmap(file);
				if (localBitmap != null) {
					// Copies the icon into the head icon folder under the UID, e.g. UID abc gives
					// headsDir/abc_I, only when no copy is recorded yet.
					if (info.getHeadData().headIconPath == null) {
						String inder = info.getHeadData().headUID + "_I";
						String path = String.format("%s/%s",
								PathConstanst.headsDir, inder);
						info.getHeadData().headIconPath = Util.copyFile(file, path);
					}
					thumbView.setImageBitmap(localBitmap);
				} else {
					// The placeholder stays if the download fails, since a null localUrl returns
					// without touching the view.
					thumbView.setImageResource(R.drawable.all_no_head);
					FileDownloader fileDownloader = new FileDownloader(
							info.getHeadData().onlineDataItem.headIconPath,
							fileCacher, false,
							new FileDownloader.OnFileDownloadListener() {
								@Override
								public void downloaded(String url,
								                       String localUrl) {
									if (localUrl == null) {
										return;
									} else {
										String inder = info.getHeadData().headUID + "_I";
										String path = String.format("%s/%s",
												PathConstanst.headsDir, inder);
										info.getHeadData().headIconPath = Util.copyFile(localUrl,
												path);
										Bitmap b = decodeBitmap(info.getHeadData().headIconPath);
										// If the row was rebound meanwhile, its tag holds another
										// UID and the bitmap is dropped, though the copied path is
										// still recorded on this entry.
										if (b != null && info.getHeadData().headUID.equals(thumbView.getTag()))
											thumbView.setImageBitmap(b);
									}
								}
							});
					fileDownloader.startDownload();
				}

			}
		} else {
			thumbView.setImageResource(R.drawable.all_no_head);
		}
		final ImageView overlayView = holder.overlayView;
		// With a known height the sizes are set at once; for example a first thumbnail measured
		// 240 px wide makes every later thumbnail and overlay 240 px high.
		if (itemHeight != 0) {
			ViewGroup.LayoutParams params = thumbView.getLayoutParams();
			params.height = itemHeight;
			thumbView.setLayoutParams(params);

			params = overlayView.getLayoutParams();
			params.height = itemHeight;
			overlayView.setLayoutParams(params);

			if (clickListener != null && firstLayoutPending) {
				clickListener.onItemLayout(view);
				firstLayoutPending = false;
			}
		} else {
			final View rowView = view;
			// Square the item to its width once it has been measured
			thumbView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						// The listener removes itself after its first run, and this flag
						// limits the sizing to the first pass.
						private boolean drawn;

						@Override
						public boolean onPreDraw() {
							if (!drawn) {
								itemHeight = thumbView.getWidth();

								ViewGroup.LayoutParams params = thumbView.getLayoutParams();
								params.height = itemHeight;
								thumbView.setLayoutParams(params);

								params = overlayView.getLayoutParams();
								params.height = itemHeight;
								overlayView.setLayoutParams(params);

								if (clickListener != null && firstLayoutPending) {
									clickListener.onItemLayout(rowView);
									firstLayoutPending = false;
								}
							}
							drawn = true;
							// Removing the listener keeps later frames from being intercepted, and
							// returning true lets the current frame draw.
							thumbView.getViewTreeObserver().removeOnPreDrawListener(this);
							return drawn;
						}
					});
		}
		// The listener is set again on every bind so that it captures this row's current entry and
		// position, not those of a recycled row.
		thumbView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					// The delete-mode toggle runs only when clickListener is set, and it needs
					// modeChange to be non-null.
					if(stateMode == MyCharacterManagerActivity.stateMode.delete){
						if(!info.isSelected()){
							info.setSelected(true);
							selectIcon.setImageResource(R.drawable.checkboxchecked);
						}else{
							info.setSelected(false);
							selectIcon.setImageResource(R.drawable.checkbox);
						}
						modeChange.onModeChanged();
					}else{
						clickListener.onHeadClick(info, thumbView, i);
					}



				}
			}
		});
		// Visibility and checkbox image are reset from the entry on every bind, so a recycled row
		// never shows the previous entry's selection.
		if(stateMode == MyCharacterManagerActivity.stateMode.delete){
			selectIcon.setVisibility(View.VISIBLE);
			selectIcon.setImageDrawable(context.getResources().getDrawable(
					info.isSelected() ? R.drawable.checkboxchecked : R.drawable.checkbox));
		}else{
			selectIcon.setVisibility(View.INVISIBLE);
		}
		// Unlike the thumbnail tap, this toggle does not depend on clickListener, but it still
		// calls modeChange.
		selectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!info.isSelected()){
					info.setSelected(true);
					selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.checkboxchecked));
				}else{
					info.setSelected(false);
					selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox));
				}
				modeChange.onModeChanged();
			}
		});
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	/**
	 * Returns null for a null path or a missing file; otherwise it returns what
	 * BitmapFactory.decodeFile gives, which is null for an undecodable file.
	 */
	final Bitmap decodeBitmap(String path) {
		if (path != null) {
			if (new File(path).exists()) return BitmapFactory.decodeFile(path);
			return null;
		}
		return null;
	}

	/**
	 * Holds the three image views of one inflated row and is stored as that row's tag.
	 */
	static class ItemViewHolder {
		ImageView thumbView;
		ImageView overlayView;
		ImageView selectIcon;
		final RemoteCharacterHeadAdapter adapter;

		ItemViewHolder(RemoteCharacterHeadAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
