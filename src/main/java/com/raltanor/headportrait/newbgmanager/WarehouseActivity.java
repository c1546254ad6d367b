/*
 * Shows the user's background packages and the number of packages still to download. initViews
 * filters the shared package list into visibleItems for the grid and rebuilds the downloadable
 * list, starting a background load if packages are not loaded yet. syncPackages chooses a
 * logged-in or guest sync thread and reports to the shared handler, and downloadImages fills item
 * bitmaps from disk or queues network requests. The static instance and the handler connect the
 * background runnables and callbacks to this screen.
 */
package com.raltanor.headportrait.newbgmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnetec.image.ImageManager;
import com.calnetec.request.ImageRequest;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.helper.ItemStore;
import com.raltanor.headportrait.helper.NetworkHelper;
import com.raltanor.headportrait.loader.GoodsDataLoader;
import com.raltanor.headportrait.manager.ProgressManager;
import com.raltanor.headportrait.utils.AppConfig;
import com.raltanor.headportrait.utils.DeviceUtil;
import com.raltanor.headportrait.utils.PrefsUtil;

import java.io.File;
import java.util.ArrayList;

public class WarehouseActivity extends BaseActivity {

	public static WarehouseActivity instance = null;
	ArrayList items;
	boolean isFirstUnlocked;
	boolean isWeixinUnlocked;
	// content
	LinearLayout unlockedLayout = null;
	LinearLayout downloadLayout = null;

	String ownerTag = "me";
	GridView gridView;
	TextView unlockedCountText = null;
	TextView downloadCountText = null;
	WarehouseAdapter adapter;

	PrefsUtil userPrefs = null;
	Time currentTime = null;
	int dayCount = 0;

