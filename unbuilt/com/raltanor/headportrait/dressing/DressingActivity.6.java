package com.raltanor.headportrait.dressing;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.customviews.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.customview.ZoomControlView;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.helpers.MoveView;
import com.raltanor.headportrait.multiperson.HairColorMaterialBean;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;
import it.sephiroth.android.library.widget.HListView;
import java.util.List;
import java.util.Map;

public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener
{
	public static enum DressingActivityType
	{
		COMIC, EMOTICON, ROLE_MANAGER, ECOMMERCE
	}

	/**
	 * 自身的静态实例
	 */
	public static DressingActivity instance;
	/**
	 * 界面类型
	 */
	public static DressingActivityType activityType = DressingActivityType.COMIC;
	public static int selectedIndex = -1;
	public LinearLayout bottomLayout;
	public FrameLayout bottomMenuLayout;
	protected int currentTab;
	protected boolean needRefresh;

	public RoundedImageView avatarView;
	private TextView titleText;
	private TextView cancelBackText;
	/**
	 * 缩放控件
	 */
	private ZoomControlView zoomControl;
	private View bottomPanel;
	private ImageView changeHairColorsButton;

	private RelativeLayout popupLayout;
	private ImageView previewView;
	private boolean headSaved;

	private String animationPath;
	private String cachedHeadId;

	private boolean animationFromAsset;
	private boolean headChanged;

	public HListView listView;
	private MoveView moveView = null;

	public HairColorMaterialBean hairColor;
	/**
	 * 编辑画板主件
	 */
	public ComicChangeBodyView bodyView;
	public RenderBgView renderBgView;
	/**
	 * 底部bar的偏移位移值
	 */
	private int bottomOffset;

	private boolean enabled;
	private boolean hairColorPending;
	private int customHairColorID;
	private int parentId;

	public static void clearDressingData()
	{
		DressingDataManager.reset();
	}

	public void setSkinEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	private DressingBaseAdapter adapter;

	private boolean hideBottomPanel()
	{
		int offset = this.bottomOffset;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		// A negative margin equal to bottomOffset moves the bar that far below the bottom edge. It
		// animates over the hide animation's duration.
		int margin = layoutParams.bottomMargin = -offset;
		bottomLayout.setLayoutParams(layoutParams);
		animateMargin(bottomLayout, margin, AnimationManager.getInstance().hideAnimation.getDuration(), new OnAnimEndListener()
		{
			@Override
			public void onAnimEnd()
			{
				// Only after the bar has left do the panel and zoom control margins drop back
				// down.
				RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
				panelParams.bottomMargin = getResources()
						.getDimensionPixelOffset(com.raltanor.headportrait.R.dimen.dimen_5_dip);
				bottomPanel.setLayoutParams(panelParams);
				RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomControl.getLayoutParams();
				zoomParams.bottomMargin = 0;
				zoomControl.setLayoutParams(zoomParams);
			}
		});
		showBottomMenu(false);
		return true;
	}

	/**
	 * Returns null when there is no body view, no dressing ids, no mapped UID, or any exception.
	 */
	public String getSelectedHeadUID()
	{
		try
		{
			if (bodyView == null)
				return null;
			String selectHead = bodyView.getSelectHead();
			if (DressingDataManager.getDressingIds() == null)
				return null;
			String[] strings = DressingDataManager.getDressingIds();
			// With no head selected, pick the head whose info bean has the newest createTime. Ids
			// with no mapped info bean are skipped.
			if (selectHead == null && strings != null)
			{
				int len = strings.length;
				long max = Long.MIN_VALUE;
				for (int i = 0; i < len; i++)
				{
					String headStr = strings[i];
					if (headStr != null)
					{
						String headUID = renderManager.getHeadUIDByHeadStr(headStr);
						HeadInfoBean bean = HeadManager.getInstance().getHeadInfoByID(headUID);
						if (bean != null && bean.createTime > max)
						{
							max = bean.createTime;
							selectHead = headStr;
						}
					}
				}
			}
			// If no head has an info bean, fall back to the first dressing id.
			if (selectHead == null && strings != null && strings.length > 0)
			{
				selectHead = strings[0];
			}
			String result = renderManager.getHeadUIDByHeadStr(selectHead);
			if (result == null)
			{
				return null;
			}
			// The chosen head becomes the view's selection, so later calls return it directly
			// without scanning again.
			bodyView.setSelectHead(selectHead);
			return result;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	// 锁住屏幕操作
	private boolean busy = false;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches are dropped while the screen is locked.
		if (busy)
		{
			return false;
		}
		return super.onTouchEvent(event);
	}

	private void finishWithRender()
	{
		if (busy)
			return;
		// Set before any work, so repeated back presses, finish calls and touches are ignored
		// while icons render.
		busy = true;
		UIUtil.GetInstance().showLoading(this, null);
		// Icons are rebuilt only after a refreshAttachment or changeSkinColor has saved head data;
		// otherwise the activity finishes at once.
		if (headSaved)
		{
			RenderThread.CreateInstance().onRender(new OnRenderListener()
			{
				@Override
				public void onRender(GLContext glContext,
									 GLRenderTarget glRenderTarget) {
					final com.raltanor.mcc.Animation animation = Util.useSdResources ? renderManager.setAnimationResSd(animationPath)
							: animationFromAsset ? renderManager.setAnimationResAsset(animationPath)
							: renderManager.setAnimationResAbsPath(animationPath);
					// The secondary manager is emptied so each head is rendered on its own into
					// its icon.
					secondaryRenderManager.removeAllHeads();
					List<String> headStrs = DressingDataManager.getAnimationNames(animation);
					for (String headStr :
							headStrs) {
						if (headStr != null && headStr.length() > 0) {
							HeadInfoBean head = HeadManager.getInstance().getHeadInfoByID(headStr);
							// Heads with no info bean get no icon.
							if (head != null) {
								loadHeadsFromAnimation("icon.ani", true, true, headStr);
								Bitmap bitmap = secondaryRenderManager.getBitmap(glContext, glRenderTarget, 0, ColorManager.BACKGROUND_TRANSPARENT, ColorManager.headAndBodyColorBL);
								HeadManager.getInstance().saveHeadIcon(headStr, bitmap);
							}
						}
					}

					// onRenderDone touches the UI, so it is posted back from the render thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DressingActivity.this.onRenderDone();
						}
					});
				}
			});
		} else
			onRenderDone();
	}

	public void onRenderDone()
	{
		UIUtil.GetInstance().hideLoading();
		clearAndFinish(true);
	}

	@Override
	public void onBackPressed()
	{
		if (busy)
			return;
		// Back closes things in order: the popup first, then the gallery, then the screen itself.
		if (popupLayout != null  && popupLayout.getVisibility() == View.VISIBLE)
		{
			// While the hair colour button shows, closing the popup calls refreshHairColor(false,
			// false) before hiding it.
			if (changeHairColorsButton.getVisibility() == View.VISIBLE)
			{
				refreshHairColor(false, false);
			}
			popupLayout.setVisibility(View.INVISIBLE);
			DressingDataManager.setSelectedId((String)null);
			return;
		}
		if (isGalleryShown())
		{
			if (hideBottomPanel())
			{
				resetTabStyles();
				bodyView.clearSelection();
				bottomPanel.setVisibility(View.VISIBLE);
				zoomControl.setVisibility(View.VISIBLE);
				// Any pending hide is dropped before reposting, so the panels stay visible a full
				// 3 seconds after the latest back press.
				bottomPanel.removeCallbacks(hideViewsTask);
				bottomPanel.postDelayed(hideViewsTask, 3000);
				DressingDataManager.setSelectedId((String)null);
				return;
			}
		}
		// Unsaved head changes show the tips dialog instead of finishing.
		if (headChanged)
		{
			showDressingTipsDialog(this);
		} else
		{
			finishWithRender();
		}
	}

	@Override
	public void finish()
	{
		finishWithRender();
	}

	private void loadAnimation(final String headID, final String animPath, boolean aniFromAssets, ComicChangeBodyView bodyView, final boolean isThumbnail)
	{
		// Path and asset flag are kept so finishWithRender reloads the same animation for icons.
		this.animationPath = animPath;
		this.animationFromAsset = aniFromAssets;
		com.raltanor.mcc.Animation animation = null;
		this.cachedHeadId = headID;
		// useSdResources wins over aniFromAssets.
		animation = Util.useSdResources ? renderManager.setAnimationResSd(animPath)
				: aniFromAssets ? renderManager.setAnimationResAsset(animPath)
				: renderManager.setAnimationResAbsPath(animPath);
		renderManager.setResourceID(headID);
		String[] strs = HeadManager.GetHeadStrs(animation);
		DressingDataManager.setDressingIds(strs);
		fitBodyView(animation, bodyView, isThumbnail);
		// Old mappings are cleared before the new heads are set, so heads from a previous
		// animation do not stay mapped.
		renderManager.clearAllMappedHeadStr();
		String[] headStrs = null;
		try
		{
			headStrs = animation != null ? animation.getHeads() : null;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		if (headStrs != null)
		{
			String[] heads = HeadManager.GetHeadStrs(animation);
			List<String> headUIDs = null;
			// COMIC maps head ids from headID and the head tag; other types take head names from
			// the animation itself.
			if (activityType == DressingActivityType.COMIC)
			{
				headUIDs = HeadManagerUtil.mapHeadUIDs(headID, heads, null, DressingDataManager.getHeadTag());
			} else
			{
				headUIDs = DressingDataManager.getAnimationNames(animation);
			}
			for (int i = 0; i < headStrs.length; i++)
			{
				String headStr = headStrs[i];
				Print.i("DressingActivity", "DressingActivity", "headStr " + headStr);
				// Heads beyond the number of UIDs are left unset. A null or empty UID falls back
				// to the default head.
				if (i < headUIDs.size())
				{
					try
					{
						String s = headUIDs.get(i);
						Print.i("DressingActivity", "DressingActivity", "headUID " + headStr);
						if (s != null && s.length() > 0)
						{
							setHeadResource(s, headStr, bodyView, isThumbnail);
						} else
						{
							setHeadResource(null, headStr, bodyView, isThumbnail);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		renderManager.configAnimation(isThumbnail);
		String surfaceID = getSurfaceId();
		RenderThread.CreateInstance().reDraw(surfaceID, new OnRTListener()
		{
			@Override
			public void onRenderThread()
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Runs on the UI thread after the redraw: the body is shown, the
						// placeholder background and preview bitmap are released, and EMOTICON
						// always uses setColor(true).
						DressingActivity.this.bodyView.setVisibility(View.VISIBLE);
						renderBgView.setImageBitmap(null);
						Bitmap previewBitmap = DressingDataManager.getPreviewBitmap();
						if (previewBitmap != null && !previewBitmap.isRecycled())
						{
							previewBitmap.recycle();
						}
						if (activityType == DressingActivityType.EMOTICON)
						{
							renderBgView.setColor(true);
						} else
						{
							renderBgView.setColor(isThumbnail);
						}
					}
				});
			}
		});
	}

	/**
	 * Same loading as loadAnimation but without the redraw. An exception from getHeads is not
	 * caught here, and the callback runs on the calling thread after configAnimation.
	 */
	private void loadAnimationWithCallback(final String headID, final String animPath, boolean aniFromAssets
			, ComicChangeBodyView bodyView, final boolean isThumbnail, ChangeAnimCallBack callback)
	{
		this.animationPath = animPath;
		this.animationFromAsset = aniFromAssets;
		com.raltanor.mcc.Animation animation = null;
		this.cachedHeadId = headID;
		animation = Util.useSdResources ? renderManager.setAnimationResSd(animPath)
				: aniFromAssets ? renderManager.setAnimationResAsset(animPath)
				: renderManager.setAnimationResAbsPath(animPath);
		renderManager.setResourceID(headID);
		String[] strs = HeadManager.GetHeadStrs(animation);
		DressingDataManager.setDressingIds(strs);
		fitBodyView(animation, bodyView, isThumbnail);
		renderManager.clearAllMappedHeadStr();
		String[] headStrs = null;
		headStrs = animation != null ? animation.getHeads() : null;
		if (headStrs != null)
		{
			String[] heads = HeadManager.GetHeadStrs(animation);
			List<String> headUIDs = null;
			if (activityType == DressingActivityType.COMIC)
			{
				headUIDs = HeadManagerUtil.mapHeadUIDs(headID, heads, null, DressingDataManager.getHeadTag());
			} else
			{
				headUIDs = DressingDataManager.getAnimationNames(animation);
			}
			for (int i = 0; i < headStrs.length; i++)
			{
				String headStr = headStrs[i];
				Print.i("DressingActivity", "DressingActivity", "headStr " + headStr);
				if (i < headUIDs.size())
				{
					try
					{
						String s = headUIDs.get(i);
						Print.i("DressingActivity", "DressingActivity", "headUID " + headStr);
						if (s != null && s.length() > 0)
						{
							setHeadResource(s, headStr, bodyView, isThumbnail);
						} else
						{
							setHeadResource(null, headStr, bodyView, isThumbnail);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		renderManager.configAnimation(isThumbnail);
        if (callback != null)
        {
            callback.onAnimFinished();
        }
	}

	private void fitBodyView(com.raltanor.mcc.Animation animation, ComicChangeBodyView bodyView, boolean isThumbnail)
	{
		// Setting render scale and offset
		float renderW = isThumbnail ? PositionConstanst.thumbnailWidth : PositionConstanst.bodyWidth;
		float renderH = isThumbnail ? PositionConstanst.thumbnailHeight : PositionConstanst.bodyHeight;
		// Before layout, getWidth and getHeight return 0, which would make the scale 0, so this
		// must run after the view is measured.
		float viewW = bodyView.getWidth();
		float viewH = bodyView.getHeight();
		float scaleX = viewW / renderW;
		float scaleY = viewH / renderH;
		float scale = Math.max(scaleX, scaleY);
		String surfaceID = getSurfaceId();
		RenderThread.CreateInstance().setGlobalMatrixScale(surfaceID, scale, scale);
		// Cover fit: the larger scale fills the view on both axes, and the offset centres the
		// overflow. For example, a 100x200 render area in a 300x300 view gives scaleX 3 and scaleY
		// 1.5, so scale is 3. The scaled size is 300x600, so the offset is x = 0 and y = -(600 -
		// 300) / 2 = -150.
		RenderThread.CreateInstance().setGlobalMatrixOffset(surfaceID, -((renderW * scale - viewW) / 2), -((renderH * scale - viewH) / 2));
		// The body view gets the same scale and offset as the render surface, so the two stay in
		// step.
		bodyView.setRenderScale(scale);
		bodyView.setRenderOffset(-((renderW * scale - viewW) / 2), -((renderH * scale - viewH) / 2));
	}

	private void fitBackground(RenderBgView imageView, boolean isThumbnail)
	{
		float bgW = isThumbnail ? PositionConstanst.thumbnailWidth : PositionConstanst.bodyWidth;
		float bgH = isThumbnail ? PositionConstanst.thumbnailHeight : PositionConstanst.bodyHeight;
		float viewW = imageView.getWidth();
		float viewH = imageView.getHeight();
		float scaleX = viewW / bgW;
		float scaleY = viewH / bgH;
		// Same cover fit as fitBodyView, so the background lines up with the rendered body.
		float scale = Math.max(scaleX, scaleY);
		imageView.displayMatrix.reset();
		imageView.displayMatrix.postScale(scale, scale);
		imageView.displayMatrix.postTranslate(-((bgW * scale - viewW) / 2), -((bgH * scale - viewH) / 2));
		imageView.setImageMatrix(imageView.displayMatrix);
	}

	interface ChangeAnimCallBack{
        void onAnimFinished();
    }

	private interface OnAnimEndListener{
		void onAnimEnd();
	}

	Runnable hideViewsTask = new Runnable()
	{
		@Override
		public void run()
		{
			bottomPanel.setVisibility(View.INVISIBLE);
			zoomControl.setVisibility(View.INVISIBLE);
		}
	};
	boolean initialized = false;

	protected void redraw()
	{
		RenderThread.CreateInstance().reDraw(getSurfaceId(), null);
	}

	/**
	 * Save location and scale of current head
	 */
	private void saveHeadTransforms(String headStr)
	{
		Map<String, Matrix> matrixMap = renderManager.getTransMaps(headStr);
		String headId = renderManager.getHeadUIDByHeadStr(headStr);
		if (headId != null)
		{
			HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headId);
			// Cleared before refilling, so parts no longer transformed do not keep stale matrices.
			headInfoBean.transMap.clear();
			headInfoBean.transMap.putAll(MatrixObject.CreateObjectMap(matrixMap));
			if (headInfoBean.isServiceHead)
			{
				headInfoBean.updateTrans(headInfoBean, "06910000000000");
			}
			headChanged = true;
			HeadManager.getInstance().saveHeadInfos();
		} else
		{
			throw new RuntimeException("Not mapped head id!");
		}
	}

	public void startHeadEdit(HeadInfoBean headInfoBean, int hairColorID)
	{
		// The hair colour is only stored here for later, while the part resources load for
		// parentId.
		hairColorPending = true;
		customHairColorID = hairColorID;
		loadResourcesForPart(headInfoBean, parentId, true);
	}

	public void setHeadResource(String headID, String headStr, ComicChangeBodyView bodyView, boolean isThumbnail)
	{
		HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headID);
		// An unknown id gets the default head's attachments.
		if (headInfoBean == null)
		{
			renderManager.setHeadSrc(null, null, headStr);
			renderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), null, isThumbnail);
		} else
		{
			FaceStoreItem faceItem = HeadManager.getInstance().getFaceItem(headID);
			renderManager.setHeadSrc(faceItem, headID, headStr);

			Map<String, Matrix> transMaps = MatrixObject.CreateMap(headInfoBean.transMap);
			// Stored transforms are applied only when there are some, leaving renderer defaults
			// otherwise.
			if (!transMaps.isEmpty())
			{
				renderManager.setHeadTrans(transMaps, headID);
			}
			this.bodyView.setHeadHasPos(headStr, HeadManager.GetHasPos(headInfoBean.attachmentMap));
			renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headID, isThumbnail);
		}
	}

	public void refreshAttachment(final boolean isThumbnail, final boolean saveMapping, final String partName,
								  final String file, final boolean userinput)
	{
		// All head edits run on the render thread; the view callback is posted back to the UI
		// thread.
		RenderThread.CreateInstance().onRT(new OnRTListener()
		{
			@Override
			public void onRenderThread()
			{
				if (partName == "hair")
				{
					String headStr1 = bodyView.getSelectHead();
					if (headStr1 != null && bodyView.isPartTransformed("hair"))
					{
						saveHeadTransforms(headStr1);
					}
				}
				if (partName == "glasses")
				{
					String headStr1 = bodyView.getSelectHead();
					if (headStr1 != null && bodyView.isPartTransformed("glasses"))
					{
						saveHeadTransforms(headStr1);
					}
				}
				if (partName == "expression")
				{
					String headStr1 = bodyView.getSelectHead();
					if (headStr1 != null && bodyView.isPartTransformed("expression"))
					{
						saveHeadTransforms(headStr1);
					}
				}
				// The attachment changes first, then the selected head's transforms are saved and
				// headSaved is set so icons are rebuilt on exit.
				changeAttachment(isThumbnail, saveMapping, partName, file, userinput);
				redraw();
				String headStr = bodyView.getSelectHead();
				saveHeadTransforms(headStr);
				headSaved = true;
				DressingDataManager.refreshRender(renderManager, isThumbnail);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						bodyView.onPartChanged(partName);
					}
				});
			}
		});
	}

	private void changeAttachment(boolean isThumbnail, boolean saveMapping, String partName, String file,
								  boolean userinput)
	{
		String headStr = null;
		headStr = bodyView.getSelectHead();
		// With no selection, use the first dressing id, or "0" when there are none.
		if (headStr == null)
		{
			if (DressingDataManager.getDressingIds() != null)
			{
				headStr = DressingDataManager.getDressingIds()[0];
			} else
			{
				headStr = "0";
			}
		}
		String headId = renderManager.getHeadUIDByHeadStr(headStr);
		if (headId != null)
		{
			HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headId);
			// A null file removes the part along with its transform.
			if (file == null)
			{
				headInfoBean.attachmentMap.remove(partName);
				Map<String, Matrix> transMaps = renderManager.getTransMaps(headStr);
				if (transMaps != null)
				{
					// The map is locked while its entry is removed and all transforms are checked,
					// so other holders of that lock never see it half changed.
					synchronized (transMaps)
					{
						transMaps.remove(partName);
						RenderManager.checkAllTrans(transMaps, headInfoBean);
					}
				}
			} else
			{
				headInfoBean.attachmentMap.put(partName, file);
			}
			if ("06910000000000".equals(file))
			{ // 默认
				file = headInfoBean.headUID;
			}
			renderManager.changeAttachment(partName, file, headStr, false);
			renderManager.changeAttachment(partName, file, headStr, true);
			bodyView.setHeadHasPos(headStr, HeadManager.GetHasPos(headInfoBean.attachmentMap));
			HeadManager.getInstance().saveHeadIcon(headId, null);
            headChanged = true;
			HeadManager.getInstance().saveHeadInfos();
			renderManager.postMove(partName, 0, 0, headStr);
			renderManager.relinkHeads(isThumbnail);
			renderManager.updateTint();
		} else
		{
			throw new RuntimeException("Not mapped head id!");
		}
	}

	private void saveSkinColor2(String headId, int color)
	{
		HeadManager.getInstance().saveSkinColor(headId, color);
		HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headId);
		headChanged = true;
		HeadManager.getInstance().saveHeadIcon(headId, null);
		renderManager.updateTint();
		renderManager.relinkHeads(enabled);
	}

	public void changeSkinColor(final int color)
	{
		// This does nothing unless setSkinEnabled(true) was called.
		if (!enabled)
		{
			return;
		}
		RenderThread.CreateInstance().onRT(new OnRTListener()
		{
			@Override
			public void onRenderThread()
			{
				saveSkinColor2(getSelectedHeadUID(), color);
				DressingDataManager.setVisible(true);
				redraw();
				headSaved = true;
				DressingDataManager.refreshRender(renderManager, enabled);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						bodyView.onPartChanged("skin");
						if (adapter != null)
						{
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		});
	}

	private boolean loadHeadsFromAnimation(String animationPath, boolean isAssets, boolean isThumbnail, String headID) {
		com.raltanor.mcc.Animation animation = isAssets ? secondaryRenderManager.setAnimationResAsset(animationPath)
				: secondaryRenderManager.setAnimationResAbsPath(animationPath);
		String[] headStrs = HeadManager.GetHeadStrs(animation);
		secondaryRenderManager.clearAllMappedHeadStr();
		// Every head slot in the animation gets the same headID; a failing slot is skipped. Always
		// returns true.
		for (int i = 0; i < headStrs.length; i++)
		{
			String headStr = headStrs[i];
			try
			{
				setSecondaryHead(headID, headStr, isThumbnail);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		secondaryRenderManager.configAnimation(isThumbnail);
		return true;
	}

	private void setSecondaryHead(String headID, String headStr, boolean isThumbnail) {
		HeadInfoBean headInfoBean = HeadManager.getInstance().getHeadInfoByID(headID);
		if (headInfoBean == null)
		{
			secondaryRenderManager.setHeadSrc(null, headID, headStr);
			secondaryRenderManager.setHeadAttachmentsWithPath(HeadManager.getInstance().getDefaultHead(), headID, isThumbnail);
		} else if (secondaryRenderManager.isHeadLoaded(headID))
		{
			secondaryRenderManager.replaceLoadedHead(headID, headStr);
		} else
		{

			FaceStoreItem faceItem = HeadManager.getInstance().getFaceItem(headID);
			secondaryRenderManager.setHeadSrc(faceItem, headID, headStr);

			Map<String, Matrix> transMaps = MatrixObject.CreateMap(headInfoBean.transMap);
			if (!transMaps.isEmpty())
			{
				secondaryRenderManager.setHeadTrans(transMaps, headID);
			}
			secondaryRenderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headID, isThumbnail);
		}
	}

	RenderManager secondaryRenderManager;
	private RenderManager renderManager;
}
