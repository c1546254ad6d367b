/*
 * Shows the purchase screen for one goods package, whose product id, index, price and flags arrive
 * as intent extras. onCreate reads those extras and the saved user id and downloaded-id list, sets
 * up the header, shows a spinner and loads the goods list on a background thread
 * (LoadGoodsRunnable). loadLocalImages then fills each item's bitmap from the image folder or
 * queues a network request whose BodyImageCallback gets the file name. initDownloadTask must run
 * before requestPurchase, which uses the task it creates. onDestroy recycles the item bitmaps and
 * shuts down the image loader.
 */
package com.raltanor.headportrait.buy;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnetec.image.ImageManager;
import com.calnetec.request.ImageRequest;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.helper.NetworkHelper;
import com.raltanor.headportrait.loader.GoodsDataLoader;
import com.raltanor.headportrait.shop.DownloadTask;
import com.raltanor.headportrait.shop.GoodsItem;
import com.raltanor.headportrait.shop.PurchaseListener;
import com.raltanor.headportrait.utils.DeviceUtil;
import com.raltanor.headportrait.utils.PrefsUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 购买商品概览
 */
public class BuyBodyActivity extends BaseActivity {

	static final String TAG = BuyBodyActivity.class.getSimpleName();

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so
	 * destroying an older screen never clears a newer one.
	 */
	public static BuyBodyActivity instance = null;

	ArrayList items;

	// header layout
	ImageView closeButton;
	TextView priceText;
	ImageView buyButton;

	public ProgressDialog progressDialog = null;

