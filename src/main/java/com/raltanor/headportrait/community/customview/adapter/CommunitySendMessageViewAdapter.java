/*
 * Shows GifBean images in a pager, eight per page. setData replaces the list's contents, and
 * getCount derives the page count from the list's size. getView fills one page view, either
 * freshly inflated or reused through a view holder stored as a tag, and starts one asynchronous
 * ResourceLoader load per image. Each load callback maps the item's list index back to a slot on
 * the holder's current page, so a result that arrives after the view was reused for another page
 * is dropped. Once an image is loaded, tapping it passes its bean to the listener set with
 * setImageClickListener.
 */
package com.raltanor.headportrait.community.customview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.ResourceLoader;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.emoticon.util.GifBean;

import java.util.ArrayList;

public class CommunitySendMessageViewAdapter extends BasePagerAdapter
{
    /**
     * Owned by the adapter: setData copies entries into it rather than keeping the caller's list,
     * and getList hands out this same instance.
     */
    private ArrayList<GifBean> list = new ArrayList<GifBean>();
    private Context mContext;
    private LayoutInflater inflater;
    private ImageOnClickListener mImageOnClickListener = null;

    public CommunitySendMessageViewAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<GifBean> getList()
    {
        return list;
    }

    /**
     * Only replaces the contents; nothing here asks the pager to refresh.
     */
    public void setData(ArrayList<GifBean> list)
    {
        this.list.clear();
        this.list.addAll(list);
    }

    public void setImageClickListener(ImageOnClickListener imageOnClickListener) {
        mImageOnClickListener = imageOnClickListener;
    }

    @Override
    protected Object getItem(int position)
    {
        // A position at or past the end is read as position 0.
        if (position >= list.size())
        {
            position = 0;
        }
        return list.get(position);
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent)
    {
        DetailViewHolder dViewHolder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.community_comment_send_item, parent, false);
            dViewHolder = new DetailViewHolder();
            dViewHolder.layoutTop = (LinearLayout) convertView.findViewById(R.id.send_layout_top);
            dViewHolder.layoutBottom = (LinearLayout) convertView.findViewById(R.id.send_layout_bottom);
            // The holder is stored under a keyed tag so a reused page view can find its two rows
            // again.
            convertView.setTag(R.id.tag_community_detail_layout, dViewHolder);
        } else
        {
            dViewHolder = (DetailViewHolder) convertView.getTag(R.id.tag_community_detail_layout);
        }
        // Records which page this view now shows; pending image callbacks compare against it to
        // detect reuse.
        dViewHolder.position = position;

        // each page shows eight images: four in the top row, four in the bottom row
        for (int i = dViewHolder.position * 8, j = 0; i < list.size() && i < (dViewHolder.position + 1) * 8; i++, j++)
        {
            // Slot j counts from 0 within the page while i walks the list: on page 1, i runs from
            // 8 to 15 and j from 0 to 7, stopping early at the list's end.
            final ImageView imageView = getSlot(dViewHolder, j);
            final int index = i;
            GifBean bean = list.get(index);
            String p = bean.getPath();
            if (p != null && p.length() > 0)
            {
                try
                {
                    // The bean carries its list index into the load; the callback receives an
                    // index that it maps back to a slot.
                    bean.setIndex(index);
                    final DetailViewHolder viewHolder = dViewHolder;
                    new ResourceLoader().loadImageAsync(bean, new ResourceLoader.ImageCallback()
                    {

                        @Override
                        public void imageLoaded(final Bitmap bitmap, int index, boolean isPath)
                        {
                            // Example: index 13 on page 1 gives slot 5, the second image of the
                            // bottom row; if the view has since been reused for page 2, 13 - 16 =
                            // -3 and the result is ignored.
                            int tempIndex = index - viewHolder.position * 8;
                            if (tempIndex < 0 || tempIndex >= 8)
                            {
                                // the page view now shows another page
                                return;
                            }
                            ImageView image = getSlot(viewHolder, tempIndex);
                            image.setImageBitmap(bitmap);
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mImageOnClickListener != null) {
                                        // Reads the list at click time, using the index captured
                                        // when the image loaded.
                                        mImageOnClickListener.ImageOnClick(list.get(index));
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e)
                {

                }
            } else
            {
                final ImageView finalImageView = imageView;
                // The clearing is posted to the view's message queue, so it runs after getView
                // returns.
                imageView.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        finalImageView.setImageBitmap(null);
                    }
                });
            }
        }
        // slots past the end of the list on this page are cleared
        for (int k = Math.max(0, list.size() - dViewHolder.position * 8); k < 8; k++)
        {
            ImageView emptyView = getSlot(dViewHolder, k);
            emptyView.setImageBitmap(null);
            emptyView.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Slots 0 to 3 are the top row's children and slots 4 to 7 the bottom row's, in order.
     */
    private ImageView getSlot(DetailViewHolder holder, int slot)
    {
        return (ImageView) (slot < 4 ? holder.layoutTop.getChildAt(slot) : holder.layoutBottom.getChildAt(slot - 4));
    }

    public class DetailViewHolder
    {
        public LinearLayout layoutTop;
        public LinearLayout layoutBottom;
        public int position;

    }

    @Override
    public int getCount()
    {
        if (list == null)
            return 0;
        // Rounds up so a partial last page counts: 9 items give 2 pages, and 0 items give 0.
        return (int) Math.ceil(list.size() * 1.0f / 8);
    }
    public interface ImageOnClickListener {
        public void ImageOnClick(GifBean bean);
    }
}
