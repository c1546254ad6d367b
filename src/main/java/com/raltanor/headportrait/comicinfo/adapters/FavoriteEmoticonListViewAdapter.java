/*
 * Shows favourite items whose ThemeID is "2" in list rows of three square cells, each animating
 * the item's GIF. Frames come from the listener's requestGifFrames, and playback runs as a
 * GifAnimUtil task. gifTasks maps each ImageView to its running task, so that a rebind can cancel
 * that view's old task and reloadItems or cancelGifTasks can cancel all of them. Each image is
 * tagged with its item's ResNumber so that frames arriving for a recycled view are dropped.
 * Selection and opening behave as in the comic adapter, through the same listener.
 */
package com.raltanor.headportrait.comicinfo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.Item;
import com.raltanor.mcc.GIF;
import com.raltanor.utils.bases.ScreenConstants;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteEmoticonListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds at most one running animation per ImageView; an entry appears only once frames have
     * arrived and playback has started.
     */
    private Map<View, GifAnimUtil.GifPlayAsyncTask> gifTasks;
    private List<Item> items;
    private FavoriteEmocitionListViewAdapterListener listener;

    public FavoriteEmoticonListViewAdapter(Context context, FavoriteEmocitionListViewAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        gifTasks = new HashMap<>();
    }

    class ViewHolder {
        public View[] itemLayouts;
        public ImageView[] images;
        public View[] backgrounds;
        public View[] buttons;
        public TextView[] texts;
        /**
         * The item last loaded into each slot, compared by reference to decide whether the GIF
         * must be requested again.
         */
        public Item[] boundItems;

        public ViewHolder() {
            itemLayouts = new View[3];
            images = new ImageView[3];
            backgrounds = new View[3];
            buttons = new View[3];
            texts = new TextView[3];
            boundItems = new Item[3];
        }
    }

    public void reloadItems() {
        List<Item> items = new ArrayList<>();
        for (Item item : FavoriteUtil.favoriteItems) {
            if (item.ThemeID.equals("2")) {
                items.add(item);
            }
        }

        // Animations are cancelled before the list is swapped, so no task keeps drawing into a
        // view that is about to show another item.
        cancelGifTasks();
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * After this the map is empty, so every slot fails the containsKey check on its next bind and
     * requests its frames again.
     */
    public void cancelGifTasks() {
        for (GifAnimUtil.GifPlayAsyncTask task : gifTasks.values()) {
            task.cancel();
        }
        gifTasks.clear();
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        // Item count divided by three, rounded up. For example, 7 items give 3 rows, and in the
        // last row slots 1 and 2 are hidden.
        return (int) Math.ceil((float) items.size() / 3f);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_emoticon_listview_item_layout, null);
            holder.itemLayouts[0] = convertView.findViewById(R.id.item_layout_0);
            holder.itemLayouts[1] = convertView.findViewById(R.id.item_layout_1);
            holder.itemLayouts[2] = convertView.findViewById(R.id.item_layout_2);
            holder.images[0] = (ImageView) convertView.findViewById(R.id.item_layout_0_iv);
            holder.images[1] = (ImageView) convertView.findViewById(R.id.item_layout_1_iv);
            holder.images[2] = (ImageView) convertView.findViewById(R.id.item_layout_2_iv);
            holder.backgrounds[0] = convertView.findViewById(R.id.item_layout_0_bg);
            holder.backgrounds[1] = convertView.findViewById(R.id.item_layout_1_bg);
            holder.backgrounds[2] = convertView.findViewById(R.id.item_layout_2_bg);
            holder.buttons[0] = convertView.findViewById(R.id.item_layout_0_btn);
            holder.buttons[1] = convertView.findViewById(R.id.item_layout_1_btn);
            holder.buttons[2] = convertView.findViewById(R.id.item_layout_2_btn);
            holder.texts[0] = (TextView) convertView.findViewById(R.id.item_layout_0_text);
            holder.texts[1] = (TextView) convertView.findViewById(R.id.item_layout_1_text);
            holder.texts[2] = (TextView) convertView.findViewById(R.id.item_layout_2_text);

            // Cells are square, a third of the screen on each side, so a 1080 px screen gives 360
            // by 360. The background shares the image's params object, and the label is a third of
            // the screen wide and 44 px high.
            for (int cnt=0; cnt<3; cnt++) {
                RelativeLayout.LayoutParams bpp = (RelativeLayout.LayoutParams) holder.images[cnt].getLayoutParams();
                bpp.width = ScreenConstants.getScreenWidth() / 3;
                bpp.height = bpp.width;
                holder.images[cnt].setLayoutParams(bpp);

                holder.backgrounds[cnt].setLayoutParams(bpp);

                RelativeLayout.LayoutParams tpp = new RelativeLayout.LayoutParams(ScreenConstants.getScreenWidth() / 3, 44);
                holder.texts[cnt].setLayoutParams(tpp);
            }

            convertView.setTag(R.id.favorite_comic_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.favorite_comic_tag);
        }

        for (int cnt=0; cnt<3; cnt++) {
            int startIndex = position * 3;
            if (startIndex + cnt >= items.size()) {
                holder.itemLayouts[cnt].setVisibility(View.INVISIBLE);
            } else {
                holder.itemLayouts[cnt].setVisibility(View.VISIBLE);

                final Item itm = items.get(startIndex + cnt);

                final View button = holder.buttons[cnt];
                final View background = holder.backgrounds[cnt];

                final ImageView iv = holder.images[cnt];
                // The tag is set before the reload check, so a pending frames callback for the
                // previous item sees a different tag and is ignored.
                iv.setTag(itm.ResNumber);
                // Reloads when the slot now holds a different item or when the view has no running
                // task, for example after cancelGifTasks or while an earlier request is still
                // waiting for frames. In that waiting case, each rebind issues another request.
                if (holder.boundItems[cnt] != itm || !gifTasks.containsKey(iv)) {
                    holder.boundItems[cnt] = itm;
                    loadGif(iv, itm);
                }

                if (listener.isEditMode()) {
                    button.setSelected(listener.isSelected(itm));

                    if (button.isSelected()) {
                        background.setVisibility(View.VISIBLE);
                    } else {
                        background.setVisibility(View.INVISIBLE);
                    }

                    holder.itemLayouts[cnt].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.toggleItem(itm);
                            button.setSelected(listener.isSelected(itm));

                            if (button.isSelected()) {
                                background.setVisibility(View.VISIBLE);
                            } else {
                                background.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                    holder.buttons[cnt].setVisibility(View.VISIBLE);
                } else {
                    holder.itemLayouts[cnt].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.openItem(itm);
                        }
                    });

                    holder.backgrounds[cnt].setVisibility(View.INVISIBLE);
                    holder.buttons[cnt].setVisibility(View.INVISIBLE);
                }

                if (itm.Type == 2) {
                    holder.texts[cnt].setVisibility(View.VISIBLE);
                } else {
                    holder.texts[cnt].setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    private void loadGif(final ImageView image, final Item item) {
        // Stops and forgets any animation this view was running before the new frames are
        // requested.
        if (gifTasks.containsKey(image)) {
            gifTasks.get(image).cancel();
            gifTasks.remove(image);
        }
        listener.requestGifFrames(item, new OnGetGifListener() {
            @Override
            public void onFramesReady(GIF.Frame[] frames) {
                // the view may have been rebound to another item meanwhile
                if (image.getTag() != item.ResNumber)
                    return;

                // The task is also kept in a view tag, which survives gifTasks.clear(), so a task
                // started before a reload is still cancelled when new frames land.
                GifAnimUtil.GifPlayAsyncTask oldTask = (GifAnimUtil.GifPlayAsyncTask) image.getTag(R.id.favorite_gif_tag);
                if (oldTask != null) {
                    oldTask.cancel();
                }

                // The new task is recorded both in the view tag and in gifTasks, so either route
                // can cancel it later.
                GifAnimUtil.GifPlayAsyncTask curTask = GifAnimUtil.runGifAnim(image, null, R.drawable.emo_item_bg, frames, -1);
                image.setTag(R.id.favorite_gif_tag, curTask);
                gifTasks.put(image, curTask);
            }
        });
    }

}
