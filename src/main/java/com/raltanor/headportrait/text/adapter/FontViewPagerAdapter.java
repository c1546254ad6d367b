/*
 * Pages a font list into a ViewPager with eight fonts per page, each shown as a tappable cell in a
 * grid. getCount gives the page count, and getView fills one page from the list, reusing a cached
 * view holder. A tap goes to selectFont, which selects at once if the font file is on the device,
 * or else shows a loading dialog and fetches it through DataManager before selecting. The
 * selectedItemView, isLoading and cancelled fields are shared between binding, taps and the
 * download callbacks. setFontList must be called before pages show any fonts, and loadFontTypeface
 * is a standalone static helper that turns a stored font file into a Typeface.
 */
package com.raltanor.headportrait.text.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.OtherDataCache;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.data.ui.DataUIUtil;
import com.raltanor.headportrait.data.ui.IconLoadingView;
import com.raltanor.headportrait.dressing.DressingDataManager;
import com.raltanor.headportrait.text.FontIconLoadingView;
import com.raltanor.headportrait.text.bean.FontBean;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.ByteArrayInputStream;
import java.util.List;

public class FontViewPagerAdapter extends BasePagerAdapter {
	private final Activity activity;
	private final FontPagerListener listener;
	private List<FontBean> fontBeans;
	private final LayoutInflater inflater;
	/**
	 * The selection box currently shown; selecting another font hides this one first, so only one
	 * box is visible.
	 */
	private View selectedItemView;
	/**
	 * Set when the loading dialog is cancelled, so a download that finishes later neither hides
	 * the dialog nor selects the font.
	 */
	private boolean cancelled;
	/**
	 * True while a download is pending; further taps on fonts that are not on the device are
	 * ignored until it ends.
	 */
	private boolean isLoading;

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
		// pages are rebuilt after the list is replaced.
		return POSITION_NONE;
	}

	public FontViewPagerAdapter(Activity activity, FontPagerListener listener) {
		this.listener = listener;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	public void setFontList(List<FontBean> fontList) {
		// Stored by reference; while it is null, getCount returns 0 and getView returns null.
		this.fontBeans = fontList;
	}

	// each page shows 8 fonts
	@Override
	protected Object getItem(int index) {
		if (fontBeans == null)
			return 0;
		// An index past the end falls back to page 0; with 10 fonts, index 2 gives 16 >= 10, so
		// the first font is returned.
		if (index * 8 >= fontBeans.size())
			index = 0;
		return fontBeans.get(index * 8);
	}

	public class DetailViewHolder {
		public FontIconLoadingView[] iconViews;
		public ImageView[] iconBoxes;
		public ImageView[] tipIcons;
		public String[] resIds;
		public View[] itemViews;
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup container) {
		if (fontBeans == null)
			return null;
		final DetailViewHolder holder;
		if (convertView == null) {
			holder = new DetailViewHolder();
			convertView = inflater.inflate(R.layout.create_text_font_item,
					container, false);
			GridLayout gridLayout = (GridLayout) convertView
					.findViewById(R.id.font_view_pager_con);
			// The grid's child count sizes every holder array; the binding loop below reads eight
			// cells, so the layout needs at least eight children.
			int count = gridLayout.getChildCount();

			holder.iconViews = new FontIconLoadingView[count];
			holder.iconBoxes = new ImageView[count];
			holder.tipIcons = new ImageView[count];
			holder.resIds = new String[count];
			holder.itemViews = new View[count];
			// Each cell is a quarter of the screen width wide and half of dimen_60_dip high.
			int itemWidth = ScreenConstants.getScreenWidth() / 4;
			int itemHeight = activity.getResources().getDimensionPixelOffset(
					R.dimen.dimen_60_dip) / 2;
			for (int i = 0; i < gridLayout.getChildCount(); i++) {
				holder.itemViews[i] = gridLayout.getChildAt(i);
				holder.iconViews[i] = (FontIconLoadingView) gridLayout
						.getChildAt(i).findViewById(R.id.create_text_font_icon);
				holder.iconBoxes[i] = (ImageView) gridLayout.getChildAt(i)
						.findViewById(R.id.create_text_font_icon_box);
				holder.tipIcons[i] = (ImageView) gridLayout.getChildAt(i)
						.findViewById(R.id.create_text_font_icon_tip);
				holder.iconViews[i].setLoadIcon(gridLayout.getChildAt(i)
						.findViewById(R.id.create_text_font_icon_download));

				ViewGroup.LayoutParams params = holder.itemViews[i].getLayoutParams();
				params.width = itemWidth;
				params.height = itemHeight;
				holder.itemViews[i].setLayoutParams(params);
			}
			// The holder is stored under the layout id, so a reused page skips the view lookups.
			convertView.setTag(R.id.create_text_font_item, holder);
		} else {
			holder = (DetailViewHolder) convertView
					.getTag(R.id.create_text_font_item);
		}

		for (int i = 0; i < 8; i++) {
			// Page p covers list indices p*8 to p*8+7; for page 1 of 10 fonts, cells 0 and 1 get
			// fonts 8 and 9, and cells 2 to 7 are hidden.
			int index = position * 8 + i;
			if (index < fontBeans.size()) {
				final FontBean fontBean = fontBeans.get(index);
				holder.itemViews[i].setVisibility(View.VISIBLE);
				// The icon is only reloaded when the cell now holds a different resID, so
				// rebinding the same font does not start another load.
				if (holder.resIds[i] == null
						|| !holder.resIds[i].equals(fontBean.resID)) {
					holder.resIds[i] = fontBean.resID;
					DataUIUtil.getIconAsyn(activity, fontBean,
							holder.iconViews[i]);
				}
				final View iconBox = holder.iconBoxes[i];
				final IconLoadingView iconView = holder.iconViews[i];
				holder.itemViews[i]
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								selectFont(fontBean, iconBox, iconView);
							}
						});
				// The listener decides which font is selected; that cell's box becomes
				// selectedItemView, so the next selection can hide it.
				if (listener.isFontSelected(fontBean)) {
					selectedItemView = iconBox;
					selectedItemView.setVisibility(View.VISIBLE);
				} else {
					iconBox.setVisibility(View.INVISIBLE);
				}
			} else {
				// INVISIBLE keeps the empty cell's space in the grid, and clearing the click
				// listener stops taps on it.
				holder.itemViews[i].setVisibility(View.INVISIBLE);
				holder.itemViews[i].setOnClickListener(null);
			}
		}
		return convertView;
	}

	/**
	 * Looks the font up under "fonts/", reads it from assets if built in or otherwise from its
	 * file path, decompresses it into the cache entry "tempFont", and builds the Typeface from
	 * that cached file. Each call overwrites the same entry. A missing file info or path, or any
	 * exception, returns null.
	 */
	public static Typeface loadFontTypeface(Context context, String resId) {
		try {
			final FileInfo fileInfo = DataManager.Inst(context)
					.getFileInfoById(context, "fonts/", resId, false, true);
			if (fileInfo != null && fileInfo.filePath != null) {
				final FileCacher otherFileCacher = FileCacher.getInstance(
						OtherDataCache.class, context,
						MCClientProvider.instance);
				if (fileInfo.isBuildin) {
					context.getAssets();
					byte[] data = com.raltanor.utils.Util.decompress(Util.openAssetStream(
							context, fileInfo.filePath));
					otherFileCacher.saveIS(new ByteArrayInputStream(data),
							"tempFont");
				} else {
					byte[] data = com.raltanor.utils.Util
							.decompress(Util.openFileStream(fileInfo.filePath));
					otherFileCacher.saveIS(new ByteArrayInputStream(data),
							"tempFont");
				}
				return Typeface
						.createFromFile(otherFileCacher
								.getFilePathFromCache("tempFont"));
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public int getCount() {
		if (fontBeans == null)
			return 0;
		int count = fontBeans.size();
		// Ceiling division: 17 fonts give 2 full pages plus 1 for the remainder, so 3 pages, while
		// 16 fonts give exactly 2.
		return count % 8 == 0 ? count / 8 : (count / 8) + 1;
	}

	public void selectFont(final FontBean fontBean, final View userBox,
			final IconLoadingView iconView) {
		boolean isResHasDownload = false;
		final String resId = fontBean.resID;
		if (Util.debugMode) {

			new SystemBlackToast(activity, fontBean.resID, Toast.LENGTH_LONG);
		}
		final FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(
				activity, "fonts/", fontBean.resID, false, true);
		// A file info with a path means the font is already on the device, so it is selected
		// without a download.
		isResHasDownload = (fileInfo != null && fileInfo.filePath != null);
		if (isResHasDownload) {
			iconView.setResHasDownload();
			listener.onFontSelected(fontBean);
			if (selectedItemView != null)
				selectedItemView.setVisibility(View.INVISIBLE);
			selectedItemView = userBox;
			selectedItemView.setVisibility(View.VISIBLE);
		} else {
			if (isLoading)
				return;
			// The cancel flag is reset before the dialog opens; cancelling sets it and clears
			// isLoading so another font can be tapped.
			cancelled = false;
			isLoading = true;
			UIUtil.GetInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancelled = true;
					isLoading = false;
				}
			});
			DataManager.Inst(activity).getDataPathById(activity, fontBean,
					false, true, false, new OnGetDataPathListener() {
						@Override
						public void OnSuccess(String s) {
							onPathSuccess(s);
						}

						@Override
						public void OnFaild() {
							UIUtil.GetInstance().hideLoading();
							UIUtil.showNetworkBusy();
							// On failure the dialog is hidden, a network-busy message is shown and
							// isLoading is cleared so the user can retry.
							isLoading = false;
						}

						public void onPathSuccess(String data) {
							// A null path hides the dialog and clears isLoading; a cancelled
							// dialog is already gone.
							if (data != null && !cancelled) {
								UIUtil.GetInstance().hideLoading();
								isLoading = false;
								if (userBox != null) {
									// Compares the font's current resID with the one captured when
									// the tap started before marking its icon as downloaded.
									if (fontBean.resID.equals(resId))
										iconView.setResHasDownload();
									// Only after this succeeds is the font passed to the listener
									// and its box made the sole visible selection.
									DressingDataManager.setVisible(true);
									listener.onFontSelected(fontBean);
									if (selectedItemView != null)
										selectedItemView
												.setVisibility(View.INVISIBLE);
									selectedItemView = userBox;
									selectedItemView
											.setVisibility(View.VISIBLE);
								}
							} else {
								// After a cancel the dialog is already dismissed, so hideLoading
								// is skipped; isLoading is cleared in both cases.
								if (!cancelled)
									UIUtil.GetInstance().hideLoading();
								isLoading = false;
							}
						}

						@Override
						public void onDownloadSlow() {

						}
					});
		}
	}
}
