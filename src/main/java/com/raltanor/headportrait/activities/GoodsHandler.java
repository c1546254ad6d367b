package com.raltanor.headportrait.activities;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.goods.ProductItem;

/**
 * 10001: the products are loaded; the list shows each one's picture and name and the user's data
 * are fetched. 10002: loading failed. Either way the spinner goes and the close button shows.
 */
class GoodsHandler extends Handler {

    private final GoodsActivity activity;

    GoodsHandler(GoodsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog.dismiss();
        activity.closeView.setVisibility(View.VISIBLE);
        if (msg.what != 10001 || activity.itemList == null) {
            return;
        }
        activity.listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return activity.itemList.size();
            }

            @Override
            public Object getItem(int position) {
                return activity.itemList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
                ProductItem item = (ProductItem) activity.itemList.get(position);
                view.setText(item.getName());
                view.setCompoundDrawablesWithIntrinsicBounds(item.getBitmap() == null ? null
                        : new BitmapDrawable(activity.getResources(), item.getBitmap()), null, null, null);
                return view;
            }
        });
        activity.loadUserData();
    }
}
