/*
 * Shows a dialog that previews one emoticon as an animation and lets the user save or share it as
 * a GIF, a movie or a JPEG, and may also show a Facebook native ad. The constructor copies the
 * bean and builds the views, but the dialog stays hidden until show(). show() calls loadEmoticon,
 * which finds or fetches the data path and passes it to showEmoticon. showEmoticon has the host
 * activity render frames into gifPlayTask. A share click runs startShare, which saves the frames
 * through EmoticonSaveFormatUtil1, hands the file to shareEmoticon and ShareManager, and closes
 * the dialog with cancelShare. Dismissing or cancelling runs release.
 */
package com.raltanor.headportrait.emoticon.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.raltanor.event.EventTypes;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.album.ViewInfo;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonSaveDialogRenderCallback;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;
import com.raltanor.headportrait.emoticon.operate.EmoticonDownloadManager;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil1;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareSupportType;
import com.raltanor.headportrait.share.ShareType;
import com.raltanor.headportrait.share.community.CommunityListViewAdapter;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.mcc.GIF;
import com.raltanor.mshare.messenger.MShareMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import it.sephiroth.android.library.widget.AdapterView;

/**
 * 分享dialog
 */
public class EmoticonShareDialog {


	/**
	 * Set only in showEmoticon once frames are rendered. The save and share handlers return early
	 * while this task or its frames are null, so nothing can be saved before the preview plays.
	 */
	public GifAnimUtil.GifPlayAsyncTask gifPlayTask;
	private String tag = EmoticonShareDialog.class.getSimpleName();
	public View headerView;
	public View loadingView;
	public View errorView;
	public ImageView previewImage;
	/**
	 * Host activity. showEmoticon renders only when this is an EmoticonScrollingActivity or an
	 * EmoticonSearchActivity.
	 */
	Activity activity = null;
	/**
	 * release() sets this to null. The asynchronous callbacks check for null to tell that the
	 * dialog has already closed.
	 */
	public BaseDialog dialog = null;
	CustomDialogClickListener listener = null;
	/**
	 * Gate used by shareEmoticon. It is false for 500 ms after each share attempt, until
	 * enableClickRunnable sets it back to true.
	 */
	boolean clickEnabled = true;
	public HShareListview shareListView;
	public ArrayList<ViewInfo> viewInfoList = new ArrayList<>();

	/**
	 * Starts from the copied bean's enabled flag and is set to true whenever cancelShare closes
	 * the dialog.
	 */
	private boolean sharedFlag = false;
	/**
	 * Starts non-null, so the analytics block in shareEmoticon runs unless setPictureId(null) is
	 * called.
	 */
	private String pictureId="";

	/**
	 * True from the start of a save until its listener reports back. Both save entry points return
	 * early while it is set, so two saves never overlap.
	 */
	boolean sharing = false;
	/**
	 * Posted with a 500 ms delay after each share attempt to reopen the clickEnabled gate.
	 */
	private Runnable enableClickRunnable = new Runnable() {
		@Override
		public void run() {
			clickEnabled = true;
		}
	};
	/**
	 * Cleared at the start of loadEmoticon and set once showEmoticon has been called, which may be
	 * before rendering finishes.
	 */
	public boolean emoticonLoaded;
	/**
	 * Runs enableClickRunnable after its delay; it is created on the thread that builds the
	 * dialog.
	 */
	public Handler handler = new Handler();

	/**
	 * A new instance is made for each save, and release() frees only the latest one.
	 */
	EmoticonSaveFormatUtil1 saveFormatUtil;
	/**
	 * Starts as the bean from EmoticonDownloadManager. Each successful save replaces it with the
	 * bean it returns, whose path and url are what gets shared.
	 */
	EmoticonBean emoticonBean;

	NativeAd nativeAd;
	/**
	 * Picks the ad layout: below 50 uses the small icon container, and 50 or more uses the banner.
	 */
	int randomUserType;

	/**
	 * 小图
	 */
	RelativeLayout iconAdContainer;
	CachedImageView iconAdIcon;
	LinearLayout iconAdChoicesContainer;
	TextView iconAdTitle;
	TextView iconAdAction;
	private TextView iconCloseButton;

