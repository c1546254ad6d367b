/*
 * Shows favourite items whose ThemeID is "1" in list rows of two cells each, every cell half the
 * screen wide with the page height to width ratio. reloadItems fills the list from
 * FavoriteUtil.favoriteItems, and until it runs getCount is 0. Row p shows items 2p and 2p+1, and
 * an empty second slot is hidden. Images load through CachedImageView, and each slot remembers its
 * bound URL so that rebinding the same URL does nothing. In edit mode a tap toggles selection
 * through FavoriteListViewAdapterListener; otherwise a tap opens the item through that listener.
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
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.Item;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.List;

public class FavoriteComicListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Item> items;
    private FavoriteListViewAdapterListener listener;

    public FavoriteComicListViewAdapter(Context context, FavoriteListViewAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Slot arrays of length two, indexed 0 for the left cell and 1 for the right. boundUrls holds
     * the URL last passed to each slot's image.
     */
    class ViewHolder {
        public View[] itemLayouts;
        public CachedImageView[] images;
        public View[] backgrounds;
        public View[] buttons;
        public TextView[] texts;
        public String[] boundUrls;

        public ViewHolder() {
            itemLayouts = new View[2];
            images = new CachedImageView[2];
            backgrounds = new View[2];
            buttons = new View[2];
            texts = new TextView[2];
            boundUrls = new String[2];
        }
    }

    /**
     * Builds a new list and swaps it in, so the previous list is never changed. An item whose
     * ThemeID is null makes this throw NullPointerException.
     */
    public void reloadItems() {
        List<Item> items = new ArrayList<>();
        for (Item item : FavoriteUtil.favoriteItems) {
            if (item.ThemeID.equals("1")) {
                items.add(item);
            }
        }

        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null)
            return 0;
        // Rows are the item count divided by two, rounded up. For example, 5 items give ceil(2.5)
        // = 3 rows, and the last row holds one item; 0 items give 0 rows.
        return (int) Math.ceil((float) items.size() / 2f);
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

            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_comic_listview_item_layout, null);
            holder.itemLayouts[0] = convertView.findViewById(R.id.item_layout_0);
            holder.itemLayouts[1] = convertView.findViewById(R.id.item_layout_1);
            holder.images[0] = (CachedImageView) convertView.findViewById(R.id.item_layout_0_iv);
            holder.images[1] = (CachedImageView) convertView.findViewById(R.id.item_layout_1_iv);
            holder.backgrounds[0] = convertView.findViewById(R.id.item_layout_0_bg);
            holder.backgrounds[1] = convertView.findViewById(R.id.item_layout_1_bg);
            holder.buttons[0] = convertView.findViewById(R.id.item_layout_0_btn);
            holder.buttons[1] = convertView.findViewById(R.id.item_layout_1_btn);
            holder.texts[0] = (TextView) convertView.findViewById(R.id.item_layout_0_text);
            holder.texts[1] = (TextView) convertView.findViewById(R.id.item_layout_1_text);

            // Each image is half the screen wide, so a 1080 px screen gives 540, with the height
            // scaled by pageHeight/pageWidth. CENTER_CROP fills that box.
            for (int cnt=0; cnt<2; cnt++) {
                RelativeLayout.LayoutParams bpp = (RelativeLayout.LayoutParams) holder.images[cnt].getLayoutParams();
                bpp.width = ScreenConstants.getScreenWidth() / 2;
                bpp.height = (int) (bpp.width * PositionConstanst.pageHeight / PositionConstanst.pageWidth);
                holder.images[cnt].setLayoutParams(bpp);

                // The background receives the same LayoutParams object as the image, so both views
                // take the same size.
                holder.backgrounds[cnt].setLayoutParams(bpp);
                holder.images[cnt].setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The label gets a fresh params object: half the screen wide and 60 px high.
                RelativeLayout.LayoutParams tpp = new RelativeLayout.LayoutParams(ScreenConstants.getScreenWidth() / 2, 60);
                holder.texts[cnt].setLayoutParams(tpp);
            }

            // The holder is stored under the key R.id.favorite_comic_tag, not as the view's plain
            // tag.
            convertView.setTag(R.id.favorite_comic_tag, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.favorite_comic_tag);
        }

        // A slot's item index is 2 * position + cnt. With 5 items, row 2 uses index 4 for slot 0,
        // and slot 1 (index 5) is set INVISIBLE, which keeps its space so slot 0 stays on the left
        // half.
        for (int cnt=0; cnt<2; cnt++) {
            int startIndex = position * 2;
            if (startIndex + cnt >= items.size()) {
                holder.itemLayouts[cnt].setVisibility(View.INVISIBLE);
            } else {
                holder.itemLayouts[cnt].setVisibility(View.VISIBLE);

                final Item itm = items.get(startIndex + cnt);

                String url = DataManager.Inst(context).realDataPath(itm.Url);
                // A null URL shows the collection_nomore placeholder. A different URL reloads it with
                // collection_nomore as the placeholder.
                if (url == null) {
                    holder.boundUrls[cnt] = null;
                    holder.images[cnt].setImageResource(R.drawable.collection_nomore);
                } else if (!url.equals(holder.boundUrls[cnt])) {
                    holder.boundUrls[cnt] = url;
                    holder.images[cnt].setUrl(url, R.drawable.collection_nomore);
                }

                final View button = holder.buttons[cnt];
                final View background = holder.backgrounds[cnt];
                // Listeners are replaced on every bind because the captured itm must be the item
                // this recycled row now shows. The tap toggles selection and then re-reads it from
                // the listener.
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
                    // Outside edit mode a tap hands the item to the listener to open, and the
                    // selection highlight and button are hidden.
                    holder.itemLayouts[cnt].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.openItem(itm);
                        }
                    });

                    holder.backgrounds[cnt].setVisibility(View.INVISIBLE);
                    holder.buttons[cnt].setVisibility(View.INVISIBLE);
                }

                // Only items with Type 2 show the text label; other items remove it from layout
                // with GONE.
                if (itm.Type == 2) {
                    holder.texts[cnt].setVisibility(View.VISIBLE);
                } else {
                    holder.texts[cnt].setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }
}
