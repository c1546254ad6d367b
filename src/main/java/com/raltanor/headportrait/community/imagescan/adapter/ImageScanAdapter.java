package com.raltanor.headportrait.community.imagescan.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.imagescan.ImageBean;
import com.raltanor.headportrait.community.imagescan.NativeImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture folders of the picker: each row shows the folder's newest picture, its name and
 * its picture count.
 */
public class ImageScanAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ImageBean> list;
    private final ListView listView;
    private final Point point = new Point(120, 120);
    private final List<NativeImageLoader> loaders = new ArrayList<>();
    private LruCache<String, Bitmap> cache = new LruCache<>(20);

    public ImageScanAdapter(Activity activity, List<ImageBean> list, ListView listView) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
        this.listView = listView;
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
        ImageBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.album_title)).setText(bean.getFolderName());
        ((TextView) convertView.findViewById(R.id.photo_count)).setText(String.valueOf(bean.getImageCounts()));
        ImageView cover = (ImageView) convertView.findViewById(R.id.thumbnail);
        final String path = bean.getTopImagePath();
        cover.setTag(path);
        Bitmap cached = cache == null ? null : cache.get(path);
        cover.setImageBitmap(cached);
        if (cached == null) {
            NativeImageLoader loader = new NativeImageLoader();
            loaders.add(loader);
            loader.loadNativeImage(true, path, point, new NativeImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String imagePath) {
                    ImageView view = (ImageView) listView.findViewWithTag(imagePath);
                    if (bitmap != null && view != null) {
                        view.setImageBitmap(bitmap);
                        if (cache != null) {
                            cache.put(imagePath, bitmap);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    public void recycleCache() {
        if (cache != null) {
            cache.evictAll();
            cache = null;
        }
    }

    public void cancelAllThread() {
        for (NativeImageLoader loader : loaders) {
            loader.cancelThread();
        }
        recycleCache();
    }
}
