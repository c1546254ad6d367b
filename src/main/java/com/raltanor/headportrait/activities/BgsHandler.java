package com.raltanor.headportrait.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.data.BackgroundItem;

/**
 * 30010: the list is read; the spinner goes and the grid shows the backgrounds, or the hint shows
 * when none was won. 30020: a picture is loaded; the grid shows it.
 */
class BgsHandler extends Handler {

    private final ScoreBgsActivity activity;

    BgsHandler(ScoreBgsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 30010) {
            activity.progressDialog.dismiss();
            activity.hintView.setVisibility(activity.bgList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            activity.gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return activity.bgList.size();
                }

                @Override
                public Object getItem(int position) {
                    return activity.bgList.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView view = convertView == null ? new ImageView(activity) : (ImageView) convertView;
                    view.setImageBitmap(((BackgroundItem) activity.bgList.get(position)).getBitmap());
                    return view;
                }
            });
        } else if (msg.what == 30020 && activity.gridView.getAdapter() != null) {
            ((BaseAdapter) activity.gridView.getAdapter()).notifyDataSetChanged();
        }
    }
}
