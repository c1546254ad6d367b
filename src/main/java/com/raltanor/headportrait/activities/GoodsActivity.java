/*
 * Shows a list of product items that are loaded off the UI thread. onCreate stores this object in
 * the static instance, hides the close button, shows a spinner dialog and starts a
 * GoodsLoadRunnable on a new thread. handler is created with the activity on the main thread, so
 * code on the loader thread can post updates through it. onDestroy recycles each item's bitmap,
 * clears the shared ImageManager, releases the data loader and drops the item list.
 */
package com.raltanor.headportrait.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calnetec.image.ImageManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.loader.GoodsDataLoader;
import com.raltanor.headportrait.goods.ImageCache;
import com.raltanor.headportrait.goods.ProductItem;
import com.raltanor.headportrait.goods.UserDataRequest;
import com.raltanor.headportrait.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class GoodsActivity extends BaseActivity {
    // tag
    final String tag = GoodsActivity.class.getSimpleName();

    // widgets
    ListView listView = null;
    /**
     * Each element is cast to ProductItem in onDestroy, where its bitmap is recycled.
     */
    ArrayList itemList = null; // downloaded data
    ImageCache imageCache = null;

    // data mgr
    private GoodsDataLoader dataLoader = null;

    // dialog
    ProgressDialog loadingDialog;
    public static GoodsActivity instance = null;
    public ProgressBar progressBar = null;

    // close
    ImageView closeView;

    public Handler handler = new GoodsHandler(this);

    /**
     * The user id is read through the application context; when it is null or empty no request is
     * made.
     */
    final void loadUserData() {
        String userId = new PrefsUtil(CrashApplication.getInstance()).getString("userId");
        if (userId != null && userId.length() > 0) {
            UserDataRequest userDataRequest = new UserDataRequest(userId);
            userDataRequest.request();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(GoodsActivity.class.getSimpleName());
        instance = this;
        setContentView(R.layout.goods);
        listView = (ListView) findViewById(R.id.goods);
        closeView = (ImageView) findViewById(R.id.goods_btn_close);
        closeView.setVisibility(ViewGroup.INVISIBLE);
        closeView.setOnClickListener(new GoodsCloseListener(this));
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(false);
        // The back key can dismiss the dialog, but a tap outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage("\u5c0f\u9b54\u52aa\u529b\u4e3a\u60a8\u52a0\u8f7d\u4e2d...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        // Loading runs on its own thread, so onCreate returns while the dialog is still showing.
        new Thread(new GoodsLoadRunnable(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (itemList != null && itemList.size() > 0) {
            for (Iterator iterator = itemList.iterator(); iterator.hasNext(); ) {
                ProductItem productItem = (ProductItem) iterator.next();
                // A bitmap is recycled at most once, and the item's reference is then set to null
                // so nothing keeps pointing at freed pixels.
                if ((productItem.getBitmap() != null) && !productItem.getBitmap().isRecycled()) {
                    productItem.getBitmap().recycle();
                    productItem.setBitmap(null);
                }
            }
        }
        // ImageManager is reached through getInstance, so this clear affects every other user of
        // that shared object.
        ImageManager.getInstance().clear();
        if (dataLoader != null) {
            dataLoader.release();
            dataLoader = null;
        }
        if (itemList != null)
            itemList.clear();
        itemList = null;
        // Only clears the static when it still refers to this object, so a newer screen's
        // reference survives.
        if (instance == this)
            instance = null;
    }

}
