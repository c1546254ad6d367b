/*
 * Supplies the rows of a horizontal title list: it keeps its own list of title beans, inflates or
 * reuses one row per bean and shows a tip icon for each bean whose showTip is set. The highlighted
 * row is not stored here; getView compares each position with the owning ClassTitleView's
 * selectedIndex, so the view changes the selection and then calls notifyDataSetChanged. After the
 * text is set, alignTip moves the tip icon toward the text's top-right corner using the measured
 * text width.
 */
package com.raltanor.headportrait.dressing.classtitleview;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;

import java.util.ArrayList;
import java.util.List;

public class ClassTitleAdapter extends BaseAdapter {
	private ClassTitleView titleView;
	private LayoutInflater inflater;

	public ClassTitleAdapter(ClassTitleView titleView) {
		this.titleView = titleView;
		inflater = LayoutInflater.from(CrashApplicationLike.getAppContext());
	}

	/**
	 * The list is public and ClassTitleView.clearCurrentTip edits its beans directly; the beans
	 * are shared with the caller, so a changed flag shows after the next notify.
	 */
	public List<ClassTitleBean> items = new ArrayList<ClassTitleBean>();

	/**
	 * The list is copied but not redrawn; the caller must call notifyDataSetChanged afterwards, as
	 * ClassTitleView.setData does.
	 */
	public void setItems(List<ClassTitleBean> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	public List<ClassTitleBean> getItems() {
		return this.items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView title;
		private ImageView tipIcon;
		private View divider;
		private View dividerRight;
	}

	private View selectedView;

	public void setSelectedView(View dressLeftItems) {
		this.selectedView = dressLeftItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		final ClassTitleBean classTitleBean = items.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.h_change_body_title_gallery_item, parent, false);
			holder.title = (TextView) view.findViewById(R.id.tv_change_body_gallery_item);
			holder.tipIcon = (ImageView) view.findViewById(R.id.iv_show_new_tip);
			holder.divider = view.findViewById(R.id.tv_change_body_gallery_item_div);
			holder.dividerRight = view.findViewById(R.id.tv_change_body_gallery_item_div_right);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		// Every state is set on each bind because a recycled row keeps whatever the previous
		// position left on it.
		holder.divider.setVisibility(View.VISIBLE);
		holder.dividerRight.setVisibility(View.VISIBLE);
		if (titleView.selectedIndex == position) {
			holder.title.setBackgroundColor(Color.parseColor("#e9e9e9"));
		} else {
			holder.title.setBackgroundColor(Color.WHITE);
		}
		if (classTitleBean.showTip) {
			holder.tipIcon.setVisibility(View.VISIBLE);
		} else {
			holder.tipIcon.setVisibility(View.INVISIBLE);
		}
		holder.title.setVisibility(View.VISIBLE);
		holder.title.setText(classTitleBean.text);
		// Must follow setText, since alignTip measures the text the view holds now.
		alignTip(holder.title, holder.tipIcon);
		if (titleView.selectedIndex == position) {
			setSelectedView(view);
		}

		return view;
	}

	/**
	 * With scale 2 px per dip, the box is 160 by 70 px; 28 px text that is 100 px wide gives
	 * topMargin (70-28)/2-8 = 13 and rightMargin (160-100)/2-12 = 18. The icon must sit in a
	 * RelativeLayout for the cast to succeed.
	 */
	private void alignTip(TextView textView, ImageView tipIcon) {
		Paint mPaint = textView.getPaint();
		String txt = textView.getText().toString();
		float textWidth = mPaint.measureText(txt);
		float textHeight = textView.getTextSize();
		float scale = CrashApplicationLike.getAppContext().getResources().getDimension(R.dimen.dimen_1_dip);
		int galleryWidth = (int) (80 * scale);// xml文件中gallery的宽度
		int galleryHeight = (int) (35 * scale);// xml文件中gallery的高度
		float topMargin = ((galleryHeight - textHeight) / 2) - 4 * scale; // 小红点上移的距离
		float rightMargin;// 小红点右移的距离
		// Text wider than 85% of the box, 136 px in that example, gets a fixed 5 dip margin
		// instead.
		if (textWidth > galleryWidth * 0.85) {// 字体占的宽度超过了一行
			rightMargin = 5 * scale;
		} else {
			rightMargin = (galleryWidth - textWidth) / 2 - 6 * scale;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipIcon.getLayoutParams();
		params.rightMargin = (int) rightMargin;
		params.topMargin = (int) topMargin;
		tipIcon.setLayoutParams(params);
	}
}
