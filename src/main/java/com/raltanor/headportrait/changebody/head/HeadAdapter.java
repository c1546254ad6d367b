/*
 * Binds a list of HeadInfo entries to adapter cells, each showing an avatar, a badge, a star
 * marker and a delete button. getView reuses cells through a ViewHolder. It shows the avatar from
 * HeadManager's cached bitmaps, or asks the running EmoticonScrollingActivity to load it, and
 * forwards taps to a FrameLayoutListener. setHeadInfos must be called before the adapter is used,
 * since getCount reads the list directly. setEditMode redraws all cells to show or hide the delete
 * buttons.
 */
package com.raltanor.headportrait.changebody.head;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class HeadAdapter extends BaseAdapter {
	private List<HeadInfo> headInfos;
	private int defaultImageRes;
	private int badgeImageRes;
	private FrameLayoutListener listener;
	private LayoutInflater inflater;
	public boolean editMode;
	/**
	 * Only one style exists, so every cell inflates change_body_head_item.
	 */
	private Style style = Style.emoticon;

	public enum Style {
		emoticon
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setHeadInfos(List<HeadInfo> headInfos) {
		this.headInfos = headInfos;
	}

	public void setListener(FrameLayoutListener listener) {
		this.listener = listener;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return headInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return headInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;// 缓存View
			// A new cell inflates the layout once and stores its child views in a ViewHolder tag,
			// so recycled cells skip findViewById.
			if (convertView == null) {
				if (inflater == null)
					inflater = LayoutInflater.from(parent.getContext());
				switch (style) {
					case emoticon:
						convertView = inflater.inflate(R.layout.change_body_head_item, parent, false);
						break;
					default:
						break;
				}
				viewHolder = new ViewHolder();
				viewHolder.background = (ImageView) convertView.findViewById(R.id.iv_cartoon_face);
				viewHolder.avatar = (ImageView) convertView.findViewById(R.id.imageview_avatar);
				viewHolder.actionButton = (ImageView) convertView.findViewById(R.id.btn_delete);
				viewHolder.badge = (ImageView) convertView.findViewById(R.id.iv_badge);
				viewHolder.starIcon = (ImageView) convertView.findViewById(R.id.iv_star_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final HeadInfo info = headInfos.get(position);

			// Every visibility and image is set on each call because a recycled cell still holds
			// the previous item's state.
			if (info.getHeadInfoBean().isStarFace)
				viewHolder.starIcon.setVisibility(View.VISIBLE);
			else
				viewHolder.starIcon.setVisibility(View.INVISIBLE);
			viewHolder.avatar.setVisibility(View.VISIBLE);
			viewHolder.background.setImageResource(defaultImageRes);
			viewHolder.badge.setImageResource(badgeImageRes);

			// 设置显示
			if (info.isBadgeVisible()) {
				viewHolder.badge.setVisibility(View.VISIBLE);
			} else
				viewHolder.badge.setVisibility(View.INVISIBLE);

			// 部队可能失败的情况添加默认图片
			viewHolder.avatar.setImageResource(R.drawable.change_body_head_default);

			// 设置头像显示
			if (info.getIconKey() != null) {
				// A cached bitmap is shown at once. Otherwise, and only if the activity instance
				// exists, the activity loads the icon into this avatar view, and the default image
				// stays until then.
				Bitmap bitmap = HeadManager.getInstance().GetHeadIcon(info.getIconKey());
				if (bitmap != null) {
					viewHolder.avatar.setImageBitmap(bitmap);
				} else {
					EmoticonScrollingActivity activity = EmoticonScrollingActivity.instance;
					if (activity != null) {
						activity.cacheHeadIcon(info.getHeadInfoBean().headUID, "avatar_rgba.dat",
								true, true, viewHolder.avatar, null);
					}
				}
			}

			// Star faces never get a delete button, even in edit mode.
			if (editMode) {
				if (info.getHeadInfoBean().isStarFace)
					viewHolder.actionButton.setVisibility(View.INVISIBLE);
				else
					viewHolder.actionButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.actionButton.setVisibility(View.INVISIBLE);
			}

			// 删除
			viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onHeadDeleted(info);
				}
			});

			// 选中
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onHeadSelected(info);
				}
			});
		} catch (Exception e) {
			// Any failure while binding is rethrown unchecked, so it surfaces instead of returning
			// a half-bound cell.
			throw new RuntimeException(e);
		}

		return convertView;
	}

	public interface FrameLayoutListener {
		void onHeadSelected(HeadInfo info);

		void onHeadDeleted(HeadInfo info);
	}

	class ViewHolder {
		ImageView background;
		ImageView avatar;
		ImageView actionButton;
		ImageView starIcon;
		ImageView badge;
	}
}
