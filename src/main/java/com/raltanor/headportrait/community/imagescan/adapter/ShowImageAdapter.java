/*
 * Shows a list of image paths as a four-column grid of square thumbnails, each with a checkbox,
 * and tracks which paths are checked. setList turns the paths into sorted FileInfo rows. getView
 * reuses a holder and cancels that holder's previous loader, then shows a thumbnail from an LRU
 * bitmap cache or starts a NativeImageLoader whose callback finds the cell by its path tag.
 * Checkbox changes enforce a total of nine selections together with ActivityController's list,
 * plus a one-GIF limit, before the choice is recorded in mSelectMap and passed to the listener.
 * After cancelAllThread the cache is gone, so nothing more is cached or served from it.
 */
package com.raltanor.headportrait.community.imagescan.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import androidx.collection.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.imagescan.FileInfo;
import com.raltanor.headportrait.community.imagescan.MyImageView;
import com.raltanor.headportrait.community.imagescan.NativeImageLoader;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 显示图片的适配器
 */
public class ShowImageAdapter extends BaseAdapter {

    // ViewHolder
    public class ViewHolder {
        public MyImageView mImageView;
        public CheckBox mCheckBox;
        /**
         * Each reused cell keeps its own loader, so getView can cancel the old request before
         * starting one for the new path.
         */
        public NativeImageLoader imageLoader;
    }

    protected LayoutInflater mInflater;
    private GridView mGridView;

    /**
     * A single size shared by all cells, set whenever a cell is inflated and passed to every
     * loader as the target size.
     */
    private Point mPoint = new Point(0, 0); // 用来封装ImageView的宽和高的对象
    private onBoxSelectord mOnBoxSelectord = null;

    /**
     * Maps a path to its checked state; entries can hold false, which is why getSelectItems
     * filters on the value.
     */
    private HashMap<String, Boolean> mSelectMap = new HashMap<String, Boolean>();
    private Activity mActivity = null;

    private ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();

    /**
     * A holder's loader is added again each time it starts a load, so entries can repeat;
     * cancelAllThread cancels every one.
     */
    private ArrayList<NativeImageLoader> alImageLoader = new ArrayList<NativeImageLoader>();
    private IClickListener viewClickListener = null;
    /**
     * Bitmap cache
     */
    private LruCache<String, Bitmap> mMemoryCache;

    public ShowImageAdapter(Activity mActivity, GridView mGridView) {

        this.mGridView = mGridView;
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);

