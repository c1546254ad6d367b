/*
 * Binds HeadInfo items to rows that show a shared background bitmap, a selection marker for the
 * current head and the head image. A shared loading image stands in when a head's bitmap is
 * missing or recycled. Each row is tagged with its image name and forwards clicks to
 * FrameLayoutListener; EcommerceHeadList implements that listener and finds the picked head by the
 * tag.
 */
package com.raltanor.headportrait.head;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.utils.Print;

import java.util.List;

public class EcommerceHeadAdapter extends BaseAdapter {
    private List<HeadInfo> headInfos;
    /**
     * Static, so one decoded loading image is shared by all adapters; it is decoded again when
     * absent or recycled.
     */
    private static Bitmap loadingBitmap;
    private LayoutInflater inflater;
    private Context context;
    private FrameLayoutListener listener;
    private Bitmap bgBitmap;

    @Override
    public int getCount() {
        return headInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return headInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Print.e("devtag", "devtag", "EcommerceHeadAdapter getView = " + position);
        try {
            ViewHolder holder;
            // The holder and the image name use separate tag ids on the same view, so setting the
            // name on each bind does not replace the holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.e_head_list_item, parent, false);

                holder = new ViewHolder();
                holder.headBg = (ImageView) convertView.findViewById(R.id.iv_head_bg);
                holder.headChild = (ImageView) convertView.findViewById(R.id.iv_head_child);
                holder.headSelect = convertView.findViewById(R.id.iv_head_select);
                convertView.setTag(R.id.tag_comic_select_head_viewHolder, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_comic_select_head_viewHolder);
            }
            HeadInfo headInfo = headInfos.get(position);
            // Recycled rows keep the previous item's visibility and images, so each bind resets
            // them.
            holder.headChild.setVisibility(View.VISIBLE);
            holder.headBg.setImageBitmap(bgBitmap);

            if (headInfo.isCurrent()) {
                holder.headSelect.setVisibility(View.VISIBLE);
            } else {
                holder.headSelect.setVisibility(View.INVISIBLE);
            }
            // Entries without a headUID show their own bitmap as it is, even when it is null;
            // entries with one show the loading image until a live bitmap is available.
            if (headInfo.getHeadInfoBean().headUID == null) {
                holder.headChild.setImageBitmap(headInfo.getBitmap());
            } else {
                Bitmap headBitmap = headInfo.getBitmap();
                if (headBitmap == null || headBitmap.isRecycled()) {
                    if (loadingBitmap == null || loadingBitmap.isRecycled()) {
                        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_loading);
                    }
                    holder.headChild.setImageBitmap(loadingBitmap);
                }
                if (headBitmap != null && !headBitmap.isRecycled()) {
                    holder.headChild.setImageBitmap(headInfo.getBitmap());
                }
            }
            // Click handlers identify the head by this tag, not by position.
            convertView.setTag(R.id.tag_comic_select_head_imageName, headInfo.getImageName());
            // A new click handler is set on each bind, and it reads the listener field at click
            // time, so a listener assigned later still receives clicks.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null)
                        listener.onFrameClick(v);
                }
            });
        } catch (Exception e) {
            // Errors while binding are only printed, and the view is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView headBg, headChild;
        View headSelect;
    }

    public interface FrameLayoutListener {
        void onFrameClick(View v);

    }
}
