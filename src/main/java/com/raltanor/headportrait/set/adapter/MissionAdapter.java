/*
 * Shows a list of GetTask entries, filling each row from its task. Four fixed act IDs get their
 * own icon, name and description; the description is formatted with the task amount, and for share
 * and tagging tasks also the number of times. Any other act ID shows only the task's own name,
 * with the icon and description hidden. The completed and remaining counts are shown unless
 * setList marked the list as default data. setList does not refresh the view, so the caller must
 * call notifyDataSetChanged afterwards.
 */
package com.raltanor.headportrait.set.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.beanmall.entity.GetTask;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

public class MissionAdapter extends BaseAdapter {

	public Context mContext;
	private LayoutInflater inflater;
	/**
	 * Replaced by reference in setList; getCount calls size() on it, so it must not be null.
	 */
	private List<GetTask> Items = new ArrayList<GetTask>();
	/**
	 * One flag for the whole list, set together with it, that hides the completed and remaining
	 * counts on every row.
	 */
	boolean isDefault;

	public MissionAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
	}

	public void setList(List<GetTask> Items, boolean isDefault) {
		this.Items = Items;
		this.isDefault = isDefault;
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	@Override
	public Object getItem(int index) {
		return Items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder viewHolder;
		if (convertView == null) {
			Print.d("getVIew", "", "convertView == null");
			viewHolder = new viewHolder();
			// Inflated with no parent, so layout params declared on the item root are not applied
			// to the row.
			convertView = inflater.inflate(R.layout.set_mission_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.set_mission_item_text);
			viewHolder.finish_time = (TextView) convertView.findViewById(R.id.finish_time);
			viewHolder.remain_time = (TextView) convertView.findViewById(R.id.remain_time);
			viewHolder.task_description = (TextView) convertView.findViewById(R.id.task_description);
			viewHolder.task_imageView = (ImageView) convertView.findViewById(R.id.task_imageView);
			convertView.setTag(viewHolder);
		} else {
			Print.d("getVIew", "", "convertView != null");
			viewHolder = (viewHolder) convertView.getTag();
		}
		GetTask task = Items.get(position);
		// Remaining count is total times minus completed times, with no clamp. For example, 3 and
		// 1 give 2, and more completions than times would show a negative number.
		int remain_time = task.getTimes() - task.getCompletionTimes();
		String finish = String.format(mContext.getResources().getString(R.string.finish_time),
				task.getCompletionTimes() + "");
		String remain = String.format(mContext.getResources().getString(R.string.remain_time), remain_time + "");

		/**
		 * 默认数据不显示完成次数和剩余次数，其他数据才显示
		 */
		if (isDefault) {
			viewHolder.finish_time.setVisibility(View.INVISIBLE);
			viewHolder.remain_time.setVisibility(View.INVISIBLE);
		} else {
			// Html.fromHtml lets the finish and remain string resources carry markup, such as a
			// styled number.
			viewHolder.finish_time.setText(Html.fromHtml(finish));
			viewHolder.remain_time.setText(Html.fromHtml(remain));
			viewHolder.finish_time.setVisibility(View.VISIBLE);
			viewHolder.remain_time.setVisibility(View.VISIBLE);
		}
		// Both views are made visible again because the unknown-task branch hides them, and the
		// row may be recycled from such a task.
		viewHolder.task_imageView.setVisibility(View.VISIBLE);
		viewHolder.task_description.setVisibility(View.VISIBLE);
		// getActID must not be null, because equals is called on it directly.
		if(task.getActID().equals("ACT0004"))
		{
			viewHolder.task_imageView.setImageResource(R.drawable.mymission_login);
			String s = String.format(mContext.getResources().getString(R.string.task_login), task.getAmount() + "");
			viewHolder.task_description.setText(s);
			viewHolder.name.setText(mContext.getResources().getString(R.string.task_name_login));

		}else if(task.getActID().equals("ACT0005"))
		{
			viewHolder.task_imageView.setImageResource(R.drawable.mymission_score);
			String score = String.format(mContext.getResources().getString(R.string.task_rate), task.getAmount() + "");
			viewHolder.task_description.setText(score);
			viewHolder.name.setText(mContext.getResources().getString(R.string.task_name_rate));
		}
		else if(task.getActID().equals("ACT1001"))
		{
			viewHolder.task_imageView.setImageResource(R.drawable.mymission_share);
			String share = String.format(mContext.getResources().getString(R.string.task_share), task.getAmount() + "", task.getTimes() + "");
			viewHolder.task_description.setText(share);
			viewHolder.name.setText(mContext.getResources().getString(R.string.task_name_share));

		}
		else if(task.getActID().equals("ACT0015"))
		{
			viewHolder.task_imageView.setImageResource(R.drawable.mymission_addlabel);
			String addLable = String.format(mContext.getResources().getString(R.string.profile_quests_taggingactivity), task.getAmount() + "", task.getTimes() + "");
			viewHolder.task_description.setText(addLable);
			viewHolder.name.setText(mContext.getResources().getString(R.string.profile_quests_tagging1));
		}
		else
		{
			// An unrecognised act ID has no local icon or description, so the row falls back to
			// the server-provided task name.
			viewHolder.task_imageView.setVisibility(View.GONE);
			viewHolder.task_description.setVisibility(View.GONE);
			viewHolder.name.setText(task.getName());
		}

		return convertView;
	}

	class viewHolder {
		public TextView name, finish_time, remain_time, task_description;
		public ImageView task_imageView;
	}
}
