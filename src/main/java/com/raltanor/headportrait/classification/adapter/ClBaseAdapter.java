/*
 * Base grid adapter for classification entries, each shown as a square cell with a title, icon,
 * new-tip badge and divider backgrounds. setItems takes the list by reference, marks entries named
 * in the cached tips with flag 1 and records every theme id in classIds; subclasses then change
 * items and classIds together so duplicates can be rejected. A subclass getView builds cells with
 * createItemView, then calls applyPositionMargin and loadIcon. loadIcon reads from the shared
 * fileCacher and, on a miss, downloads in the background, checking on completion that the recycled
 * holder still shows the same bean.
 */
package com.raltanor.headportrait.classification.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.ComicClIconCache;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.classification.util.ClPositionType;
import com.raltanor.headportrait.classification.util.ClUtil;
import com.raltanor.headportrait.classification.util.LocalClassificationIconUtil;
import com.raltanor.headportrait.comic.ClassificationBean;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.search.db.ComicThemeBean;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ClBaseAdapter extends BaseAdapter {
    /**
     * Held by reference and changed in place by the subclasses, so it must stay in step with
     * classIds.
     */
    protected List<ClassificationBean> items;
    protected Context context;
    protected LayoutInflater inflater;
    protected ADAPTER_TYPE adapterType;

    /**
     * Theme ids of the entries in items, used by the subclasses to refuse adding an id twice.
     */
    protected Set<Long> classIds = new HashSet<Long>();
    protected FileCacher fileCacher;
    /**
     * The value 10 only lasts until the constructor replaces it with the pixel size of the
     * dimen_10_dip resource.
     */
    protected int margin = 10;

    protected enum ADAPTER_TYPE {
        TYPE_DRAG, TYPE_OTHER
    }

    class ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public ImageView newTipView;
        public ImageView cancelButton;
        public View rightBgView;
        public View bottomBgView;

        public View itemLayout;
        public ClassificationBean bean;
    }

    public ClBaseAdapter(Context context, ADAPTER_TYPE adapterType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.adapterType = adapterType;
        fileCacher = FileCacher.getInstance(ComicClIconCache.class, context, MCClientProvider.instance);
        margin = context.getResources().getDimensionPixelOffset(R.dimen.dimen_10_dip);
    }

    /**
     * The list must be non-null, since it is iterated straight away; classIds is rebuilt from
     * scratch to match it.
     */
    public void setItems(ArrayList<ClassificationBean> list) {
        this.items = list;
        classIds.clear();

        TipsListBean cacheBean = DataManager.Inst(context).getCacheTipsInfo(context, 7);
        for (ClassificationBean bean : items) {
            ComicThemeBean theme = bean.getComicTheme();
            // The flag is reset first, so an entry that has left the tips list loses a badge set
            // by an earlier call.
            theme.setFlag(0);
            if (cacheBean != null
                && cacheBean.tipClasses != null) {
                List<Integer> tipClasses = cacheBean.tipClasses;
                if (tipClasses != null
                    && tipClasses.size() > 0
                    && tipClasses.contains((int) theme.getId())) {
                    theme.setFlag(1);
                }
            }
            classIds.add(bean.getComicTheme().getId());

        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever entries are inserted, removed or moved.
        return position;
    }

    public ClassificationBean getBean(int position) {
        // Returns null for an empty list; an out-of-range position on a non-empty list throws.
        if (items == null || items.size() == 0)
            return null;
        return items.get(position);
    }

    protected View createItemView(ViewGroup group, ViewHolder holder) {
        View view = inflater.inflate(R.layout.subscribe_category_item, group, false);
        holder.titleView = (TextView) view.findViewById(R.id.cl_subsrcibe);
        holder.newTipView = (ImageView) view.findViewById(R.id.cl_subsribe_new_tip);
        holder.cancelButton = (ImageView) view.findViewById(R.id.cl_cancel_subscribe);
        holder.iconView = (ImageView) view.findViewById(R.id.cl_icon);
        holder.rightBgView = view.findViewById(R.id.cl_bg_right);
        holder.bottomBgView = view.findViewById(R.id.cl_bg_bottom);
        holder.itemLayout = view.findViewById(R.id.cl_item_layout);

        // Hidden until loadIcon reads the entry's flag.
        holder.newTipView.setVisibility(View.INVISIBLE);


        switch (adapterType) {
            // Only the non-drag grid hides the cancel button; drag cells keep the layout's own
            // visibility.
            case TYPE_OTHER:
                holder.cancelButton.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // square cells, four per row
        int screenWidth = ScreenConstants.getScreenWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Integer division, e.g. a 1080 px wide screen gives 270 x 270 cells, and 1081 px also
        // gives 270.
        params.width = screenWidth / 4;
        params.height = params.width;
        view.setLayoutParams(params);

        // The icon is a third of the cell, e.g. 270 / 3 = 90 px square.
        int icon_width = params.width / 3;
        LinearLayout.LayoutParams icparams = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
        icparams.width = icon_width;
        icparams.height = icon_width;
        holder.iconView.setLayoutParams(icparams);

        return view;
    }

    protected void applyPositionMargin(ViewHolder holder, int position, View view) {
        // Both backgrounds are made visible again first, because a recycled cell may have had them
        // hidden for another position.
        holder.rightBgView.setVisibility(View.VISIBLE);
        holder.bottomBgView.setVisibility(View.VISIBLE);

        // Sets static flags on ClPositionType that the lines below read, so this call has to come
        // first.
        ClPositionType.updatePosition(position, items);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bottomBgView.getLayoutParams();
        // Margins are cleared before use, so a recycled cell keeps no inset from an earlier row
        // position.
        params.rightMargin = 0;
        params.leftMargin = 0;
        // Only the outer edge gets the inset: the bottom divider of the last column stops short on
        // the right, that of the first column on the left.
        if (ClPositionType.lastColumn || ClPositionType.firstColumn) {
            if (ClPositionType.lastColumn) {
                params.rightMargin = margin;
            } else {
                params.leftMargin = margin;
            }
        }
        holder.bottomBgView.setLayoutParams(params);
        if (ClPositionType.lastRow) {
            holder.bottomBgView.setVisibility(View.INVISIBLE);
        }
    }

    protected void loadIcon(final ViewHolder holder) {
        String iconPath = null;
        // The badge follows the flag set in setItems.
        if (holder.bean.getComicTheme().getFlag() == 1) {
            holder.newTipView.setVisibility(View.VISIBLE);
        } else {
            holder.newTipView.setVisibility(View.INVISIBLE);
        }

        if (holder.bean != null) {
            iconPath = holder.bean.getComicTheme().getThumbnail();
        }
        // Id -2 always uses a bundled drawable and never reaches the cache or download.
        if (holder.bean.getComicTheme().getId() == -2) {//表示是购买主题分类单独处理
            holder.iconView.setImageResource(R.drawable.designs_bought);
            return;
        }
        String url = ClUtil.getIconBaseUrl() + File.separator + iconPath;
        // The cache key is the theme's count as text, so the same url with a different count looks
        // up a different cache entry.
        String key = holder.bean.getComicTheme().getCount() + "";
        String filePath = fileCacher.getFilePathFromCache(url, key);
        Bitmap bitmap = null;
        if (filePath != null) {
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        // A null decode result, whether from a cache miss or an unreadable file, falls through to
        // a fresh download.
        if (bitmap != null) {
            holder.iconView.setImageBitmap(bitmap);
        } else {
            // Captured so the callback can tell whether the holder was rebound to another entry
            // while the download ran.
            final ClassificationBean requestBean = holder.bean;
            FileDownloader downloader = new FileDownloader(context, url, key, fileCacher, false,
                CrashApplicationLike.getDownloadExecutor(),
                new FileDownloader.OnFileDownloadListener() {
                    @Override
                    public void downloaded(String url, String filePath) {
                        if (holder.bean != requestBean) {
                            // the holder now shows another item
                            return;
                        }
                        if (filePath == null) {
                            // download failed: fall back to a bundled icon
                            int themeId = (int) holder.bean.getComicTheme().getId();
                            // The fallback is looked up by the theme id cast to int; ids with no
                            // bundled icon get the default background icon.
                            if (LocalClassificationIconUtil
                                    .getIconMap().containsKey(themeId)) {
                                int iconResid = LocalClassificationIconUtil
                                        .getIconMap().get(themeId);
                                holder.iconView
                                        .setImageResource(iconResid);
                            } else {
                                holder.iconView
                                        .setImageResource(R.drawable.default_bg_icon);

                            }

                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                            holder.iconView.setImageBitmap(bitmap);
                        }
                    }
                });
            downloader.startDownload();
        }
    }
}
