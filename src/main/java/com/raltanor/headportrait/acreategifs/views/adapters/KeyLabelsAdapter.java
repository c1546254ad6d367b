/*
 * Shows a list of text labels in a RecyclerView and highlights at most one of them as selected.
 * Each row is inflated from one layout. onBindViewHolder first paints every row in the unselected
 * style, then overrides the row whose position equals selectedPosition. A tap reports the label to
 * the listener, stores the tapped position and redraws the whole list so the old highlight is
 * cleared.
 */
package com.raltanor.headportrait.acreategifs.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

public class KeyLabelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = KeyLabelsAdapter.class.getSimpleName();
    private Context context;
    List<String> labels = new ArrayList<>();

   /**
    * -1 means no label is highlighted, since no bound position can equal it.
    */
   public int selectedPosition = -1;

    OnLabelClickListerner clickListener;

    public KeyLabelsAdapter(Context context, List<String> labels, OnLabelClickListerner clickListener) {
        this.context = context;
        this.labels = labels;
        this.clickListener = clickListener;

    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Print.i(TAG, TAG, "onBindViewHolder position = " + position);
        MViewHolder vHolder = (MViewHolder) viewHolder;
        vHolder.labelView.setText(labels.get(position));
        // Reset to the unselected look first, because a recycled holder may still carry the
        // selected style from an earlier row.
        vHolder.labelView.setBackgroundResource(2131231889);
        vHolder.labelView.setTextColor(Color.BLACK);
        if(position == selectedPosition){
            vHolder.labelView.setBackgroundResource(2131231890);
            vHolder.labelView.setTextColor(Color.WHITE);
        }
        vHolder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap changes nothing, not even the highlight.
                if(clickListener!=null){
                    clickListener.onLabelClick(labels.get(position));
                    selectedPosition = position;
                    // A full refresh is used because both the previously selected row and the
                    // newly selected row must be redrawn.
                    notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.key_label_item, viewGroup, false);
        return new MViewHolder(v);
    }


    public class MViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;


        public MViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.key_label_text);
        }
    }


    public interface OnLabelClickListerner {
        public void onLabelClick(String lable);
    }
}
