/*
 * Fills a RecyclerView with one latest_template_item per TemplateEntity, showing the entity's
 * image and name.
 */
package com.raltanor.headportrait.template.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.template.enties.local.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that displays the latest templates.
 */
public class LatestTempLateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Starts empty, so the list shows no rows until entries are added.
     */
    private List<TemplateEntity> templates = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.latest_template_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder viewHolder = (MyViewHolder) holder;
        // getId() goes straight to setImageResource, so each entity's id must be a drawable
        // resource id.
        viewHolder.image.setImageResource(templates.get(position).getId());
        viewHolder.title.setText(templates.get(position).getName());
    }


    @Override
    public int getItemCount() {
        return templates.size();
    }


    /**
     * Static, so it holds no reference to the adapter; it caches the image and title views for
     * reuse.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_img);
            title = (TextView) itemView.findViewById(R.id.item_title);
        }
    }

}