	/**
	 * 大图
	 */
	RelativeLayout bannerAdContainer;
	CachedImageView bannerAdIcon;
	LinearLayout bannerAdChoicesContainer;
	TextView bannerAdTitle;
	TextView bannerAdAction;
	private TextView bannerCloseButton;
	/**
	 * Used only to record recent use in startShare.
	 */
	private EmoticonItemBean itemBean;


	/**
	 * Builds the whole dialog at once but does not show it. Call show() to load the emoticon and
	 * display it.
	 */
	public EmoticonShareDialog(Activity activity, EmoticonItemBean itemBean) {
		super();
		this.activity = activity;

        // The dialog works on the bean returned here, not on itemBean.
        this.emoticonBean = EmoticonDownloadManager.copyOfDialogEmoticonBean(
                activity, itemBean);
		this.sharedFlag = this.emoticonBean.enabled;
        this.itemBean = itemBean;
		initDialog();
	}

	/**
	 * Returns this so it can be chained after the constructor. The listener may stay null, because
	 * both callbacks check for null.
	 */
	public EmoticonShareDialog setListener(CustomDialogClickListener listener) {
		this.listener = listener;
		return this;
	}

	private EmoticonShareDialog initDialog() {
		dialog = new BaseDialog(activity, R.style.break_dialog);
		dialog.setContentView(R.layout.shareemoticondialog);

		headerView = dialog.findViewById(R.id.headerView);
		loadingView = dialog.findViewById(R.id.prgsee_save_emoticon);
		errorView = dialog.findViewById(R.id.view_save_emoticon_error);
		previewImage = (ImageView) dialog.findViewById(R.id.preview_iv);
		// A white background keeps transparent frames readable while the preview plays.
		previewImage.setBackgroundColor(android.graphics.Color.WHITE);
		// Retry: hides the error view and starts loadEmoticon again with the current bean.
		errorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorView.setVisibility(View.INVISIBLE);
				loadEmoticon(emoticonBean, activity);
			}
		});

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.btn_save_emoticon_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventManager.instance.triggerEvent(EventTypes.Emotion_SaveDialog_Btn_Close);
				cancelShare();
			}
		});

		// Both the dismiss and cancel paths end in release(), which nulls dialog so that pending
		// save, render and ad callbacks stop touching the views.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialogInterface) {
				if (listener != null)
				{
					listener.onDismissed();
				}
				release();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override public void onCancel(DialogInterface dialogInterface) {

				if (listener != null)
				{
					listener.onCancelled();
				}
				release();
			}
		});


		// Must be assigned before updateShareView and setupShareList, because both use it.
		shareListView = (HShareListview) dialog.findViewById(R.id.share_list);

		updateShareView();

		// Separate save button: saves a GIF and sends it straight to Messenger through
		// Util.shareToApp, then closes the dialog.
		View saveGif = dialog.findViewById(R.id.save_gif_ll);
		saveGif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as startShare: there must be rendered frames and no save in progress.
				if (gifPlayTask == null || gifPlayTask.getFrames() == null || sharing) return;
				sharing = true;
				saveFormatUtil = new EmoticonSaveFormatUtil1(activity,emoticonBean);
				saveFormatUtil.saveGif(gifPlayTask, new EmoticonSaveFormatUtil1.PlatformSaveListener() {
					@Override
					public void onSaved(EmoticonBean newBean) {
						// The returned bean replaces the current one, and sharing is cleared
						// before the dialog check so a late callback still unblocks it.
						emoticonBean = newBean;
						sharing = false;
						if (dialog == null||dialog.getContext() == null)
							return;
						// A null bean means the save produced nothing, so the dialog just closes.
						if (emoticonBean == null) {
							sharing = false;
							cancelShare();
						} else {
							Util.shareToApp(new ShareObj(ShareType.SHARE_GIF, emoticonBean.path, "", "", new ShareManager.OnShareManagerListener() {
								}),activity, ShareManager.ShareFrom.EMOTICON, SharePlatforms.FB_MESSENGER);
							cancelShare();
						}
					}

					@Override
					public void onFailed() {
						sharing = false;
						cancelShare();
					}
				});
			}
		});

		setupShareList();

		// The ad is only considered when FacebookADUtil allows an emoticon ad.
		if (FacebookADUtil.canOpenEmoticonAD()){
			// 用户类型权重
			randomUserType = UserInfoManager.instance().getRandomUserTypeAd();
			Print.log("CustomShowShareDialog.class", "init()", "用户类型随机数："+randomUserType);
			// For example, a weight of 30 takes the icon branch and 72 takes the banner branch.
			if (randomUserType < 50){
				// During construction nativeAd has not been assigned yet, so the loadAd call is
				// the branch that runs here.
				if (nativeAd != null) {
					iconAdContainer.setVisibility(View.VISIBLE);
					FacebookADUtil.emoticonADShown();
				}else {
					// Asynchronous. The callback fills the ad views looked up below and returns
					// early unless the dialog is showing, so those lookups finish before it can
					// act.
					loadAd("Icon");
				}
			}else{
				if (nativeAd != null){
					bannerAdContainer.setVisibility(View.VISIBLE);
					FacebookADUtil.emoticonADShown();
				}else {
					loadAd("Banner");
				}
			}
		}
		// 小图广告
		iconAdContainer = (RelativeLayout) dialog.findViewById(R.id.container_f_ad_small);
		iconAdIcon = (CachedImageView) dialog.findViewById(R.id.icon_f_ad_small);
		iconAdChoicesContainer = (LinearLayout) dialog.findViewById(R.id.native_ad_choices_container);
		iconAdTitle = (TextView) dialog.findViewById(R.id.native_ad_title);
		iconAdAction = (TextView) dialog.findViewById(R.id.native_ad_call_to_action);
		// Clicking the call-to-action hides the container. The same view is also registered with
		// the ad as clickable in loadAd.
		iconAdAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iconAdContainer.setVisibility(View.GONE);
			}
		});
		iconCloseButton = (TextView) dialog.findViewById(R.id.btn_f_ad_small_close);
		iconCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				iconAdContainer.setVisibility(View.GONE);
			}
		});
		// 大图广告
		bannerAdContainer = (RelativeLayout) dialog.findViewById(R.id.native_ad_container_banner);
		bannerAdIcon = (CachedImageView) dialog.findViewById(R.id.icon_f_ad_banner);
		bannerAdChoicesContainer = (LinearLayout) dialog.findViewById(R.id.native_ad_choices_container_banner);
		bannerAdTitle = (TextView) dialog.findViewById(R.id.native_ad_title_banner);
		bannerAdAction = (TextView) dialog.findViewById(R.id.native_ad_call_to_action_banner);
		bannerAdAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bannerAdContainer.setVisibility(View.GONE);
			}
		});
		bannerCloseButton = (TextView) dialog.findViewById(R.id.btn_f_ad_banner_close);
		bannerCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				bannerAdContainer.setVisibility(View.GONE);
			}
		});
		return this;
	}

	/**
	 * 加载广告
	 * @param adType
	 */
	private void loadAd(String adType){
		// Requests one native ad of the given type ("Icon" or "Banner") and fills the matching
		// container when it arrives.
		FacebookADUtil.loadFacebookEmoticonAD(activity, adType, new FacebookADUtil.FacebookAdLoadedListener() {
			@Override
			public void onFinish(NativeAd ad) {
				// A late result for a closed or hidden dialog is dropped and is not kept in
				// nativeAd.
				if (dialog == null || !dialog.isShowing()) return;
				nativeAd = ad;
				// An ad without a title is stored but never displayed.
				if (ad == null || ad.getAdTitle() == null)
					return;
				if (randomUserType < 50){
					iconAdContainer.setVisibility(View.VISIBLE);
					String icon = ad.getAdIcon().getUrl();
					if (icon != null && icon.length() > 0){
						// The placeholder shows first and setUrl replaces it once the icon image
						// is fetched. An empty URL leaves only the placeholder.
						iconAdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.background_default_image));
						iconAdIcon.setUrl(icon, new CacheViewOperator.CachedImageViewListener() {
							@Override public void onFinished(boolean b) {
							}
						});
					}else{
						iconAdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.background_default_image));
					}
					// The ad title is inserted into a string resource and parsed with
					// Html.fromHtml, so the template may carry markup.
					String title = String.format(activity.getResources().getString(R.string.home_facebook_ad_title), ad.getAdTitle());
					iconAdTitle.setText(Html.fromHtml(title));
					List<View> clickableViews = new ArrayList<View>();
					clickableViews.add(iconAdIcon);
					clickableViews.add(iconAdTitle);
					clickableViews.add(iconAdAction);
					// Makes the container track the ad, with the icon, title and action views as
					// its clickable parts.
					ad.registerViewForInteraction(iconAdContainer, clickableViews);

					AdChoicesView adChoicesView = new AdChoicesView(activity, ad, true);
					// Clearing first keeps a single AdChoicesView in the container if this runs
					// again.
					iconAdChoicesContainer.removeAllViews();
					iconAdChoicesContainer.addView(adChoicesView, 0);
				} else {
					// Banner branch: the same steps as the icon branch, applied to the banner
					// views.
					bannerAdContainer.setVisibility(View.VISIBLE);
					String icon = ad.getAdIcon().getUrl();
					if (icon != null && icon.length() > 0){
						bannerAdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.background_default_image));
						bannerAdIcon.setUrl(icon, new CacheViewOperator.CachedImageViewListener() {
							@Override public void onFinished(boolean b) {
							}
						});
					}else{
						bannerAdIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.background_default_image));
					}
					String title = String.format(activity.getResources().getString(R.string.home_facebook_ad_title), ad.getAdTitle());
					bannerAdTitle.setText(Html.fromHtml(title));
					List<View> clickableViews = new ArrayList<View>();
					clickableViews.add(bannerAdIcon);
					clickableViews.add(bannerAdTitle);
					clickableViews.add(bannerAdAction);
					ad.registerViewForInteraction(bannerAdContainer, clickableViews);

					AdChoicesView adChoicesView = new AdChoicesView(activity, ad, true);
					bannerAdChoicesContainer.removeAllViews();
					bannerAdChoicesContainer.addView(adChoicesView, 0);
				}
			}

			// Only native ads are used here, so interstitial results are ignored.
			@Override
			public void onFinish(InterstitialAd ad) {

			}
		});
	}

	/**
	 * MShareMessenger.isPickMode selects between the messenger share layout and the general
	 * platform list; exactly one of them is visible.
	 */
	public void updateShareView() {
		// dialog is null after release(), and then this does nothing.
		if (dialog != null) {
			View shareLayout = dialog.findViewById(R.id.layout_emoticon_share_main);
			if (MShareMessenger.isPickMode) {
				shareLayout.setVisibility(View.VISIBLE);
				shareListView.setVisibility(View.GONE);
			} else {
				shareLayout.setVisibility(View.GONE);
				shareListView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setupShareList() {
		// Loads the emoticon set of share targets into the list.
		shareListView.setTypeForList(CommunityContentShareTable.shareTYPE.emoticon.toString());
		shareListView.setOnClickHListViewListener(new HShareListview.onItemClickEvent() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id,
                                       ViewInfo info, CommunityListViewAdapter adapter) {
					// Each tapped platform goes through startShare, which ignores taps while a
					// save is running.
					startShare(info);
			}}
		);
	}



	/**
	 * The id is sent with share analytics. null turns that analytics block off.
	 */
	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

	/**
	 * Records recent use, picks the file format the platform needs, logs the choice, saves the
	 * frames in that format, and then either shows a saved toast or shares the file.
	 */
	private void startShare(final ViewInfo info) {
		if (gifPlayTask == null || gifPlayTask.getFrames() == null
                || sharing) {
			return;
		}
		sharing = true;

		// Recorded before the save starts, so it is kept even if the save fails.
		ETransformUtil.saveRecentUseEmoticonInfo(emoticonBean.resID,itemBean);

		final SharePlatforms platforms = info.getPlatform();

		saveFormatUtil = new EmoticonSaveFormatUtil1(activity,emoticonBean);

		// The platform's format picks the branch: gif and mov each have one, and every other
		// format is saved as JPEG.
		final ShareSupportType.FormatType type = ShareSupportType.getFormatType(platforms);
		if (type == ShareSupportType.FormatType.gif) { //GIF
			EventManager.instance.triggerEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonBean.resID, platforms.getEventName(), "gif");
			FBEvent.logEvent(
					FBEventTypes.Emoticon_Share,
					platforms.getEventName(),
					emoticonBean.resID,
					"gif");

			saveFormatUtil.saveGif(gifPlayTask, new EmoticonSaveFormatUtil1.PlatformSaveListener() {
				@Override
				public void onSaved(EmoticonBean newBean) {
					// Later shares use the returned bean's path and url.
					emoticonBean = newBean;
					// If the dialog was released during the save, nothing more happens and sharing
					// stays set.
					if (dialog == null||dialog.getContext() == null)
						return;
					if (emoticonBean == null) {
						sharing = false;
						cancelShare();
						return;
					}
					// The GIF platform means save only: show a success toast and share nothing.
					if (platforms == SharePlatforms.GIF) {
						// runOnUiThread shows the toast on the UI thread whatever thread calls
						// onSaved.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new SystemBlackToast(activity, activity.getString(R.string.emoticon_save_success));
							}
						});
					} else {
						// shareEmoticon returns false on every path, so cancelShare runs after
						// each share attempt and closes the dialog.
						if (!shareEmoticon(info, emoticonBean.path, emoticonBean.url, type))
							cancelShare();
					}
					sharing = false;
				}

				@Override
				public void onFailed() {
					sharing = false;
					cancelShare();
				}
			});
		} else if (type == ShareSupportType.FormatType.mov) { //mov
			// Movie branch: the same steps as the GIF branch, with MP4 as the save-only platform.
			FBEvent.logEvent(
					FBEventTypes.Emoticon_Share,
					platforms.getEventName(),
					emoticonBean.resID,
					"movie");

			EventManager.instance.triggerEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonBean.resID, platforms.getEventName(), "movie");

			saveFormatUtil.saveMovie(gifPlayTask, new EmoticonSaveFormatUtil1.PlatformSaveListener() {
				@Override
				public void onSaved(EmoticonBean newBean) {
					emoticonBean = newBean;
					if (dialog == null||dialog.getContext() == null)
						return;
					if (emoticonBean == null) {
						sharing = false;
						cancelShare();
						return;
					}
					if (platforms == SharePlatforms.MP4) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new SystemBlackToast(activity, activity.getString(R.string.emoticon_save_success));
							}
						});
					} else {
						if (!shareEmoticon(info, emoticonBean.path, emoticonBean.url, type))
							cancelShare();
					}
					sharing = false;
				}

				@Override
				public void onFailed() {
					sharing = false;
					cancelShare();
				}
			});
		} else { //jpg
			// JPEG branch for every other format type, with JPG as the save-only platform.
			FBEvent.logEvent(
					FBEventTypes.Emoticon_Share,
					platforms.getEventName(),
					emoticonBean.resID,
					"jpg");

			EventManager.instance.triggerEvent(EventTypes.Emotion_SaveDialog_Btn_SharePlatform, emoticonBean.resID, platforms.getEventName(), "jpg");

			saveFormatUtil.saveJpg(gifPlayTask, new EmoticonSaveFormatUtil1.PlatformSaveListener() {
				@Override
				public void onSaved(EmoticonBean newBean) {
					emoticonBean = newBean;
					if (dialog == null||dialog.getContext() == null)
						return;
					if (emoticonBean == null) {
						sharing = false;
						cancelShare();
						return;
					}
					if (platforms == SharePlatforms.JPG) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								new SystemBlackToast(activity, activity.getString(R.string.emoticon_save_success));
							}
						});
					} else {
						if (!shareEmoticon(info, emoticonBean.path, emoticonBean.url, type))
							cancelShare();
					}
					sharing = false;
				}

				@Override
				public void onFailed() {
					sharing = false;
					cancelShare();
				}
			});
		}
	}

	/**
	 * Sends an already saved file to the platform in info. name is the bean's url. It returns
	 * early if filePath is null or name is empty, and it returns false on every path.
	 */
	final boolean shareEmoticon(ViewInfo info, String filePath, String name, ShareSupportType.FormatType type) {
		if (filePath == null || name.length() == 0)
			return false;
		try {
			// Taps inside the 500 ms window after a previous attempt are ignored.
			if (clickEnabled) {
                clickEnabled = false;
                try {
                    final SharePlatforms platforms = info.getPlatform();
                    // The analytics event carries the picture id and the platform's share type
                    // name.
                    if (pictureId != null) {
                        try {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("sharePicture", "click");
                            map.put("share_picture_value", "pictureID=" + pictureId);
                            map.put("share_picture_type",
                                    platforms.getShareTypeName());
                            Util.onEvent(activity, "event_emoticon",
                                    "sharePicture", map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // With no network, every platform except MORE shows the no-network notice and
                    // stops. The click gate still reopens after the delay.
                    if (!GetPhoneInfo.isNetworkAvailable(activity)
                            && platforms != SharePlatforms.MORE) {
                        UIUtil.GetInstance().showNoNetwork();
                        // Removing the pending runnable first restarts the 500 ms window instead
                        // of queueing a second one.
                        handler.removeCallbacks(enableClickRunnable);
                        handler.postDelayed(enableClickRunnable, 500);
                        return false;
                    }

                    // Maps format to share type: mov gives SHARE_MOV, gif gives SHARE_GIF, and
                    // anything else, such as jpg, gives SHARE_IMAGE.
                    ShareType shareType = ShareType.SHARE_IMAGE;
                    if (type == ShareSupportType.FormatType.mov) {
                        shareType = ShareType.SHARE_MOV;
                    } else if (type == ShareSupportType.FormatType.gif) {
                        shareType = ShareType.SHARE_GIF;
                    }
                    ShareManager.shareWithFormat(new ShareObj(shareType, filePath, name,
                            new ShareManager.OnShareManagerListener() {
                            }), activity, type, platforms);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even when the share throws, so the gate always reopens 500 ms later.
                handler.removeCallbacks(enableClickRunnable);
                handler.postDelayed(enableClickRunnable, 500);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 显示
	 */
	public void show() {
		// Does nothing if the dialog is already showing or has been released. Each show reloads
		// the emoticon before displaying it.
		if (dialog != null&&!dialog.isShowing())
		{
			loadEmoticon(emoticonBean, activity);
			dialog.show();
			EventManager.instance.triggerEvent(EventTypes.Emotion_SaveDialog_Show);
		}
	}

	/**
	 * 取消
	 */
	public void cancelShare() {
		// After release() dialog is null, so a second call does nothing and logs no event.
		if (dialog != null) {
			try {
				// Dismissing fires the dismiss listener, which calls release().
				dialog.dismiss();
			} catch(Exception e){
				e.printStackTrace();
			}
			sharedFlag = true;
			HashMap<String,String> map = new HashMap<String, String>();
			map.put("emoticon_share_and_save", "click");
			// Logs a cancel event each time the dialog closes this way, including after a
			// successful share.
			Util.onEvent(activity, "event_emoticon", "emoticon_cancel_share", map);
		}
	}

	/**
	 * Stops the animation, reports that the dialog is hidden, drops the dialog reference, and
	 * frees the last save helper.
	 */
	public void release() {
		if (gifPlayTask != null && !gifPlayTask.isCancelled())
			gifPlayTask.cancel(true);

		EventManager.instance.triggerEvent(EventTypes.Emotion_SaveDialog_Hide);
		// The callbacks read this null to stop updating the closed dialog.
		dialog = null;

		if(saveFormatUtil != null){
			saveFormatUtil.release();
		}
	}

	/**
	 * Finds a data path for the bean and passes it to showEmoticon, showing the loading view until
	 * rendering finishes or fails. A null bean does nothing.
	 */
	final void loadEmoticon(final EmoticonBean bean, final Activity activity) {
		if (bean == null)
			return;
		final String bid = bean.resID;
		loadingView.setVisibility(View.VISIBLE);
		emoticonLoaded = false;
		// In resource-id mode the resID itself is passed as the path, with reloadFlag set to true.
		if (Util.loadByResId == true) {
			if (activity != null) {
				showEmoticon(bean, bid, true);
				emoticonLoaded = true;
			}
		} else {
			// Checks the local emoticon cache first. A hit renders right away with the cached
			// reloadFlag.
			FileInfo fileInfo = DataManager.Inst(activity).getFileInfoById(activity,"emoticon/",bean.resID,false,false);
			if(fileInfo == null || fileInfo.path == null){
				Print.log("loadEmoticon", "loadEmoticon", "materialBlackPath = "+bean.materialBlackPath);
				// On a cache miss the path is fetched through DataManager, and the result arrives
				// in the listener below.
				DataManager.Inst(activity).getDataPathById(activity, bean, false, false, false, new OnGetDataPathListener() {
					public void onPathReady(String path) {
						// Cleared when a path arrives.
						downloadingPath = false;
						if (activity != null) {
							showEmoticon(bean, path, false);
							emoticonLoaded = true;
						}
					}
					@Override
					public void onDownloadSlow() {

					}

							// A successful fetch reports the path as an Object, which is cast to
							// String and handled like onPathReady.
							@Override public void OnSuccess(Object obj) {
								onPathReady((String) obj);
							}

							// On failure the error view replaces the loading view, so the user can
							// tap it to retry.
							@Override public void OnFaild() {
								if (activity != null) {
									errorView.setVisibility(View.VISIBLE);
									loadingView.setVisibility(View.INVISIBLE);
								}
					}
				});
			}else{
				showEmoticon(bean,fileInfo.path,fileInfo.reloadFlag);
				emoticonLoaded = true;
			}
		}
	}

	/**
	 * Cleared by the fetch listener in loadEmoticon once a data path arrives.
	 */
	public boolean downloadingPath;

	/**
	 * Asks the host activity to render the bean's frames from path. On success the frames play in
	 * previewImage, and on failure the error view is shown.
	 */
	final void showEmoticon(final EmoticonBean bean, String path, boolean reloadFlag) {
		// Without a bean or host activity, both status views are hidden and nothing renders.
		if (bean == null||activity == null) {
			errorView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			return;
		}

		// Only these two activity types render. For any other host the loading view stays visible.
		if(activity instanceof EmoticonScrollingActivity){
			((EmoticonScrollingActivity)activity).renderEmoticon(bean, path, reloadFlag, new EmoticonSaveDialogRenderCallback() {
				@Override public void onRendered(final GIF.Frame[] frames) {
					activity.runOnUiThread(new Runnable() {
						@Override public void run() {
							errorView.setVisibility(View.INVISIBLE);
							loadingView.setVisibility(View.INVISIBLE);
							// Frames that arrive after release() are not played.
							if (dialog == null)
								return;
							previewImage.setImageBitmap(null);
							// The returned task is what the save and share paths read frames from.
							gifPlayTask = GifAnimUtil.startGif(previewImage, null, -1, frames, -1);
							gifPlayTask.play(true);
						}
					});
				}

				@Override
				public void onFailed() {
					activity.runOnUiThread(new Runnable() {
						@Override public void run() {
							// A render failure shows the retry view.
							errorView.setVisibility(View.VISIBLE);
							loadingView.setVisibility(View.INVISIBLE);
						}
					});
				}
			});
		} else if (activity instanceof EmoticonSearchActivity) {
			((EmoticonSearchActivity)activity).renderEmoticon(bean, path, reloadFlag, new EmoticonSaveDialogRenderCallback() {
				// Same handling as the scrolling-activity branch, for the search activity.
				@Override public void onRendered(final GIF.Frame[] frames) {
					activity.runOnUiThread(new Runnable() {
						@Override public void run() {
							errorView.setVisibility(View.INVISIBLE);
							loadingView.setVisibility(View.INVISIBLE);
							if (dialog == null)
								return;
							previewImage.setImageBitmap(null);
							gifPlayTask = GifAnimUtil.startGif(previewImage, null, -1, frames, -1);
							gifPlayTask.play(true);
						}
					});
				}

				@Override
				public void onFailed() {
					activity.runOnUiThread(new Runnable() {
						@Override public void run() {
							errorView.setVisibility(View.VISIBLE);
							loadingView.setVisibility(View.INVISIBLE);
						}
					});
				}
			});
		}
	}

	/**
	 * 对话框关闭回调
	 */
	public interface CustomDialogClickListener {
		/**
		 * Called when the dialog is dismissed, before release().
		 */
		void onDismissed();
		/**
		 * Called when the dialog is cancelled, before release().
		 */
		void onCancelled();
	}
}
