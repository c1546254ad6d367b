/*
 * Supplies rows for theme lists, each showing a theme name and an icon loaded from a URL built
 * from the theme's note through DataManager.realDataPath. The adapter keeps its own themes list,
 * and setThemes replaces its contents. getView binds a row only when the position holds a non-null
 * theme, and otherwise returns the row untouched. CachedImageView loads icons asynchronously, and
 * the same placeholder is shown before loading and again after a failed load.
 */
package com.raltanor.headportrait.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.search.db.ComicThemeBean;

import java.util.ArrayList;

public class RecomendThemeSmallIconAdapter extends BaseAdapter{
	
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Created once and never reassigned. setThemes copies the caller's elements into it rather
	 * than keeping the caller's list, so later changes to that list do not reach the adapter.
	 */
	private ArrayList<ComicThemeBean> themes = new ArrayList<ComicThemeBean>();
	/**
	 * Holds the holder of the row most recently bound, and getView reassigns it on every call.
	 */
	private GridHolder holder = null;
	
	public RecomendThemeSmallIconAdapter(Activity context){
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setThemes(ArrayList<ComicThemeBean> themes){
		if(this.themes != null && this.themes.size() > 0){
			this.themes.clear();
		}
		this.themes.addAll(themes);
		
	}
	
	public void clearThemes(){
		themes.clear();
	}
	
	@Override
	public int getCount() {
		if(themes != null){
			return themes.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return themes.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 获取Item
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.search_list_item, null);
			holder = new GridHolder();
			holder.name = (TextView)convertView.findViewById(R.id.goodsName);
			holder.icon = (CachedImageView)convertView.findViewById(R.id.icon);
			holder.tagNew = (ImageView)convertView.findViewById(R.id.tag_new);
			convertView.setTag(holder);
		}else{
			holder = (GridHolder)convertView.getTag();
		}
		if(themes != null &&  themes.size() > position
				&& themes.get(position) != null){
			ComicThemeBean theme = themes.get(position);
			// A null name leaves the text as it was, which in a recycled row is the earlier
			// theme's name.
			if(theme.getName() != null){
				holder.name.setText(theme.getName());
			}
			
			// The placeholder is set first so a recycled row does not show the previous theme's
			// icon while the new one loads.
			holder.icon.setImageResource(R.drawable.emo_item_bg);

            // The callback captures a final local, so it changes the icon of this row view.
            final CachedImageView icon = holder.icon;

            icon.setUrl(DataManager.Inst(context).realDataPath(theme.getNote()),
                    new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean Success) {
                            if(!Success){
                                // A failed load falls back to the same placeholder set before
                                // loading.
                                icon.setImageResource(R.drawable.emo_item_bg);
                            }
                        }
                    });
			// The new tag is hidden for every theme.
			holder.tagNew.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public class GridHolder{
		public CachedImageView icon = null;
		public TextView name = null;
		public ImageView tagNew = null;
	}

}
