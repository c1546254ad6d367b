/*
 * Supplies one grid cell per Item to a DragGridView, with each cell a third of the screen wide.
 * Each cell shows a thumbnail taken from the COMIC_ICON file cache, or downloaded into that cache
 * when no decodable cached file exists. In edit mode a FavoriteListViewAdapterListener decides
 * whether each cell's button and highlight are selected, and tapping a cell toggles its selection
 * through that listener. moveItem reorders the backing list in place and refreshes the grid. The
 * list given to the constructor is kept by reference, so the caller sees every reorder.
 */
package com.raltanor.headportrait.comicinfo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.comicinfo.beans.remotes.Item;
import com.raltanor.headportrait.comicinfo.customviews.DragGridView;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.List;

/**
 * @Description: DragGridView 的适配器，支持拖拽排序和编辑模式下的选择
 */
public class ComicDragAdapter extends BaseAdapter {
    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so later
     * callbacks must use the holder passed to them rather than read this field.
     */
    ViewHolder holder;
    protected List<Item> items;

    protected LayoutInflater inflater;
    private FavoriteListViewAdapterListener listener;
    protected FileCacher fileCacher;
    protected Context context;
    private int dragTargetPosition;
    private boolean dragging;

    /**
     * The list is stored as given, not copied, so moveItem mutates the caller's list.
     */
    public ComicDragAdapter(Context context, List<Item> items, FavoriteListViewAdapterListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        fileCacher = FileCacher.getInstance(FileCacher.CACHER_TYPE.COMIC_ICON, context);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after moveItem the same item reports a different id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(parent, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Item item = items.get(position);
        String url = DataManager.Inst(context).realDataPath(item.Url);
        loadThumbnail(holder, url);
        final View button = holder.button;
        final View background = holder.background;
        if (listener.isEditMode()) {
            button.setSelected(listener.isSelected(item));
            if (button.isSelected()) {
                background.setVisibility(View.VISIBLE);
            } else {
                background.setVisibility(View.INVISIBLE);
            }
            // After toggling, the button re-reads isSelected from the listener instead of flipping
            // locally, so the cell always matches the listener's selection state.
            convertView.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.toggleItem(item);
                    button.setSelected(listener.isSelected(item));
                    if (button.isSelected()) {
                        background.setVisibility(View.VISIBLE);
                    } else {
                        background.setVisibility(View.INVISIBLE);
                    }
                }
            }));
            holder.button.setVisibility(View.VISIBLE);
        } else {
            // Removes any toggle handler a recycled cell may still carry from an earlier edit-mode
            // bind.
            convertView.setOnClickListener((null));
            holder.background.setVisibility((View.INVISIBLE));
            holder.button.setVisibility((View.INVISIBLE));
        }

        return convertView;
    }

    /**
     * Removes the item as an object, which takes out the first element equal to it, then inserts
     * it at to. For example, [A,B,C,D] with from 0 and to 2 becomes [B,C,D] and then [B,C,A,D].
     * Both branches do the same thing, so direction makes no difference.
     */
    public void moveItem(DragGridView view, int from, int to) {
        dragTargetPosition = to;
        Item item = getItemAt(from);
        if (from < to) {
            items.remove(item);
            items.add(to, item);
        }else{
            items.remove(item);
            items.add(to,item);
        }
        // dragging stays true from here until the Runnable posted below runs on the view's message
        // queue.
        dragging = true;
        notifyDataSetChanged();//通知数据源改变,这样可以刷新所有的item
        notifyDataSetInvalidated();
        view.post(new Runnable() {
            @Override
            public void run() {
                dragging = false;
            }
        });
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for a null or empty list; a non-empty list with pos out of range throws
     * IndexOutOfBoundsException.
     */
    public Item getItemAt(int pos) {
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(pos);
    }

    protected View createItemView(ViewGroup parent, ViewHolder holder) {
        // Passing parent with attachToRoot false gives the root view layout params from the parent
        // without attaching it, so getLayoutParams below is filled in.
        View itemView = inflater.inflate(R.layout.favorite_comic_listview_item, parent, false);
        holder.icon = (ImageView) itemView.findViewById(R.id.item_layout_iv);
        holder.background = itemView.findViewById(R.id.item_layout_bg);
        holder.button = itemView.findViewById(R.id.item_layout_btn);

        // Each cell is a third of the screen wide, so a 1080 px screen gives 360. The height keeps
        // the page height to page width ratio.
        int w = ScreenConstants.getScreenWidth();
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = w / 3;
        lp.height = (int) (lp.width * PositionConstanst.pageHeight / PositionConstanst.pageWidth);
        itemView.setLayoutParams(lp);

        return itemView;
    }

    /**
     * The icon is tagged with the url first, so a download that finishes after the cell has been
     * rebound can tell that it is stale.
     */
    protected void loadThumbnail(final ViewHolder holder, final String url) {
        holder.icon.setTag(url);
        String path = fileCacher.getFilePathFromCache(url, "0");
        Bitmap bitmap = null;
        // A cached path whose file fails to decode leaves bitmap null, so the download branch runs
        // again.
        if (path != null) {
            bitmap = BitmapFactory.decodeFile(path);
        }

        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        } else {
            final String requestUrl = url;
            FileDownloader downloader = new FileDownloader(context, url, "0", fileCacher, false, CrashApplicationLike.getOkHttpClient(),
                    new FileDownloader.OnFileDownloadListener() {
                        @Override
                        public void downloaded(String url, String filepath) {
                            // Drops the result when the icon is now tagged with a different url,
                            // which happens when the cell was recycled for another item while
                            // downloading.
                            if (!requestUrl.equals(holder.icon.getTag())) {
                                return;
                            }
                            if (filepath == null) {
                                holder.icon.setImageResource(R.drawable.default_bg_icon);
                            } else {
                                // If the file cannot be decoded, decodeFile returns null and
                                // setImageBitmap(null) leaves the icon empty.
                                Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                                holder.icon.setImageBitmap(bitmap);

                            }
                        }
                    });
            downloader.startDownload();
        }
    }

    /**
     * View references for one cell, created in createItemView and stored in the cell's tag.
     */
    class ViewHolder {
        public ImageView icon;
        public View background;
        public View button;
    }
}