	String userId = "";
	boolean isUnlockingForWXLogin = false;
	View emptyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_warehouse);
		setPageName(WarehouseActivity.class.getSimpleName());
		instance = this;
		// following codes initialize the header layout
		initViews();
		userPrefs = new PrefsUtil(this);
		String day = userPrefs.getString("day");
		dayCount = userPrefs.getInt("daycount");
		currentTime = new Time();
		currentTime.setToNow();
		// The prompt is posted when fewer than 3 days are counted and no day is saved; otherwise
		// it is skipped when the saved day matches today's day of the month. For example, a saved
		// "15" on the 15th returns early.
		if (!(dayCount < 3 && day == null)) {
			if (("" + currentTime.monthDay).equalsIgnoreCase(day)) {
				return;
			}
		}
		// The delayed prompt is removed in onDestroy if the screen closes within the 3 seconds.
		handler.postDelayed(new DailyPromptRunnable(this), 3000);
	}

	/**
	 * Initialized as a field, so it already exists when initViews clears and fills it during
	 * onCreate.
	 */
	public ArrayList visibleItems = new ArrayList<>();

	public Handler handler = new WarehouseHandler(this);

	private AdapterView.OnItemClickListener itemClickListener = new PackageItemClickListener(this);

	final void syncPackages() {
		PrefsUtil prefs = new PrefsUtil(this);
		userId = prefs.getString("userId");
		// Offline, no thread starts and the handler gets the two status messages at once; online,
		// a stored non-empty userId picks the logged-in sync.
		if (NetworkHelper.isNetworkAvailable(this)) {
			ProgressManager.getInstance().show(this, true);
			if (userId != null && userId.length() > 0) {
				new Thread(new LoggedInSyncRunnable(this)).start();
			} else {
				new Thread(new GuestSyncRunnable(this, prefs)).start();
			}
		} else {
			instance.handler.sendEmptyMessage(40030);
			instance.handler.sendEmptyMessage(40010);
		}
	}

	private void initViews() {
		// close button
		ImageView closeButton = (ImageView) findViewById(2131230802);
		closeButton.setOnClickListener(new WarehouseCloseClickListener(this));

		// main content
		downloadCountText = (TextView) findViewById(R.id.warehouse_download_count);
		unlockedCountText = (TextView) findViewById(R.id.warehouse_unlocked_count);
		gridView = (GridView) findViewById(R.id.warehouse_package_list);
		unlockedLayout = (LinearLayout) findViewById(R.id.warehouse_unlocked_layout);
		downloadLayout = (LinearLayout) findViewById(R.id.warehouse_download_layout);
		downloadLayout.setOnClickListener(new DownloadLayoutClickListener(this));
		PrefsUtil prefs = new PrefsUtil(CrashApplication.appContext);
		isFirstUnlocked = prefs
				.getBoolean("mystical_package_is_unlocked");
		isWeixinUnlocked = prefs
				.getBoolean("mystical_weixin_package_is_unlocked");
		unlockedLayout.setOnClickListener(new UnlockedLayoutClickListener(this));

		emptyView = findViewById(R.id.emptylayout);
		emptyView.setBackgroundResource(R.drawable.lj_waresgreening);
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setOnClickListener(new EmptyViewClickListener(this));

		visibleItems.clear();

		// A package is listed only when its show, unlocked and downloaded flags all equal 1, and
		// the unlocked count shows how many passed.
		for (BgManagerInfo info : (ArrayList<BgManagerInfo>) AppConfig.allPackages) {
			if (info.getIsShow() == 1)
				if (info.getIsUnlocked() == 1 && info.getIsDownloaded() == 1)
					visibleItems.add(info);
		}
		adapter = new WarehouseAdapter(context,
				visibleItems, ownerTag);
		gridView.setAdapter(adapter);
		unlockedCountText.setText("(" + visibleItems.size() + ")");
		gridView.setOnItemClickListener(itemClickListener);

		// The shared list is cleared before it is refilled, so running initViews again does not
		// add duplicates.
		AppConfig.downloadablePackages.clear();
		for (BgManagerInfo info : (ArrayList<BgManagerInfo>) AppConfig.allPackages) {
			if (!AppConfig.isDownloaded(info)) {
				AppConfig.downloadablePackages.add(info);
			}
		}
		downloadCountText.setText("(" + AppConfig.downloadablePackages.size() + ")");
		// Packages load only once per process, as long as the shared flag stays set.
		if (!DeviceUtil.packagesLoaded) {
			new Thread(new LoadPackagesRunnable(this)).start();
		}
	}

	GoodsDataLoader requestBuilder = null;

	final void downloadImages() {
		// Returns at once if items has not been set yet.
		if (items == null) {
			return;
		}
		ItemStore itemStore = new ItemStore();
		for (int c = 0; c < items.size(); c++) {
			BgManagerInfo item = (BgManagerInfo) items.get(c);
			if (item == null || item.getImageUrl() == null
					|| item.getImageUrl().trim().length() <= 0) {
				continue;
			}
			File imageFolder = new File(DeviceUtil.imagePath);
			String imageName = DeviceUtil.getFileName(item.getImageUrl());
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
							item.setLoadState(1);
							item.setLocalPath(iFile.getAbsolutePath());
							// A successful local decode also saves the bitmap, load state 1 and
							// file path to the store before the item counts as loaded.
							itemStore.dao.save(item);
							isLoaded = true;
						} else {
							isLoaded = false;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						isLoaded = false;
					}
				}
			}

			if (isLoaded) {
				// One refresh message is sent for each item loaded from disk, not one at the end.
				handler.sendEmptyMessage(40020);

				DeviceUtil.imagesUpdated = true;
			} else {
				ImageRequest request = new ImageRequest();
				request.setUrl(item.getImageUrl());
				request.setIndex(c);
				submitRequest(request, imageName);
			}
		}
		// The store is closed after the loop, once all local saves are done.
		itemStore.close();
	}

	private void submitRequest(ImageRequest request,
			String fileName) {
		// Built lazily with a pool size of 1 and reused, as in the purchase screen; registration
		// comes before add so the callback exists when the request is handled.
		if (requestBuilder == null) {
			requestBuilder = new GoodsDataLoader().setPoolSize(1)
					.build();
		}
		ImageManager.getInstance().register(
				request.setCallback(new WarehouseImageCallback(
						this, fileName)));
		if (requestBuilder != null) {
			requestBuilder.add(request);
		}
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and runnable, including the delayed daily
		// prompt, so none of them runs on a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	final void resetActivityGroup() {
		MyActivityGroup.instance.setTabBarVisible(false);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open popup; only with no popup showing does it hide the tab bar and
		// close the screen.
		if (WarehousePopup.current != null && WarehousePopup.current.isShowing()) {
			WarehousePopup.current.dismiss();
		} else {
			resetActivityGroup();
			finish();
		}
	}
}
