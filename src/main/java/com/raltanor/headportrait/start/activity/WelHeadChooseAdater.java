/*
 * RecyclerView adapter that shows one circular avatar per head, with its icon fetched from
 * HeadManager by headUID. A tapped avatar's HeadInfoBean goes to the HeadClickLister passed in.
 */
package com.raltanor.headportrait.start.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.set.util.CircleImageViewNew;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class WelHeadChooseAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<String> names = new ArrayList<>();
    /**
     * Holds the caller's list reference, not a copy; getItemCount follows its size.
     */
    List<HeadInfoBean> heads;
    Context context;
    HeadClickLister listener;

    public interface HeadClickLister {
        void onClickAt(HeadInfoBean headInfoBean);
    }

    public WelHeadChooseAdater(Context context, List<HeadInfoBean> heads, HeadClickLister listener) {
        this.context = context;
        this.heads = heads;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return heads.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MHolder cHolder = (MHolder) holder;
        // The ring colour is set on every bind, because holders are reused across positions.
        cHolder.avatar.setmCircleInColor(Color.parseColor("#e9e9e9"));
        // The icon is looked up on each bind, so a rebound row fetches it again.
        cHolder.avatar.setImageBitmap(HeadManager.getInstance().GetHeadIcon(heads.get(position).headUID));
        // The click listener captures this bind's position. A null listener makes taps do nothing.
        cHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAt(heads.get(position));
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds item views itself.
        View view = inflater.inflate(R.layout.item_guide_head, parent, false);
        return new MHolder(view);
    }

    class MHolder extends RecyclerView.ViewHolder {

        CircleImageViewNew avatar;


        public MHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageViewNew) itemView.findViewById(R.id.avatarCIV);
        }
    }
}
