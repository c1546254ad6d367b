package com.raltanor.headportrait.imagescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.imagescan.NativeImageLoader;

import java.util.List;

/**
 * The folders of the older picker: each cell shows the folder's first picture, its name and its
 * picture count.
 */
public class FolderAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List list;
    private final GridView gridView;
    private final Point point = new Point(120, 120);

    public FolderAdapter(Context context, List list, GridView gridView) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.gridView = gridView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.album_list_cell, parent, false);
        }
        ImageFolder folder = (ImageFolder) list.get(position);
        ((TextView) convertView.findViewById(R.id.album_title)).setText(folder.getFolderName());
        ((TextView) convertView.findViewById(R.id.photo_count)).setText(String.valueOf(folder.getImageCount()));
        ImageView cover = (ImageView) convertView.findViewById(R.id.thumbnail);
        cover.setTag(folder.getTopImagePath());
        cover.setImageBitmap(null);
        new NativeImageLoader().loadNativeImage(true, folder.getTopImagePath(), point, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                ImageView view = (ImageView) gridView.findViewWithTag(path);
                if (bitmap != null && view != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
        return convertView;
    }
}
