package com.raltanor.headportrait.imagescan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.imagescan.NativeImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one folder; a tap checks or unchecks a picture.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List list;
    private final GridView gridView;
    private final Point point = new Point(120, 120);
    final ArrayList<String> selected = new ArrayList<>();

    public ImageGridAdapter(Context context, List list, GridView gridView) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.gridView = gridView;
    }

    /** Checks the picture at this position, or unchecks it when it is checked. */
    void toggle(int position) {
        String path = (String) list.get(position);
        if (!selected.remove(path)) {
            selected.add(path);
        }
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.imagescan_grid_child_item, parent, false);
        }
        String path = (String) list.get(position);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setChecked(selected.contains(path));
        ImageView image = (ImageView) convertView.findViewById(R.id.child_image);
        image.setTag(path);
        image.setImageBitmap(null);
        new NativeImageLoader().loadNativeImage(true, path, point, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String imagePath) {
                ImageView view = (ImageView) gridView.findViewWithTag(imagePath);
                if (bitmap != null && view != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
        return convertView;
    }
}
