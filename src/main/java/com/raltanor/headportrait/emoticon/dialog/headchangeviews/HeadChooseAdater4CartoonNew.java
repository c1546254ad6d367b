/*
 * Lists heads between two fixed action rows. Position 0 opens the camera, the last position opens
 * the head manager, and each position in between shows one head and passes a tap to the listener.
 * Because the camera row takes position 0, a head's list index is always its position minus one.
 * getItemViewType decides both which holder onCreateViewHolder builds and which branch
 * onBindViewHolder takes. A head whose UID matches selectedUid is collapsed to zero size rather
 * than removed, so item count and positions stay the same.
 */
package com.raltanor.headportrait.emoticon.dialog.headchangeviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aaheadmanage.HMUtil;
import com.raltanor.headportrait.aaheadmanage.HeadManageAct;
import com.raltanor.headportrait.camera.activity.CameraActivity;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.set.util.CircleImageViewNew;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HeadChooseAdater4CartoonNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference. If the caller changes it, RecyclerView needs a notify
     * call before the rows reflect the change.
     */
    List<HeadInfoBean> heads;
    HeadChooseAdater4CartoonNewListener listener;

    Context context;

    /**
     * The head row whose UID equals this value is hidden during binding.
     */
    String selectedUid;

    public HeadChooseAdater4CartoonNew(Context context, ArrayList<HeadInfoBean> headInfoBeans,
                                       HeadChooseAdater4CartoonNewListener listener) {
        this.context = context;
        this.heads = headInfoBeans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Adds the camera and head manager rows to the heads. For example, 3 heads give 5 items,
        // and an empty list still gives 2.
        return heads.size() + 2;
    }

    // 0: camera entry at the top, 1: head manager entry at the bottom, 2: a head
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        // Tested after position 0, so the manager row is always last. With an empty list it is
        // position 1, and with 3 heads it is position 4.
        if (position == heads.size() + 1) return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HeadTopHolder headTopHolder;
        HeadBottomHolder headBottomHolder;
        //上下添加按钮逻辑
        if (getItemViewType(position) == 0) {
            headTopHolder = (HeadTopHolder) holder;
            headTopHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The static flags below are written right after the launch request. The new
                    // activity only starts once this click handler returns on the main thread, so
                    // it sees them set.
                    Intent intent = new Intent(context, CameraActivity.class);
                    context.startActivity(intent);
                    CameraActivity.entryMode = 1;
                    CameraActivity.isActivityRunning = false;
                    HMUtil.dressingOpened = true;
                    NewDressingActivity.headChanged = true;
                }
            });
        } else if (getItemViewType(position) == 1) {
            headBottomHolder = (HeadBottomHolder) holder;
            headBottomHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HeadManageAct.class);
                    context.startActivity(intent);
                }
            });
        } else {
            final MHolder holderM = (MHolder) holder;
            // Skips the camera row, so position 1 binds heads[0].
            if (heads.get(position - 1).getHeadUID().equals(selectedUid)) {
                holderM.container.setVisibility(View.GONE);

                // GONE plus zero-by-zero params make the row take no space, while the item still
                // counts for positions.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
                holderM.container.setLayoutParams(params);
            } else {
                holderM.container.setVisibility(View.VISIBLE);
                // Holders are recycled, so a holder that was collapsed for the hidden head must
                // get its inflated params back. Without this it would stay zero sized under
                // another head.
                holderM.container.setLayoutParams(holderM.containerParams);
            }

            // Every head row gets the same badge, and nothing in this adapter marks a chosen head.
            holderM.checkMark.setImageResource(R.drawable.emoji_cant_dressing_head);
            holderM.headView.setmCircleInColor(Color.parseColor("#00000000"));
            holderM.headView.setBorderColor(Color.parseColor("#00000000"));
            holderM.headView.setImageBitmap(HeadManager.getInstance().GetHeadIcon(heads.get(position - 1).headUID));
            holderM.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the head at click time using the position captured at bind. The
                    // listener gets whatever bean sits at that index when the tap happens.
                    listener.onHeadClicked(heads.get(position - 1));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        if (viewType == 0) {
            // The camera row looks up ll_headdress, the head manager row ll_headhandle, and a head
            // row head_choose_view_4_cartoon_container, head_choose_view_4_bbmoji and
            // badge_4_head_choose_item, so these layouts must keep those ids.
            contentView = LayoutInflater.from(context).inflate(R.layout.diymoji_view_head_choose_first_item_4_cartoon_new, parent, false);
            return new HeadTopHolder(contentView);
        } else if (viewType == 1) {
            contentView = LayoutInflater.from(context).inflate(R.layout.diymoji_view_head_choose_last_item_4_cartoon_new, parent, false);
            return new HeadBottomHolder(contentView);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.diymoji_view_head_choose_item_4_cartoon_new, parent, false);
            return new MHolder(contentView);
        }
    }

    class MHolder extends RecyclerView.ViewHolder {
        CircleImageViewNew headView;
        RelativeLayout container;
        ImageView checkMark;
        /**
         * The layout params the container had when inflated, saved once per holder so a collapsed
         * row can be restored on reuse.
         */
        ViewGroup.LayoutParams containerParams;

        public MHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.head_choose_view_4_cartoon_container);
            containerParams = container.getLayoutParams();
            headView = (CircleImageViewNew) itemView.findViewById(R.id.head_choose_view_4_bbmoji);
            checkMark = (ImageView) itemView.findViewById(R.id.badge_4_head_choose_item);
        }
    }

    class HeadTopHolder extends RecyclerView.ViewHolder {
        RelativeLayout topLayout;

        public HeadTopHolder(View itemView) {
            super(itemView);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.ll_headdress);
        }
    }

    class HeadBottomHolder extends RecyclerView.ViewHolder {
        RelativeLayout bottomLayout;

        public HeadBottomHolder(View itemView) {
            super(itemView);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.ll_headhandle);
        }
    }

    /**
     * Receives the bean the user tapped. The adapter keeps no selection of its own.
     */
    public interface HeadChooseAdater4CartoonNewListener {
        void onHeadClicked(HeadInfoBean head);
    }

}
