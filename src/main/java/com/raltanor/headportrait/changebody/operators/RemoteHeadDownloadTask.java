/*
 * Downloads a synced head's four server files one after another into the avatar FileCacher: the
 * source picture, the thumbnail, and the M and C renders. Each downloaded file is renamed to
 * headUID plus a suffix inside headsDir, and its path is recorded on headInfo. All four downloads
 * share the 60-second budget in manager.timeoutMillis: each later download gets what remains.
 * After the downloads, any missing attachment resources are looked up and fetched. Success
 * refreshes HeadManager, notifies it and posts onSuccess; any failure posts onFail. The caller
 * must set all four fields before run executes.
 */
package com.raltanor.headportrait.changebody.operators;

import android.app.Activity;

import com.raltanor.datas.cache.FileCacher;
import com.raltanor.headportrait.changebody.constanst.PathConstanst;
import com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.headportrait.utils.FileDownloader;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

/**
* @description 下载远程形象的文件
*/
class RemoteHeadDownloadTask implements Runnable {
		HeadInfoBean headInfo;
		Activity activity;
		HeadRemoteManager.HeadRPCListener<HeadInfoBean> listener;
		HeadRemoteManager manager;
		@Override
		public void run() {

			// Only a synced head has remote file URLs to fetch.
			final HeadInfoDataItem rpcHead = headInfo.onlineDataItem;
			if (rpcHead == null) {
				onDownloadFailed();
				return;
			}

			// 设置头像存储位置
			final FileCacher fileCacher = FileCacher.getInstance(FileCacher.CACHER_TYPE.AVATARS, activity);

			//下载列表人像
			long loopOneStartTime = System.currentTimeMillis();
			String fileUrl = rpcHead.headSrcPicPath;
			// The path is set only inside downloaded; if it is never called, the path keeps its
			// prior value, and the null checks after the last download rely on that.
			FileDownloader fileDownloader = new FileDownloader(fileUrl,
					manager.timeoutMillis, fileCacher, true,  new FileDownloader.OnFileDownloadListener() {
				@Override
				public void downloaded(String fileUrl, String cacheFullname) {
					// 重命名列表人像
					String pic = headInfo.headUID + "_pic";
					String name = String.format("%s/%s", PathConstanst.headsDir, pic);
					cacheFullname = Util.renameFile(cacheFullname, name);
					headInfo.setSavePicPath(cacheFullname);
					headInfo.setSavePicName(pic);
				}
			});

			fileDownloader.startDownload();

			// The remaining budget is the total minus the time elapsed since the first download
			// began; with 60000 and 45000 elapsed, the next download gets 15000. Zero still
			// proceeds, and below zero aborts.
			int loopTwoTimeout = manager.timeoutMillis - (int)(System.currentTimeMillis() - loopOneStartTime);
			if (loopTwoTimeout < 0){
				onDownloadFailed();
				return;
			}
			//下载列表头像
			fileUrl = rpcHead.headThumPicPath;
			fileDownloader = new FileDownloader(fileUrl,
					loopTwoTimeout, fileCacher, true,  new FileDownloader.OnFileDownloadListener() {
				@Override
				public void downloaded(String fileUrl, String cacheFullname) {
					// 重命名列表头像
					String head = headInfo.headUID + "_head";
					String headname =String.format("%s/%s", PathConstanst.headsDir, head);
					cacheFullname = Util.renameFile(cacheFullname, headname);
					headInfo.setSaveheadPhotoPath(cacheFullname);
					headInfo.setSaveheadPhotoName(head);
				}
			});

			fileDownloader.startDownload();

			int loopThreeTimeOut = manager.timeoutMillis - (int)(System.currentTimeMillis() - loopOneStartTime);
			if (loopThreeTimeOut < 0){
				onDownloadFailed();
				return;
			}
			//下载人形M
			fileUrl = rpcHead.headRenderPathM;
			fileDownloader = new FileDownloader(fileUrl,
					loopThreeTimeOut, fileCacher, true,  new FileDownloader.OnFileDownloadListener() {
				@Override
				public void downloaded(String fileUrl, String cacheFullname) {
					String headUID = headInfo.headUID + "_M";
					String headname =  String.format("%s/%s", PathConstanst.headsDir, headUID);
					cacheFullname = Util.renameFile(cacheFullname, headname);
					headInfo.attachementPathM = cacheFullname;
				}
			});

			fileDownloader.startDownload();

			int loopFurTimeout = manager.timeoutMillis - (int)(System.currentTimeMillis() - loopOneStartTime);
			if (loopFurTimeout < 0){
				onDownloadFailed();
				return;
			}
			//下载人形C
			fileUrl = rpcHead.headRenderPathC;
			fileDownloader = new FileDownloader(fileUrl,
					loopFurTimeout, fileCacher, true,  new FileDownloader.OnFileDownloadListener() {
				@Override
				public void downloaded(String fileUrl, String cacheFullname) {
					String  headUID = headInfo.headUID + "_C";
					String headname = String.format("%s/%s", PathConstanst.headsDir, headUID);
					cacheFullname = Util.renameFile(cacheFullname, headname);
					headInfo.attachementPathC = cacheFullname;
				}
			});

			fileDownloader.startDownload();

			// Only these four paths are checked; headIconPath is not required here, unlike in
			// isHeadFilesComplete.
			boolean success = true;
			if ((headInfo.attachementPathM == null)) {
				success = false;
			}
			if (success && headInfo.attachementPathC == null) {
				success = false;
			}
			if (success && headInfo.getSavePicPath() == null) {
				success = false;
			}
			if (success && headInfo.getSaveheadPhotoPath() == null) {
				success = false;
			}

			if (!success) {
				onDownloadFailed();
				return;
			}
			final List<String> list = new ArrayList<>();
			final CrashApplication context = CrashApplication.getInstance();
			// Fills list with the resource ids that still have to be fetched.
			GifAnimUtil.collectMissingAttachments(context, headInfo, list, false, false);
			if (list != null && list.size() > 0) {
				DataManager.Inst(context).getResourceInfos(context, list, new OnGetResourceInfosListener() {

					@Override
					public void OnSuccess(List<ResourceLst> ls) {

						boolean success = true;

						// Each resource must resolve through both getDataPathById calls, which
						// differ only in the second boolean flag. The first null stops the loop
						// and reports failure.
						for (ResourceLst l : ls) {
							MaterialBean b = new MaterialBean();
							b.resID = l.Name;
							b.materialBlackPath = DataManager.Inst(context).realDataPath(l.BlackSourcePath);
							b.materialColorPath = DataManager.Inst(context).realDataPath(l.ColorSourcePath);
							if (DataManager.Inst(context).getDataPathById(context, b, false, false, true, null) == null) {
								success = false;
								break;
							}
							if (DataManager.Inst(context).getDataPathById(context, b, false, true, true, null) == null) {
								success = false;
								break;
							}
						}
						if (!success) {
							onDownloadFailed();
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									HeadManager.getInstance().refreshHeads();
									HeadManager.getInstance().notifyHeadsChanged();
									listener.onSuccess(headInfo);
								}
							});
						}
					}

					@Override
					public void OnFaild(ServerErrorTypes servererrrortype) {
						onDownloadFailed();
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HeadManager.getInstance().refreshHeads();
						HeadManager.getInstance().notifyHeadsChanged();
						listener.onSuccess(headInfo);
					}
				});
			}


		}

		/**
		 * Files already renamed and paths already set on headInfo are kept after a failure.
		 */
		final void onDownloadFailed() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.onFail();
				}
			});
		}
	}
