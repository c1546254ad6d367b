package com.raltanor.headportrait.activities;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.buycomicutil.LikeResourceUtils;
import com.raltanor.headportrait.activities.fragments.BaseFragment;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.beanmall.activity.BeanMallActivity;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter.ViewHolder;
import com.raltanor.headportrait.changebody.CustomViewPager;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.HeadBoderImageView;
import com.raltanor.headportrait.changebody.customview.viewpager.RefreshViewPager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.comic.ComicGetHelper;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ComicTopLayoutHelper;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.dressing.DressingActivity;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.head.HeadList;
import com.raltanor.headportrait.search.SearchActivity;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.utils.PublicTestUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.renders.RenderManager;
import com.raltanor.utils.Print;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

public class MyActivityGroup extends BaseFragmentActivity implements View.OnClickListener,
		ChangeBodyView.ChangeBodyViewListener, ChangeHeadView.ChangeHeadViewListener, ComicRenderGoods.ComicRenderGoodsListerner {

	ImageView animationImage;
	TextView infoText;
	public static boolean firstGuideDone = true;
	public static String currentHeadName;
	public static String currentHeadResId;
	public static String selectedHeadId;
	public static boolean isFullScreen;
	public static boolean alive;
	public static boolean isPaused;
	public static boolean needsReset;
	public static boolean isAutoRefreshEnabled = true;
	/**
	 * While set, sharing first clears it and turns auto refresh back on.
	 */
	private static boolean gifRequested = false;

	enum FragmentTypes {
		CHANGEBODY,
		SIGN
	}

	public enum ComicState {
		toLogin, notBuyComic, loadDataFail, normal, notMatch, filterEmpty
	}

	public CustomViewPager viewPager;
	public HeadList headList;


	private View backgroundView;
	private View comicPreviewView;
	private TextView bottomText2;
	public RefreshViewPager refreshPager;
	public ChangeBodyViewPagerAdapter viewPagerAdapter;

	private View overlayView = null;
	private FragmentManager fragmentManager;
	protected boolean isReady = false;
	boolean isPending = false;

	public static IN_WHICH_ACTIVITY currentActivityType;

	public static MyActivityGroup instance;


	private static GetComicImageListener comicImageListener;
	public static String comicTag = "comic";
	public static String[] comicTags;
	public static boolean isCanceled;

	public static boolean isLoading = false;

	public RenderManager renderManager;
	public ChangeBodyView changeBodyView;
	public HeadBoderImageView headBorderView;

	public enum IN_WHICH_ACTIVITY {
		IN_NEW_CHANGE_BODY_ACTIVITY,
		IN_SHARE_ACTIVITY,
		IN_SIGN_ACTIVITY
	}

	private boolean isBackingOut;
	/**
	 * True until the first comic load finishes.
	 */
	public boolean isAnimEnabled = true;

	/**
	 * 根据viewpager获取当前的holder
	 */
	public ChangeBodyViewPagerAdapter.ViewHolder getCurrentViewHolder() {

		// Returns null before the pager exists, so callers must check the result.
		if (viewPager == null) {
			return null;
		}
		int childCount = viewPager.getChildCount();
		Print.i("MyActivityGroup", "", "viewPager....count:" + childCount);

		ChangeHeadView c = null;
		//查找并记录当前头
		for (int i = 0; i < childCount; i++) {
			int pageIndex = viewPager.getCurrentItem();
			ViewGroup cc = (ViewGroup) viewPager.getChildAt(i);
			c = (ChangeHeadView) cc.findViewById(R.id.CustomShowViewId);
			Integer tag = (Integer) c.getTag();
			// The Integer tag is unboxed here, so page numbers are compared by value. A null tag
			// would throw.
			if (tag == pageIndex) {    // CustomShowView -- >  ChangeHeadView
				break;
			}
		}
		if (c == null) {
			return null;
		}
		ViewHolder holder = (ViewHolder) c.getTag(R.id.tag_customshowview_layout);
		return holder;
	}

	// 已加载的holder标记为copied
	public void markHoldersRefreshed() {

		// Only holders whose content has already loaded are flagged as copied. Children without a
		// ChangeHeadView are skipped.
		int childCount = viewPager.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ViewGroup cc = (ViewGroup) viewPager.getChildAt(i);
			ChangeHeadView c = (ChangeHeadView) cc.findViewById(R.id.CustomShowViewId);
			if (c != null) {
				ViewHolder tag = (ViewHolder) (c.getTag(R.id.tag_customshowview_layout));
				if (tag != null && tag.loaded == true) {
					tag.copied = true;
				}
			}
		}

	}

	/**
	 * Uses the same search as getCurrentViewHolder. It returns the last child when no tag matches
	 * and null only when there are no children.
	 */
	public ChangeHeadView getCurrentHeadView() {
		int childCount = viewPager.getChildCount();
		Print.i("MyActivityGroup", "", "viewPager....count:" + childCount);

		ChangeHeadView c = null;
		//查找并记录当前头
		for (int i = 0; i < childCount; i++) {
			int pageIndex = viewPager.getCurrentItem();
			ViewGroup cc = (ViewGroup) viewPager.getChildAt(i);
			c = (ChangeHeadView) cc.findViewById(R.id.CustomShowViewId);
			Integer tag = (Integer) c.getTag();
			if (tag == pageIndex) {
				break;
			}
		}
		return c;
	}

	public void invalidateComicInfoViews() {
		int childCount = viewPager.getChildCount();
		Print.i("MyActivityGroup", "", "viewPager....count:" + childCount);

		// Expects every pager child to contain a ComicInfoViewId view.
		for (int i = 0; i < childCount; i++) {
			ViewGroup cc = (ViewGroup) viewPager.getChildAt(i);
			View comicInfoView = cc.findViewById(R.id.ComicInfoViewId);
			comicInfoView.invalidate();
		}
	}

	private void startCameraIconAnim() {
		ChangeHeadView currentHeadView = getCurrentHeadView();
		if (currentHeadView != null) {
			currentHeadView.startDummyCameraIconClickAnim();
		}
	}

	private void stopCameraIconAnim() {
		ChangeHeadView currentHeadView = getCurrentHeadView();
		if (currentHeadView != null) {
			currentHeadView.stopDummyCameraIconClickAnim();
		}
	}

	/**
	 * 保存回调接口
	 */
	public interface OnSaveListener {
		/**
		 * 保存取消时回调
		 */
		void onSaveCancelled();

		/**
		 * 保存完成后回调
		 *
		 * @param result
		 */
		void onSaveResult(ComicSaveHelper.SaveResult result);
	}

	public ComicTopLayoutHelper topLayoutHelper = new ComicTopLayoutHelper();

	private void bindTopLayoutClicks() {
		topLayoutHelper.init(findViewById(R.id.dress_again_layout), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// All top-bar clicks are dropped while shouldIgnoreBackPress holds.
				if (shouldIgnoreBackPress()) return;
				switch (view.getId()) {
					case R.id.bean:
						MCEventManager.inst.EventLog(EventTypes.Comic_Btn_BeanMall);
						FBEvent.logFBEvent(FBEventTypes.Caricature_MomieMall);
						Intent beanIntent = new Intent(MyActivityGroup.this, BeanMallActivity.class);
						startActivity(beanIntent);
						{
							HashMap<String, String> events = new HashMap<String, String>();
							events.put("moman_bean_mall_enter", "click");
							Util.logEvent(instance,
									"event_comic_public", "moman_bean_mall_enter", events);
						}
						break;
					case R.id.comics_main_top_view_to_search_iv://跳转到搜索界面
						MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Search);
						FBEvent.logFBEvent(FBEventTypes.Caricature_Search);
						try {
							{
								HashMap<String, String> events = new HashMap<String, String>();
								events.put("btn_search", "click");
								Util.logEvent(MyActivityGroup.this,
										"event_comic_public", "btn_search", events);
							}
							Intent intent2 = new Intent(MyActivityGroup.this, SearchActivity.class);
							startActivity(intent2);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.comics_main_top_view_to_camera_iv:        // camera
						// The purchase check runs before any event is logged or the camera is
						// opened.
						if (needsPurchase(viewPagerAdapter.getPrimaryItem())) {
							return;
						}
						MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Camera);
						FBEvent.logFBEvent(FBEventTypes.Caricature_AddAvatar);
						stopCameraIconAnim();    //停止动画
						backToCamera();
						break;
					case R.id.comics_main_top_view_to_share_iv:    // share
						if (needsPurchase(viewPagerAdapter.getPrimaryItem())) {
							return;
						}
						ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
						if (holder != null && holder.resourcePath == null) {
							return;
						}
						try {
							String toastString = "moman share resourceName=" + holder.headView.resourceName;
							{
								HashMap<String, String> events = new HashMap<String, String>();
								events.put("btn_savaandrshare", "click");
								events.put("comic_value", toastString);
								Util.logEvent(MyActivityGroup.this,
										"event_comic_public", "btn_savaandrshare", events);
							}
							stopCameraIconAnim();
							// A pending gif request is dropped and auto refresh turned back on
							// before the share save starts.
							if (gifRequested) {
								isAutoRefreshEnabled = true;
								gifRequested = false;
							}
							saveComicDefault(true, false, instance, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.comics_main_top_view_to_ok:
						try {
							saveComicImage(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.comics_main_layout: // 点击'comic'进入首页
						String comicId = getCurrentComicId();
						MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Home, comicId);
						FBEvent.logFBEvent(FBEventTypes.Caricature_Home);
						Print.i("MyActivityGroup", "", "MyActivityGroup......返回到主..............");
						backToEntryActivity();
						{
							HashMap<String, String> events = new HashMap<String, String>();
							events.put("btn_savaandrshare", "click");
							Util.logEvent(MyActivityGroup.this,
									"event_comic_public", "btn_backToHome", events);
						}
						break;
					case R.id.comics_sign_top_view_share_iv:
						stopCameraIconAnim();
						holder = getCurrentViewHolder();
						if (holder.resourcePath == null) {
							break;
						}
						new StringBuilder();
						break;
					case R.id.comics_sign_top_view_to_ok:
						stopCameraIconAnim();
						holder = getCurrentViewHolder();
						if (holder.resourcePath == null) {
							return;
						} else {
							// This is a flag, not a count: it is 1 when any gif view exists and 0
							// otherwise.
							int gifCount = DrawControl.instance == null ?
									0 : DrawControl.instance.getGifViews() == null ?
									0 : DrawControl.instance.getGifViews().isEmpty() ? 0 : 1;
							// The limit is one gif. For example, with one gif already counted and
							// a gif on the canvas, 1 + 1 = 2 > 1, so the dialog is shown and
							// nothing is saved.
							if (gifCount != 0 && ActivityController.GetInstance().getGifCount() + 1 > 1) {
								String gif_count_limit_alert_content = getString(R.string.imagescan_gif_count_limit);
								UIUtil.GetInstance().showNotificationDialog(MyActivityGroup.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, String.format(gif_count_limit_alert_content, 1), null);
								return;
							}
						}
						saveComic(true, true, new OnSaveListener() {

							@Override
							public void onSaveResult(ComicSaveHelper.SaveResult result) {
								if (comicImageListener != null) {
									isLoading = false;
									isAutoRefreshEnabled = true;
									try {
										File file = new File(result.getFilePath());
										final Uri filePicUri = file.exists() ? Uri.fromFile(file) : null;
										ContentResolver cr = getContentResolver();
										// The saved file is read back in 1024-byte chunks so the
										// image type can be detected from its content rather than
										// its name.
										BufferedInputStream in = new BufferedInputStream(cr.openInputStream(filePicUri));
										ByteArrayOutputStream outStream = new ByteArrayOutputStream(1024);
										byte[] temp = new byte[1024];
										int size = 0;
										while ((size = in.read(temp)) != -1) {
											outStream.write(temp, 0, size);
										}
										in.close();
										byte[] data = outStream.toByteArray();
										// When the file is empty, nothing is delivered and the
										// activity stays open.
										if (data != null && data.length != 0) {
											CacheViewOperator.ImageType type = CommunityUtil.getImageType(data);
											// Gifs are counted only while the gif limit is active.
											// Any other image is passed straight through.
											if (ActivityController.GetInstance().isHasGifLimit() && type == CacheViewOperator.ImageType.GIF) {
												int gifCount = ActivityController.GetInstance().getGifCount() + 1;
												if (gifCount > 1) {
													String gif_count_limit_alert_content = getString(R.string.imagescan_gif_count_limit);
													UIUtil.GetInstance().showNotificationDialog(MyActivityGroup.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, String.format(gif_count_limit_alert_content, 1), null);
													return;
												} else {
													ActivityController.GetInstance().setGifCount(gifCount);
													comicImageListener.getImagePath(result.getFilePath());
													// The listener is cleared after delivery, so the
													// path is handed over once.
													comicImageListener = null;
													finishMyActivityGroups();
												}
											} else {
												comicImageListener.getImagePath(result.getFilePath());
												comicImageListener = null;
												finishMyActivityGroups();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {

									// With no listener waiting, the save only closes the activity
									// group.
									finishMyActivityGroups();
								}
							}

							@Override
							public void onSaveCancelled() {
								finishMyActivityGroups();
							}
						});
						break;
					default:
						break;
				}
			}
		});

	}

	/**
	 * 点击返回相机按钮
	 */
	private void backToCamera() {
		HashMap<String, String> events = new HashMap<String, String>();
		events.put("btn_backToCamera", "click");
		Util.logEvent(MyActivityGroup.this,
				"event_comic_public", "btn_backToCamera", events);

		ChangeHeadView currentHeadView = getCurrentHeadView();
		if (currentHeadView != null) {
			if (currentHeadView.bgFrame != null && currentHeadView.headStrs != null) {
				Object holder = currentHeadView.getTag(R.id.tag_customshowview_layout);
				if (holder != null && holder instanceof ViewHolder) {
					ViewHolder viewHolder = (ViewHolder) holder;
					if (viewHolder != null && viewHolder.resId != null) {
						int headCnt = currentHeadView.headStrs.length;
						// The camera opens only for comics with zero or one head. With more heads,
						// the camera icon animates instead so the user picks a head first.
						if (headCnt == 1 || headCnt == 0) {
							if (headCnt == 1) {
								String headStr = currentHeadView.headStrs[0];
								if (currentHeadView.headStrToIDMap != null && headStr != null) {
									String headFiguresResIdToID = currentHeadView.headStrToIDMap.get(headStr);
									if (headFiguresResIdToID != null) {
										selectedHeadId = headFiguresResIdToID;
										currentHeadName = headStr;
										currentHeadResId = viewHolder.resId;
									} else {
										// When the head name has no mapped id, selectedHeadId is
										// cleared so an id from an earlier comic is not carried
										// over.
										selectedHeadId = null;
										currentHeadName = headStr;
										currentHeadResId = viewHolder.resId;
									}
								}
							}
							startCameraForHead();
						} else {
							startCameraIconAnim();
						}
					}
				}
			}
		}
	}

	private ComicGetHelper comicGetHelper = new ComicGetHelper();

	// 请求获取数据
	private void showLoadingAndFetchComics() {
		// Without a live instance there is no context to show the loading dialog.
		if (instance == null) return;

		UIUtil.GetInstance().showLoadingWithText(instance, instance.getResources()
				.getString(R.string.data_loading), null);
		// Liked resources are cleared before the load starts.
		LikeResourceUtils.resources = null;
		fetchComicData();
	}

	private void fetchComicData() {
		comicGetHelper.load(new ComicGetHelper.IGetListener() {
			@Override
			public void onFinish() {
				// The special theme is removed from the classifications before any list is
				// refreshed.
				if (LikeResourceUtils.containsSpecialTheme(ComicClassification.classifications)) {
					LikeResourceUtils.removeSpecialTheme(ComicClassification.classifications);
				}
				UIUtil.GetInstance().hideLoading();
				try {
					// The first load refreshes with false and then clears isAnimEnabled, so every
					// later load takes the isPaused branch or refreshes nothing.
					if (isAnimEnabled) {
						if (NewChangeBodyFragment.instance != null) {
							NewChangeBodyFragment.instance.refresh(false);
						}
						if (viewPager.getAdapter() == null) {
							refreshComicList();
						} else {
							refreshComicList();
						}
						isAnimEnabled = false;
					} else if (isPaused) {
						if (NewChangeBodyFragment.instance != null) {
							NewChangeBodyFragment.instance.refresh(true);
						}
						refreshComicList();
						isPaused = false;
					}

				} catch (Exception e) {
					// Refresh errors are swallowed, so the fragment switch below still runs.
					e.printStackTrace();
				}
				showChangeBodyFragment(new BaseFragment.OnStartListener() {
					@Override
					public void onFragmentStart() {
						if (NewChangeBodyFragment.instance != null) {
							NewChangeBodyFragment.instance.refresh(false);
						}

					}
				});

				//测试模式下进入Camera界面
				PublicTestUtil.runTest(new PublicTestUtil.ITestListener() {
							@Override
							public void onTest() {
								backToCamera();
							}
						}
				);
			}

			@Override
			public void onStart() {
			}
		});
	}

	public void showChangeBodyFragment(BaseFragment.OnStartListener listener) {
		switchFragment(FragmentTypes.CHANGEBODY, listener);
		// The type is set after the switch call returns.
		currentActivityType = IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY;
	}


	@Override
	public void onClick(View v) {

		// A click lock beats every other check, and the head border stays as it is.
		if (isClickLocked) {
			return;
		}

		if (shouldIgnoreBackPress()) return;
		// 隐藏头部边框view
		headBorderView.setVisibility(View.INVISIBLE);
		switch (v.getId()) {
			case R.id.btn_new_bg_layout:
				break;
			case R.id.dress_iv_layout:
				if (needsPurchase(viewPagerAdapter.getPrimaryItem())) {
					return;
				}
				ChangeBodyViewPagerAdapter.ViewHolder holder = getCurrentViewHolder();
				if (holder == null || holder.resourcePath == null) {
					break;
				}
				ChangeHeadView currentHeadView = getCurrentHeadView();
				if (currentHeadView != null) {
					if (currentHeadView.bgFrame == null) {
						return;
					}
				}

				stopCameraIconAnim();

				// The holder is looked up again after the animation stops and is checked for null
				// once more before it is used.
				holder = getCurrentViewHolder();
				if (holder == null || holder.resourcePath == null) {
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.Comic_Btn_FaceEdit, getCurrentViewHolder().resId, getGenderKey(), getAgeKey());
				FBEvent.logFBEvent(FBEventTypes.Caricature_FaceEdit);
				// Dressing needs at least one stored head. Without one, a toast is shown and the
				// screen is not opened.
				if (!HeadManagerUtil.hasHead()) {
					new SystemBlackToast(instance, getResources().getString(R.string.head_miss_notice));
					break;
				}

				{
					HashMap<String, String> events = new HashMap<String, String>();
					events.put("btn_meizhuang", "click");
					Util.logEvent(MyActivityGroup.this,
							"event_comic_public", "btn_meizhuang", events);
				}
				// The dressing state is prepared before the activity starts.
				initDressingInterface();
				Intent dressIntent = new Intent(this, DressingActivity.class);
				// An existing DressingActivity is brought to the front instead of being created
				// again.
				dressIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
				startActivity(dressIntent);
				break;
			case R.id.btn_create_layout:
				if (needsPurchase(viewPagerAdapter.getPrimaryItem())) {
					return;
				}
				holder = getCurrentViewHolder();
				if (holder == null || holder.resourcePath == null) {
					break;
				}
				{
					HashMap<String, String> events = new HashMap<String, String>();
					events.put("btn_background", "click");
					Util.logEvent(MyActivityGroup.this,
							"event_comic_public", "btn_create", events);
				}
				MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Create, getCurrentViewHolder().resId, getGenderKey(), getAgeKey());
				FBEvent.logFBEvent(FBEventTypes.Caricature_Create,holder.resId);
				startSignFlow();
				break;
			default:
				// Clicks on any other view clear the remembered head name.
				currentHeadName = null;
				break;
		}

		// Skipped by every early return above. Break paths still leave delete mode.
		headList.hideDeleteMode();
	}


	private ComicState comicState = ComicState.normal;
	public boolean isLocked;
	private boolean isClickLocked;

	/**
	 * Null or any unlisted value is stored as normal.
	 */
	public void setComicState(ComicState comicState) {
		if (comicState == ComicState.toLogin) {
			this.comicState = ComicState.toLogin;
		} else if (comicState == ComicState.notBuyComic) {
			this.comicState = ComicState.notBuyComic;
		} else if (comicState == ComicState.loadDataFail) {
			this.comicState = ComicState.loadDataFail;
		} else if (comicState == ComicState.notMatch) {
			this.comicState = ComicState.notMatch;
		} else if (comicState == ComicState.filterEmpty) {
			this.comicState = ComicState.filterEmpty;
		} else {
			this.comicState = ComicState.normal;
		}
		// Any state other than normal leaves full screen, so the state message is visible.
		if (instance != null && getComicState() != ComicState.normal) {
			exitFullScreen();
		}
	}

	public ComicState getComicState() {
		return comicState;
	}


}
