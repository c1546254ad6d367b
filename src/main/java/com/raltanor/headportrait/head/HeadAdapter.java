/*
 * Binds HeadInfo items to rows in one of two styles; the constructor picks the drawables for the
 * style, and getView picks the layout. Rows show a star-face marker, a selection frame for the
 * current head, a check mark in edit mode and the head icon. The icon comes from HeadManager's
 * cache, or else it is requested from whichever of MyActivityGroup or EmoticonScrollingActivity
 * has a live instance. setHeadInfos must be called before the adapter is used, and clicks go to
 * the listener with the row tagged by its image name.
 */
package com.raltanor.headportrait.head;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;

import java.util.List;

public class HeadAdapter extends BaseAdapter {
    private List<HeadInfo> headInfos;
    private LayoutInflater inflater;
    private Context context;
    private FrameLayoutListener listener;
    /**
     * Read on every bind, so callers change it and then refresh the list to show or hide check
     * marks.
     */
    public boolean editMode = false;
    private Style style = Style.comic;
    private int frameRes;
    private int bgRes;
    private int checkRes;
    private int checkedRes;

    /**
     * Public so click handlers can read the image name and the holder from the row view using the
     * same ids.
     */
    public final int imageNameTagKey = R.id.tag_comic_select_head_imageName;
    public final int viewHolderTagKey = R.id.tag_comic_select_head_viewHolder;

    public enum Style {
        emoticon,
        comic
    }

    /**
     * Both styles use the same background and check drawables; only the selection frame differs
     * here, and the layout differs in getView.
     */
    public HeadAdapter(Context context, Style style) {
        this.style = style;
        switch (style) {
            case emoticon:
                frameRes = R.drawable.photograph_selected;
                bgRes = R.drawable.head_gallery_bg_yellow;
                checkRes = R.drawable.headlist_se;
                checkedRes = R.drawable.headlist_sel_down;
                break;
            case comic:
                frameRes = R.drawable.headlist_kuang;
                bgRes = R.drawable.head_gallery_bg_yellow;
                checkRes = R.drawable.headlist_se;
                checkedRes = R.drawable.headlist_sel_down;
                break;
        }

        inflater = LayoutInflater.from(context);

        this.context = context;
    }

    public void setHeadInfos(List<HeadInfo> headInfos) {
        // Stored as given; getCount and getView fail until it is set.
        this.headInfos = headInfos;
    }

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // New rows get the style's layout and a holder stored under viewHolderTagKey; recycled
            // rows reuse that holder.
            if (convertView == null) {
                switch (style) {
                    case emoticon:
                        convertView = inflater.inflate(R.layout.emoticon_head_list_item, parent, false);
                        break;
                    case comic:
                        convertView = inflater.inflate(R.layout.head_list_item, parent, false);
                        break;
                }

                holder = new ViewHolder();
                holder.headBg = (ImageView) convertView.findViewById(R.id.iv_head_bg);
                holder.headChild = (ImageView) convertView.findViewById(R.id.iv_head_child);
                holder.headCheck = (ImageView) convertView.findViewById(R.id.iv_head_check);
                holder.headSelect = (ImageView) convertView.findViewById(R.id.iv_head_select);
                holder.starFaceTag = (ImageView) convertView.findViewById(R.id.star_face_tag);
                convertView.setTag(viewHolderTagKey, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(viewHolderTagKey);
            }
            HeadInfo headInfo = headInfos.get(position);
            //明星脸头像，设置TAG
            if (headInfo.getHeadInfoBean().isStarFace) {
                holder.starFaceTag.setVisibility(View.VISIBLE);
            } else {
                holder.starFaceTag.setVisibility(View.INVISIBLE);
            }
            holder.headChild.setVisibility(View.VISIBLE);
            holder.headBg.setImageResource(bgRes);
            holder.headSelect.setImageResource(frameRes);

            if (headInfo.isCurrent()) {
                holder.headSelect.setVisibility(View.VISIBLE);
            } else {
                holder.headSelect.setVisibility(View.INVISIBLE);
            }
            // The loading drawable is the default. The emoticon style replaces it with the delete
            // selector and enables it only in edit mode, and a found icon replaces either.
            holder.headChild.setImageResource(R.drawable.head_loading);
            if (style == Style.emoticon) {
                holder.headChild.setImageResource(R.drawable.changehead_headlist_del_selector);
                holder.headChild.setEnabled(editMode);
                if (position == getCount() - 1) {//去除最后一个加号中的TAG颜色
                    holder.starFaceTag.setVisibility(View.INVISIBLE);
                }
            }
            // A cached icon is shown at once. Otherwise the load is handed to the live activity
            // with this ImageView as the target, using the headUID and the icon.ani name. If
            // neither activity is alive, the placeholder stays.
            if (headInfo.getHeadIconKey() != null) {
                Bitmap headBitmap = HeadManager.getInstance().GetHeadIcon(headInfo.getHeadIconKey());
                if (headBitmap != null) {
                    holder.headChild.setImageBitmap(headBitmap);
                } else {
                    if (MyActivityGroup.instance != null) {
                        String currentHeadName = headInfo.getHeadInfoBean().headUID;
                        MyActivityGroup.cacheHeadIcon(currentHeadName, "icon.ani", true, true, holder.headChild, null);
                    } else if (EmoticonScrollingActivity.instance != null) {
                        String currentHeadName = headInfo.getHeadInfoBean().headUID;
                        EmoticonScrollingActivity.loadHeadIcon(currentHeadName, "icon.ani", true, true, holder.headChild, null);
                    }
                }
            }
            // Check marks appear only in edit mode and never on star faces; isChecked picks the
            // checked or unchecked drawable.
            if (editMode) {
                if (headInfo.getHeadInfoBean().isStarFace) {
                    holder.headCheck.setVisibility(View.INVISIBLE);
                } else {
                    holder.headCheck.setVisibility(View.VISIBLE);
                    if (headInfo.isChecked()) {
                        holder.headCheck.setImageResource(checkedRes);
                    } else {
                        holder.headCheck.setImageResource(checkRes);
                    }
                }
            } else {
                holder.headCheck.setVisibility(View.INVISIBLE);
            }
            convertView.setTag(imageNameTagKey, headInfo.getImageName());
            // The click handler reads the listener field at click time, so setListener can be
            // called after rows are bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null)
                        listener.onFrameClick(v);
                }
            });
        } catch (Exception e) {
            // Binding errors are rethrown unchecked, so they reach the caller instead of leaving a
            // half-bound row.
            throw new RuntimeException(e);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView starFaceTag;
        ImageView headBg, headChild, headSelect, headCheck;
    }

    public void setListener(FrameLayoutListener listener) {
        this.listener = listener;
    }

    public interface FrameLayoutListener {
        void onFrameClick(View v);

    }
}
