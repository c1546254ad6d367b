package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.datas.entities.TemplateStickerBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.LayerInfo;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.dialog.ComicFilterStatus;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.advs.FBADOperator;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter.ViewHolder;
import com.raltanor.headportrait.changebody.CustomViewPager;
import com.raltanor.headportrait.changebody.OnAnimFileSavedCallback;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.viewpager.XViewPagerHeaderTimeLine;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.template.entities.TemplateStoreBean;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.UpdatedDailyTipHelper;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.operators.PackageUtil;
import com.raltanor.headportrait.head.HeadList;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.text.tail.DrawViewTest;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyActivityGroup extends BaseFragmentActivity implements View.OnClickListener,
		ChangeBodyView.ChangeBodyViewListener, ChangeHeadView.ChangeHeadViewListener,
		ComicRenderGoods.ComicRenderGoodsListerner {

	public static String currentHeadName;

	private static GetComicImageListener comicImageListener;
	public static boolean hasClassificationSelected;

	public static String selectedHeadId;
	public static int currentPosition = -10000;
	public static boolean isFirstLoad = true;
	public static TypeComicSource comicSource = TypeComicSource.DEFAULT;
	public static boolean isAutoRefreshEnabled = true;
	private static final Paint bitmapPaint;

	private static final Matrix adjustMatrix;
	private View backgroundView;
	private View comicTopBar;
	private View comicPreviewView;
	private View cameraBar;
	private View overlayView = null;

	protected boolean isBusy = false;
	public boolean isLocked;
	public boolean isRefreshing = false;
	public boolean isClickable = true;
	private String pendingComicKey;
	public static String comicTag = "comic";
	public static String comicResourceId;
	public static String[] comicTags;

	public static MyActivityGroup instance;

	public static enum TypeComicSource {
		DEFAULT, SEARCH,NOT_REFRESH,EXCHANGE,EXCHANGE_SPECIFIC, test
	}

	/**
	 * viewpager
	 */
	public CustomViewPager viewPager;
	public ChangeBodyViewPagerAdapter viewPagerAdapter;
	public static boolean isAutoRefresh;
	public static boolean isPause;
	public static boolean isCanceled;
	public HeadList headList;
	public TextView dressIcon;
	public RenderManager renderManager;
	public ChangeBodyView changeBodyView;
	public XViewPagerHeaderTimeLine headerTimeLine;
	public UpdatedDailyTipHelper dailyTipHelper;
	public List<ComicFilterStatus> comicFilterStatuses = new ArrayList<>();
	public static boolean alive;

	public static boolean firstGuideDone = true;

	public enum IN_WHICH_ACTIVITY {
		IN_NEW_CHANGE_BODY_ACTIVITY,
		IN_SHARE_ACTIVITY,
		IN_SIGN_ACTIVITY
	}

	public static IN_WHICH_ACTIVITY currentActivityType;//说明在哪个Activity

	static {
		bitmapPaint = new Paint();
		adjustMatrix = new Matrix();
	}

	/**
	 * Replaces the comic head with headId and queues a redraw. Returns true only when a
	 * replacement was started.
	 */
	public boolean switchComicHead(final String headId) {
		if (pendingComicKey != null) {
			return false;
		}
		isLocked = true;

		// Compares references, not contents, so an equal but distinct string is treated as a new
		// head. When this returns false, isLocked stays true from the line above.
		if (selectedHeadId == headId) {
			return false;
		}

		// With no head chosen yet, the head to replace is found by its position in comicTags. If
		// currentHeadName is absent there, nothing is replaced.
		if (selectedHeadId == null) {
			int index = -1;
			for (int i = 0; i < comicTags.length; i++) {
				if (comicTags[i].equals(currentHeadName)) {
					index = i;
					break;
				}
			}
			if (index < 0) {
				return false;
			}
			HeadManagerUtil.replaceHead(comicResourceId, null, headId, index, comicTags.length, HeadTag.Comic, null);
		} else {
			HeadManagerUtil.replaceHead(comicResourceId, selectedHeadId, headId, -1, comicTags.length, HeadTag.Comic, null);
		}

		isAutoRefreshEnabled = true;
		UIUtil.GetInstance().showLoadingWithText(MyActivityGroup.instance, MyActivityGroup.instance.getResources().getString(R.string.xiaomo_weinin_nuli_huahua_zhong), null);
		// From here until the user confirms, a non-null pendingComicKey makes every later call
		// return false at the first check.
		pendingComicKey = getCurrentComicId();

		// Heads are removed on the render thread first. Only then does the UI thread unlock,
		// rebuild the pages and record the new selectedHeadId, so the pages never rebuild against
		// the old heads.
		RenderThread.CreateInstance().onRT(new OnRTListener() {
			@Override
			public void onRenderThread() {
				renderManager.removeAllHeads();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						isLocked = false;
						viewPagerAdapter.notifyDataSetChanged();
						selectedHeadId = headId;
					}
				});
			}
		});
		return true;
	}

	/**
	 * A null headId applies the default head's attachments. A head that is already loaded only
	 * gets its path swapped. Any other head is set up fully from HeadManager.
	 */
	private void setHeadSource(String headId, String headPath, boolean isFinish) {
		if (headId == null) {
			renderManager.setHeadSrc(null, headId, headPath);
			renderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), headId, isFinish);
			return;
		}
		if (renderManager.isHeadLoaded(headId)) {
			renderManager.replaceLoadedHead(headId, headPath);
			return;
		}
		FaceStoreItem faceStoreItem = HeadManager.getInstance().getFaceItem(headId);
		HeadInfoBean headInfo = HeadManager.getInstance().getHeadInfoByID(headId);
		renderManager.setHeadSrc(faceStoreItem, headId, headPath);
		Map<String, Matrix> matrixMap = MatrixObject.CreateMap(headInfo.transMap);
		// The transform is applied only when the head has at least one entry, so an empty map
		// leaves the current transform in place.
		if (!matrixMap.isEmpty()) {
			renderManager.setHeadTrans(matrixMap, headId);
		}
		// Attachments are set twice, once with true and once with false, from the same map.
		renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headId, true);
		renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headId, false);
	}

	/**
	 * The callback fires only if the page is ready. A null view, or a missing bgFrame or headStrs,
	 * returns without calling it.
	 */
	public void cacheChangeAnim(final OnAnimFileSavedCallback callback) {
		final ChangeHeadView headView = getCurrentHeadView();
		if (headView == null) {
			return;
		}
		if (headView.bgFrame != null && headView.headStrs != null) {
			final String resourceName = headView.resourceName;
			final ViewHolder holder = (ViewHolder) headView.getTag(R.id.tag_customshowview_layout);
			if (holder.loaded) {
				callback.onFinish();
				return;
			} else {
				final List<Header> alist = holder.headView.resourceData != null ? holder.headView.resourceData.headIndexInfo : null;
				RenderThread.CreateInstance().onRT(new OnRTListener() {
					@Override
					public void onRenderThread() {
						// resourceName was captured on the UI thread. If the page shows another
						// resource by the time the render thread runs, nothing is exported and the
						// callback finishes at once.
						if (!resourceName.equals(headView.resourceName)) {
							callback.onFinish();
						} else {
							// Local resources load from the sdcard or from assets, depending on
							// Util.loadFromSdcard. Other resources load from an absolute path.
							String[] headStrs = HeadManager.GetHeadStrs(holder.isLocalPath ? (Util.loadFromSdcard ? renderManager
									.setAnimationResSd(holder.resourcePath)
									: renderManager.setAnimationResAsset(holder.resourcePath))
									: renderManager.setAnimationResAbsPath(holder.resourcePath));
							List<String> headStrList = HeadManagerUtil.getHeadIdList(holder.resId, headStrs, alist, HeadTag.Comic);
							PackageUtil.exportAnimation(holder.resId, headStrs, headStrList, false, callback);
						}
					}
				});
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * Renders the current page with a transparent background. The bitmap reaches the listener on
	 * the UI thread.
	 */
	public void getCurrentNoBgComic(final OnGetNoBgListener listener) {
		final ViewHolder holder = getCurrentViewHolder();
		Print.d("sqc", "MyActivityGroup  getCurrentNoBgComic: " );
		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext context, GLRenderTarget renderTarget) {
				Print.d("sqc", "MyActivityGroup  onRender: " );
				LayerInfo layerInfo = null;
				List<Header> alist = null;
				if (holder.headView.resourceData != null) {
					layerInfo = holder.headView.resourceData.layoutInfo;
					alist = holder.headView.resourceData.headIndexInfo;
				}
				Print.d("sqc", "MyActivityGroup  onRender: " + "cacheChangeAnim  before");
				prepareComicRender(holder.resId, holder.resourcePath, holder.isLocalPath, holder.isColor, layerInfo, alist, true);
				Print.d("sqc", "MyActivityGroup  onRender: " + "cacheChangeAnim  after");

				float[] color = ColorManager.BACKGROUND_TRANSPARENT;
				Print.d("sqc", "MyActivityGroup  onRender: " + "cacheRenderManager  before");
				Bitmap b = renderManager.getBitmap(context, renderTarget, 0, color, ColorManager.tint_color_anim);
				Print.d("sqc", "MyActivityGroup  onRender: " + "cacheRenderManager  after");
				if (!holder.isColor) {
					Bitmap nb =
							Bitmap.createBitmap((int) PositionConstanst.targetWidth, (int) PositionConstanst.targetHeight, Bitmap.Config.ARGB_8888);
					Canvas nc = new Canvas(nb);
					// Scales to the target height and centres horizontally, cropping the sides
					// equally. Example: source 1000x1000 and target 600x800 give scale 0.8 and a
					// scaled width of 800, so the shift is -(800-600)/2 = -100, cutting 100 px
					// from each side.
					float scale = PositionConstanst.targetHeight / PositionConstanst.sourceHeight;
					adjustMatrix.reset();
					adjustMatrix.postScale(scale, scale);
					adjustMatrix.postTranslate(-(PositionConstanst.sourceWidth * scale - PositionConstanst.targetWidth) / 2, 0);
					nc.drawBitmap(b, adjustMatrix, bitmapPaint);
					// The unscaled render is recycled once it has been drawn into the new bitmap.
					// Only nb is passed on.
					b.recycle();
					b = nb;
					holder.headView.setAdjustSizeMatrix(adjustMatrix);
				} else {
					// Colour pages keep the rendered size, so the view gets an identity matrix.
					adjustMatrix.reset();
					holder.headView.setAdjustSizeMatrix(adjustMatrix);
				}
				final Bitmap resultBitmap = b;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onNoBgResult(resultBitmap);
					}
				});
			}
		});
	}

	public interface OnGetNoBgListener {
		public void onNoBgResult(Bitmap result);
	}

	/**
	 * Writes the current page as UTF-8 JSON to the template output file. Returns null if the page
	 * is not ready, if the holder is already loaded, if there is no output file, or if the write
	 * fails.
	 */
	public File saveTemplateFile() {
		final ChangeHeadView view = getCurrentHeadView();
		if (view == null) {
			return null;
		} else if (view.bgFrame == null || view.headStrs == null) {
			return null;
		}
		final String resourceName = view.resourceName;
		final ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_customshowview_layout);
		if (holder.loaded) {
			return null;
		}
		final TemplateStoreBean storeBean = new TemplateStoreBean();
		storeBean.resourceId = holder.resId;
		storeBean.extraInfo = null;

		// Stickers are stored only in the sign screen and only while DrawControl exists.
		// Everywhere else the template has a resource id and no stickers.
		if (currentActivityType == IN_WHICH_ACTIVITY.IN_SIGN_ACTIVITY && DrawControl.instance != null) {
			List<DrawViewTest> drawViews = DrawControl.instance.getDrawViews();
			if (drawViews != null) {
				for (DrawViewTest drawView : drawViews) {
					TemplateStickerBean templateStickerBean = new TemplateStickerBean();
					templateStickerBean.resID = drawView.sticker.resID;
					templateStickerBean.stickerType = drawView.sticker.stickerType.name();
					Matrix matrix = new Matrix();
					drawView.bubble.updateTextStyle(matrix);
					matrix.getValues(templateStickerBean.matrixVaules);
					// Only word stickers carry text. Other sticker types keep textStr unset.
					if (drawView.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD_STICKER
							|| drawView.sticker.stickerType == StickerMaterialBean.StickerTypes.WORD) {
						templateStickerBean.textStr = drawView.textInfo.getText();
					}
					templateStickerBean.isFilp = drawView.mirrored;
					storeBean.stickers.add(templateStickerBean);
				}
			}
		}
		File servFile = null;
		servFile = HeadManager.getInstance().GetOutputTemplateFileStream();
		if (servFile != null) {
			try {
				byte[] buffer;
				buffer = com.raltanor.utils.Util.toJSONString(storeBean).getBytes("UTF-8");
				OutputStream myOutput = new FileOutputStream(servFile);
				myOutput.write(buffer);
				myOutput.flush();
				myOutput.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return servFile;
	}

	/**
	 * Renders the current page and shows it in its view. skipScale keeps the render size and
	 * resets the adjust matrix.
	 */
	void cacheRenderedBitmap(final RenderManager renderManager, final boolean skipScale) {
		final ChangeHeadView headView = getCurrentHeadView();
		if (headView == null) {
			return;
		}
		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext context, GLRenderTarget renderTarget) {
				float[] color = ColorManager.bg_color_anim;
				final ViewHolder holder = getCurrentViewHolder();
				// Colour pages are drawn on the black-and-white background instead of
				// bg_color_anim.
				if (holder != null && holder.isColor) {
					color = ColorManager.BACKGROUND_COLOR_BLACK_WHITE;
				}
				Bitmap b = renderManager.getBitmap(context, renderTarget, 0, color, ColorManager.tint_color_anim);
				if (!skipScale) {
					Bitmap nb =
							Bitmap.createBitmap((int) PositionConstanst.targetWidth, (int) PositionConstanst.targetHeight, Bitmap.Config.ARGB_8888);
					Canvas nc = new Canvas(nb);
					float scale = PositionConstanst.targetHeight / PositionConstanst.sourceHeight;
					adjustMatrix.reset();
					adjustMatrix.postScale(scale, scale);
					adjustMatrix.postTranslate(-(PositionConstanst.sourceWidth * scale - PositionConstanst.targetWidth) / 2, 0);
					nc.drawBitmap(b, adjustMatrix, bitmapPaint);
					b.recycle();
					b = nb;
					holder.headView.setAdjustSizeMatrix(adjustMatrix);
				} else {
					adjustMatrix.reset();
					holder.headView.setAdjustSizeMatrix(adjustMatrix);
				}
				final Bitmap resultBitmap = b;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Other pages' bitmaps are cleared, so only the current page holds a
						// rendered bitmap.
						int count = viewPager.getChildCount();
						for (int i = 0; i < count; i++) {
							ViewGroup child = (ViewGroup) viewPager.getChildAt(i);
							ChangeHeadView h = (ChangeHeadView) child.findViewById(R.id.CustomShowViewId);
							if (h != null && h != headView) {
								h.setImageBitmap(null);
							}
						}
						headView.setImageBitmap(resultBitmap);
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Print.i("MyActivityGroup", "MyActivityGroup", "onPause");
		FBADOperator.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		headList.refreshHeadInfos();
		Print.i("MyActivityGroup", "MyActivityGroup", "onResume");
		if (currentActivityType == IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY && dailyTipHelper != null) {
			Print.i("dailyTipHelper", "dailyTipHelper", "3333333");
			dailyTipHelper.updateState(dailyTipHelper.state, false);
		}
		// Returning while the gallery is hidden restores the change-body layer and leaves full
		// screen.
		if (NewChangeBodyFragment.instance.galleryLayout.getVisibility() != View.VISIBLE) {
			showChangeBodyLayer(true);
			exitFullScreen();
		}
		FBADOperator.getInstance().resume();
	}

	/**
	 * Goes back to the default source, pauses, and resets the class and item indexes to the first
	 * entry.
	 */
	public void resetComicSource() {
		comicSource = TypeComicSource.DEFAULT;
		isPause = true;
		NewChangeBodyFragment.currentClassIndex = 0;
		NewChangeBodyFragment.currentItemIndex = 0;
		applyPageState(isPause);
	}

	/**
	 * Saves the current comic and hands its path to comicImageListener. Returns without saving if
	 * the page has no resource path or no heads.
	 */
	public void saveComicImage(boolean saveToHistory) {
		stopCameraIconAnim();
		ViewHolder holder = getCurrentViewHolder();
		if (holder.resourcePath == null) {
			return;
		}
		ChangeHeadView v = getCurrentHeadView();
		if (v.headStrs == null || v.headStrs.length <= 0) {
			return;
		}

		saveComic(true, saveToHistory, new OnSaveListener() {
			@Override
			public void onSaveResult(ComicSaveHelper.SaveResult result) {
				try {
					String filePath = result.getFilePath();
					File file = new File(filePath);
					Uri uriPath = null;
					if (file.exists()) {
						uriPath = Uri.fromFile(file);
					}

					ContentResolver cr = getContentResolver();
					InputStream assistStream = null;
					assistStream = cr.openInputStream(uriPath);
					BufferedInputStream assistBufferedStream = new BufferedInputStream(assistStream);
					ByteArrayOutputStream assistOutputStream = new ByteArrayOutputStream(1024);
					byte[] temData = new byte[1024];
					int size = 0;
					// The whole file is read into memory so its image type can be detected from
					// its bytes.
					while ((size = assistBufferedStream.read(temData)) != -1) {
						assistOutputStream.write(temData, 0, size);
					}
					assistBufferedStream.close();
					byte[] data = assistOutputStream.toByteArray();
					if (data == null || data.length == 0) {
						return;
					}

					CacheViewOperator.ImageType imageType = CommunityUtil.getImageType(data);
					if (ActivityController.GetInstance().isHasGifLimit() && imageType == CacheViewOperator.ImageType.GIF) {
						// Only one GIF is allowed. The count after adding this one must not exceed
						// 1, or the dialog is shown and nothing is returned.
						final int currentCount = ActivityController.GetInstance().getGifCount() + 1;
						if (currentCount > 1) {
							String errorString = getString(R.string.imagescan_gif_count_limit);
							UIUtil.GetInstance().showNotificationDialog(MyActivityGroup.this,
									CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
									String.format(errorString, 1), null);
							return;
						}
						ActivityController.GetInstance().setGifCount(currentCount);
					}

					// The listener is used once and then cleared. Any exception above is only
					// logged, so the listener is not called and the screens stay open.
					comicImageListener.getImagePath(result.getFilePath());
					comicImageListener = null;
					finishMyActivityGroups();
					finishCreateActivities();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSaveCancelled() {

				finishMyActivityGroups();
				finishCreateActivities();
			}
		});
	}

	/**
	 * 结束CreateActiviy
	 */
	public void finishCreateActivities() {
		for (Activity activity : CrashApplicationLike.activityList) {
			if (activity instanceof CreateActivity) {
				CreateActivity createActivity = (CreateActivity) (activity);
				CreateActivity.instance.onDestroy();
				CreateActivity.instance.finish();
			}
		}
	}

	private boolean isBackingOut;

	/**
	 * A group already backing out ends the whole loop, so groups listed after it are not finished
	 * by this call. The render manager is cleared on the render thread, while finish() is called
	 * right away.
	 */
	public void finishMyActivityGroups() {
		try {
			for (Activity activity : CrashApplicationLike.activityList) {
				if (activity instanceof MyActivityGroup) {
					final MyActivityGroup group = (MyActivityGroup) activity;
					if (group.isBackingOut) {
						return;
					}
					group.isBackingOut = true;
					RenderThread.CreateInstance().onRT(new OnRTListener() {
						@Override
						public void onRenderThread() {
							if (group.renderManager != null) {
								group.renderManager.clearAll();
							}
						}
					});
					group.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All four views are hidden first, then shown again for each tip class present. A missing
	 * cache leaves them all hidden, and cameraBar is never shown here.
	 */
	public void refreshTipsVisibility() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TipsListBean tipsListBean = DataManager.Inst(MyActivityGroup.this).getCacheTipsInfo(MyActivityGroup.this, 0);
				backgroundView.setVisibility(View.INVISIBLE);
				comicTopBar.setVisibility(View.INVISIBLE);
				comicPreviewView.setVisibility(View.INVISIBLE);
				cameraBar.setVisibility(View.INVISIBLE);
				if (tipsListBean == null || tipsListBean.tipClasses == null) {
					return;
				}
				List<Integer> tipClasses = tipsListBean.tipClasses;
				for (int i = 0; i < tipClasses.size(); i++) {
					int tipClass = tipClasses.get(i);
					switch (tipClass) {
						case 3:
							comicPreviewView.setVisibility(View.VISIBLE);
							break;
						case 4:
							comicTopBar.setVisibility(View.VISIBLE);
							break;
						case 6:
							backgroundView.setVisibility(View.VISIBLE);
							break;
						case 14:

							break;
						default:
							break;
					}
				}
			}
		});

	}

	public void refreshClassificationTips() {
		// Every class-14 tip whose value differs from the current classification data version is
		// marked. This runs on the calling thread, before the UI update.
		TipsListBean tipsListBean = DataManager.Inst(this).getCacheTipsInfo(this, 14);
		if (tipsListBean != null && tipsListBean.tipClasses != null) {
			List<Integer> tipClasses = tipsListBean.tipClasses;
			for (Integer integer : tipClasses) {
				if (integer != null && integer.intValue() != ClassificationDataTool.dataVersion) {
					DataManager.Inst(MyActivityGroup.this).markTipsInfo(integer.intValue(), true);
				}
			}
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The overlay shows if there is any class-7 tip, or a class-14 tip equal to the
				// current data version. Otherwise it stays hidden.
				overlayView.setVisibility(View.INVISIBLE);
				{
					TipsListBean tipsListBean = DataManager.Inst(MyActivityGroup.this).getCacheTipsInfo(MyActivityGroup.this, 7);
					List<Integer> tipClasses = null;
					if (tipsListBean != null && tipsListBean.tipClasses != null) {
						tipClasses = tipsListBean.tipClasses;
					}
					if (tipClasses != null && tipClasses.size() > 0) {
						overlayView.setVisibility(View.VISIBLE);
					}
				}
				{
					TipsListBean tipsListBean = DataManager.Inst(MyActivityGroup.this).getCacheTipsInfo(MyActivityGroup.this, 14);
					if (tipsListBean != null && tipsListBean.tipClasses != null) {
						List<Integer> tipClasses = tipsListBean.tipClasses;
						for (Integer integer : tipClasses) {
							if (tipClasses != null && tipClasses.size() > 0) {
								if (integer != null && integer.intValue() == ClassificationDataTool.dataVersion) {
									overlayView.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				}
			}
		});
	}

	public interface OnSaveListener {
		public void onSaveResult(ComicSaveHelper.SaveResult result);

		public void onSaveCancelled();
	}
}
