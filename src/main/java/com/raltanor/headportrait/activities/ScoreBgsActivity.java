/*
 * Shows a grid of background images and gives each one a bitmap, taken from a cached file in
 * FileUtils.backgroundDir when one decodes or queued for download otherwise. onCreate sets the
 * layout, stores the instance in a static field, shows a spinner dialog and starts a LoadRunnable
 * on a new thread. loadBackgrounds walks bgList and sends message 30020 to the handler after each
 * cached bitmap it sets. Items it cannot load become DownloadRequests on one lazily created
 * DownloadManager, each with a DownloadCallback that carries the file name.
 */
package com.raltanor.headportrait.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calnetec.core.RequestExecutor;
import com.calnetec.request.DownloadRequest;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.BackgroundItem;
import com.raltanor.headportrait.data.BackgroundStore;
import com.raltanor.headportrait.download.DownloadManager;
import com.raltanor.headportrait.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ScoreBgsActivity extends BaseActivity {
	/**
	 * Raw list of BackgroundItem. It starts null, so it must be filled before loadBackgrounds
	 * runs, which calls size() on it directly.
	 */
	ArrayList bgList = null;
	GridView gridView;
	BackgroundStore bgStore;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static ScoreBgsActivity instance;
	/**
	 * Receives message 30020 once for each background that loadBackgrounds fills from the local
	 * cache.
	 */
	public Handler handler = new BgsHandler(this);
	public TextView hintView;
	DownloadManager downloadManager = null;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scorebgs);
		instance = this;
		initViews();
		// Started after initViews, so the dialog and grid already exist when the thread begins.
		new Thread(new LoadRunnable(ScoreBgsActivity.this)).start();
	}

	private void initViews() {
		findViewById(R.id.backimage).setOnClickListener(new BackClickListener(ScoreBgsActivity.this));
		gridView = (GridView) findViewById(R.id.scorebggrid);
		// Built from the context field inherited from BaseActivity. Back can cancel the dialog,
		// but a touch outside it cannot.
		progressDialog = new ProgressDialog(ScoreBgsActivity.this.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("\u5c0f\u9b54\u52aa\u529b\u4e3a\u60a8\u52a0\u8f7d\u4e2d...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		hintView = (TextView) findViewById(R.id.nobundle);
		hintView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Registers the callback with RequestExecutor before the request is queued, so the callback is
	 * in place before the request reaches the manager.
	 */
	private void startDownload(DownloadRequest downloadRequest, String bgName) {
		if (downloadManager == null) {
			// Created on the first download only and reused for later ones, with a pool size of 1.
			downloadManager = new DownloadManager().setPoolSize(1).init();
		}
		RequestExecutor.getInstance().register(downloadRequest.setCallback(new DownloadCallback(ScoreBgsActivity.this, bgName)));
		if (downloadManager != null) {
			downloadManager.addRequest(downloadRequest);
		}
	}

	/**
	 * Runs on the calling thread. For each item with a non-empty URL, it takes the file name from
	 * the URL and tries to decode that file from the background folder. Items that are null or
	 * have no URL are skipped, with no download. Example: if the item at index 3 has no decodable
	 * cached file, a request with its URL and index 3 is queued.
	 */
	final void loadBackgrounds() {
		for (int index = 0; index < bgList.size(); index++) {
			BackgroundItem bgItem = (BackgroundItem) this.bgList.get(index);
			if ((bgItem != null) && (bgItem.getUrl() != null) && (bgItem.getUrl().length() > 0)) {
				boolean loadSuccess = false;
				File bg_folder = new File(FileUtils.backgroundDir);
				String bgName = FileUtils.getFileName(bgItem.getUrl());
				// use the cached file when it exists, otherwise download it
				if (!bg_folder.exists()) {
					loadSuccess = false;
				} else {
					if (bgName != null) {
						String str2 = bgName.trim();
						if ((str2.length() < 0)) {
						}
					}
					try {
						File file = new File(bg_folder, bgName);
						// decodeFile returns null for a missing or unreadable file rather than
						// throwing, so loadSuccess stays false and the download branch runs.
						Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						if (bitmap != null) {
							bgItem.setBitmap(bitmap);
							handler.sendEmptyMessage(30020);
							loadSuccess = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Also reached when the background folder does not exist at all.
				if (loadSuccess == false) {
					DownloadRequest downloadRequest = new DownloadRequest();
					downloadRequest.setUrl(bgItem.getUrl());
					// The index is the item's position in bgList, which lets the result be matched
					// back to its item.
					downloadRequest.setIndex(index);
					startDownload(downloadRequest, bgName);
					continue;
				}
			}
		}
	}
}
