/*
 * Supplies the item views of an icon gallery built from ComicBean resources. setComicBeans
 * replaces the item list, first flagging beans whose resource id appears in cached tips; getView
 * then sets each item's selection background, new marker, price badge and icon from the bean plus
 * static state in NewChangeBodyFragment, ComicClassification and MyActivityGroup. When
 * MyActivityGroup reports a login, purchase, load-failure, no-match or empty-filter state, items
 * show a placeholder icon instead of their resource. ViewHolder.resId records which resource a
 * recycled row last showed, so icons are reloaded asynchronously only when needed.
 */
package com.raltanor.headportrait.changebody;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.ui.DataUIUtil;
import com.raltanor.headportrait.data.ui.IconLoadingView;
import com.raltanor.headportrait.testresource.ResourceManager;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据POJO对象(ComicBean实例)设置gallery中item的图标展示
 */
public class HChangeBodyIconsGalleryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context = null;

	/**
	 * Public and handed out by getComicBeans as the same list, so edits made outside change what
	 * the adapter shows.
	 */
	public ArrayList<ComicBean> comicBeans = new ArrayList<ComicBean>();

	public HChangeBodyIconsGalleryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void setComicBeans(List<ComicBean> comicBeans) {
		// A null list leaves the current items untouched, while an empty list clears them.
		if(comicBeans == null) return;
		this.comicBeans.clear();

		// 标记缓存提示信息中包含的资源为new
		int classId = 0;
		// classId stays 0 unless the current class index lies within the classification list.
		if(ComicClassification.classifications != null && NewChangeBodyFragment.currentClassIndex < ComicClassification.classifications.size()){
			classId = (int) ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex).getComicTheme().getId();
		}
		// Hot points are refreshed only when the current class id equals
		// ClassificationDataTool.dataVersion; otherwise each bean keeps the hasHotPoint it already
		// had.
		if(classId == ClassificationDataTool.dataVersion){
			TipsListBean tipsListBean = DataManager.Inst(context).getCacheTipsInfo(context,(int)ClassificationDataTool.dataVersion);
			if(tipsListBean != null && tipsListBean.tipResources != null){
				for(int i = 0; i < comicBeans.size(); i++){
					ComicBean comicBean = comicBeans.get(i);
					if (comicBean != null) {
						// The flag is written into the caller's bean objects, so it stays on those
						// beans outside this adapter.
						comicBean.hasHotPoint = tipsListBean.tipResources.contains(comicBean.resID);
					}
				}
			}
		}

		// With test resources on, the passed list is not shown and the test backgrounds are added
		// in its place.
		if (Util.useTestResources) {
			this.comicBeans.addAll(ResourceManager.getInstance().backgrounds);
		} else {
			this.comicBeans.addAll(comicBeans);
		}
	}
	public ArrayList<ComicBean> getComicBeans() {
		return this.comicBeans;
	}

	@Override
	public int getCount() {
		return comicBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; callers needing the bean read
		// comicBeans.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public  class ViewHolder {
		public IconLoadingView iconView;  //提示下载
		public ImageView bgView;  //点击时的背景
		public ImageView newTipView;  //提示有new
		public ImageView exchangeImage;
		/**
		 * Resource id this row last showed; "-1" marks a placeholder, so the next real bean on a
		 * recycled row always reloads its icon.
		 */
		public String resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 对于position处的ComicBean，设置gallery的Item
		View view;
		ViewHolder holder;
		// Child views are looked up only for a new row; recycled rows reuse the holder stored in
		// the view tag, which is why each visibility below is set explicitly.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.h_change_body_icons_gallery_item,
					parent, false);
			holder.iconView = (IconLoadingView) view
					.findViewById(R.id.gallery_item_iv);
			holder.bgView = (ImageView) view
					.findViewById(R.id.gallery_item_iv_bg);
			holder.newTipView = (ImageView) view
					.findViewById(R.id.iv_show_new_tip);
			holder.exchangeImage = (ImageView) view
					.findViewById(R.id.gallery_item_cartoon_excharge_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}


		// Only the item at the fragment's current index shows the selection background.
		if (NewChangeBodyFragment.instance.getCurrentItemIndex() == position ) {
			holder.bgView.setVisibility(ImageView.VISIBLE);
		} else {
			holder.bgView.setVisibility(ImageView.INVISIBLE);
		}
		ComicBean comicBean = comicBeans.get(position);
		// A null bean returns the row with only its background updated, leaving other views as the
		// recycled row had them.
		if (comicBean == null){
			return view;
		}

		// 如果该漫画资源已购买
		if (comicBean.resItem != null
				&& comicBean.resItem.ifHasBuy) {
			holder.exchangeImage.setVisibility(View.INVISIBLE);
		}

		// Here the classification list is read without the null and bounds checks used in
		// setComicBeans, so it relies on both holding.
		int classId = (int) ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex).getComicTheme().getId();
		if (classId == -2 && MyActivityGroup.comicSource == MyActivityGroup.TypeComicSource.DEFAULT) {
			holder.exchangeImage.setVisibility(View.INVISIBLE);
		}

		boolean is_show_tips = comicBean.hasHotPoint;
		if (!is_show_tips) {
			holder.newTipView.setVisibility(View.INVISIBLE);
		}else{
			holder.newTipView.setVisibility(View.VISIBLE);
		}

		// The price badge starts hidden for every row and is shown again only for a priced item
		// further down.
		holder.exchangeImage.setVisibility(View.INVISIBLE);
		// Each of these states returns early with a placeholder icon and resId "-1", so no badge
		// or download mark is set.
		if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.toLogin) {
			// 如果未登录
			holder.iconView.setIcon(R.drawable.default_bg_icon);
			holder.resId = "-1";
			return view;
		} else if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.notBuyComic) {
			// 如果未购买漫画
			holder.iconView.setIcon(R.drawable.exchange_comic_tip_small);
			holder.resId = "-1";
			return view;
		} else if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.loadDataFail) {
			// 如果加载数据失败
			holder.iconView.setIcon(R.drawable.default_bg_icon);
			holder.resId = "-1";
			return view;
		} else if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.notMatch) {
			// 如果未匹配
			holder.iconView.setIcon(R.drawable.default_bg_icon);
			holder.resId = "-1";
			return view;
		} else if (MyActivityGroup.instance != null && MyActivityGroup.instance.getComicState() == MyActivityGroup.ComicState.filterEmpty) {
			holder.iconView.setIcon(R.drawable.filter_img_null);
			holder.resId = "-1";
			return view;
		}

		// The badge shows for any non-empty price type; unit code "MMB" picks one image and any
		// other unit the gold image.
		if(null != comicBean && null != comicBean.resItem && null != comicBean.resItem.Price && null != comicBean.resItem.Price.PriceType
				&& !"".equals(comicBean.resItem.Price.PriceType)){
			holder.exchangeImage.setVisibility(View.VISIBLE);

			if("MMB".equals(comicBean.resItem.Price.unitCode)){
				holder.exchangeImage.setImageResource(R.drawable.cartoon_mobean);
			}else{
				holder.exchangeImage.setImageResource(R.drawable.cartoon_gold);
			}

		}

		// 如果该道具资源已购买
		if (comicBean.resItem != null
				&& comicBean.resItem.ifHasBuy) {
			holder.exchangeImage.setVisibility(View.INVISIBLE);
		}

		// Class -2 under the DEFAULT comic source hides the badge, as does an item already bought,
		// even when it is priced.
		if (classId == -2 && MyActivityGroup.comicSource == MyActivityGroup.TypeComicSource.DEFAULT) {
			holder.exchangeImage.setVisibility(View.INVISIBLE);
		}

		// 设置图标资源
		if (DataManager.Inst(context).getFileInfoById(context,
				"comic/", comicBean.resID, true, false) == null || !comicBean.resID.equals(holder.resId)) {
			// The icon reloads when the file lookup with the first flag true returns null or the
			// row last showed another resource; for example, a row recycled from a placeholder
			// holds "-1" and always reloads.
			holder.resId = comicBean.resID;
			holder.iconView.setTag(comicBean.iconPath);

			DataUIUtil.getIconAsynTest(context, comicBean, holder.iconView);

			// 设置下载标记
			if (comicBean.resID != null) {
				if (DataManager.Inst(context).getFileInfoById(
						context, "comic/", comicBean.resID, false, false) == null) {
					// The download mark follows a second lookup with the first flag false: null
					// means not downloaded.
					holder.iconView.setResNotDownload();

				} else {
					holder.iconView.setResHasDownload();
				}
			} else {
				// A bean with a null resID is marked downloaded without any lookup.
				holder.iconView.setResHasDownload();
			}

		} else {
			// 设置下载标记
			if (DataManager.Inst(context).getFileInfoById(context,
					"comic/", comicBean.resID, false, false) == null) {
				holder.iconView.setResNotDownload();
			} else {
				holder.iconView.setResHasDownload();
			}
		}
		return view;
	}

}
