package com.raltanor.headportrait.album;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One page of the older album's grid: its photos' pictures, decoded off the main thread while the
 * page is not suspended, and a frame on each photo that is selected.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final AlbumActivity activity;
    private ArrayList<Photo> items = new ArrayList<>();
    private Thread loader;
    public boolean multiSelect;
    public boolean suspended;
    public int pageIndex;
    public int groupIndex;

    public ImageGridAdapter(AlbumActivity activity) {
        this.activity = activity;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    /** A suspended page lets its pictures go; an active one decodes those it lacks, then shows them. */
    public void loadImages() {
        cancelLoading();
        if (suspended) {
            for (Photo photo : items) {
                photo.setBitmap(null);
            }
            return;
        }
        final ArrayList<Photo> photos = new ArrayList<>(items);
        loader = new Thread(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            for (Photo photo : photos) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                if (photo.getBitmap() == null) {
                    photo.setBitmap(BitmapFactory.decodeFile(photo.getImagePath(), options));
                }
            }
            activity.handler.obtainMessage(AlbumHandler.IMAGES_LOADED, ImageGridAdapter.this).sendToTarget();
        });
        loader.start();
    }

    public void cancelLoading() {
        if (loader != null) {
            loader.interrupt();
            loader = null;
        }
    }

    /** With multi-select off, this page's photos leave the selection. */
    public void refreshSelection() {
        if (!multiSelect) {
            SelectionManager.selected.removeAll(items);
            SelectionManager.active = !SelectionManager.selected.isEmpty();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : AbsListView.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Photo photo = items.get(position);
        view.setImageBitmap(photo.getBitmap());
        boolean selected = SelectionManager.selected.contains(photo);
        view.setSelected(selected);
        view.setPadding(6, 6, 6, 6);
        view.setBackgroundColor(selected ? Color.rgb(0x2E, 0x9B, 0xF0) : Color.TRANSPARENT);
        return view;
    }
}
