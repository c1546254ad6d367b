/*
 * Shows full-face dressing materials in a RecyclerView grid, each cell with a name, an icon loaded
 * asynchronously, and a checked or unchecked background depending on whether the item's resID
 * equals selectedResId. setData replaces the list and the selection together and redraws every
 * cell. onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder, and each
 * holder gets a click handler that ignores taps on the selected item and passes any other bean to
 * the caller's listener. A click never changes selectedResId itself, so the highlight moves only
 * when the caller calls setData again.
 */
package com.raltanor.headportrait.newdressings.activity;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.ui.DataUIUtil;
import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.newdressings.BaseRecycleViewHolder;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;

import java.util.List;

public class ND_FaceFullAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * getItemCount returns 0 while this is null, so no holder is bound or clicked until setData
     * supplies a list.
     */
    public List<DressingMaterialBean> beans = null;
    OnItemClickListerner listener;
    /**
     * Compared by equals with each bean's resID, both to choose the checked look and to swallow
     * repeat clicks; null means nothing is selected.
     */
    public String selectedResId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ND_FaceHairHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ND_FaceFullAdapter(Context context, OnItemClickListerner listerner) {
        this.context = context;
        this.listener = listerner;
    }

    /**
     * Both values are replaced before notifyDataSetChanged, so every visible cell rebinds with the
     * new list and selection in one pass; the list is kept by reference.
     */
    public void setData(List<DressingMaterialBean> beans, String selectedResId) {
        this.beans = beans;
        this.selectedResId =selectedResId;
        notifyDataSetChanged();
    }

    public ND_FaceHairHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.li_nd_fullface, parent, false);
        return new ND_FaceHairHolder(v, new BaseRecycleViewHolder.BaseRVOnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                DressingMaterialBean bean = null;
                // A position past the end of the list yields a null bean instead of an
                // IndexOutOfBoundsException.
                if (position < beans.size())
                    bean = beans.get(position);
                // Tapping the cell that is already selected does nothing, so the listener hears
                // only about changes.
                if(selectedResId != null && selectedResId.equals(bean.resID))
                    return;
                if(listener!=null)
                listener.onItemClick(view, position, bean);
            }
        });
    }

    public void bindHolder(ND_FaceHairHolder holder, int position) {
        // Positions beyond the list bind as a placeholder cell with a null bean.
        holder.bind(position < beans.size() ? beans.get(position) : null,selectedResId);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    public class ND_FaceHairHolder extends BaseRecycleViewHolder {
        public ImageView icon;
        public ImageView iconBg;
        public TextView nameView;

        public ND_FaceHairHolder(View rootView, BaseRVOnItemClickListerner listerner) {
            super(rootView, listerner);
            icon = (ImageView) rootView.findViewById(R.id.gallery_item_iv);
            iconBg = (ImageView) rootView.findViewById(R.id.gallery_item_iv_bg);
            nameView = (TextView) rootView.findViewById(R.id.tv_title);
        }

        public void bind(final DressingMaterialBean bean,String selectedId) {
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.mb_name)) {
                    nameView.setText(bean.mb_name);
                } else {
                    nameView.setText("");
                }
                // The bean is stored as the view's tag so the callback below can tell whether this
                // recycled holder still shows the same item when the bitmap arrives; identity (==)
                // is compared, not equals.
                icon.setTag(bean);
                loadIcon(context, bean, new OnIconGetListener() {
                    @Override
                    public void onBitmapGet(final Bitmap bitmap) {
                        // A result for a bean this holder no longer shows is dropped, e.g. when a
                        // fast scroll rebinds the cell before the decode finishes.
                        if (icon.getTag() == bean) {
                            icon.setImageBitmap(bitmap);
                        }
                    }
                });
                // The item is checked only when both ids are non-null and equal; the name strip
                // and the icon frame change together.
                if(selectedId!=null
                        &&bean.resID!=null
                        &&selectedId.equals(bean.resID)) {
                    nameView.setBackgroundColor(context.getResources().getColor(R.color.nd_fullface_name_checked));
                    iconBg.setImageResource(R.drawable.nd_facehair_checked);
                }else {
                    nameView.setBackgroundColor(context.getResources().getColor(R.color.nd_fullface_name_unchecked));
                    iconBg.setImageResource(R.drawable.nd_facehair_unchecked);
                }
            } else {
                // Clearing the tag makes any icon callback still pending for the previous bean
                // fail the identity check above.
                icon.setTag(null);
                icon.setImageResource(R.drawable.makeup_wishlist_icon);
                iconBg.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnItemClickListerner {
        void onItemClick(View rootView, int position, DressingMaterialBean bean);
    }

    interface OnIconGetListener {
        void onBitmapGet(Bitmap bitmap);
    }

    /**
     * The icon of a full-face item, from the file already on disk (or in assets) under the
     * new-dressing resource path, else once its data is fetched; the listener gets null when the
     * file cannot be had or decoded, on the main thread.
     */
    static void loadIcon(final Context context, DressingMaterialBean bean, final OnIconGetListener listener) {
        FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context,
                NDHeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, true, false);
        // When the file is present, the bitmap is decoded on the calling thread and handed to the
        // listener before loadIcon returns. Built-in files go through the asset decoder, and
        // others are read from the file system.
        if (fileInfo != null && fileInfo.filePath != null) {
            listener.onBitmapGet(fileInfo.isBuildin
                    ? DataUIUtil.decodeAsset(context, fileInfo.filePath)
                    : BitmapFactory.decodeFile(fileInfo.filePath));
            return;
        }
        // Otherwise the data manager resolves a path for the bean; on failure the listener gets a
        // null bitmap.
        DataManager.Inst(context).getDataPathById(context, bean, true, false, false, new OnGetDataPathListener() {
            @Override
            public void OnFaild() {
                listener.onBitmapGet(null);
            }

            @Override
            public void OnSuccess(final String path) {
                // The resolved file is decoded on the thread pool executor, so several cells can
                // decode in parallel, and onPostExecute delivers the bitmap on the main thread.
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        return BitmapFactory.decodeFile(path);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        listener.onBitmapGet(bitmap);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            // Slow-download notices are ignored; the cell keeps what it shows until success or
            // failure.
            @Override
            public void onDownloadSlow() {
            }
        });
    }
}
