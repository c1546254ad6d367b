/*
 * Shows praise avatars in a fixed number of slots that fit the screen width, and slots past the
 * end of the praise list show an empty placeholder icon. A click on a filled slot passes its
 * PraiseList to the IClickListener, and a click on a placeholder passes null. The adapter keeps
 * its own copy of the list, which setList refreshes while also recomputing the slot count.
 */
package com.raltanor.headportrait.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseList;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.List;

public class CommunityCommentPraiseAdapter extends BaseAdapter
{
	private LayoutInflater inflater;

	private List<PraiseList> list;

	protected IClickListener viewOnclickListener;

	private Context context;

	private int maxCount;

	public CommunityCommentPraiseAdapter(Context context, List<PraiseList> list, IClickListener listener)
	{
		this.context = context;
		// Copies the entries, so later changes to the caller's list do not reach the adapter. A
		// null list throws on addAll.
		this.list = new ArrayList<PraiseList>();
		this.list.addAll(list);
		maxCount = getMaxCount(context);
		inflater = LayoutInflater.from(context);
		this.viewOnclickListener = listener;
	}

	@Override
	public int getCount()
	{
		// Returns the slot count, not the list size. Entries beyond maxCount are never shown, and
		// slots beyond the list show placeholders.
		return maxCount;
	}

	@Override
	public Object getItem(int position)
	{
		// Positions at or past the list size, which getCount can report, make List.get throw
		// IndexOutOfBoundsException.
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.community_comment_praise_adapter_item, parent, false);
			holder.community_comment_praise_user_icon = (CachedImageView) convertView
					.findViewById(R.id.community_comment_praise_user_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Placeholder slot: the click still reaches the listener, with null as the item.
		if (list.size() <= position) {
			holder.community_comment_praise_user_icon.setImageResource(R.drawable.parise_icon_empty);
			holder.community_comment_praise_user_icon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					viewOnclickListener.click(v, null);
				}
			});
		} else {
			final PraiseList listItem = list.get(position);
			if (listItem.P_UserIcon == null || listItem.P_UserIcon.isEmpty()) {
				holder.community_comment_praise_user_icon.setImageResource(R.drawable.user_head_icon);
			} else {
				final CachedImageView targetView = holder.community_comment_praise_user_icon;
				holder.community_comment_praise_user_icon.setUrl(listItem.P_UserIcon, R.drawable.user_head_icon,
						new CacheViewOperator.CachedImageViewListener()
						{
							@Override
							public void onFinished(boolean isSucess)
							{
								if (!isSucess) {
									targetView.setImageResource(R.drawable.user_head_icon);
								}
							}
						});
			}
			holder.community_comment_praise_user_icon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					viewOnclickListener.click(v, listItem);
				}
			});

		}

		return convertView;
	}

	public static int getMaxCount(Context context)
	{
		// Divides the width left after the two fixed margins by the width of one slot, and integer
		// division drops the remainder. For example, a 1080 px screen with offsets of 399, 147 and
		// 105 px gives (1080 - 399 - 147) / 105 = 534 / 105 = 5 slots.
		return (ScreenConstants.getScreenWidth() - context.getResources().getDimensionPixelOffset(
				R.dimen.dimen_133_dip) - context.getResources().getDimensionPixelOffset(R.dimen.dimen_49_dip)) / context
				.getResources().getDimensionPixelOffset(R.dimen.dimen_35_dip);
	}

	/**
	 * Replaces the contents of the adapter's own list and recomputes the slot count. It does not
	 * call notifyDataSetChanged, so the caller has to trigger the redraw.
	 */
	public void setList(List<PraiseList> list)
	{
		this.list.clear();
		this.list.addAll(list);
		maxCount = getMaxCount(context);
	}

	private class ViewHolder
	{
		public CachedImageView community_comment_praise_user_icon;
	}
}
