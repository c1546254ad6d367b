/*
 * Feeds a list of comic category tabs from ClassificationBean items, drawing each tab's title,
 * divider, new badge and hot icon. setItems copies the given list and saves the ids of tags whose
 * position value is 1 into shared preferences under comic_theme_hot_list as a JSON map. It
 * rewrites that map only when the hot set changed. getView reads the stored map back for every
 * row, so a tag's hot flag comes from the map when its id is there and from the bean otherwise.
 * The selected tab is the static NewChangeBodyFragment.currentClassIndex, read on each bind.
 */
package com.raltanor.headportrait.comic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.search.db.ComicThemeBean;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 漫画列表标签
 */

public class ClassificationTitleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context = null;
    /**
     * Horizontal padding in pixels for each title, read once from dimen_24_dip in the constructor.
     */
    private int paddingPx = 0;

    /**
     * 分类标签
     */
    public ArrayList<ClassificationBean> items = new ArrayList<>();

    public ClassificationTitleAdapter(Context context) {
        this.context = context;
        paddingPx = this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_24_dip);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the contents of the existing list rather than the list object, so a list obtained
     * from getItems() sees the new data. No notifyDataSetChanged happens here, so redrawing is
     * left to the caller.
     */
    public void setItems(ArrayList<ClassificationBean> items) {
        this.items.clear();
        this.items.addAll(items);


        //判断记录hot标签最新列表
        HashMap<String, String> newHotMap = new HashMap<>();
        // Builds the new hot set, mapping the id string of every tag whose position is 1 to "1".
        for (ClassificationBean cb : this.items){
            if (cb.getComicTheme().getPosition() == 1){
                newHotMap.put("" + cb.getComicTheme().getId(),"1");
            }
        }

        // When this ends true, the stored hot set is left untouched.
        boolean isIgorHot = false;
        String hotCS = SharedPreferencesManager.getInstance().getString2("comic_theme_hot_list",null);

        HashMap<String,String> oldHotMap = Util.parseObject(hotCS,HashMap.class);

        // Same size and every new id already stored means the set is unchanged. For example,
        // stored {5,9} and new {9,5} skips the write, while new {5,7} rewrites it. A null
        // oldHotMap fails this check.
        if (oldHotMap != null && oldHotMap.size() == newHotMap.size()){
            isIgorHot = true;
            for(String key : newHotMap.keySet()){
                if (!oldHotMap.containsKey(key)){
                    isIgorHot = false;
                }
            }
        }
        else if (newHotMap.size() <= 0){
            isIgorHot = true;
        }

        if (!isIgorHot){
            //重置数据
            String jsonResult = Util.toJSONString(newHotMap);
            SharedPreferencesManager.getInstance().setString("comic_theme_hot_list",jsonResult);
        }
    }

    public ArrayList<ClassificationBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, not the bean; callers needing the data use getItems().
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and cached in a ViewHolder tag only for new rows. Recycled rows reuse
        // the holder, so every field below is set again on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.h_change_body_title_gallery_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_change_body_gallery_item);
            holder.newTip = (ImageView) convertView.findViewById(R.id.iv_show_new_tip);
            holder.divider = convertView.findViewById(R.id.tv_change_body_gallery_item_div);
            holder.hotImage = (CachedImageView) convertView.findViewById(R.id.tv_change_body_gallery_hot_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first tab has no divider; all later tabs show one.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        ComicThemeBean comicTheme = items.get(position).getComicTheme();
        // The selected tab gets the _click background. The else branch resets it because the view
        // may be recycled from the selected row.
        if (NewChangeBodyFragment.currentClassIndex == position) {
            holder.title.setBackgroundResource(R.drawable.change_body_tag_new_3_click);
        } else
            holder.title.setBackgroundResource(R.drawable.change_body_tag_new_3);

        if (comicTheme != null && comicTheme.getFlag() == 1) {//new标签
            holder.newTip.setVisibility(View.VISIBLE);
        } else {
            holder.newTip.setVisibility(View.INVISIBLE);
        }

        //本地判断是否为最新的热点标签
        int isHot = comicTheme.getPosition();
        // The stored map overrides the bean's position, so a tag's hot icon follows the last saved
        // set. parseInt expects the stored "1" strings. The preference is read and parsed again
        // for each row bound.
        String jsonResult = SharedPreferencesManager.getInstance().getString2("comic_theme_hot_list",null);
        HashMap<String,String> hotMap = Util.parseObject(jsonResult,HashMap.class);
        if (hotMap != null && hotMap.containsKey("" + comicTheme.getId())){
            isHot = Integer.parseInt(hotMap.get("" + comicTheme.getId()));
        }


        // Hot tags load the icon URL from ComicHotChannel, with cartoon_icon_hot as placeholder
        // and as fallback on failure. Non-hot rows clear the image so a recycled hot icon does not
        // stay.
        if (isHot == 1) {//热点标签
            String url = SharedPreferencesManager.getInstance().getString2("ComicHotChannel", null);
            // Copied into a final local so the anonymous listener can reach the view.
            final CachedImageView hotImage = holder.hotImage;
            holder.hotImage.setUrl(url, R.drawable.cartoon_icon_hot, new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean success) {
                    if (!success) {
                        hotImage.setImageDrawable(context.getResources().getDrawable(R.drawable.cartoon_icon_hot));
                    }
                }
            });
        } else {
            holder.hotImage.setImageDrawable(null);
        }

        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(items.get(position).getComicTheme().getName());

        // setPaddingRelative exists from API 17. Older devices use plain left/right padding, which
        // is the same result here since start and end values are equal.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            holder.title.setPaddingRelative(paddingPx, 0, paddingPx, 0);
        } else {
            holder.title.setPadding(paddingPx, 0, paddingPx, 0);
        }

        // markSelected returns the view unchanged, and its result is not used here.
        if (NewChangeBodyFragment.currentClassIndex == position) {
            markSelected(convertView);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private ImageView newTip;
        private View divider;
        private CachedImageView hotImage;
    }

    public View markSelected(View view) {
        return view;
    }
}
