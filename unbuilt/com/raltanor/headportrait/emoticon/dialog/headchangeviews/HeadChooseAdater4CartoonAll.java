/*
 * Uses the same three row types as the single-choice list: camera first, head manager last, heads
 * between. Here the heads are multi-select: tapping one flips isChecked on its bean in the shared
 * list, then reports a string built from every checked head. The checked state lives on the
 * HeadInfoBean objects rather than in the adapter, so each rebind restores it and the list's owner
 * can read it. Both action rows set Util.cartoonAllFlag to true, and any head tap sets it to
 * false.
 */
package com.raltanor.headportrait.emoticon.dialog.headchangeviews;

import android.content.Context;
import android.content.Intent;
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
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.set.util.CircleImageView;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class HeadChooseAdater4CartoonAll extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The beans are changed in place: the head click handler writes their isChecked field.
     */
    List<HeadInfoBean> heads;
    HeadChooseAdater4CartoonAllListener listener;

    Context context;

    String selectedUid;

    public HeadChooseAdater4CartoonAll(Context context, ArrayList<HeadInfoBean> headInfoBeans, HeadChooseAdater4CartoonAllListener listener) {
        this.context = context;
        this.heads = headInfoBeans;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row above the heads and one below. For example, 4 heads give 6 items, with
        // heads at positions 1 to 4.
        return heads.size() + 2;
    }

    // 0: camera entry at the top, 1: head manager entry at the bottom, 2: a head
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        // The manager row sits at heads.size() + 1, right after the last head.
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
                    // Along with the camera-launch flags, this row sets cartoonAllFlag and clears
                    // isLoggedOut on the application instance.
                    Intent intent = new Intent(context, CameraActivity.class);
                    context.startActivity(intent);
                    CameraActivity.entryMode = 1;
                    CameraActivity.isActivityRunning = false;
                    HMUtil.dressingOpened = true;
                    NewDressingActivity.headChanged = true;
                    Util.cartoonAllFlag = true;
                    CrashApplicationLike.getInstance().isLoggedOut = false;
                }
            });
        } else if (getItemViewType(position) == 1) {
            headBottomHolder = (HeadBottomHolder) holder;
            headBottomHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the head manager also sets cartoonAllFlag, the same as the camera
                    // row.
                    Intent intent = new Intent(context, HeadManageAct.class);
                    context.startActivity(intent);
                    Util.cartoonAllFlag = true;
                }
            });
        } else {
            final MHolder holderM = (MHolder) holder;
            // Index is position - 1 because position 0 is the camera row.
            if (heads.get(position - 1).getHeadUID().equals(selectedUid)) {
                holderM.container.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
                holderM.container.setLayoutParams(params);
            } else {
                holderM.container.setVisibility(View.VISIBLE);
            }

            // Re-reading isChecked on every bind stops a recycled holder from keeping the previous
            // head's check state.
            if (heads.get(position - 1).isChecked)
                holderM.headView.setChecked(true);
            else
                holderM.headView.setChecked(false);

            holderM.headView.setImageBitmap(HeadManager.getInstance().GetHeadIcon(heads.get(position - 1).headUID));
            holderM.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any head tap clears the flag the action rows set, then toggles this head's
                    // isChecked on the bean and the view together.
                    Util.cartoonAllFlag = false;
                    if (heads.get(position - 1).isChecked) {
                        heads.get(position - 1).isChecked = false;
                        holderM.headView.setChecked(false);
                    } else {
                        heads.get(position - 1).isChecked = true;
                        holderM.headView.setChecked(true);
                    }

                    // Rebinds only this row, which re-reads isChecked from the bean that
                    // setChecked above has already matched.
                    notifyItemChanged(position);

                    // Joins genderStringFM of each checked head in list order with no separator.
                    // For example, if heads 0 and 2 are checked, the result is head 0's string
                    // followed by head 2's. If none are checked, the result is empty.
                    String headUID = "";
                    for (int i = 0; i < heads.size(); i++) {
                        if (heads.get(i).isChecked) {
                            headUID += heads.get(i).genderStringFM();
                        }
                    }

                    // Fires on every toggle, including unchecking the last checked head, which
                    // sends the empty string.
                    listener.onHeadsChosen(headUID);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView;
        if (viewType == 0) {
            contentView = LayoutInflater.from(context).inflate(R.layout.diymoji_view_head_choose_first_item_4_cartoon_all, parent, false);
            return new HeadTopHolder(contentView);
        } else if (viewType == 1) {
            contentView = LayoutInflater.from(context).inflate(R.layout.diymoji_view_head_choose_last_item_4_cartoon_all, parent, false);
            return new HeadBottomHolder(contentView);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.diymoji_view_head_choose_item_4_cartoon_all, parent, false);
            return new MHolder(contentView);
        }
    }

    class MHolder extends RecyclerView.ViewHolder {
        CircleImageView headView;
        RelativeLayout container;
        ImageView checkMark;

        /**
         * Binds the container and the checkable circle image, which this adapter's bind and click
         * code use.
         */
        public MHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.head_choose_view_4_cartoon_container);
            headView = (CircleImageView) itemView.findViewById(R.id.head_choose_view_4_cartoon_all);
            checkMark = (ImageView) itemView.findViewById(2131428289);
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
     * Gets the joined string for all checked heads after each head tap.
     */
    public interface HeadChooseAdater4CartoonAllListener {
        public void onHeadsChosen(String headUID);
    }

}