        // The heap limit is in kilobytes and sizeOf also returns kilobytes, so the units match;
        // with a 256 MB heap this gives 262144 KB and a cache of 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 使用最大可用内存值的1/8作为缓存的大小。
        int cacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Evicted bitmaps are only dropped from the cache, not recycled.
                super.entryRemoved(evicted, key, oldValue, newValue);

            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // For example, a 200x200 ARGB_8888 bitmap has 800 bytes per row, giving 800 * 200
                // / 1024 = 156 KB; integer division counts a bitmap under 1 KB as 0.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };

    }

    /**
     * 设置数据集
     *
     * @param list
     */
    public void setList(List<String> list) {
        // Rebuilds the rows but does not call notifyDataSetChanged, so the caller has to refresh
        // the grid.
        fileList.clear();
        //将list中的文件取出来转换成fileInfo
        for (String path : list) {
            File f = new File(path);
            FileInfo fi = new FileInfo();
            fi.setName(f.getName());
            fi.setPath(f.getPath());
            // File.lastModified returns 0 for a path that does not exist, so such entries still
            // get a row.
            fi.setLastModified(f.lastModified());
            fileList.add(fi);
        }
        // fileList is never null, so only the empty check matters.
        if (fileList != null && !fileList.isEmpty()) {

            Collections.sort(fileList, new FileInfo.FileComparator());
        }

    }

    public LruCache<String, Bitmap> getCache() {
        return mMemoryCache;
    }

    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // A path already in the cache keeps its first bitmap; a null bitmap or a released cache
        // stores nothing.
        if (getBitmapFromMemCache(key) == null) {
            if (bitmap != null && mMemoryCache != null)
                mMemoryCache.put(key, bitmap);
        }
    }


    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<FileInfo> getList() {
        return fileList;
    }


    private Bitmap getBitmapFromMemCache(String key) {
        if (mMemoryCache != null) {
            return mMemoryCache.get(key);
        }

        return null;
    }

    public void recycleCache() {

        if (mMemoryCache != null) {
            if (mMemoryCache.size() > 0) {
                mMemoryCache.evictAll();
            }
            // After this, lookups return null, puts are skipped and getCache returns null.
            mMemoryCache = null;
        }

    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.imagescan_grid_child_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = (MyImageView) convertView.findViewById(R.id.child_image);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);

            // Screen width minus the 25dip margin, split into four columns: 1080 px with a 66 px
            // margin gives 1014 / 4 = 253 px. Only the height is set here; mPoint becomes 233 x
            // 233.
            int width = (ScreenConstants.getScreenWidth() - mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_25_dip)) / 4;
            ViewGroup.LayoutParams params = viewHolder.mImageView.getLayoutParams();
            params.height = width;

            viewHolder.mImageView.setLayoutParams(params);
            mPoint.set(width - 20, width - 20);
            convertView.setTag(viewHolder);
            viewHolder.imageLoader = new NativeImageLoader();
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A reused cell drops its old picture so it does not show while the new one loads.
            viewHolder.mImageView.setImageResource(R.drawable.default_bg_icon);
        }
        // Guards against the list shrinking after the grid asked for this position.
        if (fileList.size() <= position)
            return convertView;
        final String path = fileList.get(position).getPath();
        // The path tag lets the async callback find this cell; once the cell is reused, its tag
        // changes and the old callback no longer finds it.
        viewHolder.mImageView.setTag(path);
        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewClickListener != null) viewClickListener.click(v, position);
            }

        });
        // The listener is replaced before setChecked below, so that call reports against the
        // current path. If the reused box flips to false, the path is recorded as false and the
        // listener is told.
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean hasGifCountLimit = ActivityController.GetInstance().isHasGifLimit();
                // The file's bytes are read on every change to detect whether it is a GIF.
                byte[] bytes = ImageScanHlistViewAdapter.path2byte(path);
                CacheViewOperator.ImageType imageType = CommunityUtil.getImageType(bytes);
                // This branch is for a path that is not yet selected.
                if (!mSelectMap.containsKey(path) || !mSelectMap.get(path)) {
                    // For example, 4 images in ActivityController plus 5 checked here makes 9, so
                    // a tenth is refused. The setChecked(false) below calls this listener again
                    // with false, which at most records false.
                    if (ActivityController.GetInstance().getArrayListSize() + getSelectItems().size() == 9 && isChecked) {
                        showDialog(mActivity.getResources().getString(R.string.imagescan_imagelimit), mActivity.getResources().getString(R.string.iknow));
                        viewHolder.mCheckBox.setChecked(false);
                        return;
                    } else if (isChecked && hasGifCountLimit && imageType == CacheViewOperator.ImageType.GIF) {
                        // Only one GIF is allowed across both counters; otherwise the shared
                        // counter is raised for this one.
                        if ((ActivityController.GetInstance().getGifCount() + ActivityController.GetInstance().getAlreadyGifCount()) >= 1) {
                            String limitFormat = mActivity.getResources().getString(R.string.imagescan_gif_count_limit);
                            UIUtil.GetInstance().showNotificationDialog(mActivity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, String.format(limitFormat, 1), null);
                            viewHolder.mCheckBox.setChecked(false);
                            return;
                        } else{
                            ActivityController.GetInstance().setAlreadyGifCount(ActivityController.GetInstance().getAlreadyGifCount()+1);
                        }
                    }
                } else if (!isChecked && hasGifCountLimit && imageType == CacheViewOperator.ImageType.GIF) {
                    ActivityController.GetInstance().setAlreadyGifCount(ActivityController.GetInstance().getAlreadyGifCount()-1);
                }

                // Skips repeated calls for the state already stored, so the listener hears each
                // change once.
                if (mSelectMap.containsKey(path) && (mSelectMap.get(path)).booleanValue() == isChecked) {
                    return;
                }
                mSelectMap.put(path, isChecked);
                if (mOnBoxSelectord != null) mOnBoxSelectord.onSelectord(path, isChecked);
            }
        });
        viewHolder.mCheckBox.setChecked(mSelectMap.containsKey(path) ? mSelectMap.get(path) : false);
        // Stops the load for whatever path this reused cell showed before.
        viewHolder.imageLoader.cancelThread();

        final Bitmap bitmap = getBitmapFromMemCache(path);
        if (bitmap != null)
            viewHolder.mImageView.setImageBitmap(bitmap);
        else {
            viewHolder.imageLoader.loadNativeImage(false, path, mPoint, new NativeImageLoader.NativeImageCallBack() {

                @Override
                public void onImageLoader(Bitmap bit, String path) {
                    // Returns null once the cell has scrolled away or now holds another path, so a
                    // late result is not drawn into the wrong cell.
                    final MyImageView mImageView = (MyImageView) mGridView.findViewWithTag(path);
                    if (bit != null && null != mImageView) {
                        mImageView.setImageBitmap(bit);
                        addBitmapToMemoryCache(path, bit);
                    } else if (null != mImageView) {
                        mImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.default_bg_icon));

                    }

                }

            });
            // Tracked so cancelAllThread can stop it.
            alImageLoader.add(viewHolder.imageLoader);
            viewHolder.mImageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.default_bg_icon));
        }

        return convertView;
    }


    /**
     * 获取选中的项目
     */
    public List<String> getSelectItems() {
        // The order follows the HashMap, not the grid or the order of selection.
        List<String> list = new ArrayList<String>();
        Iterator<Map.Entry<String, Boolean>> it = mSelectMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> entry = it.next();
            if (entry.getValue()) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    /**
     * 监听checkbox被选中状态
     */
    public void setOnBoxSelectord(onBoxSelectord l) {
        mOnBoxSelectord = l;
    }

    public interface onBoxSelectord {
        public void onSelectord(String path, boolean isSelected);
    }

    /**
     * 移除选中项
     */
    public void removeSelect(String path) {
        // Only the map entry is removed; the GIF counters in ActivityController stay as they are.
        mSelectMap.remove(path);
        notifyDataSetChanged();
    }


    /**
     * 设置已选中的项目
     */
    public void setSelectList(ArrayList<String> selectList) {
        // Adds to the current map, keeping existing entries; setSelectMap below replaces the map
        // instead.
        for (String filePath : selectList) {
            mSelectMap.put(filePath, true);
        }
        notifyDataSetChanged();
    }

    public void setViewClickListener(IClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * 设置用于判断的map
     *
     * @param selectList
     */
    public void setSelectMap(ArrayList<String> selectList) {
        mSelectMap = new HashMap<String, Boolean>();
        for (String filePath : selectList) {
            mSelectMap.put(filePath, true);
        }
        notifyDataSetChanged();

    }

    public void showDialog(String message, String okButtonString) {
        Activity topActivity = mActivity;
        // Walks up to the outermost parent activity so the dialog is attached there.
        while (topActivity.getParent() != null) {
            topActivity = topActivity.getParent();
        }
        // All the button callbacks are empty, so the dialog only shows the message.
        GeneralCustomDialog.getInstance().showOneButtonDialog(topActivity, message, okButtonString, new GeneralCustomDialog.IBtnClickListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {

            }

            @Override
            public void clickEventForOneButton() {

            }
        }, null);
    }

    /**
     * Meant as the last call when the grid is done, since it also releases the cache.
     */
    public void cancelAllThread() {
        for (NativeImageLoader item : alImageLoader) {
            item.cancelThread();
        }
        recycleCache();
    }
}
