/*
 * Binds server-provided PrivateAvatar entries into private_avatar_item rows, loading each icon
 * through Glide as a circle-cropped image from an HTTPS form of its path. The first three rows are
 * open to everyone. From the fourth row on, when GoogleSubscriptionUtil.isUpgrade() is false, the
 * icon is greyed and given a different frame background. Taps on the icon or the select button in
 * those rows show a toast and log an "avatar_limit" screen view instead of reaching the listener.
 * Allowed taps pass the avatar and its position to HeadMenuClickLister.onClickAt.
 */
package com.raltanor.headportrait.aaheadmanage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatar;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.headportrait.utils.HttpsUtil;

import java.util.ArrayList;

public class PrivateAvaterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final HeadMenuClickLister listener;
    public ArrayList<PrivateAvatar> avatars;
    Activity activity;

    public PrivateAvaterAdapter(Activity activity, ArrayList<PrivateAvatar> heads, HeadMenuClickLister listener) {
        this.activity = activity;
        this.avatars = heads;
        this.listener = listener;
    }

    /**
     * The click handlers keep using this bound position and guard it with a size check at tap
     * time.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final MHolder mHolder = (MHolder) holder;

        // An icon that fails to load falls back to message_avatar_default.
        Glide.with(activity).load(HttpsUtil.toHttpsUrl(avatars
        .get(position).getIconPath())).apply(RequestOptions.bitmapTransform(new CircleCrop()))
        .error(R.drawable.message_avatar_default).into(mHolder.avatarImage);



        // Avatars past the third are greyed out unless subscribed
        if (!GoogleSubscriptionUtil.isUpgrade()&&position>2) {
            mHolder.frame.setBackgroundResource(2131232224);

            // Saturation 0 makes the matrix a greyscale filter. Example: without an upgrade,
            // position 3 is drawn grey and position 2 stays in color.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(cm);
            mHolder.avatarImage.setColorFilter(colorMatrixFilter);

        } else {
            mHolder.frame.setBackgroundResource(2131232225);

            // The filter must be cleared here because holders are recycled, and a holder that last
            // showed a locked row would otherwise stay grey.
            mHolder.avatarImage.setColorFilter(null);
        }

        mHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the list has shrunk to this position or less since binding, the tap is
                // ignored.
                if (avatars.size() <= position) {
                    return;
                }
                    // The lock is checked again at tap time, so a change in isUpgrade() applies to
                    // the next tap even before the row is rebound.
                    if (!GoogleSubscriptionUtil.isUpgrade()&&position>2) {
                        new SystemBlackToast(activity, activity.getString(2131886250));
                        PhUtils.trackScreenView(activity,"avatar_limit");
                        return;
                    }
                        listener.onClickAt(avatars.get(position),position);
            }
        });


        // Uses the same size check and lock as the avatar tap, so a change to the rule must be
        // made in both handlers.
        mHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (avatars.size() <= position) {
                    return;
                }
                if (!GoogleSubscriptionUtil.isUpgrade()&&position>2) {
                    new SystemBlackToast(activity, activity.getString(2131886250));
                    PhUtils.trackScreenView(activity,"avatar_limit");
                    return;
                }
                listener.onClickAt(avatars.get(position),position);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).
                inflate(R.layout.private_avatar_item, parent, false);
        MHolder mHolder = new MHolder(convertView);
        return mHolder;
    }

    @Override
    public int getItemCount() {
        return avatars.size();
    }

    public interface HeadMenuClickLister {
        void onClickAt(PrivateAvatar attributes,int position);
    }

    class MHolder extends RecyclerView.ViewHolder {
        ImageView avatarImage;
        ImageButton selectButton;
        RelativeLayout frame;

        public MHolder(View itemView) {
            super(itemView);
            frame = (RelativeLayout)itemView.findViewById(R.id.private_avatar_item_rl);
            avatarImage = (ImageView) itemView.findViewById(R.id.aa_fragment_headmenu_viewpager_item_avatar_image);
            selectButton = (ImageButton) itemView.findViewById(R.id.aa_fragment_headmenu_viewpager_item_select_button);
        }
    }

}
