/*
 * Serves an emoticon render from the file cache when it can, and otherwise gets the animation
 * template and runs an SSRender on it. renderOrLoad builds cache names from the bean and the
 * output options. It checks the cache only when no custom heads are given. On a miss it hands the
 * template to fileDownOK, either at once when DataManager knows a local file or after an async
 * download. fileDownOK picks the watermark and comic width, builds the render and records it in
 * currentRender for cancel(). It then saves each result stream to the cache and posts the cached
 * path to the caller.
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
import com.raltanor.renders.R;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.ssrenders.SSRender;
import com.raltanor.renders.ssrenders.listeners.SSOnGifRenderListener;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SSRenderManage
{

	/**
	 * Set by cancel() and read by the download and render callbacks on other threads. While it is
	 * true, render results are not posted to the caller.
	 */
	public volatile boolean cancelled;
	/**
	 * The render most recently built by fileDownOK, kept so cancel() can stop it. It may be
	 * written from a download callback thread.
	 */
	public volatile SSRender currentRender;

	protected SSRenderManage()
	{
	}

	public void cancel()
	{
		cancelled = true;
		if (currentRender != null)
		{
			currentRender.cancel();
		}
	}

	private SSRender.Builder createBuilder(Context context, @NonNull final String animResoucre, final String gender,ArrayList<HeadInfoBean> headInfoBeans,String resourceId)
	{
		// Every render here shares one RenderManager registered under this fixed id. It is created
		// on first use and reused after that.
		String surfaceId = "CACHE_SURFACE_ID";

		RenderManager renderManager = RenderManager.Instance(surfaceId);

		if (renderManager == null)
		{
			renderManager = RenderManager.CreateInstance(surfaceId, context, MCRenderClientProvider.provider);
		}

		List<HeadInfoBean> headInfoBean = null;

		// Without custom heads, a gender-filtered list is built with as many entries as
		// HeadManager has heads.
		if (headInfoBeans == null)
		{
			int headCount = HeadManager.getInstance().getHeadInfos().size();
			headInfoBean = HeadGenderFixUtil.instance.getHeadsByGenders(gender, headCount, 0);
		}else {
			headInfoBean = headInfoBeans;
		}
		return new SSRender.Builder(renderManager, HeadManager.getInstance(), headInfoBean, animResoucre,resourceId);
	}


	/**
	 * @param context
	 * @param bean             表情使用的数据bean
	 * @param bigImage         是否为大图
	 * @param transparent      是否为透明
	 * @param enableHotLabel   是否打标
	 * @param fake             是否输出webp
	 * @param hasBG            是否带背景
	 * @param renderManageCall 加载完成后的回调
	 * @param headInfoBeans    自定义头列表，为空时先查缓存
	 */
	public void renderOrLoad(Context context, SSRenderBean bean, boolean bigImage, boolean transparent, boolean enableHotLabel, boolean fake, boolean hasBG, SSRenderManageListener renderManageCall,ArrayList<HeadInfoBean> headInfoBeans)
	{
		final Context MCAppContext = context;

		// Mirrored beans are keyed by source name and others by preview path. This path names both
		// the cache entries and the template.
		String resPath = bean.isMirrored() ? bean.getSourceName() : bean.getPreviewPath();

		// The cache name is built from the path and every output option passed here.
		String finalName = SSRenderCachPathUtil.INSTANCE.buildCachePath(resPath, bigImage, transparent, fake, enableHotLabel, hasBG);
		Print.d("sqc", "SSRenderManage  render: finalName is " + finalName);
		String thumPath = SSRenderCachPathUtil.INSTANCE.getThumbnailName(resPath);
		String cachedFilePath = null;
		String thumCachedFilePath = null;

		// The cache is read only without custom heads. Custom-head renders always re-render; their
		// thumbnail is saved under the same name, their image under its own.
		if (headInfoBeans == null){
			FileCacher gifCacher = FileCacher.getInstance(EmoticonGifCache.class, MCAppContext, MCClientProvider.instance);
			if (gifCacher!=null){
				thumCachedFilePath = gifCacher.getFilePathFromCache(thumPath);
			}
			// A cached thumbnail is reported at once on the caller's thread, even when the main
			// image still has to be rendered. rendGif will then report a fresh thumbnail a second
			// time.
			if (thumCachedFilePath != null&&renderManageCall != null){
				renderManageCall.onThumOK(thumCachedFilePath);
			}
			if (gifCacher!=null){
				cachedFilePath = gifCacher.getFilePathFromCache(finalName);
			}
			// A cached main image is used only when this application flag is enabled. Otherwise
			// the item is rendered again even on a cache hit.
			boolean isForwarding = CrashApplicationLike.getInstance().enabled;
			if (cachedFilePath != null && isForwarding)
			{
				if (renderManageCall != null)
				{
					Print.d("sqc", "SSRenderManage  render: cachedFilePath has value");
					renderManageCall.onSuccess(cachedFilePath);
				}
				return;
			}
		}


		Print.d("sqc", "SSRenderManage  render: cachedFilePath has no value,need render");
		String templeteProgressName = SSRenderCachPathUtil.INSTANCE.appendShapeSuffix(resPath, bigImage);
		final String finalName1 = headInfoBeans == null ? finalName : finalName + "_heads";
		final String thumPath1 = thumPath;

		final ArrayList<HeadInfoBean> headList = headInfoBeans;

		// Runs once the template file is local, either directly on the caller's thread or from the
		// download callback. It builds the render and starts it.
		RenderFileResOKListener fileDownOK = new RenderFileResOKListener()
		{
			@Override
			public void onFileReady(final FileInfo info)
			{
				// A cancel that arrived during the download is passed on to any current render.
				if (cancelled)
				{
					cancel();
					return;
				}
				FileCacher gifCacher = FileCacher.getInstance(EmoticonGifCache.class, MCAppContext, MCClientProvider.instance);

				Bitmap waterLabel = null;
				// A watermark is chosen only for hot-labelled, non-transparent output. Render type
				// 1 uses the comic icon, mirrored items use the same icon scaled to 80% (a 100 by
				// 50 icon becomes 80 by 40), and all others use the share watermark.
				if (enableHotLabel&&!transparent)
				{
					if (bean.getRenderType() == 1)
					{
						waterLabel = BitmapFactory.decodeResource(MCAppContext.getResources(), R.drawable.mojipop_shuiyin_comic_icon);
					}
					else if (bean.isMirrored())
					{
						Bitmap bitemp = BitmapFactory.decodeResource(MCAppContext.getResources(),R.drawable.mojipop_shuiyin_comic_icon);
						Matrix mt = new Matrix();
						mt.postScale(0.8f,0.8f);
						waterLabel = Bitmap.createBitmap(bitemp,0,0,bitemp.getWidth(),bitemp.getHeight(),mt,true);

					}
					else
					{
						waterLabel = BitmapFactory.decodeResource(MCAppContext.getResources(), R.drawable.share_watermark110);
					}
				}

				// Comic width is set only for big type-1 images: 800 for index 1, which rendComic
				// scales to, and 496 otherwise. A width of 0 makes rendComic write a PNG with no
				// logo.
				int comicWidth = 0;
				if (bean.getRenderType() == 1 && bigImage){
					if ((bean.getIndex() == 1)){
						comicWidth = 800;
					}else {
						comicWidth = 496;
					}
				}

				// bean.getHairPath() fills createBuilder's gender parameter. bean.getImagePath()
				// gives both the resource id and the colour flag.
				SSRender render = createBuilder(MCAppContext, info.filePath, bean.getHairPath(),headList,bean.getImagePath())
						.setBuiltIn(info.isBuildin)
						.setColor(DataUtil.isColor(bean.getImagePath()))
						.setTransparent(transparent)
						.setWebP(fake)
						.setLogoBitmap(waterLabel)
						.setComicWith(comicWidth)
						.setHasBG(hasBG)
						.setRenderListener(new SSOnGifRenderListener()
						{
							// SSRender calls these methods on the render thread, so saving happens
							// there and only the caller's callback is posted to the main thread.
							@Override
							public void onSuccess(final InputStream imagePath)
							{
								String samefilepath = "" + finalName1;
								Print.d("sqc", "SSRenderManage  onSuccess: render over ,cache path is " + samefilepath);
								// The stream is saved, then its path is read back from the cache.
								// A null path is reported as a failure.
								gifCacher.saveIS(imagePath,samefilepath);
								final String filePath = gifCacher.getFilePathFromCache(samefilepath);
								if (filePath == null)
								{
									onFail();
									return;
								}

								// The result is dropped without a callback if cancel() came after
								// rendering.
								if (renderManageCall != null && !cancelled)
								{
									MCThreadManager.getMainHandler().post(new Runnable()
									{
										@Override
										public void run()
										{
											renderManageCall.onSuccess(filePath);
										}
									});
								}
							}

							@Override
							public void onSuccessThum(InputStream inputStream)
							{
								String samefilepath = "" + thumPath1;
								gifCacher.saveIS(inputStream,samefilepath);
								final String filePathThum = gifCacher.getFilePathFromCache(samefilepath);
								// A thumbnail that cannot be read back fails the whole request
								// through onFail.
								if (filePathThum == null){
									onFail();
									return;
								}

								if (renderManageCall != null && !cancelled)
								{
									MCThreadManager.getMainHandler().post(new Runnable()
									{
										@Override
										public void run()
										{
											renderManageCall.onThumOK(filePathThum);
										}
									});
								}
							}

							@Override
							public void onFail()
							{
								// Failures are posted to the main thread unless the request was
								// cancelled.
								if (renderManageCall != null && !cancelled)
								{
									MCThreadManager.getMainHandler().post(new Runnable()
									{
										@Override
										public void run()
										{
											renderManageCall.onFail();
										}
									});
								}
							}
						}).build();

				// It is stored before the cancel check so that any cancel() from this point on
				// also reaches this render.
				currentRender = render;
				if (cancelled)
				{
					return;
				}
				// Type-1 mirrored items and all non-type-1 items render as animations. Other
				// type-1 items render as a single comic frame.
				if (bean.getRenderType() == 1)
				{
					if (bean.isMirrored()){
						render.rendGif();
					}else {
						render.rendComic();
					}
				}
				else
				{
					render.rendGif();
				}
			}
		};

		// Looks up the template under emoticon/. When a local path is known, the download is
		// skipped.
		FileInfo fileInfo = DataManager.Inst(context).getFileInfoById(context, "emoticon/", templeteProgressName, false, false);
		if (fileInfo != null && fileInfo.filePath != null)
		{
			fileDownOK.onFileReady(fileInfo);
		}
		else
		{
			// For the download URL, mirrored items use the target name when big and the output
			// name otherwise. Other items use the mask path when big and the background path
			// otherwise.
			final String url = bean.isMirrored() ? bigImage ? bean.getTargetName() : bean.getOutputName() : bigImage ? bean.getMaskPath() : bean.getBackgroundPath();
			final String resourceID = templeteProgressName;
			// The download is set up on the async thread, and onFileReady then runs from the
			// download callback.
			MCThreadManager.getAsyncThreadHandler().post(new Runnable()
			{
				@Override
				public void run()
				{
					FileCacher cache = DataManager.Inst(MCAppContext).getFileCacherById(MCAppContext, "emoticon/", resourceID, false, false);
					// The downloaded file is saved in that id's cacher, under the resource id with
					// _02 appended.
					String name = resourceID + "_02";
					// The shared RenderManager is fetched, or created, here only for its OkHttp
					// client.
					RenderManager renderManager = RenderManager.Instance("CACHE_SURFACE_ID");
					if (renderManager == null)
					{
						renderManager = RenderManager.CreateInstance("CACHE_SURFACE_ID", MCAppContext, MCRenderClientProvider.provider);
					}
					DataFileDownloader downloader = new DataFileDownloader(MCAppContext, url, name, 0, cache, false, 30000, renderManager.clientProvider.getOkHttpClient(), new FileDownloader.OnFileDownloadListener()
					{
						@Override
						public void downloaded(String downloadId, String filePath)
						{
							// A null path means the download failed. This onFail is posted to
							// the main handler.
							if (filePath == null)
							{
								if (renderManageCall != null)
								{
									MCThreadManager.getMainHandler().post(new Runnable()
									{
										@Override
										public void run()
										{
											renderManageCall.onFail();
										}
									});
								}
								return;
							}
							// Downloaded templates are never marked built-in, so SSRender reads
							// them by absolute path.
							FileInfo fileinfo = new FileInfo();
							fileinfo.filePath = filePath;
							fileinfo.isBuildin = false;
							fileDownOK.onFileReady(fileinfo);
						}

						@Override
						public void onDownloadSlow()
						{

						}

						@Override
						public void onCanceled()
						{

						}
					});
					downloader.startDownload(resourceID);
				}
			});
		}
	}


	/**
	 * Continuation for when the template file is available locally.
	 */
	private interface RenderFileResOKListener
	{
		void onFileReady(FileInfo info);
	}

	/**
	 * onThumOK can arrive more than once and before onSuccess. Cache hits call it on the caller's
	 * thread, while render results and failures are posted to the main thread.
	 */
	public interface SSRenderManageListener
	{
		void onThumOK(String path);

		void onSuccess(String path);

		void onFail();
	}

}
