package com.raltanor.headportrait.buy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.PrefsUtil;

import java.util.ArrayList;

/**
 * The body product screen's steps on the main thread: the list loaded (or not), an image arrived,
 * the store's answer, the download's end.
 */
class BuyBodyHandler extends Handler {

    static final int GOODS_LOADED = 1;
    static final int GOODS_FAILED = 2;
    static final int IMAGE_LOADED = 3;
    static final int PURCHASED = 4;
    static final int DOWNLOADED = 5;

    private final BuyBodyActivity activity;

    BuyBodyHandler(BuyBodyActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BuyBodyActivity a = activity;
        switch (msg.what) {
            case GOODS_LOADED:
                a.items = (ArrayList) msg.obj;
                a.isLoadFinished = true;
                a.progressDialog.dismiss();
                a.closeButton.setVisibility(View.VISIBLE);
                a.priceText.setVisibility(View.VISIBLE);
                a.gridView = (GridView) a.findViewById(R.id.buybody_grid);
                a.adapter = new BodyGoodsAdapter(a, a.items);
                a.gridView.setAdapter(a.adapter);
                a.loadLocalImages();
                break;
            case GOODS_FAILED:
                a.progressDialog.dismiss();
                a.closeButton.setVisibility(View.VISIBLE);
                Toast.makeText(a, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                break;
            case IMAGE_LOADED:
                if (a.adapter != null) {
                    a.adapter.notifyDataSetChanged();
                }
                break;
            case PURCHASED:
                a.isPurchaseSuccess = msg.arg1 == 1;
                if (a.isPurchaseSuccess) {
                    a.isPaid = true;
                    a.initDownloadTask();
                } else {
                    Toast.makeText(a, "购买失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case DOWNLOADED:
                if (msg.arg1 == 1) {
                    PrefsUtil prefs = new PrefsUtil(a);
                    String ids = prefs.getString("has_download_pid");
                    prefs.putString("has_download_pid", ids == null || ids.length() == 0 ? a.productId : ids + "," + a.productId);
                    a.buyButton.setBackgroundResource(R.drawable.lj_download_nomork);
                    a.buyButton.setOnClickListener(null);
                } else {
                    Toast.makeText(a, "下载失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
