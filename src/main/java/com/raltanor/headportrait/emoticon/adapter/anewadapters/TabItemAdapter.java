/*
 * Supplies tab cells for a list of emoticon themes. The row at position 0 is a favourite cell with
 * two tappable images, and every later row shows one theme icon. The selected row is held in
 * currentPosition, which setList and setCurrentId derive from 1-based ids, and binding compares
 * each position with it to choose active icons, indicators and badges. A tap on a whole cell goes
 * through onClick, which forwards the cell's tag to the listener. The favourite cell's two inner
 * images report through their own callbacks, and since tags are set while binding, a cell must be
 * bound before its click can be reported.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.emoticon.util.LocalEmotionUtil;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

public class TabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private Context context;
	/**
	 * View type returned for position 0; onCreateViewHolder treats any type other than
	 * normalViewType as the favourite cell.
	 */
	private final int favouriteViewType = 1;
	private final int normalViewType = 0;

	/**
	 * 当前位置
	 */
	private int currentPosition;
	/**
	 * Starts empty and is replaced only by setList with a non-null list, so getItemCount never
	 * sees null.
	 */
	private List<SSEmoticonThemeBean> themes = new ArrayList<>();
	/**
	 * May stay null; every place that calls it checks for null first.
	 */
	private OnRecyclerViewItemClickListener itemClickListener = null;

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(int position);

		void onFavouriteItemClickC();

		void onFavouriteItemClickE();
	}

	public TabItemAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return themes.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The expression size - size + 1 reduces to 1, so only position 0 gets the favourite type
		// when the list is non-empty; with 5 themes, positions 1 to 4 are normal.
		if (themes != null && themes.size() > 0) {
			//第一个为收藏 TYPE_Favourite = 1
			return position < themes.size() - themes.size() + 1 ? 1 : normalViewType;// 根据position返回VIEW_TYPE
		}
		return normalViewType;
	}

	public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// The item is read before the switch, so position must be inside themes.
		SSEmoticonThemeBean item = themes.get(position);
		switch (getItemViewType(position)) {
			case normalViewType:
				MyViewHolder myViewHolder = (MyViewHolder) holder;
				//默认图片
				myViewHolder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.tab_default));
				// Selection is read from currentPosition, so a row changes its indicator only when
				// it is rebound after the selection moves.
				if (currentPosition == position) {
					myViewHolder.selectedIndicator.setVisibility(View.VISIBLE);
				} else {
					myViewHolder.selectedIndicator.setVisibility(View.GONE);
				}
				String path = item.getIconPath();
				// The selected row switches to the active icon path, and flag carries the same
				// selection into LocalEmotionUtil.getEmotionIcon.
				if (currentPosition == position) {
					path = item.getActiveIconPath();
				}
				boolean flag = false;
				if (currentPosition == position) {
					flag = true;
				}
				String id = String.valueOf(themes.get(position).getId());
				// A non-empty path only decides between loadImage and setImageResource; both
				// branches use the icon that LocalEmotionUtil gives for this theme id and
				// selection flag.
				if (!TextUtils.isEmpty(path)) {
					final String themePath = ResPathUtil.INSTANCE.getDownloadPath(path);
					Print.i("themePath", "themePath", "themePath = " + themePath);

					myViewHolder.image.loadImage(null, LocalEmotionUtil.getEmotionIcon(id, flag), new CacheViewOperator.CachedImageViewListener() {
						@Override
						public void onFinished(boolean isSuccess) {
						}
					});
				} else {
					//本地加载
					myViewHolder.image.setImageResource(LocalEmotionUtil.getEmotionIcon(id, flag));
				}
				// The tag is position plus one, matching the 1-based ids that setCurrentId turns
				// back into positions: a tap on position 3 reports 4, and setCurrentId(..., 4)
				// selects position 3.
				myViewHolder.itemView.setTag(position + 1);
				break;
			case favouriteViewType:
				final FavouriteViewHolder favouriteViewHolder = (FavouriteViewHolder) holder;
				String themeId = String.valueOf(themes.get(position).getId());
				// 1 when the "-7" tab is the selected one, else 0
				int favouriteTag = 1;
				if (currentPosition == position) {
					// The background is set only when none is present, so a background already on
					// a reused view is kept.
					if (favouriteViewHolder.itemContainer.getBackground() == null) {
						favouriteViewHolder.itemContainer.setBackgroundResource(R.mipmap.theme_tab_default_selected);
					}
					favouriteViewHolder.selectedLayer.setVisibility(View.VISIBLE);
					// Whether this theme's id is -7 decides which of the two images gets the
					// selected icon and the visible badge.
					if (themeId.equals(String.valueOf(-7))) {
						favouriteViewHolder.defaultBadge.setVisibility(View.GONE);
						favouriteViewHolder.selectedBadge.setVisibility(View.VISIBLE);
						favouriteViewHolder.selectedImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-7", true));
						favouriteViewHolder.defaultImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", false));
					} else {
						favouriteViewHolder.defaultBadge.setVisibility(View.VISIBLE);
						favouriteViewHolder.selectedBadge.setVisibility(View.GONE);
						favouriteViewHolder.selectedImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-7", false));
						favouriteViewHolder.defaultImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-2", true));
						favouriteTag = 0;
					}
				} else {
					// In the unselected state the background and both badges are cleared, and the
					// plain favourite image is shown.
					favouriteViewHolder.itemContainer.setBackground(null);
					favouriteViewHolder.selectedLayer.setVisibility(View.GONE);
					favouriteViewHolder.defaultBadge.setVisibility(View.GONE);
					favouriteViewHolder.selectedBadge.setVisibility(View.GONE);
					favouriteViewHolder.selectedImage.setImageResource(LocalEmotionUtil.getEmotionIcon("-7", false));
					favouriteViewHolder.defaultImage.setImageResource(R.mipmap.theme_tab_favourite);
					favouriteTag = 0;
				}
				// These inner listeners are set again on every bind and call the two favourite
				// callbacks, separately from the whole-cell click that onClick handles.
				favouriteViewHolder.selectedImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (itemClickListener != null) {
							itemClickListener.onFavouriteItemClickC();
						}
					}
				});

				favouriteViewHolder.defaultImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (itemClickListener != null) {
							itemClickListener.onFavouriteItemClickE();
						}
					}
				});
				// Tags 0 and 1 both lead back to position 0 through setCurrentId, because it
				// clamps id minus one at zero.
				favouriteViewHolder.itemView.setTag(favouriteTag);
				break;

		}

	}

	@Override
	public void onClick(View view) {
		// The Integer cast depends on the cell having been bound, since binding is what sets the
		// tag.
		if (itemClickListener != null) {
			itemClickListener.onItemClick((int) view.getTag());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		View view;
		// Both layouts register this adapter as the root click listener; the holder class created
		// here must match the class the bind switch casts to.
		if (viewType == normalViewType) {
			view = LayoutInflater.from(context).inflate(R.layout.item_theme_tab, parent, false);
			holder = new MyViewHolder(view);
			view.setOnClickListener(this);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_theme_tab_favourite, parent, false);
			holder = new FavouriteViewHolder(view);
			view.setOnClickListener(this);
		}
		return holder;
	}


	/**
	 * Both ids are 1-based, and any id at or below 1 becomes position 0. For example,
	 * setCurrentId(5, 2) rebinds positions 4 and 1 and makes position 1 the selection. Only these
	 * two rows are notified, so other rows keep their last binding.
	 */
	public void setCurrentId(int presentId, int currentId) {
		if (themes != null) {
			int preP = (presentId - 1) < 0 ? 0 : (presentId - 1);
			this.currentPosition = (currentId - 1) < 0 ? 0 : (currentId - 1);
			this.notifyItemChanged(preP);
			this.notifyItemChanged(currentPosition);
		}
	}

	/**
	 * A null list is ignored and leaves the old list and selection in place; otherwise the given
	 * list instance is stored and every row is rebound.
	 */
	public void setList(List<SSEmoticonThemeBean> themes, int currentId) {
		if (themes != null) {
			this.themes = themes;
			this.currentPosition = (currentId - 1) < 0 ? 0 : (currentId - 1);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Holder for normal rows: the theme icon and its selection indicator.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		public CachedImageView image;
		public ImageView selectedIndicator;


		public MyViewHolder(View view) {
			super(view);
			image = (CachedImageView) view.findViewById(R.id.themeImage);
			selectedIndicator = (ImageView) view.findViewById(R.id.selectedIndicator);
		}

	}

	/**
	 * Holder for the position-0 favourite row: two image and badge pairs inside one container
	 * whose background marks selection.
	 */
	class FavouriteViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout itemContainer;

		public ImageView defaultBadge;
		public ImageView selectedBadge;
		public RelativeLayout selectedLayer;
		public CachedImageView selectedImage;
		public RelativeLayout favouriteLayer;
		public CachedImageView defaultImage;

		public FavouriteViewHolder(View view) {
			super(view);
			itemContainer = (LinearLayout) view.findViewById(R.id.itemContainer);
			favouriteLayer = (RelativeLayout) view.findViewById(R.id.favouriteLayer);
			defaultImage = (CachedImageView) view.findViewById(R.id.defaultImage);
			defaultBadge = (ImageView) view.findViewById(R.id.defaultBadge);
			selectedLayer = (RelativeLayout) view.findViewById(R.id.selectedLayer);
			selectedImage = (CachedImageView) view.findViewById(R.id.selectedImage);
			selectedBadge = (ImageView) view.findViewById(R.id.selectedBadge);
		}

	}


}
