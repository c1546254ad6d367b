/*
 * Binds a list of emoticon themes to tab icons in a RecyclerView and tracks which position is
 * selected. setList replaces the data and selection and refreshes every row, while setCurrentId
 * moves the selection and refreshes only the old and new rows. Each bound row stores its position
 * as the view's tag, and the shared click handler reads that tag back to report the tapped index
 * to the registered listener.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class TabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
     View.OnClickListener{

	/**
	 * Declared but not read anywhere in this adapter.
	 */
	private final int OTHER_ITEM = 0;

	private Context context;
	private List<SSEmoticonThemeBean> themeBeans = new ArrayList<>();
	/**
	 * Selected position, clamped so it is never negative. Only the selected row shows the
	 * underline and the active icon variant.
	 */
	private int currentIndex;

	public TabItemAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// Reads the current list reference, so it always matches whatever list setList last
		// stored.
		return themeBeans.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// 根据position获得数据item
		SSEmoticonThemeBean ssEmoticonThemeBean= themeBeans.get(i);
		// 设置界面
		MyViewHolder holder = (MyViewHolder) viewHolder;
		// Sets a fixed placeholder drawable before the real icon, so a recycled row does not keep
		// showing the icon of the theme it last held.
		holder.tab_imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vip));
		if (currentIndex==i) {
			holder.tab_line.setVisibility(View.VISIBLE);
		}else {
			holder.tab_line.setVisibility(View.GONE);
		}
		// For the selected row the active icon path replaces the normal one. The path only chooses
		// the branch below and is logged; both branches show the icon that LocalEmotionUtil
		// returns for this theme id and selection state.
		String activeIconPath = ssEmoticonThemeBean.getIconPath();
		if (currentIndex == i) {
			activeIconPath = ssEmoticonThemeBean.getActiveIconPath();
		}
		boolean isSelected = currentIndex == i;
		String themeId = String.valueOf(themeBeans.get(i).getId());
		if(!TextUtils.isEmpty(activeIconPath)){
			Print.i("themePath", "themePath", "themePath = " + ResPathUtil.INSTANCE.getDownloadPath(
					activeIconPath));
			holder.tab_imageView
					.loadImage(null, LocalEmotionUtil.getEmotionIcon(themeId, isSelected), new CacheViewOperator.CachedImageViewListener() {
						@Override
						public void onFinished(boolean isSuccess) {
						}
					});
		} else{
			holder.tab_imageView
					.setImageResource(LocalEmotionUtil.getEmotionIcon(themeId, isSelected));
		}
		// onClick reads this position back from the tag, so it must be set on every bind to stay
		// correct after rows are recycled.
		holder.itemView.setTag(i);
	}

	public interface OnRecyclerViewItemClickListener{
		void onItemClick(int index);
	}

	/**
	 * Reached through the listener installed in onCreateViewHolder. Without a registered item
	 * listener a tap does nothing.
	 */
	@Override
	public void onClick(View view) {
		if(mOnItemClickListener != null){
			mOnItemClickListener.onItemClick((Integer)view.getTag());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_activity_main_emoticontab, viewGroup, false);
		MyViewHolder holder = new MyViewHolder(view);
		// A single adapter-wide listener serves every row, relying on the position tag written in
		// onBindViewHolder.
		view.setOnClickListener(this);
		return holder;
	}

	class MyViewHolder extends RecyclerView.ViewHolder{

		public CachedImageView tab_imageView;
		public ImageView tab_line;

		public MyViewHolder(View itemView) {
			super(itemView);
			tab_imageView = (CachedImageView) itemView.findViewById(R.id.tab_imageView);
			tab_line = (ImageView) itemView.findViewById(R.id.tab_line);
		}

	}

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;
	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
		this.mOnItemClickListener = listener;
	}

  /**
   * A negative index becomes 0. For example, setCurrentId(-1, 3) refreshes rows 0 and 3 and
   * selects 3. Rebinding only those two rows redraws both underlines and icon variants.
   */
  public void setCurrentId(int oldIndex, int currentIndex) {
		if (themeBeans != null) {
			if (oldIndex < 0) {
				oldIndex = 0;
			}
			this.currentIndex = currentIndex;
			if (currentIndex < 0) {
				this.currentIndex = 0;
			}
			notifyItemChanged(oldIndex);
			notifyItemChanged(this.currentIndex);
		}
	}

	/**
	 * Keeps a reference to the caller's list rather than copying it, so later changes the caller
	 * makes to that list show up at the next rebind. A null list is ignored and leaves the old
	 * data and selection untouched.
	 */
	public void setList(List<SSEmoticonThemeBean> dataBanner, int currentId) {
		if (dataBanner != null) {
			this.themeBeans = dataBanner;
			this.currentIndex = currentId;
			if (currentId < 0) {
				this.currentIndex = 0;
			}
			this.notifyDataSetChanged();
		}
	}
}
