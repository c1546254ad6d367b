/*
 * Binds a list of HeadInfoBean heads into head_manage_item rows and reports taps back through
 * HeadMenuClickLister. Each row shows the head's icon from HeadManager, a frame, a label and an
 * edit icon. The first five rows get the main frame and the labels "Main Avatar" to "Avatar 5",
 * and later rows get the other frame and no label. Taps on the edit icon, the avatar and the
 * select button each recheck the list size before reading the bound position. Depending on the
 * view and on isNewDressing, they then call onClickEditNew with a headUID or onClickAt with the
 * whole bean.
 */
package com.raltanor.headportrait.aaheadmanage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.set.util.CircleImageViewNew;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.List;

public class HeadChooseAdater4Manage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every click handler calls this without a null check, so a listener must be passed in.
     */
    private final HeadMenuClickLister listener;
    /**
     * The list is stored as given, and getItemCount and the click handlers read this field each
     * time, so a replaced list is what they see.
     */
    public List<HeadInfoBean> headList;
    Context context;

    public HeadChooseAdater4Manage(Context context, List<HeadInfoBean> heads, HeadMenuClickLister listener) {
        this.context = context;
        this.headList = heads;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final MHolder mHolder = (MHolder) holder;
        // Example: position 4 gets head_manage_frame_main, and position 5 and beyond get
        // head_manage_frame_other.
        int frameRes = position < 5 ? R.drawable.head_manage_frame_main : R.drawable.head_manage_frame_other;

        // Only positions 0 to 4 have a label, and position 5 and beyond show an empty string.
        String name = position == 0 ? "Main Avatar" : position == 1 ? "Avatar 2" : position == 2 ? "Avatar 3" : position == 3 ? "Avatar 4" : position == 4 ? "Avatar 5" : "";

        // Visibility is set in both branches because a recycled holder would otherwise keep the
        // previous row's state.
        if (headList.get(position).isNewDressing) {
            mHolder.editIcon.setVisibility(View.GONE);
        } else {
            mHolder.editIcon.setVisibility(View.VISIBLE);
        }
        mHolder.editIcon.setImageResource(R.drawable.head_manage_edit);

        mHolder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the row is bound. If the list has since shrunk to that
                // size or less, the tap is dropped instead of reading past the end.
                if (headList.size() <= position) {
                    return;
                }
                listener.onClickEditNew(headList.get(position).headUID);
            }
        });

        mHolder.frameImage.setImageResource(frameRes);
        // Both colors have zero alpha, so the circle adds no visible fill or border around the
        // icon.
        mHolder.avatarImage.setmCircleInColor(Color.parseColor("#00000000"));
        mHolder.avatarImage.setBorderColor(Color.parseColor("#00000000"));
        mHolder.avatarImage.setImageBitmap(HeadManager.getInstance().GetHeadIcon(headList.get(position).headUID));
        mHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (headList.size() <= position) {
                    return;
                }
                // A head without isNewDressing goes to onClickEditNew, the same as its edit icon.
                // A head with isNewDressing is reported through onClickAt.
                if(!headList.get(position).isNewDressing) {
                    listener.onClickEditNew(headList.get(position).headUID);
                } else {
                    listener.onClickAt(headList.get(position));

                    // Clears the pressed look by hand after the callback, and invalidate requests
                    // a redraw without it.
                    mHolder.avatarImage.setPressed(false);
                    mHolder.avatarImage.invalidate();
                }
            }
        });


        mHolder.nameText.setText(name);
        mHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (headList.size() <= position) {
                    return;
                }
                // Unlike the avatar tap, this reports onClickAt for every head, whatever its
                // isNewDressing value.
                listener.onClickAt(headList.get(position));
            }
        });
        mHolder.selectButton.setBackgroundResource(R.drawable.head_manage_select_button);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).
                inflate(R.layout.head_manage_item, parent, false);
        MHolder mHolder = new MHolder(convertView);
        return mHolder;
    }

    @Override
    public int getItemCount() {
        return headList.size();
    }

    public interface HeadMenuClickLister {
        void onClickEditNew(String uid);

        void onClickAt(HeadInfoBean headInfoBean);
    }

    class MHolder extends RecyclerView.ViewHolder {
        CircleImageViewNew avatarImage;
        ImageView badgeImage;
        ImageButton selectButton;
        TextView nameText;
        ImageView frameImage;
        ImageView editIcon;

        public MHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageViewNew) itemView.findViewById(R.id.aa_fragment_headmenu_viewpager_item_avatar_image);
            badgeImage = (ImageView) itemView.findViewById(R.id.aa_fragment_headmenu_viewpager_item_badge_image);
            selectButton = (ImageButton) itemView.findViewById(R.id.aa_fragment_headmenu_viewpager_item_select_button);
            nameText = (TextView) itemView.findViewById(R.id.aa_fragment_headmenu_viewpager_item_name_text);
            frameImage = (ImageView) itemView.findViewById(R.id.aa_fragment_headmenu_viewpager_item_frame_image);
            editIcon = (ImageView) itemView.findViewById(R.id.aa_fragment_headmenu_viewpager_item_edit);
        }
    }

}
