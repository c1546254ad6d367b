package com.raltanor.headportrait.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltanor.datas.entities.remote.SkuDetails;
import com.raltanor.headportrait.pay.billing.BillingUtil;
import com.raltanor.headportrait.utils.DeviceUtil;
import com.raltanor.networks.BaseRequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Buys a product through the store and downloads its items into the product's folder under
 * DeviceUtil.imagePath. A download that fails leaves retryTask set, to try it again.
 */
public class DownloadTask {

    public interface DownloadCallback {
        void onDownloadFinished(boolean success);
    }

    public class RetryTask {
        public void execute() {
            start(activity);
        }
    }

    public RetryTask retryTask = null;
    private int index;
    private String productId;
    private String userId;
    private DownloadCallback downloadCallback;
    private PurchaseListener purchaseCallback;
    private Activity activity;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public void setPurchaseCallback(PurchaseListener purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }

    /** Downloads the product's items on a thread of its own. */
    public void start(Activity activity) {
        this.activity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(DeviceUtil.imagePath, productId);
                    folder.mkdirs();
                    for (GoodsItem item : GoodsItem.loadList(productId)) {
                        InputStream in = new URL(BaseRequestUtil.serverUrl(item.getImageUrl())).openStream();
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        FileOutputStream out = new FileOutputStream(new File(folder, DeviceUtil.getFileName(item.getImageUrl())));
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        } finally {
                            out.close();
                        }
                    }
                    retryTask = null;
                    downloadCallback.onDownloadFinished(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    retryTask = new RetryTask();
                    downloadCallback.onDownloadFinished(false);
                }
            }
        }).start();
    }

    /** Buys the product (its id is the store's sku too); the purchase callback hears the answer. */
    public void purchase(Activity activity, String productId) {
        this.activity = activity;
        BillingUtil.purchase(activity, productId, productId, new BillingUtil.OnCallback() {
            @Override
            public void onFail(SkuDetails details) {
                purchaseCallback.onPurchaseFinished(false);
            }

            @Override
            public void updateAllPrice(List<SkuDetails> details) {
            }

            @Override
            public void onSucess() {
                purchaseCallback.onPurchaseFinished(true);
            }
        });
    }
}
