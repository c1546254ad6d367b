/*
 * Binds a list of HeadInfo entries to grid cells. Each cell shows a head image, a relation label,
 * a delete check box and a badge. The head image is looked up in order: HeadManager's icon for the
 * headUID, then the avatar file cache, then an asynchronous download into that cache. Any cached
 * or downloaded avatar may also be copied into headsDir as <headUID>_I and recorded in
 * headIconPath. The mode given to setMode decides whether head taps toggle each HeadInfo's
 * selected flag or go to the ClickViewListener, and getSelectedItems reads those flags back.
 */
package com.raltanor.headportrait.head.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadRemoteManager;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.headportrait.head.activity.MyCharacterManagerActivity;
import com.raltanor.headportrait.head.util.ClickViewListener;
import com.raltanor.headportrait.utils.FileDownloader;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 人物管理适配器
 */
public class CharacterHeadAdapter extends BaseAdapter {
    private Context context = null;
    private List<HeadInfo> items = null;
    /**
     * Current screen mode. In delete mode check boxes are shown and head taps toggle selection;
     * setting cancel clears every selection.
     */
    MyCharacterManagerActivity.stateMode mode = MyCharacterManagerActivity.stateMode.normal;
    /**
     * Called after every selection toggle, from the check box or from a head tap in delete mode.
     * It is invoked without a null check, so those taps need a non-null listener from the
     * constructor.
     */
    public MyCharacterManagerActivity.ModeChange modeChangeListener = null;
    private boolean ready = true;
    /**
     * While null, head, label and badge taps do nothing, including selection toggles by head tap
     * in delete mode. Check box taps still toggle.
     */
    ClickViewListener clickViewListener = null;

    public CharacterHeadAdapter(Context context, MyCharacterManagerActivity.ModeChange modeChangeListener) {
        this.context = context;
        this.items = new ArrayList<HeadInfo>();
        this.modeChangeListener = modeChangeListener;
    }

