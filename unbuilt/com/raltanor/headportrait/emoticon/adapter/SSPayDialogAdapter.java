/*
 * Binds a list of UIEmoticonBean entries into grid cells that all use the GridViewHolder layout.
 * Each bind first resets the holder's views, then shows a placeholder and passes the bean's render
 * form to SSRenderUtil. The holder's tagText carries the bean's resource code from binding to
 * detaching, where requests under that tag are cancelled.
 */
package com.raltanor.headportrait.emoticon.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.holder.GridViewHolder;
import com.raltanor.headportrait.utils.KUtil;
import com.raltanor.renderutils.SSRenderUtil;

import java.util.List;

public class SSPayDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity activity;

	/**
	 * Kept as given and read directly by getItemCount and binding, so it must not be null.
	 */
	List<UIEmoticonBean> beans;

	public SSPayDialogAdapter(Activity activity, List<UIEmoticonBean> beans) {
		this.activity = activity;
		this.beans = beans;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grid_item1, parent, false);
		GridViewHolder viewHolder = new GridViewHolder(view);
		return viewHolder;
	}

	@Override
	public int getItemCount() {
		return beans.size();
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		// Passes the holder's current tagText to cancelRequestsByTag when the cell leaves the
		// window; the tag is the resource code set while binding, or null after a null bean.
		if (holder instanceof GridViewHolder) {
			CrashApplicationLike.getInstance().cancelRequestsByTag(((GridViewHolder) holder).tagText);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		final GridViewHolder gridViewHolder = (GridViewHolder) holder;

		// Every view is reset before the null check because holders are recycled, so a null bean
		// leaves a blank cell rather than the previous bean's content.
		gridViewHolder.ssgifImage.setBackgroundColor(0xFFFFFFFF);
		gridViewHolder.progressView.setVisibility(View.INVISIBLE);
		gridViewHolder.failView.setVisibility(View.INVISIBLE);
		gridViewHolder.badgeView.setVisibility(View.GONE);
		gridViewHolder.ssgifImage.setImageDrawable(null);
		gridViewHolder.tagText = null;
		final UIEmoticonBean bean = beans.get(position);
		if (bean == null) {
			return;
		}
		gridViewHolder.overlayView.setVisibility(View.VISIBLE);
		// The resource code becomes the tag that onViewDetachedFromWindow later cancels by.
		gridViewHolder.tagText = bean.getResourceCode();

		//占位图
		gridViewHolder.rightIcon.setVisibility(View.VISIBLE);
		gridViewHolder.leftIcon.setVisibility(View.INVISIBLE);
		gridViewHolder.titleText.setVisibility(View.GONE);

		// The placeholder is set before renderToHolder runs, so the cell has an image before the
		// render call.
		gridViewHolder.ssgifImage.setImageDrawable(activity.getResources().getDrawable(KUtil.Companion.getPlaceholderResId(true, true)));

		//render view
		SSRenderUtil.Companion.renderToHolder(activity, gridViewHolder, bean.toSSRenderBean(), null);
	}


}
