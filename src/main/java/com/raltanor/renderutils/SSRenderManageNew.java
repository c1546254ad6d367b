/*
 * Renders an emoticon or comic with a set of heads and reports cached file paths to a listener.
 * When no custom heads are given, render first checks the emoticon cache for the finished file and
 * its thumbnail and returns at once on a hit. Otherwise it finds the source file locally, or
 * downloads it on the async handler, then builds an SSRender through createBuilder and starts it.
 * Render output streams are saved to the cache and their paths are posted to the listener on the
 * main handler. The cancelled flag and the render field are shared between cancel and the
 * file-ready callback, so a cancel that comes before the source is ready keeps the render from
 * starting.
 */
package com.raltanor.renderutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.raltanor.datas.DataFileDownloader;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.EmoticonGifCache;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.datas.utils.FileDownloader;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.ssrenders.SSRender;
import com.raltanor.renders.ssrenders.listeners.SSOnGifRenderListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.raltanor.headportrait.R;

public class SSRenderManageNew {
	/**
	 * Set by cancel and checked when the source file becomes ready, so no render starts after
	 * cancellation; nothing in this class resets it.
	 */
	public boolean cancelled;
	/**
	 * Last render started by this instance, kept so cancel can stop it.
	 */
	public SSRender render;
	public static ArrayList<Map<String, Object>> renderHistory = new ArrayList<>();

	protected SSRenderManageNew() {
	}

