package com.raltanor.headportrait.community.imagescan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;

/**
 * The strip of pictures picked so far. A tap on one hands its path to the click listener, which
 * takes it out of the selection.
 */
public class ImageScanHlistViewAdapter extends BaseAdapter {
    private final Context context;
    private final HListView listView;
    private List<String> list = new ArrayList<>();
    private IClickListener viewClickListener;

    public ImageScanHlistViewAdapter(Context context, List<String> list, HListView listView) {
        this.context = context;
        this.listView = listView;
        setList(list);
    }

    public void setList(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void setViewClickListener(IClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * The first bytes of the file, enough to tell its image type.
     */
    public static byte[] path2byte(String path) {
        return Util.readFileRange(path, 0, 10);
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
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = listView.getHeight() > 0 ? listView.getHeight() : 120;
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final String path = list.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, size, size);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        view.setImageBitmap(bitmap);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.click(v, path);
                }
            }
        });
        return view;
    }
}
