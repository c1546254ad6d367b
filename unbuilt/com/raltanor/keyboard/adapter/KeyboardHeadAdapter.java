/*
 * Adapter for rows of heads (HeadInfo), each showing a star mark, badge, avatar and an edit-mode
 * check box. getView reuses the row and its ViewHolder, stored under view_holder_tag, then sets
 * every indicator from the HeadInfo. The avatar comes from HeadManager's bitmap when one exists;
 * otherwise SSRenderUtil loads it into the image view. Row clicks go to the FrameLayoutListener
 * with the row view, which carries the head's tag.
 */
package com.raltanor.keyboard.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.head.HeadInfo;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.renderutils.SSRenderUtil;

import java.util.List;

public class KeyboardHeadAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HeadInfo> heads;
    private int selectedResId;
    private int normalResId;
    /**
     * Public flag read in getView; after changing it, call notifyDataSetChanged so the check boxes
     * update.
     */
    public boolean editMode;

    private FrameLayoutListener listener;

    @Override
    public int getCount() {
        return heads.size();
    }

    @Override
    public Object getItem(int position) {
        return heads.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while building the row is printed and swallowed. The method then returns
        // whatever convertView holds, which may be a partly bound row, or null if inflation
        // failed.
        try {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notification_listitem_card, parent, false);
                vh = new ViewHolder();
                vh.avatar = (ImageView) convertView.findViewById(R.id.roundImage);
                vh.checkBox = (ImageView) convertView.findViewById(R.id.check_box);
                vh.badgeIcon = (ImageView) convertView.findViewById(R.id.notification_badge);
                vh.starIcon = (ImageView) convertView.findViewById(R.id.star_icon);
                vh.titleText = (TextView) convertView.findViewById(R.id.title_text);
                // A keyed tag is used so that the ssgif_avatar_url tag can hold the head's tag on
                // the same view.
                convertView.setTag(R.id.view_holder_tag, vh);
            } else {
                vh = (ViewHolder) convertView.getTag(R.id.view_holder_tag);
            }
            HeadInfo head = heads.get(position);
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
            // between rows.
            if (head.getHeadBean().isStarFace) {
                vh.starIcon.setVisibility(View.VISIBLE);
            } else {
                vh.starIcon.setVisibility(View.INVISIBLE);
            }
            if (head.hasBadge()) {
                vh.badgeIcon.setVisibility(View.VISIBLE);
            } else {
                vh.badgeIcon.setVisibility(View.INVISIBLE);
            }
            // The default avatar is set first so a recycled row drops the previous head's image.
            // It also remains when getHeadId is null.
            vh.avatar.setImageResource(R.drawable.default_round_head);
            if (head.getHeadId() != null) {
                Bitmap bitMap = HeadManager.getInstance().GetHeadIcon(head.getHeadId());
                if (bitMap != null) {
                    vh.avatar.setImageBitmap(bitMap);
                } else {
                    SSRenderUtil.INSTANCE.loadHeadIcon(head.getHeadBean().headUID, "avatar_rgba.dat", true, true, vh.avatar, null);
                }
            }

            if (editMode) {
                // Star heads never show a check box, even in edit mode. Other heads show
                // selectedResId or normalResId depending on isSelected.
                if (head.getHeadBean().isStarFace) {
                    vh.checkBox.setVisibility(View.INVISIBLE);
                } else {
                    vh.checkBox.setVisibility(View.VISIBLE);
                    if (head.isSelected()) {
                        vh.checkBox.setImageResource(selectedResId);
                    } else {
                        vh.checkBox.setImageResource(normalResId);
                    }
                }

            } else {
                vh.checkBox.setVisibility(View.INVISIBLE);
            }
            // The click handler receives only the view, so the head is identified through this tag
            // rather than by position.
            convertView.setTag(R.id.ssgif_avatar_url, head.getHeadTag());
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView avatar;
        ImageView checkBox;
        ImageView badgeIcon;
        ImageView starIcon;
        TextView titleText;
    }

    public interface FrameLayoutListener {
        void onItemClick(View v);
    }
}