    /**
     * With an empty list the call is ignored and the previous mode is kept. Switching to cancel
     * resets every item's selected flag before the redraw, so old choices do not reappear.
     */
    public void setMode(MyCharacterManagerActivity.stateMode mode) {
        if (items == null || items.size() == 0)
            return;
        this.mode = mode;
        if (mode == MyCharacterManagerActivity.stateMode.cancel) {
            for (HeadInfo item : items) {
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the HeadInfo. Callers get the data through the
        // listener callbacks or getSelectedItems instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        // A recycled convertView already carries its holder in its tag, so inflating and view
        // lookups happen only for new cells.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.body_manage_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.labelView = (TextView) convertView.findViewById(R.id.lable_tv);
            holder.checkView = (ImageView) convertView.findViewById(R.id.delete_check);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.char_selected);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final ImageView finalimageView = holder.imageView;
        final ImageView finalCheckView = holder.checkView;
        final HeadInfo info = items.get(position);
        // Tagging the image with the bound item lets the download callback tell whether this view
        // was rebound while the download ran.
        finalimageView.setTag(info);
        holder.labelView.setText(HeadRemoteManager.getRelationName(info.getHeadItem().RoleLabelID));

        // Without a headUID there is nothing to look up or name a copy after, so the placeholder
        // is shown and no download starts.
        if (info.getHeadItem().headUID == null) {
            holder.imageView.setImageResource(R.mipmap.pic_no_bg);
        } else {
            Bitmap headCache = HeadManager.getInstance().getHeadIcon(info.getHeadItem().headUID);
            if (headCache != null) {
                holder.imageView.setImageBitmap(headCache);
            } else {
                //缓存avatar

                FileCacher avatarFileCacher =
                        FileCacher.getInstance(FileCacher.CACHER_TYPE.AVATARS, context);
                // The cache file is keyed by the online icon path, not by headUID.
                String path = avatarFileCacher.getFilePath(info.getHeadItem().onlineDataItem.headIconPath);
                final Bitmap avatarBitmap = loadBitmap(path);
                if (avatarBitmap != null) {
                    // The cached avatar is copied into the heads folder only when headIconPath is unset.
                    // For headUID "abc" the copy goes to headsDir/abc_I, and its path is stored in
                    // headIconPath.
                    if (info.getHeadItem().headIconPath == null) {
                        String entityPath = info.getHeadItem().headUID + "_I";
                        String flocalPath = String.format("%s/%s", PathConstanst.headsDir, entityPath);
                        String local = Util.copyFile(path, flocalPath);
                        info.getHeadItem().headIconPath = local;
                    }
                    holder.imageView.setImageBitmap(avatarBitmap);
                } else {
                    // The placeholder stays visible until the download callback supplies a bitmap,
                    // or for good if the download fails.
                    holder.imageView.setImageResource(R.mipmap.pic_no_bg);

                    FileDownloader headDownloader =
                            new FileDownloader(info.getHeadItem().onlineDataItem.headIconPath, avatarFileCacher,
                                    false, new FileDownloader.OnFileDownloadListener() {
                                @Override
                                public void downloaded(String path, String localPath) {
                                    // A null localPath means no file was stored, so the
                                    // placeholder is left in place.
                                    if (localPath == null) {
                                    } else {
                                        // Same naming as the cached-avatar branch, so both paths
                                        // produce the same <headUID>_I file in headsDir.
                                        String entityPath = info.getHeadItem().headUID + "_I";
                                        String flocalPath = String.format("%s/%s", PathConstanst.headsDir, entityPath);
                                        String thumbnailPath = Util.copyFile(localPath, flocalPath);
                                        info.getHeadItem().headIconPath = thumbnailPath;
                                        Bitmap headIconbitmap = loadBitmap(info.getHeadItem().headIconPath);
                                        // headIconPath is updated even when the image is not set.
                                        // If the copy cannot be decoded, or the view now shows
                                        // another item (its tag differs from info), the bitmap is
                                        // dropped so a recycled cell does not show the wrong head.
                                        if (headIconbitmap == null || finalimageView.getTag() != info)
                                            return;
                                        finalimageView.setImageBitmap(headIconbitmap);
                                    }
                                }
                            });

                    headDownloader.startDownload();
                }
            }
        }
        final ImageView iconView = holder.imageView;
        ViewTreeObserver observer = iconView.getViewTreeObserver();


        // The badge is shown only for items with no linked item; tapping it reports onSelectClick.
        if (info.getLinkedItem() == null) {
            holder.badgeView.setVisibility(View.VISIBLE);

        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickViewListener != null) {
                    // In delete mode a head tap flips the selection and its check image instead of
                    // opening the item. The check image is changed directly, so the list needs no
                    // redraw.
                    if (mode == MyCharacterManagerActivity.stateMode.delete) {
                        if (!info.isSelected()) {
                            info.setSelected(true);
                            finalCheckView.setImageResource(R.mipmap.pic_check_sel);
                        } else {
                            info.setSelected(false);
                            finalCheckView.setImageResource(R.mipmap.pic_check_nor);
                        }
                        modeChangeListener.onModeChanged();
                    } else {
                        clickViewListener.onHeadClick(info, iconView, position);
                    }
                }
            }
        });
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickViewListener != null) {
                    clickViewListener.onLabelClick(info, position);
                }
            }
        });
        // In delete mode label taps are disabled, and the check box is drawn from the item's
        // selection on every bind.
        if (mode == MyCharacterManagerActivity.stateMode.delete) {
            holder.labelView.setClickable(false);
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setImageResource(info.isSelected() ? R.mipmap.pic_check_sel : R.mipmap.pic_check_nor);
        } else {
            holder.labelView.setClickable(true);
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        // Unlike the other taps, this toggle does not depend on clickViewListener. The box is only
        // visible in delete mode.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!info.isSelected()) {
                    info.setSelected(true);
                    finalCheckView.setImageResource(R.mipmap.pic_check_sel);
                } else {
                    info.setSelected(false);
                    finalCheckView.setImageResource(R.mipmap.pic_check_nor);
                }
                modeChangeListener.onModeChanged();
            }
        });
        holder.badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickViewListener != null) {
                    clickViewListener.onSelectClick(info, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the given list itself and does not call notifyDataSetChanged, so the caller must
     * refresh the view afterwards.
     */
    public void setItems(List<HeadInfo> items) {
        this.items = items;
        ready = true;
    }

    class ItemViewHolder {
        ImageView imageView;
        TextView labelView;
        ImageView checkView;
        ImageView badgeView;
    }

    /**
     * Collects the items whose selected flag is set, in list order, into a new list; the result is
     * empty when nothing is selected.
     */
    public List<HeadInfo> getSelectedItems() {
        List<HeadInfo> list = new ArrayList<HeadInfo>();
        for (HeadInfo info : items) {
            if (info.isSelected()) {
                list.add(info);
            }
        }
        return list;
    }

    public void setClickViewListener(ClickViewListener clickViewListener) {
        this.clickViewListener = clickViewListener;
    }

    /**
     * Returns null for a null path or a missing file. BitmapFactory.decodeFile also returns null
     * for a file it cannot decode, so callers treat null as "no image".
     */
    private Bitmap loadBitmap(String path) {
        if (path == null)
            return null;
        File temppath = new File(path);
        return temppath.exists() ? BitmapFactory.decodeFile(path) : null;
    }

}