	/**
	 * Reuses the RenderManager registered under CACHE_SURFACE_ID and creates it on first use. With
	 * null headInfoBeans the heads come from HeadGenderFixUtilNew for the gender, asking for as
	 * many as HeadManager currently knows, with comicStyle passed through; otherwise the caller's
	 * list is used unchanged.
	 */
	private SSRender.Builder createBuilder(Context context, @NonNull String filePath, String gender, int comicStyle, ArrayList<HeadInfoBean> headInfoBeans, String colorValue) {
		RenderManager renderManager = RenderManager.Instance("CACHE_SURFACE_ID");
		if (renderManager == null) {
			renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.clientProvider);
		}
		List<HeadInfoBean> headInfos;
		HeadManager headManager = HeadManager.getInstance();
		if (headInfoBeans == null) {
			int headCount = headManager.getHeadInfos().size();
			headInfos = HeadGenderFixUtilNew.instance.getHeadsForGenders(gender, headCount, 0, comicStyle);
		} else {
			headInfos = headInfoBeans;
		}
		return new SSRender.Builder(renderManager, headManager, headInfos, filePath, colorValue);
	}

	/**
	 * The flag is set first so a pending file-ready callback also stops, then any render already
	 * running is cancelled.
	 */
	public void cancel() {
		cancelled = true;
		if (render != null) {
			render.cancel();
		}
	}

	/**
	 * The gif id is the key when bean.isGif() is true, else the file id; the output name also
	 * folds in size, transparency, format, logo, background and comicStyle.
	 */
	public void render(final Context context, final SSRenderBean bean, final boolean fullSize, final boolean transparent, final boolean withLogo,
					   final boolean webP, final boolean hasBG, final int comicStyle, final SSRenderManageListener listener, final ArrayList<HeadInfoBean> headInfos) {
		final String fileID = bean.isGif() ? bean.getGifId() : bean.getFileId();
		final String finalName = SSRenderCachPathUtilNew.INSTANCE.buildCachePath(fileID, fullSize, transparent, webP, withLogo, hasBG
				, comicStyle
		);
		Print.d("sqc", "SSRenderManage  render: finalName is " + finalName);
		final String thumName = SSRenderCachPathUtilNew.INSTANCE.getThumbnailName(fileID);
		// The finished-file cache is read only for the default heads; with custom heads the method
		// always renders.
		if (headInfos == null) {
			FileCacher fileCacher = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);
			String cachedThumbPath = null;
			String cachedFilePath = null;
			if (fileCacher != null) {
				cachedThumbPath = fileCacher.getFilePathFromCache(thumName);
			}
			// A cached thumbnail is reported even when the full file still has to be rendered, so
			// onThumOK can arrive twice.
			if (cachedThumbPath != null && listener != null) {
				listener.onThumOK(cachedThumbPath);
			}

			if (fileCacher != null) {
				cachedFilePath = fileCacher.getFilePathFromCache(finalName);
			}
			// A cached result is returned only once the application reports isReady; until then
			// the code falls through and renders again.
			if (cachedFilePath != null && CrashApplicationLike.getInstance().isReady) {
				if (listener != null) {
					Print.d("sqc", "SSRenderManage  render: cachedFilePath has value");
					listener.onSuccess(cachedFilePath);
				}
				return;
			}

		}
		Print.d("sqc", "SSRenderManage  render: cachedFilePath has no value,need render");
		// cachePath names the source file to render from, not the output, and keys both the local
		// lookup and the download.
		final String cachePath = SSRenderCachPathUtilNew.INSTANCE.appendShapeSuffix(fileID, fullSize);

		RenderFileResOKListener listener1 = new RenderFileResOKListener() {
			@Override
			public void onFileReady(FileInfo info) {
				// cancel is called again so a render stored earlier is stopped as well.
				if (cancelled) {
					cancel();
					return;
				}
				final FileCacher fileCacher = FileCacher.getInstance(EmoticonGifCache.class, context, MCClientProvider.instance);

				Bitmap bitmap = null;
				// No logo when transparent or withLogo is false. Type 1 gets the comic logo; a gif
				// gets the same logo scaled to 80 percent per side, so 100x50 becomes 80x40;
				// anything else gets the watermark.
				if (withLogo && !transparent) {
					if (bean.getType() == 1) {
						bitmap = BitmapFactory.decodeResource(context.getResources(), com.raltanor.headportrait.R.drawable.render_logo_comic);
					} else {
						if (bean.isGif()) {
							Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), com.raltanor.headportrait.R.drawable.render_logo_comic);
							Matrix matrix = new Matrix();
							matrix.postScale(0.8f, 0.8f); //长和宽放大缩小的比例
							bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
						} else {
							bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark_logo_v226);
						}
					}
				}

				int comicwidth = 0;
				// A fixed comic width applies only to full-size type 1: 800 for comic style 1, 496
				// for any other; every other case passes 0.
				if (bean.getType() == 1 && fullSize) {
					if (bean.getComicStyle() == 1) {
						comicwidth = 800;
					} else {
						comicwidth = 496;
					}
				}

				SSRender.Builder builder = createBuilder(context, info.filePath, bean.getGender(), comicStyle, headInfos, bean.getColorString())
						.setBuiltIn(info.isBuildin)
						.setColor(DataUtil.isColor(bean.getColorString()))
						.setTransparent(transparent)
						.setWebP(webP)
						.setLogoBitmap(bitmap)
						.setComicWith(comicwidth)
						.setHasBG(hasBG)
						.setRenderListener(new SSOnGifRenderListener() {
							@Override
							public void onSuccess(final InputStream fileStream) {
								// The stream is saved under finalName (with "_heads" for custom heads, so the
								// default render stays cached) and its path read back. A
								// missing path is reported as a failure, so a partial save never
								// reaches onSuccess.
								String path = headInfos == null ? finalName : finalName + "_heads";
								Print.d("sqc", "SSRenderManage  onSuccess: render over ,cache path is " + path);
								fileCacher.saveIS(fileStream, path);
								final String filePath = fileCacher.getFilePathFromCache(path);
								if (filePath == null) {
									onFail();
									return;
								}
								if (listener != null)
									MCThreadManager.getMainHandler().post(new Runnable() {
										@Override
										public void run() {
											listener.onSuccess(filePath);
										}
									});
							}

							@Override
							public void onSuccessThum(final InputStream fileStream) {
								// The thumbnail is always stored under thumName, with or without
								// custom heads.
								String path = thumName + "";
								fileCacher.saveIS(fileStream, path);
								final String filePath = fileCacher.getFilePathFromCache(path);
								if (filePath == null) {
									onFail();
									return;

								}
								if (listener != null)
									MCThreadManager.getMainHandler().post(new Runnable() {
										@Override
										public void run() {
											listener.onThumOK(filePath);
										}
									});
							}

							@Override
							public void onFail() {
								if (listener != null) {
									MCThreadManager.getMainHandler().post(new Runnable() {
										@Override
										public void run() {
											listener.onFail();
										}
									});
								}
							}
						});
				SSRender render;
				// Only a non-gif type 1 uses rendComic; type 1 gifs and every other type use
				// rendGif.
				if (bean.getType() == 1) {
					render = builder.build();
					if (bean.isGif()) {
						render.rendGif();
					} else {
						render.rendComic();
					}

				} else {
					render = builder.build();
					render.rendGif();
				}
				// Stored so a later cancel can stop this render.
				SSRenderManageNew.this.render = render;
			}
		};
		// A source file already on hand is rendered at once on the calling thread; otherwise it is
		// downloaded first.
		FileInfo infoBack = DataManager.Inst(context).getFileInfoById(context, "emoticon/", cachePath, false, false);
		if (infoBack != null && infoBack.filePath != null) {
			listener1.onFileReady(infoBack);
		} else {
			// The URL follows the same gif split as fileID and the full or thumbnail split given
			// by fullSize.
			final String downLoadUrl;
			if (bean.isGif()) {
				downLoadUrl = fullSize ? bean.getGifFullUrl() : bean.getGifThumbUrl();
			} else {
				downLoadUrl = fullSize ? bean.getFullUrl() : bean.getThumbUrl();
			}
			MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
				@Override
				public void run() {
					final FileCacher fileCacher = DataManager.Inst(context).getFileCacherById(context, "emoticon/", cachePath, false, false);
					// The download is saved under cachePath with the _02 suffix in the cacher
					// returned for cachePath.
					final String fileID = cachePath + "_02";
					RenderManager renderManager = RenderManager.Instance("CACHE_SURFACE_ID");
					if (renderManager == null) {
						renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", context, MCRenderClientProvider.clientProvider);
					}
					DataFileDownloader downloader = new DataFileDownloader(context, downLoadUrl, fileID, 0, fileCacher, true, 30000, renderManager.clientProvider.getOkHttpClient(), new FileDownloader.OnFileDownloadListener() {
						@Override
						public void onCanceled() {

						}

						@Override
						public void onDownloadSlow() {

						}

						@Override
						public void downloaded(String id, String outFilePath) {
							// A non-null path is wrapped as a non-built-in FileInfo and rendered
							// on the downloader's callback thread.
							if (outFilePath != null) {
								FileInfo info = new FileInfo();
								info.filePath = outFilePath;
								info.isBuildin = false;
								listener1.onFileReady(info);
							} else {
								// Download failure posts onFail to the main handler.
								if (listener != null) {
									MCThreadManager.getMainHandler().post(new Runnable() {
										@Override
										public void run() {
											listener.onFail();
										}
									});
								}
							}
						}
					});
					downloader.startDownload(cachePath);
				}
			});
		}

	}

	public interface RenderFileResOKListener {
		void onFileReady(FileInfo info);
	}


	public interface SSRenderManageListener {
		void onThumOK(String thumbFilePath);

		void onSuccess(String filePath);

		void onFail();
	}
}