	// Other variables
	int index;
	String productId = "";
	String userId = "";
	boolean isPaid = false;
	private boolean hasDownloaded = false;
	String downloadedProductIds = "";
	boolean isPurchaseSuccess = false;
	boolean isBuyDialogShown = false;
	// make a download task thread safe
	Object lock = new Object();
	DownloadTask downloadTask = null;
	PurchaseListener purchaseListener = null;
	int listItemCounter = 0;
	int pageSize = 20;
	GridView gridView = null;
	BaseAdapter adapter = null;
	boolean isFree = false;
	Handler handler = new BuyBodyHandler(this);
	boolean isLoadFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_buybody);
		setPageName(BuyBodyActivity.class.getSimpleName());

		instance = this;
		productId = getIntent().getStringExtra("pid");
		index = getIntent().getIntExtra("index", 0);

		BodyPrice.price = getIntent().getStringExtra("price");
		isFree = getIntent().getBooleanExtra("isFree", false);
		
		BodyPrice.price = "0.01";
		String _isPaid = getIntent().getStringExtra("isPaid");
		// The extra is a string, so only a case-insensitive "true" marks the product as paid; null
		// or any other text leaves isPaid false.
		if (_isPaid != null && _isPaid.equalsIgnoreCase("true")) {
			isPaid = true;
		}

		PrefsUtil prefs = new PrefsUtil(instance);
		userId = prefs.getString("userId");
		downloadedProductIds = prefs.getString("has_download_pid");

		// following codes initialize the header layout
		initViews();

		progressDialog = new ProgressDialog(instance);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		// Back can dismiss the spinner, but touches outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setMessage("小魔努力为您加载中...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The goods list is loaded off the UI thread; the spinner stays up until something else
		// dismisses it.
		new Thread(new LoadGoodsRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (instance == this) {
			instance = null;
		}
		// Each bitmap is recycled and the reference dropped before the list is cleared, so no
		// image memory outlives the screen.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				GoodsItem item = (GoodsItem) items.get(i);
				if (item.getBitmap() != null && !item.getBitmap().isRecycled()) {
					item.getBitmap().recycle();
				}
				item.setBitmap((Bitmap) null);
			}
		}
		if (items != null) {
			items.clear();
			items = null;
		}
		ImageManager.getInstance().release();

		// The loader exists only if submitRequest ever ran; shutting it down stops queued image
		// requests for this activity.
		if (requestBuilder != null) {
			requestBuilder.shutdown();
			requestBuilder = null;
		}
		super.onDestroy();
	}

	// loads each item's image from the local folder, or requests it when it is missing
	final void loadLocalImages() {
		for (int c = 0; c < items.size(); c++) {
			GoodsItem item = (GoodsItem) items.get(c);
			// Items with no image URL are skipped and get no request.
			if (item == null || item.getImageUrl() == null || item.getImageUrl().length() <= 0) {
				continue;
			}
			File imageFolder = new File(DeviceUtil.imagePath);
			String imageName = getFileName(item.getImageUrl());
			boolean isLoaded = false;
			if (imageFolder.exists()) {
				if (imageName == null || imageName.trim().length() <= 0) {
					isLoaded = false;
				} else {
					try {
						File iFile = new File(imageFolder, imageName);
						Bitmap bitmap = BitmapFactory.decodeFile(iFile
								.getAbsolutePath());
						if (bitmap != null) {
							item.setBitmap(bitmap);
							isLoaded = true;
						} else {
							isLoaded = false;
						}
					} catch (Exception ex) {
						isLoaded = false;
					}
				}
			}
			// A request is sent when the folder is missing, the name is blank, decoding returns
			// null or decoding throws; the request index c lets the callback find the item's
			// position in items.
			if (!isLoaded) {
				ImageRequest request = new ImageRequest();
				request.setUrl(item.getImageUrl());
				request.setIndex(c);
				submitRequest(request, imageName);
			}
		}

	}

	GoodsDataLoader requestBuilder = null;

	private void submitRequest(ImageRequest request,
			String fileName) {
		// The loader is built lazily on the first missing image, with a pool size of 1, and then
		// reused for all later requests.
		if (requestBuilder == null) {
			requestBuilder = new GoodsDataLoader().setPoolSize(1)
					.build();
		}
		// The callback is registered with ImageManager before the request is queued, so it is
		// already in place when the loader handles the request.
		ImageManager.getInstance().register(
				request.setCallback(new BodyImageCallback(
						this, fileName)));
		if (requestBuilder != null) {
			requestBuilder.add(request);
		}
	}

	private String getFileName(String url) {
		String fileName = null;
		try {
			if (url != null && url.trim().length() > 0) {
				// Takes the text after the last slash, so a URL ending in "/img/a12.png" gives
				// "a12.png"; with no slash, lastIndexOf returns -1 and the whole string is kept.
				// Null or blank input returns null.
				fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return fileName;
	}

	public void requestPurchase(final String _pid) {
		synchronized (lock) {
			// The callback is replaced on every call so that the result is reported for this _pid.
			downloadTask.setPurchaseCallback(new PurchaseCallback(
					this, _pid));
			if (NetworkHelper.isNetworkAvailable(this)) {
				downloadTask.purchase(this, _pid);
			}

			else {
				// Offline, the purchase is not attempted; the task's retryTask runs instead, if it
				// has one.
				if (downloadTask.retryTask != null) {
					downloadTask.retryTask.execute();
				}
			}
		}
	}

	final void initDownloadTask() {
		downloadTask = new DownloadTask();
		downloadTask.setIndex(index);
		downloadTask.setProductId(productId);
		downloadTask.setUserId(userId);
		downloadTask.setDownloadCallback(new DownloadTaskCallback(this));
		// Configuration must be complete before start, since start receives only this activity.
		downloadTask.start(this);
	}

	private void initViews() {
		closeButton = (ImageView) findViewById(2131230802);
		priceText = (TextView) findViewById(R.id.buybody_price);
		buyButton = (ImageView) findViewById(2131230836);
		String[] ids = null;
		if (isPaid) {
			if (downloadedProductIds != null
					&& downloadedProductIds.trim().length() > 0) {
				// The saved list is comma-separated; for example "12,34" with productId "34" sets
				// hasDownloaded. Matching is exact, so spaces around ids stop a match.
				ids = downloadedProductIds.split(",");
				for (String id : ids) {
					if (id.equals(productId)) {
						hasDownloaded = true;
						break;
					}
				}
				if (!isFree && (!hasDownloaded || buyButton == null)) {
					buyButton.setBackgroundResource(R.drawable.lj_buy_nomork);
				} else {
					buyButton
							.setBackgroundResource(R.drawable.lj_download_nomork);
				}
			} else {
				buyButton.setBackgroundResource(R.drawable.lj_buy_nomork);
			}
		} else {
			if (isFree) {
				buyButton.setBackgroundResource(R.drawable.lj_buy_nomork);
			}else{
				buyButton.setBackgroundResource(R.drawable.zgbj_mf_nomork);
			}
		}
		// Falls back to "6.00" when no usable price is present, so the label never shows an empty
		// amount.
		if (BodyPrice.price == null || BodyPrice.price.trim().length() <= 0) {
			BodyPrice.price = "6.00";
		}
		
		priceText.setText("20款背景仅需￥" + BodyPrice.price + "元");
		
		// Both header views are hidden here and still take up layout space.
		closeButton.setVisibility(View.INVISIBLE);
		priceText.setVisibility(View.INVISIBLE);
		closeButton.setOnClickListener(new BuyBodyCloseClickListener(this));
		// A product that has already been downloaded gets no buy listener, so tapping its button
		// does nothing.
		if (!hasDownloaded) {
			buyButton.setOnClickListener(new BuyBodyBuyClickListener(this));
		}
	}
}
