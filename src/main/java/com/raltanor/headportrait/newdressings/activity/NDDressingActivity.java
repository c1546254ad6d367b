package com.raltanor.headportrait.newdressings.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.datas.entities.remote.AccessoryItem;
import com.raltanor.datas.entities.remote.HairGroupItem;
import com.raltanor.datas.entities.remote.PupilGroupItem;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.listeners.OnGetDetailsInfoListener;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.acreategifs.views.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.customview.DressingPartView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.NDHeadManagerUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.im.request.bean.MakeUpChangeExtend;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.helpers.MoveView;
import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.multiperson.HairColorMaterialBean;
import com.raltanor.headportrait.newcartoon.NewCartoonActivity;
import com.raltanor.headportrait.newdressings.operators.DefaultAniUtil;
import com.raltanor.headportrait.newdressings.operators.MakeUpManage;
import com.raltanor.headportrait.newdressings.operators.NDAgeManager;
import com.raltanor.headportrait.newdressings.operators.NDDataManager;
import com.raltanor.headportrait.newdressings.operators.NDDressingDataManage;
import com.raltanor.headportrait.newdressings.operators.NDGifAnimUtil;
import com.raltanor.headportrait.newdressings.operators.NDHairColorManager;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.newdressings.operators.NDRenderClientProvider;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.util.WishOrderActivity;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.testresource.OnTestResourceCallback;
import com.raltanor.headportrait.testresource.ResourceManager;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.HeadInfoLocalBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 头像换装
 */
public class NDDressingActivity extends BaseActivity implements View.OnClickListener,ComicChangeBodyView.ComicChangeBodyViewListener {

	/**
	 * Head icon position shared by every instance of this screen; -1 means not yet set.
	 * adjustHeadIconLayout fills it after the first layout, the MoveView listener updates it on
	 * drag, and positionHeadIcon applies it as margins.
	 */
	public static int savedLeft = -1, savedTop = -1;

	private LinearLayout menuPanel;
	private ImageView faceBtn, hairBtn, glassesBtn, beardBtn;
	private View glassesLine, beardLine;

	/**
	 * Set when renderChangedHeadIcons starts the exit; after that a second exit request, back
	 * presses, touches and surface callbacks are ignored.
	 */
	private boolean finishing = false;
	/**
	 * renderReady turns true in loadComicAnimation's UI callback after the first redraw; until
	 * then onClick ignores menu buttons and onSurfaceReady runs its first-time setup. hasRendered
	 * is set on that first surface pass and gates animateScaleToFull.
	 */
	private boolean renderReady = false, hasRendered;
	/**
	 * UIDs of heads edited in this session, without duplicates because markHeadEdited checks
	 * contains first; renderChangedHeadIcons re-renders and saves an icon for each one on exit.
	 */
	private List<String> changedHeadIds = new ArrayList<String>();

	private LinearLayout bottomPanel;

	private RecyclerView faceFullList;
	private ND_FaceFullAdapter faceFullAdapter;

	private RecyclerView hairTypeList;
	private ND_FaceHairAdapter hairTypeAdapter;

	private RecyclerView hairColorList;
	private ND_HairColorAdapter hairColorAdapter;

	private RecyclerView cheekList;
	private ND_FaceHairAdapter cheekAdapter;

	private RecyclerView skinColorList;
	private ND_SkinColorAdapter skinColorAdapter;

	private RecyclerView eyeList;
	private ND_MeiTongAdapter eyeAdapter;
	private RelativeLayout eyeCloseLayout;

	private RecyclerView glassList;
	private ND_FaceHairAdapter glassAdapter;
	private RelativeLayout glassCloseLayout;

	private RecyclerView beardList;
	private ND_FaceHairAdapter beardAdapter;
	private RelativeLayout beardCloseLayout;
	private RelativeLayout beardLayout;

	private ImageView hairColorBtn;
	private ImageView skinColorBtn;

	private DressingPartView partView;

	private FrameLayout headPortraitLayout;

	private LinearLayout headIconLayout;
	private RoundedImageView headPortraitImage;

	private TextView headFeelText;
	private HeadInfoBean currentHead;
	/**
	 * Render-side head string that renderManager, changeBodyView and the transform saves all use
	 * for the single edited head; it matches the one entry returned by getHeads.
	 */
	private String currentHeadKey = "0";

	private ImageView fingerprintImage;

	private MoveView headMover = null;

	/**
	 * Only read in onClick, where true makes the menu buttons return early; onCreate resets it to
	 * false.
	 */
	protected boolean inputLocked;
	/**
	 * True by default. The two paths that leave without saving (nothing edited, or the discard
	 * button) set it false, and navigateAfterExit then launches CameraActivity instead of the
	 * normal return.
	 */
	private boolean saveOnExitFlag=true;
	/**
	 * Last surface handed to initRender; onSurfaceReady compares a new surface against it to
	 * decide whether the renderer must be re-initialised.
	 */
	SurfaceTexture surfaceTexture;

	private RenderManager renderManager, iconRenderManager;
	/**
	 * JSON bytes of all head infos, captured on the render thread during initViews;
	 * restoreHeadInfos parses them back to undo edits. Stays null when there were no heads or
	 * serialisation failed, and a discard then restores only the files.
	 */
	private byte[] headInfosJson;
	/**
	 * True after any edit; confirmLeave uses it to decide whether to ask save or discard, and
	 * navigateAfterExit reports it in the broadcast.
	 */
	private boolean headEdited;

	/**
	 * When useOverrideHairColor is true, overrideHairColorId replaces the head's hairColorID
	 * wherever a hair or beard colour variant is chosen; onCreate sets it false.
	 */
	private boolean useOverrideHairColor;
	private int overrideHairColorId;
	/**
	 * Last opened head menu: 1 hair, 2 cheek, 10 beard, 12 glasses. onDragFinished maps it back to
	 * a part key to reopen that part.
	 */
	private int menuType;
	private String selectedHeadId;
	/**
	 * Resource id taken from a style's type 41 accessory; null makes loadComicAnimation fall back
	 * to the head's default background animation. animationPath and animationFromAsset hold the
	 * resolved source of the last load.
	 */
	private String comicResourceId;
	private String animationPath;
	private boolean animationFromAsset;

	private Context appContext;
	/**
	 * One lock shared by both colour panels for the 400 ms of an animation, so neither panel can
	 * toggle while either one is still animating.
	 */
	private boolean menuAnimating;
	/**
	 * Logical open state of each colour panel, flipped as soon as a toggle starts;
	 * dispatchTouchEvent reads it to close a panel on a tap outside it.
	 */
	private boolean hairColorOpen, skinColorOpen;
	private TextView confirmText;

	private TextView cancelText;

	private RelativeLayout menuOverlay;

	public View topLayout;
	/**
	 * Reorder-to-front brings an existing dressing screen forward instead of stacking a new one;
	 * the caller fades while this screen fades in.
	 */
	public static void launch(Activity from){
		Intent mIntent =new Intent(from,NDDressingActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		from.startActivity(mIntent);
		from.overridePendingTransition(R.anim.fade_in, R.anim.fade_in_hold);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit);
		currentHead = NDHeadManagerUtil.getFirstHeadInfo();
		// Without a first head there is nothing to edit, so the app restarts and setContentView is
		// never reached; no views exist for this instance.
		if (currentHead == null) {
			CrashApplicationLike.getInstance().restartApp();
			return;
		}
		// Removes "_Copy" files left over from an earlier session so that backupHeadFile takes
		// fresh copies of the current files.
		deleteHeadCopies();
		MCEventManager.inst.ActivityCreate(getClass(), NDDressingDataManage.dressingType);
		setContentView(R.layout.nddressing_activity);
		BaseActivityUtils.setShadowView(this.findViewById(R.id.shadow_view), 2);
		appContext = this;
		hasRendered = false;
		inputLocked = false;
		useOverrideHairColor = false;
		initViews();
		Print.i("BaseActivity", "", "Dressing....onActivityCreated..............");
		// Posted to run after layout, when the icon and the top bar have real positions.
		adjustHeadIconLayout();
		UIUtil
				.GetInstance()
				.showLoadingWithText(
						NDDressingActivity.this,
						getResources()
								.getString(R.string.dressing_loading), null);
	}
	/**
	 * Top bound for dragging the head icon and for clamping it after menu clicks.
	 */
	int getTopLayoutBottom() {
		return topLayout.getBottom();
	}
	/**
	 * Bottom bound for the same drag and clamp.
	 */
	int getBottomLayoutTop() {
		return bottomPanel.getTop();
	}

	/**
	 * Every picker passes a null bean for its wish item; the floating menu is hidden first so it
	 * is not left open behind the new screen.
	 */
	private void openWishOrder() {
		hideMenu();
		startActivity(new Intent(NDDressingActivity.this, WishOrderActivity.class));
	}

	/**
	 * Rebuilds the head with a new skin colour while keeping its face, pupils, smile and eye size.
	 * On success the head is reloaded on the render thread with isBody true to force the reload,
	 * and then on the UI thread the edit is recorded, the surface redrawn, the loading hidden and
	 * the callback run. Any failure code shows the same generic network error.
	 */
	private void changeSkinColor(final int colorId, final ChangeHeadBytesListerner callback) {
		UIUtil
				.GetInstance()
				.showLoadingWithText(
						NDDressingActivity.this,
						getResources().getString(R.string.dressing_loading),
						null);
		final MakeUpChangeExtend params = new MakeUpChangeExtend();
		params.setColorId(colorId);
		params.setFaceFullName(currentHead.ND_FullFaceID);
		params.setFaceUid(currentHead.faceUID);
		params.setPupilName(currentHead.PupilName);
		params.setPupilLeft(currentHead.pupilLeft);
		params.setPupilRight(currentHead.pupilRight);
		params.Smile = currentHead.Smile;
		params.EyeLarge = currentHead.EyeLarge;
		MakeUpManage.changeHead(NDDressingActivity.this, currentHead, params,
				new MakeUpManage.OnHeadBytesCGetListerner() {
					@Override
					public void onHeadReady(final HeadInfoBean bean) {
						RenderThread.CreateInstance().onRT(
								new OnRTListener() {
									@Override
									public void onRenderThread() {
										loadCurrentHead(true);
										renderManager.configAnimation(true);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												markHeadEdited();
												redrawRender();
												UIUtil.GetInstance().hideLoading();
												if (callback != null) {
													callback.onChanged();
												}
											}
										});

									}
								});
					}

					@Override
					public void onHeadFailed(
						ServerErrorTypes code) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIUtil.GetInstance()
										.hideLoading();
								UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
							}
						});
					}
				});
		// Runs right after the asynchronous request starts; an existing copy is left as it is, so
		// the first copy of the session is the one kept.
		backupHeadFile(currentHead);
	}

	/**
	 * Swaps the last character of a hair or beard id for the selected colour's resource number,
	 * e.g. "hair0101" with resNumber "4" becomes "hair0104". When the selected colour has no
	 * resource number the id is returned unchanged.
	 */
	private String applyHairColor(final String materialId) {
		String resNumber = NDHairColorManager.getResNumber(hairColorAdapter.selectedColorId);
		if (resNumber != null) {
			return replaceLastChar(materialId, resNumber);
		}
		return materialId;
	}

	/**
	 * Applies a full-face style. Pupils come from its type 34 accessory, the face from its resID,
	 * and eye size and smile from the style, while the skin colour is kept. All other accessories
	 * are checked or downloaded first, the head is rebuilt, and its optional slots are then
	 * rewritten from the style. Loading is hidden later by loadComicAnimation's redraw callback,
	 * reached through applyComicResource, and not by this method's success path.
	 */
	private void applyAccessoryMaterial(final DressingMaterialBean material, final ChangeHeadBytesListerner callback) {
		UIUtil
				.GetInstance()
				.showLoadingWithText(
						NDDressingActivity.this,
						getResources().getString(R.string.dressing_loading),
						null);
		final String faceName = material.resID;
		final MakeUpChangeExtend params = new MakeUpChangeExtend();
		String pupilnumber = null;
		// Only the first type 34 accessory counts, because the loop breaks on it.
		if (material.accessoryItems != null && material.accessoryItems.size() > 0) {
			for (int i = 0; i < material.accessoryItems.size(); i++) {
				AccessoryItem accessoryItem = material.accessoryItems.get(i);
				if (accessoryItem.ResTypeId == 34) {
					pupilnumber = accessoryItem.ResNumber;
					break;
				}
			}
		}
		if (pupilnumber != null) {
			// Left pupil uses the number as given; the right keeps everything after the first
			// three characters behind a fixed prefix, e.g. "123456" becomes "065456". The number
			// is expected to have at least three characters.
			String numberBlack = "065" + pupilnumber.substring(3);
			params.setPupilName(pupilnumber);
			params.setPupilLeft(pupilnumber);
			params.setPupilRight(numberBlack);
		}
		params.setColorId(currentHead.skinColorID);
		params.setFaceFullName(faceName);
		params.setFaceUid(currentHead.faceUID);
		params.EyeLarge = material.EyeLarge;
		params.Smile = material.Smile;
		// Ids that must be present locally before the rebuild. Type 41 is loaded by
		// applyComicResource and type 34 travels in the pupil params, so both are left out. Types
		// 35 and 36 get the current hair colour so the checked id equals the one attached later.
		final List<String> materialIds = new ArrayList<>();
		if (material.accessoryItems != null) {
			for (int i = 0; i < material.accessoryItems.size(); i++) {
				if (material.accessoryItems.get(i).ResTypeId == 41) {
					continue;
				} else if (material.accessoryItems.get(i).ResTypeId == 34) {
					continue;
				} else {
					String id = material.accessoryItems.get(i).ResNumber;
					if (material.accessoryItems.get(i).ResTypeId == 36
							|| material.accessoryItems.get(i).ResTypeId == 35) {
						id = applyHairColor(id);
					}
					materialIds.add(id);
				}
			}
		}
		// changeHead starts only after every listed resource is ready; if any is missing the
		// loading is hidden and a network error shown, and the head is left unchanged.
		NDGifAnimUtil.checkResources(this, materialIds, new NDGifAnimUtil.OnCheckResourceListenerND() {
			@Override
			public void onAllReady() {
				MakeUpManage.changeHead(NDDressingActivity.this, currentHead, params,
						new MakeUpManage.OnHeadBytesCGetListerner() {
							@Override
							public void onHeadReady(final HeadInfoBean bean) {
								RenderThread.CreateInstance().onRT(
										new OnRTListener() {
											@Override
											public void onRenderThread() {
												// Runs on the render thread. Four optional slots are
												// cleared first so a style without them removes the
												// previous ones; hair and cheek are only overwritten
												// when the style has them. Types map as 40
												// hair_accessory, 39 cheek_sticker, 36 beard, 37
												// glasses, 35 hair and 38 cheek, and a later item of
												// the same type wins.
												if (material.accessoryItems != null) {
													bean.attachmentMap.remove("hair_accessory");
													bean.attachmentMap.remove("cheek_sticker");
													bean.attachmentMap.remove("beard");
													bean.attachmentMap.remove("glasses");
													for (int i = 0; i < material.accessoryItems.size(); i++) {
														if (material.accessoryItems.get(i).ResTypeId == 40) {
															bean.attachmentMap.put("hair_accessory", material.accessoryItems.get(i).ResNumber);
														} else if (material.accessoryItems.get(i).ResTypeId == 39) {
															bean.attachmentMap.put("cheek_sticker", material.accessoryItems.get(i).ResNumber);
														} else if (material.accessoryItems.get(i).ResTypeId == 36) {
															String beard = applyHairColor(material.accessoryItems.get(i).ResNumber);
															bean.attachmentMap.put("beard", beard);
														} else if (material.accessoryItems.get(i).ResTypeId == 37) {
															bean.attachmentMap.put("glasses", material.accessoryItems.get(i).ResNumber);
														} else if (material.accessoryItems.get(i).ResTypeId == 35) {
															String hair = applyHairColor(material.accessoryItems.get(i).ResNumber);
															bean.attachmentMap.put("hair", hair);
														} else if (material.accessoryItems.get(i).ResTypeId == 38) {
															bean.attachmentMap.put("cheek", material.accessoryItems.get(i).ResNumber);
														}
													}
												}
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														// Resolves and loads the style's background
														// animation, which also reloads the head into the
														// renderer with the new attachment map.
														applyComicResource(material);
														// The returned bean gets the style id here, on the
														// UI thread, before the face-full list marks its
														// selection from it.
														bean.ND_FullFaceID = faceName;
														faceFullAdapter.setData(faceFullAdapter.beans,
																bean.ND_FullFaceID);
														// The eye picker is rebuilt from this style's own
														// pupil group.
														List<DressingMaterialBean> pupilMaterials = toPupilMaterials(material.pupilGroupItemList);
														eyeAdapter.setData(pupilMaterials, bean);
														// The beard list is refreshed only while its row is
														// shown; loadCheekList hides that row for heads with
														// gender 1.
														if (beardLayout.getVisibility() == View.VISIBLE) {
															int beardIndex = beardAdapter.indexOfResId(bean.attachmentMap.get("beard"));
															int beardPos = scrollIndex(beardIndex);
															beardAdapter.setData(null, bean);
															beardList.scrollToPosition(beardPos);
														}
														{
															// For glasses, cheek and hair, each block finds the
															// new attachment's index in the current list,
															// re-binds the list to the changed head and scrolls
															// so the selected item sits two places in from the
															// start.
															int glassIndex = glassAdapter.indexOfResId(bean.attachmentMap.get("glasses"));
															int glassPos = scrollIndex(glassIndex);
															glassAdapter.setData(null, bean);
															glassList.scrollToPosition(glassPos);
														}
														{
															int cheekIndex = cheekAdapter.indexOfResId(bean.attachmentMap.get("cheek"));
															int cheekPos = scrollIndex(cheekIndex);
															cheekAdapter.setData(null, bean);
															cheekList.scrollToPosition(cheekPos);
														}
														{
															int hairIndex = hairTypeAdapter.indexOfResId(bean.attachmentMap.get("hair"));
															int hairPos = scrollIndex(hairIndex);
															hairTypeAdapter.setData(null, bean);
															hairTypeList.scrollToPosition(hairPos);
														}
														markHeadEdited();
														redrawRender();
														if (callback != null) {
															callback.onChanged();
														}

													}
												});

											}
										});
							}

							@Override
							public void onHeadFailed(
								ServerErrorTypes code) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										UIUtil.GetInstance()
												.hideLoading();
										UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
									}
								});
							}
						});
			}

			@Override
			public void onNotReady() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtil.GetInstance().hideLoading();
						UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
					}
				});
			}
		});
		backupHeadFile(currentHead);
	}

	/**
	 * Rebuilds the head with other pupils and keeps skin colour, face, smile and eye size. The
	 * left pupil takes the material's black path and the right its colour path. A null material,
	 * sent by the eye close button, leaves the pupil fields of the params unset.
	 */
	private void applyPupilMaterial(final DressingMaterialBean material, final ChangeHeadBytesListerner callback) {
		UIUtil
				.GetInstance()
				.showLoadingWithText(
						NDDressingActivity.this,
						getResources().getString(R.string.dressing_loading),
						null);
		final MakeUpChangeExtend params = new MakeUpChangeExtend();
		params.setColorId(currentHead.skinColorID);
		params.setFaceFullName(currentHead.ND_FullFaceID);
		params.setFaceUid(currentHead.faceUID);
		params.EyeLarge = currentHead.EyeLarge;
		params.Smile = currentHead.Smile;
		if (material != null) {
			params.setPupilName(material.resID);
			params.setPupilLeft(material.materialBlackPath);
			params.setPupilRight(material.materialColorPath);
		}
		MakeUpManage.changeHead(NDDressingActivity.this, currentHead,
				params, new MakeUpManage.OnHeadBytesCGetListerner() {
					@Override
					public void onHeadReady(final HeadInfoBean bean) {
						RenderThread.CreateInstance().onRT(
								new OnRTListener() {
									@Override
									public void onRenderThread() {
										loadCurrentHead(true);
										renderManager.configAnimation(true);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Re-binding the same beans with the changed head
												// moves the selection mark to the new pupil.
												eyeAdapter.setData(eyeAdapter.beans, bean);
												markHeadEdited();
												redrawRender();
												UIUtil.GetInstance().hideLoading();
												if (callback != null) {
													callback.onChanged();
												}
											}
										});
									}
								});
					}

					@Override
					public void onHeadFailed(
						ServerErrorTypes code) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIUtil.GetInstance()
										.hideLoading();
								UIUtil.ShowNetworkError(ServerErrorTypes.ERROR_OTHER);
							}
						});
					}
				});
		backupHeadFile(currentHead);
	}

	/**
	 * Converts a style's pupil group into picker beans; a null group yields an empty list. Only
	 * the icon path goes through realDataPath, while the colour and black paths are kept exactly
	 * as the group gives them.
	 */
	private List<DressingMaterialBean> toPupilMaterials(
			List<PupilGroupItem> pupilGroupItemList) {
		List<DressingMaterialBean> pupilMaterials = new ArrayList<DressingMaterialBean>();
		if (pupilGroupItemList != null) {
			for (int k = 0; k < pupilGroupItemList.size(); k++) {
				PupilGroupItem pupil = pupilGroupItemList.get(k);
				DressingMaterialBean pMaterial = new DressingMaterialBean();
				pMaterial.resID = pupil.Name;
				pMaterial.materialColorPath = pupil.ColorSourcePath;
				pMaterial.materialBlackPath = pupil.BlackSourcePath;
				pMaterial.iconPath = DataManager.Inst(this).realDataPath(pupil.ICOPath);
				pMaterial.version = pupil.Version;
				pupilMaterials.add(pMaterial);
			}
		}
		return pupilMaterials;
	}

	/**
	 * Finds the views, wires each picker to its action, sets up both render managers and snapshots
	 * the head infos. Lists stay empty until refreshAllLists runs from onSurfaceReady.
	 */
	private void initViews() {
		faceFullList = (RecyclerView) findViewById(R.id.nddressing_lv_makeup);
		menuOverlay = (RelativeLayout) findViewById(R.id.dressing_menu_layout);
		menuOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				hideMenu();
			}
		});
		menuPanel = (LinearLayout) findViewById(R.id.dressing_menu_layout_true);

		this.hairColorList = (RecyclerView) findViewById(R.id.lv_haircolor);
		this.hairTypeList = (RecyclerView) findViewById(R.id.lv_hairtype);
		this.skinColorList = (RecyclerView) findViewById(R.id.lv_skincolor);
		this.cheekList = (RecyclerView) findViewById(R.id.lv_skintype);
		this.eyeList = (RecyclerView) findViewById(R.id.lv_meitong);
		this.glassList = (RecyclerView) findViewById(R.id.lv_glass);
		this.beardList = (RecyclerView) findViewById(R.id.lv_mustache);
		this.hairColorBtn = (ImageView) findViewById(R.id.img_haircolor);
		this.skinColorBtn = (ImageView) findViewById(R.id.img_skincolor);
		hairColorBtn.setOnClickListener(this);
		skinColorBtn.setOnClickListener(this);
		this.glassCloseLayout = (RelativeLayout) findViewById(R.id.rlt_glass_close);
		this.eyeCloseLayout = (RelativeLayout) findViewById(R.id.rlt_mt_close);
		this.beardCloseLayout = (RelativeLayout) findViewById(R.id.rlt_mustache_close);
		this.beardLayout = (RelativeLayout) findViewById(R.id.rlt_mustache);
		beardCloseLayout.setOnClickListener(this);
		eyeCloseLayout.setOnClickListener(this);
		glassCloseLayout.setOnClickListener(this);
		// Stays hidden until loadComicAnimation's first redraw finishes.
		fingerprintImage = (ImageView) findViewById(R.id.img_zhiwen);
		fingerprintImage.setVisibility(View.GONE);

		// Each ND_FaceHairAdapter passes its slot key to selectMaterial: "cheek", "hair",
		// "glasses" or "beard". A null bean is the wish item in every list.
		this.cheekAdapter = new ND_FaceHairAdapter(this, "cheek", new ND_FaceHairAdapter.OnItemClickListerner() {
			@Override
			public void onItemClick(View view, int pos, DressingMaterialBean bean) {
				if (bean == null) {
					openWishOrder();
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_FaceType_Click, bean.resID);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_face, bean.resID);
				selectMaterial(cheekAdapter, bean, "cheek");
			}
		});
		this.hairTypeAdapter = new ND_FaceHairAdapter(this, "hair", new ND_FaceHairAdapter.OnItemClickListerner() {
			@Override
			public void onItemClick(View view, int pos, DressingMaterialBean bean) {
				if (bean == null) {
					openWishOrder();
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Hair_Click, bean.resID);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_hairstyle, bean.resID);
				selectMaterial(hairTypeAdapter, bean, "hair");
			}
		});
		// Pupil picks do not touch the attachment map; they rebuild the head through
		// applyPupilMaterial.
		eyeAdapter = new ND_MeiTongAdapter(this, new ND_MeiTongAdapter.OnItemClickListerner() {
			@Override
			public void onItemClick(View view, int pos, DressingMaterialBean bean) {
				if (bean == null) {
					openWishOrder();
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Eye_Click, bean.resID);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_eyes, bean.resID);
				applyPupilMaterial(bean, null);
			}
		});

		glassAdapter = new ND_FaceHairAdapter(this, "glasses", new ND_FaceHairAdapter.OnItemClickListerner() {
			@Override
			public void onItemClick(View view, int pos, DressingMaterialBean bean) {
				if (bean == null) {
					openWishOrder();
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Glass_Click, bean.resID);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_glasses, bean.resID);
				selectMaterial(glassAdapter, bean, "glasses");
			}
		});
		beardAdapter = new ND_FaceHairAdapter(this, "beard", new ND_FaceHairAdapter.OnItemClickListerner() {
			@Override
			public void onItemClick(View view, int pos, DressingMaterialBean bean) {
				if (bean == null) {
					openWishOrder();
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Beard_Click, bean.resID);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_beard, bean.resID);
				selectMaterial(beardAdapter, bean, "beard");
			}
		});
		// The panel close is requested first, and it does nothing while a colour animation is
		// running. A colour equal to the first head's current one changes nothing; otherwise the
		// head is rebuilt and refreshSkinColor applies the id once the rebuild succeeds.
		this.skinColorAdapter = new ND_SkinColorAdapter(this, new ND_SkinColorAdapter.OnItemClickListerner() {
			@Override
			public void onItemClick(View v, int position, final ComicSkinColor colorItem) {
				toggleSkinColorPanel();
				if (NDHeadManagerUtil.getFirstHeadInfo() == null || colorItem.colorID == NDHeadManagerUtil.getFirstHeadInfo().skinColorID) {
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_SkinColor_Click, "" + colorItem.colorID);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_skintone, "" + colorItem.colorID);
				changeSkinColor(colorItem.colorID, new ChangeHeadBytesListerner() {
					@Override
					public void onChanged() {
						refreshSkinColor(colorItem.colorID);
					}
				});
			}

			@Override
			public void onColorArgb(int argb) {
				// The adapter reports the chosen colour as ARGB so the panel button shows it.
				skinColorBtn.setBackgroundColor(argb);
			}
		}, null);

		// Same-colour picks and offline state return before anything changes; otherwise
		// changeHairColor swaps the hair and beard colour variants.
		this.hairColorAdapter = new ND_HairColorAdapter(this, new ND_HairColorAdapter.OnItemClickListerner() {
			@Override
			public void onItemClick(View view, int pos, HairColor model) {
				toggleHairColorPanel();
				if (model.colorID == hairColorAdapter.selectedColorId) {
					return;
				}
				if (!GetPhoneInfo.isNetworkAvailable()) {
					UIUtil.ShowNoNetwork();
					return;
				}
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_HairColor_Click, model.colorID);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_haircolor, "" + model.colorID);
				changeHairColor(model.colorID);
			}
		});

		// applyAccessoryMaterial runs before the null check, and only a non-null bean is logged.
		faceFullAdapter = new ND_FaceFullAdapter(appContext, new ND_FaceFullAdapter.OnItemClickListerner() {
			@Override
			public void onItemClick(View v, int position, DressingMaterialBean bean) {
				applyAccessoryMaterial(bean, null);
				if (bean != null) {
					MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Style_Click, bean.resID);
					FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_style, bean.resID);
				}
			}
		});


		// All eight pickers scroll horizontally, each with its own layout manager, because a
		// manager can belong to only one RecyclerView.
		LinearLayoutManager liner1 = new LinearLayoutManager(this);
		liner1.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.cheekList.setLayoutManager(liner1);
		this.cheekList.setAdapter(cheekAdapter);

		LinearLayoutManager liner2 = new LinearLayoutManager(this);
		liner2.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.hairTypeList.setLayoutManager(liner2);
		this.hairTypeList.setAdapter(hairTypeAdapter);

		LinearLayoutManager liner3 = new LinearLayoutManager(this);
		liner3.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.hairColorList.setLayoutManager(liner3);
		this.hairColorList.setAdapter(hairColorAdapter);

		LinearLayoutManager liner4 = new LinearLayoutManager(this);
		liner4.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.skinColorList.setLayoutManager(liner4);
		this.skinColorList.setAdapter(skinColorAdapter);

		LinearLayoutManager liner5 = new LinearLayoutManager(this);
		liner5.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.faceFullList.setLayoutManager(liner5);
		this.faceFullList.setAdapter(faceFullAdapter);

		LinearLayoutManager liner6 = new LinearLayoutManager(this);
		liner6.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.eyeList.setLayoutManager(liner6);
		this.eyeList.setAdapter(eyeAdapter);

		LinearLayoutManager liner7 = new LinearLayoutManager(this);
		liner7.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.glassList.setLayoutManager(liner7);
		this.glassList.setAdapter(glassAdapter);

		LinearLayoutManager liner8 = new LinearLayoutManager(this);
		liner8.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.beardList.setLayoutManager(liner8);
		this.beardList.setAdapter(beardAdapter);

		topLayout = findViewById(R.id.dressing_top_layout);
		this.bottomPanel = (LinearLayout) findViewById(R.id.dressing_bottom_layout);
		this.confirmText = (TextView) findViewById(R.id.dressing_goback);
		confirmText.setOnClickListener(this);
		this.cancelText = (TextView) findViewById(R.id.dress_cancel_back);
		cancelText.setOnClickListener(this);
		this.headPortraitLayout = (FrameLayout) findViewById(R.id.show_head_portrait_layout);
		this.headPortraitImage = (RoundedImageView) findViewById(R.id.headPortraitIV);
		headPortraitImage.setBorderColor(Color.WHITE);
		headPortraitImage.setBorderWidth(4.0f);
		headPortraitImage.setCornerRadius(30.0f);

		headIconLayout = (LinearLayout) findViewById(R.id.llt_headicon);
		headFeelText = (TextView) findViewById(R.id.tv_headfeel);
		headFeelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Head_Rating_Click, "new");
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_rate, "new");
				openPhotoComment();
			}
		});

		// Drag positions go straight into the static fields, so a later instance opens the icon
		// where it was left.
		final MoveView.MoveListerner moveListener = new MoveView.MoveListerner() {
			@Override
			public void onPositionChanged(final int x, final int y) {
				NDDressingActivity.savedLeft = x;
				NDDressingActivity.savedTop = y;
			}
		};
		headMover = new MoveView(moveListener);
		// Always consumes the touch; MoveView keeps the icon between the top bar's bottom and the
		// bottom panel's top.
		headIconLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				headMover.moveByTouch(v, event, getTopLayoutBottom(), getBottomLayoutTop());
				return true;
			}
		});

		// The main manager draws on the dressing surface id, and changeBodyView gets it together
		// with the part overlay and this activity as listener.
		renderManager = RenderManager.CreateInstance(getSurfaceId(), this, NDRenderClientProvider.getInstance());
		changeBodyView = (ComicChangeBodyView) findViewById(R.id.change_body_view);
		partView = (DressingPartView) findViewById(R.id.dressing_part_view);
		changeBodyView.setup(renderManager, partView, this);

		// A second manager on its own id renders head icons off screen at exit. The snapshot is
		// taken through the render thread's queue, ordered with other render-thread work.
		iconRenderManager = RenderManager.CreateInstance("ND_SURFACE_ID_HEADICON", this, NDRenderClientProvider.getInstance());
		RenderThread.CreateInstance().onRT(new OnRTListener() {
			@Override
			public void onRenderThread() {
				cacheHeadInfos();
			}
		});

		renderBgView = (RenderBgView) findViewById(R.id.change_body_bg_view);
		// Posted so that the background view has its measured size before the centre-crop matrix
		// is computed.
		renderBgView.post(new Runnable() {
			@Override
			public void run() {
				fitBgViewMatrix(renderBgView, true);
			}
		});


		// The four head-menu buttons go through onClick, which ignores them until the first render
		// is ready.
		faceBtn = (ImageView) findViewById(R.id.menu_face_btn);
		hairBtn = (ImageView) findViewById(R.id.menu_hair_btn);
		beardBtn = (ImageView) findViewById(R.id.menu_beard_btn);
		glassesBtn = (ImageView) findViewById(R.id.menu_glasses_btn);
		beardLine = findViewById(R.id.menu_beard_btn_line);
		glassesLine = findViewById(R.id.menu_glasses_btn_line);
		faceBtn.setOnClickListener(NDDressingActivity.this);
		hairBtn.setOnClickListener(NDDressingActivity.this);
		beardBtn.setOnClickListener(NDDressingActivity.this);
		glassesBtn.setOnClickListener(NDDressingActivity.this);
	}

	/**
	 * Opens the rating screen for the current head's UID.
	 */
	private void openPhotoComment() {
		String headUID = currentHead.headUID;
		SetUIManager.getinstance().entryDressingPhotoCommentActivity(this, headUID, 3, true, "new");
	}

	/**
	 * Records an edit: sets headEdited and adds the current head's UID once to changedHeadIds.
	 */
	private void markHeadEdited() {
		headEdited = true;
		if (!changedHeadIds.contains(currentHead.headUID)) {
			changedHeadIds.add(currentHead.headUID);
		}
	}

	/**
	 * Applies a colour id that the rebuild has already produced: the id is stored and the surface
	 * redrawn on the render thread, then the skin list and its head binding are refreshed on the
	 * UI thread.
	 */
	public void refreshSkinColor(final int colorId) {
		RenderThread.CreateInstance().onRT(
				new OnRTListener() {
					@Override
					public void onRenderThread() {
						setSkinColorId(colorId);
						redrawRender();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (skinColorAdapter != null) {
									skinColorAdapter.notifyDataSetChanged();
								}
								skinColorAdapter.setHeadInfo(currentHead);
							}
						});
					}
				});
	}

	/**
	 * Stores the colour on the head, records the edit, asks NDHeadManager to save the head icon
	 * with a null bitmap, and then refreshes the tint and relinks the heads so the renderer uses
	 * the new colour.
	 */
	private void setSkinColorId(final int colorId) {
		currentHead.skinColorID = colorId;
		markHeadEdited();
		NDHeadManager.getInstance().saveHeadIcon(currentHead.headUID, null);
		renderManager.updateTint();
		renderManager.relinkHeads(true);
	}


	/**
	 * After layout, puts the icon 10 px below the top bar at its current left edge. That spot
	 * becomes the saved position only if none exists yet, so a position saved by an earlier
	 * instance is kept.
	 */
	private void adjustHeadIconLayout() {
		if (headIconLayout != null) {
			headIconLayout.post(new Runnable() {
				@Override
				public void run() {
					final int left = headIconLayout.getLeft();
					final int top = topLayout.getBottom()+10;
					headIconLayout.layout(left, top, left + headIconLayout.getWidth(), top + headIconLayout.getHeight());

					if (NDDressingActivity.savedLeft == -1 && NDDressingActivity.savedTop == -1) {
						NDDressingActivity.savedLeft = left;
						NDDressingActivity.savedTop = top;
					}
				}
			});
		}
	}

	/**
	 * Logs the first head as face JSON and swallows any error so that logging cannot block the
	 * exit, then starts the exit through renderChangedHeadIcons. Edits are already persisted by
	 * the edit paths, so nothing else is written here.
	 */
	private void saveHeadAndFinish() {
		try {
			HeadInfoBean info = NDHeadManagerUtil.getFirstHeadInfo();
			if (info != null) {
				String b =  NDHeadManagerUtil.toFaceJson(info);
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Save_Data, b);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_Save_Data, b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		renderChangedHeadIcons();
	}

	/**
	 * Centre-crops the background: the larger of the two axis ratios fills the view and the
	 * overflow is split on both sides. For a 1000×2000 image in a 1080×1920 view, scale =
	 * max(1.08, 0.96) = 1.08, the image becomes 1080×2160, dx = 0 and dy = -(2160 − 1920)/2 =
	 * -120.
	 */
	private void fitBgViewMatrix(final RenderBgView renderBgView, final boolean compare) {
		final float w = PositionConstanst.BG_WIDTH;
		final float h = PositionConstanst.BG_HEIGHT;
		final float ww = renderBgView.getWidth();
		final float wh = renderBgView.getHeight();
		final float scale = Math.max(ww / w, wh / h);
		renderBgView.matrix.reset();
		renderBgView.matrix.postScale(scale, scale);
		final float dx = -((w * scale - ww) / 2.0f);
		final float dy = -((h * scale - wh) / 2.0f);
		renderBgView.matrix.postTranslate(dx, dy);
		renderBgView.setImageMatrix(renderBgView.matrix);
	}

	/**
	 * Runs on the render thread. With no heads, or when serialisation throws, headInfosJson stays
	 * null and a discard cannot restore the infos.
	 */
	private void cacheHeadInfos() {
		final List<HeadInfoBean> infos = NDHeadManager.getInstance().getHeadInfos();
		if (infos == null || infos.isEmpty()) {
			return;
		}
		final HeadInfoLocalBean localBean = new HeadInfoLocalBean();
		localBean.infos = infos;
		try {
			headInfosJson = Util.toJSONString(localBean).getBytes();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies each "_Copy" file back over its original, which undoes attachment file changes.
	 * copyFile skips missing sources, so heads that were never backed up keep their current files.
	 */
	private void backupHeadFiles() {
		final List<HeadInfoBean> infos = NDHeadManager.getInstance().getHeadInfos();
		if (infos == null || infos.isEmpty()) {
			return;
		}
		for (int i = 0; i < infos.size(); i++) {
			final String path = infos.get(i).attachementPathC;
			final String backupPath = path + "_Copy";
			copyFile(backupPath, path);
		}
	}

	/**
	 * Deletes every head's "_Copy" file; it runs at startup and again once the renderer is cleared
	 * on exit.
	 */
	private void deleteHeadCopies() {
		final List<HeadInfoBean> infos = NDHeadManager.getInstance().getHeadInfos();
		if (infos == null || infos.isEmpty()) {
			return;
		}
		for (int i = 0; i < infos.size(); i++) {
			final String path = infos.get(i).attachementPathC;
			final String backupPath = path + "_Copy";
			final File file = new File(backupPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Keeps the first copy made in this session because an existing backup is never overwritten.
	 */
	private void backupHeadFile(final HeadInfoBean bean) {
		final String path = bean.attachementPathC;
		final String backupPath = path + "_Copy";
		final File backup = new File(backupPath);
		if (backup.exists()) {
			return;
		}
		copyFile(path,backupPath);
	}

	/**
	 * Byte copy that overwrites newPath; a missing source does nothing and any IO error is only
	 * printed. Both streams are closed by try-with-resources, and the running byte count is
	 * printed after each chunk.
	 */
	private void copyFile(final String oldPath, final String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			final File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				try (InputStream inStream = new FileInputStream(oldPath);
						FileOutputStream fs = new FileOutputStream(newPath)) {
					final byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread;
						System.out.println(bytesum);
						fs.write(buffer, 0, byteread);
					}
				}
			}
		} catch (final Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * Single exit path for confirm, back, discard and finish(); the finishing flag makes later
	 * calls return at once. On the render thread each changed head that still exists is loaded
	 * into the static "icon.ani" asset on the icon manager, rendered to a bitmap with a
	 * transparent background, and saved as its icon, and finishExit then runs on the UI thread.
	 * With no changes it goes straight to finishExit.
	 */
	private void renderChangedHeadIcons() {
		if (finishing) {
			return;
		}
		finishing = true;
		UIUtil.GetInstance().showLoading(this, null);
		if (changedHeadIds.size() > 0) {
			RenderThread.CreateInstance().onRender(
					new OnRenderListener() {
						@Override
						public void onRender(final GLContext ctx, final GLRenderTarget renderTarget) {
							iconRenderManager.removeAllHeads();
							for (final String fHeadId : changedHeadIds) {
								if (fHeadId == null || fHeadId.length() <= 0) {
									continue;
								}
								if (NDHeadManager.getInstance().getHeadInfoByID(fHeadId) != null) {
									loadIconAnimation("icon.ani", true, true, fHeadId);
									final Bitmap bitmap = iconRenderManager.getBitmap(ctx,
											renderTarget, 0, ColorManager.BACKGROUND_TRANSPARENT,
											ColorManager.headAndBodyColorBL);
									NDHeadManager.getInstance().saveHeadIcon(fHeadId, bitmap);
								}
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									finishExit();
								}
							});
						}
					});
		} else {
			finishExit();
		}
	}

	/**
	 * Hides the loading dialog and clears the renderer; doReturn true makes clearRender go on to
	 * cleanup and navigation.
	 */
	public void finishExit() {
		UIUtil.GetInstance().hideLoading();
		clearRender(true);
	}

	/**
	 * Touches are swallowed once the exit has started.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (finishing) {
			return false;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Each back press undoes one level: first the floating menu, then a selected part, and only
	 * then the leave flow.
	 */
	@Override
	public void onBackPressed() {
		if (finishing){
			return;
		}
		if (menuOverlay != null && menuOverlay.getVisibility() == View.VISIBLE) {
			menuOverlay.setVisibility(View.INVISIBLE);
			return;
		}
		if (changeBodyView.selectedPart != null) {
			closeHeadMenu();
			changeBodyView.clearSelectedPart();
			return;
		}
		confirmLeave();
	}

	/**
	 * Unedited heads leave without a prompt and with saveOnExitFlag false, which sends
	 * navigateAfterExit to CameraActivity.
	 */
	private void confirmLeave() {
		if (headEdited) {
			showLeaveDialog(this);
		} else {
			saveOnExitFlag=false;
			renderChangedHeadIcons();
		}
	}

	/**
	 * CancelClick discards: on the render thread the snapshot and the backup files are restored,
	 * and the exit then runs on the UI thread with saveOnExitFlag false. ConfirmClick keeps the
	 * edits and exits through saveHeadAndFinish.
	 */
	public void showLeaveDialog(final Activity context) {
		MaterialDialogUtils.showMessageDialog(
				context,
				context.getResources().getString(
						R.string.comics_faceedit_leave_text),
				context.getResources().getString(
						R.string.comics_faceedit_leave_dontsave),
				context.getResources().getString(
						R.string.comics_faceedit_leave_save),
				new MaterialDialogClickListener() {
					@Override
					public void CancelClick(
							DialogInterface dialog, int which) {
						MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Back_Dialog_Cancel);
						FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_back_back);
						RenderThread.CreateInstance().onRT(
								new OnRTListener() {
									@Override
									public void onRenderThread() {
										restoreHeadInfos();
										headEdited = false;
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												saveOnExitFlag=false;
												renderChangedHeadIcons();
											}
										});
									}
								});
					}

					@Override
					public void ConfirmClick(DialogInterface dialog,
											 int which) {
						MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Back_Dialog_Save);
						FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_back_save);
						saveHeadAndFinish();
					}
				});
	}

	/**
	 * Every finish request, including one from the base class, first goes through icon rendering;
	 * the real Activity.finish is reached only through super.finish in navigateAfterExit.
	 */
	@Override
	public void finish() {
		renderChangedHeadIcons();
	}

	/**
	 * Runs on the render thread so that clearAll happens after any queued render work.
	 */
	private void clearRender(final boolean doReturn) {
		RenderThread.CreateInstance().onRT(
				new OnRTListener() {
					@Override
					public void onRenderThread() {
						if (renderManager != null) {
							renderManager.clearAll();
						}
						if (doReturn) {
							cleanupAndReturn();
						}
					}
				});
	}

	/**
	 * Called on the render thread after clearAll; it deletes the backups there and moves
	 * navigation to the UI thread.
	 */
	private void cleanupAndReturn() {
		deleteHeadCopies();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				navigateAfterExit();
			}
		});
	}

	/**
	 * COMIC, CAMERA_IN_COMIC and ECOMMERCE send a head-change broadcast and finish; the last two
	 * always report a change and ask for a gif. CAMERA either reopens the camera when nothing is
	 * saved or brings NewCartoonActivity forward. Any other dressingType takes neither branch, so
	 * the activity stays open.
	 */
	private void navigateAfterExit() {
		if (NDDressingDataManage.dressingType == NDDressingDataManage.NDDressingType.COMIC ||
				NDDressingDataManage.dressingType == NDDressingDataManage.NDDressingType.CAMERA_IN_COMIC || NDDressingDataManage.dressingType == NDDressingDataManage.NDDressingType.ECOMMERCE) {
			final Intent intent = new Intent(
					"Action_HeadChangeBroadCastReciver");
			if (NDDressingDataManage.dressingType == NDDressingDataManage.NDDressingType.CAMERA_IN_COMIC ||
					NDDressingDataManage.dressingType == NDDressingDataManage.NDDressingType.ECOMMERCE ) {
				headEdited = true;
				intent.putExtra("showgif", true);
			}
			intent.putExtra("isHeadChanged", headEdited);
			sendBroadcast(intent);
			super.finish();
			// Runs after super.finish, while the view can still draw during the exit transition;
			// it needs a finished first render.
			animateScaleToFull();
			overridePendingTransition(R.anim.fade_in_hold, R.anim.fade_out);
			NDHeadManager.getInstance().checkNeedSaveHead();
			if (!saveOnExitFlag){
				CameraActivity.launch(appContext);
			}
		}else if (NDDressingDataManage.dressingType == NDDressingDataManage.NDDressingType.CAMERA){
			if (!saveOnExitFlag){
				CameraActivity.launch(appContext);
				super.finish();
			}else {
				final Intent intent = new Intent(this, NewCartoonActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				super.finish();

			}
		}
	}

	/**
	 * Zooms the body view back to scale 1.0 in 15 equal steps, about 33 ms apart. Starting at 0.7,
	 * each step is (1.0 − 0.7)/15 = 0.02 and zoomBy runs on the UI thread per published tick. A
	 * scale already at or above 1.0 skips the loop.
	 */
	private void animateScaleToFull() {
		if (changeBodyView == null || !hasRendered) {
			return;
		}
		final AsyncTask<Void, Void, Void> task = new
				AsyncTask<Void, Void, Void>() {
					private float currentScale;
					private float targetScale;
					private float scaleStep;

					@Override
					protected void onPreExecute() {
						currentScale = changeBodyView.getCurrentScale();
						targetScale = 1.0f;
						scaleStep = (targetScale - currentScale) / 15;
					}

					@Override
					protected Void doInBackground(final Void... params) {
						long next = 0;
						while (currentScale < targetScale) {
							final long now = System.currentTimeMillis();
							// The sleep after each tick makes the next check pass the 33 ms
							// deadline instead of spinning.
							if (now > next) {
								publishProgress(new Void[0]);
								currentScale += scaleStep;
								next = now + 33;
								try {
									Thread.sleep(33);
								} catch (final InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						return null;
					}

					@Override
					protected void onProgressUpdate(final Void... values) {
						changeBodyView.zoomBy(scaleStep);
					}

					@Override
					protected void onPostExecute(final Void result) {
						onAnimationEnd(result);
					}

					protected void onAnimationEnd(final Void result) {
					}
				};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new Void[0]);
	}

	/**
	 * Loads an animation into the icon manager, clears the old head-string mappings and loads the
	 * given head into every head slot of that animation. A slot that throws is skipped, and the
	 * method always returns true.
	 */
	private boolean loadIconAnimation(final String aniPath,
									  final boolean fromAsset, final boolean isStatic,
									  final String headId) {
		final String[] headStrs = NDHeadManager
				.GetHeadStrs(fromAsset ? iconRenderManager
						.setAnimationResAsset(aniPath) : iconRenderManager
						.setAnimationResAbsPath(aniPath));
		iconRenderManager.clearAllMappedHeadStr();
		for (int i = 0; i < headStrs.length; i++) {
			final String headStr = headStrs[i];
			try {
				loadHeadIntoIcon(headId, headStr, isStatic);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		iconRenderManager.configAnimation(isStatic);
		return true;
	}

	/**
	 * When restoreHeadAttachments returns true the method stops and the ready callback enters it
	 * again; a failure leaves the slot unloaded. An unknown head gets the default head. A head
	 * already loaded is only mapped to the new slot; otherwise its source, any stored transforms
	 * and its attachments are set.
	 */
	private void loadHeadIntoIcon(final String headId, final String headStr,
								  final boolean isStatic) {
		if (MakeUpManage.restoreHeadAttachments(this, new MakeUpManage.OnHeadBytesCGetListerner() {
			@Override
			public void onHeadReady(final HeadInfoBean bean) {
				loadHeadIntoIcon(headId, headStr, isStatic);
			}

			@Override
			public void onHeadFailed(final ServerErrorTypes code) {

			}
		})) {
			return;
		}
		final HeadInfoBean headBean = NDHeadManager.getInstance()
				.getHeadInfoByID(headId);
		if (headBean == null) {
			iconRenderManager.setHeadSrc(null, headId, headStr);
			iconRenderManager.setHeadAttachmentsWithPath(NDHeadManager
					.getInstance().getDefaultHead(), headId, isStatic);
		} else {
			if (iconRenderManager.isHeadLoaded(headId)) {
				iconRenderManager.replaceLoadedHead(headId, headStr);
				return;
			}
			final FaceStoreItem headSrc = NDHeadManager.getInstance()
					.getFaceItem(headId);
			iconRenderManager.setHeadSrc(headSrc, headId, headStr);

			final Map<String, Matrix> headTranses = MatrixObject
					.CreateMap(headBean.transMap);
			if (!headTranses.isEmpty()) {
				iconRenderManager.setHeadTrans(headTranses, headId);
			}
			iconRenderManager.setHeadAttachmentsWithPath(
					headBean.attachmentMap, headId, isStatic);
		}
	}

	/**
	 * Replaces NDHeadManager's head list with the startup snapshot; parse errors are printed and
	 * skipped. The backup files are restored in every case.
	 */
	private void restoreHeadInfos() {
		try {
			if (headInfosJson != null) {
				final String a = new String(headInfosJson);
				final HeadInfoLocalBean localBean = Util.parseObject(a,
						HeadInfoLocalBean.class);
				if (localBean != null) {
					NDHeadManager.getInstance().setHeadInfos(localBean.infos);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		backupHeadFiles();
	}

	/**
	 * Confirm and back are handled before the readiness checks so they work while loading. Every
	 * other button needs a finished first render, unlocked input and a current head.
	 * selectedHeadId is refreshed from the view before the switch.
	 */
	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.dressing_goback) {
			MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_OK_Click);
			FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_confirm);
			saveHeadAndFinish();
			return;
		} else if (v.getId() == R.id.dress_cancel_back) {
			MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Back_Click);
			FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_back);
			this.confirmLeave();
			return;
		}
		if (!renderReady) {
			return;
		}

		if (inputLocked) {
			return;
		}

		if (changeBodyView != null) {
			selectedHeadId = changeBodyView.getSelectHead();
		}


		if (currentHead == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.menu_face_btn:
				openFaceMenu();
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_FaceType_Btn_click);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_head_face);
				break;
			case R.id.menu_beard_btn:
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Beard_Btn_click);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_head_beard);
				openBeardMenu();
				break;
			case R.id.menu_glasses_btn:
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Glasses_Btn_click);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_head_glasses);
				openGlassesMenu();
				break;
			case R.id.menu_hair_btn:
				openHairMenu();
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_HairType_Btn_click);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_head_hair);
				break;
			case R.id.img_haircolor:
				MCEventManager.inst.EventLog(EventTypes.FaceEdit_Btn_Hair_Icon);
				toggleHairColorPanel();
				break;
			case R.id.img_skincolor:
				toggleSkinColorPanel();
				break;
			case R.id.rlt_glass_close:
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_DelGlass_Click);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_noglasses);
				// A null path removes the slot and its transform; this runs on the UI thread, and
				// the list is then refreshed and the surface redrawn.
				applyAttachment(true, false, "glasses", null, false);
				glassAdapter.notifyDataSetChanged();
				redrawRender();
				break;
			case R.id.rlt_mt_close:
				// Rebuilds the head with no pupil material.
				applyPupilMaterial(null, null);
				break;
			case R.id.rlt_mustache_close:
				MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_DelBeard_Click);
				FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_nobeard);
				applyAttachment(true, false, "beard", null, false);
				beardAdapter.notifyDataSetChanged();
				redrawRender();
				break;
			default:
				break;
		}
		// 100 ms later the head icon is moved back inside the space between the bars, because the
		// menu clicks above may have shown it or changed the layout.
		headIconLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				headMover.layoutWithinBounds(headIconLayout, getTopLayoutBottom(), getBottomLayoutTop());
				MoveView.clampTopMargin(headIconLayout, getTopLayoutBottom(), getBottomLayoutTop());
			}
		}, 100);
	}

	/**
	 * Each open*Menu method records the menu type, selects the matching part (10 beard, 12
	 * glasses, 2 cheek, 1 hair), shows the head icon at its saved spot and hides the floating
	 * menu.
	 */
	private void openBeardMenu() {
		setMenuType(10);
		changeBodyView.selectPart("beard");
		positionHeadIcon();
		menuOverlay.setVisibility(View.INVISIBLE);
	}

	private void openGlassesMenu() {
		setMenuType(12);
		changeBodyView.selectPart("glasses");
		positionHeadIcon();
		menuOverlay.setVisibility(View.INVISIBLE);
	}

	private void openFaceMenu() {
		setMenuType(2);
		changeBodyView.selectPart("cheek");
		positionHeadIcon();
		menuOverlay.setVisibility(View.INVISIBLE);
	}

	private void openHairMenu() {
		setMenuType(1);
		changeBodyView.selectPart("hair");
		positionHeadIcon();
		menuOverlay.setVisibility(View.INVISIBLE);
	}

	/**
	 * Applies the static saved position as frame margins and makes the icon visible.
	 */
	private void positionHeadIcon() {
		final FrameLayout.LayoutParams headIconParams = (FrameLayout.LayoutParams) headIconLayout.getLayoutParams();
		headIconParams.leftMargin = savedLeft;
		headIconParams.topMargin = savedTop;
		headIconLayout.setVisibility(View.VISIBLE);
		headIconLayout.setLayoutParams(headIconParams);
	}

	public int getMenuType() {
		return menuType;
	}

	public void setMenuType(final int type) {
		menuType = type;
	}

	/**
	 * Opens or closes the hair colour list from a circle centred at half of hairColorBtn's height
	 * on both axes. On Lollipop and later a circular reveal spans the list's diagonal, e.g. a
	 * 600×120 list gives a radius of hypot(600, 120) ≈ 612; older versions scale from 0 to 1. The
	 * list turns GONE only after the closing animation ends.
	 */
	private void toggleHairColorPanel() {
		if (menuAnimating) {
			return;
		}
		menuAnimating = true;
		hairColorOpen = !hairColorOpen;

		int cx = hairColorBtn.getHeight() / 2;
		int cy = cx;
		hairColorList.postDelayed(new Runnable() {
			@Override
			public void run() {
				menuAnimating = false;
			}
		}, 400);
		int finalRadius = hairColorList.getWidth();
		int finalRadius2 = hairColorList.getHeight();
		if (hairColorOpen) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				ScaleAnimation expandAction = new ScaleAnimation(0, 1, 0, 1, cx, cy);
				expandAction.setInterpolator(new DecelerateInterpolator());
				expandAction.setDuration(400);
				hairColorList.setVisibility(View.VISIBLE);
				hairColorList.startAnimation(expandAction);
			} else {
				float finalRadio = (float) Math.hypot(finalRadius, finalRadius2);
				Animator anim = ViewAnimationUtils.createCircularReveal(hairColorList, cx, cy, 0, finalRadio);
				anim.setDuration(400);
				hairColorList.setVisibility(View.VISIBLE);
				anim.start();
			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				ScaleAnimation shrinkAction = new ScaleAnimation(1, 0, 1, 0, cx, cy);
				shrinkAction.setInterpolator(new AccelerateInterpolator());
				shrinkAction.setDuration(300);
				hairColorList.startAnimation(shrinkAction);
				shrinkAction.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						hairColorList.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			} else {
				float finalRadio = (float) Math.hypot(finalRadius, finalRadius2);
				Animator anim = ViewAnimationUtils.createCircularReveal(hairColorList, cx, cy, finalRadio, 0);
				anim.setDuration(400);
				anim.setInterpolator(new AccelerateInterpolator());
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						hairColorList.setVisibility(View.GONE);
					}
				});
				anim.start();
			}
		}
	}

	/**
	 * Same as the hair toggle, but for the skin list; the reveal centre is also taken from
	 * hairColorBtn's height.
	 */
	private void toggleSkinColorPanel() {
		if (menuAnimating) {
			return;
		}
		menuAnimating = true;
		skinColorOpen = !skinColorOpen;

		int cx = hairColorBtn.getHeight() / 2;
		int cy = cx;
		skinColorList.postDelayed(new Runnable() {
			@Override
			public void run() {
				menuAnimating = false;
			}
		}, 400);
		int finalRadius = skinColorList.getWidth();
		int finalRadius2 = skinColorList.getHeight();
		if (skinColorOpen) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				ScaleAnimation expandAction = new ScaleAnimation(0, 1, 0, 1, cx, cy);
				expandAction.setInterpolator(new DecelerateInterpolator());
				expandAction.setDuration(400);
				skinColorList.setVisibility(View.VISIBLE);
				skinColorList.startAnimation(expandAction);
			} else {
				float finalRadio = (float) Math.hypot(finalRadius, finalRadius2);
				Animator anim = ViewAnimationUtils.createCircularReveal(skinColorList, cx, cy, 0, finalRadio);
				anim.setDuration(400);
				skinColorList.setVisibility(View.VISIBLE);
				anim.start();
			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				ScaleAnimation shrinkAction = new ScaleAnimation(1, 0, 1, 0, cx, cy);
				shrinkAction.setInterpolator(new AccelerateInterpolator());
				shrinkAction.setDuration(300);
				skinColorList.startAnimation(shrinkAction);
				shrinkAction.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						skinColorList.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			} else {
				float finalRadio = (float) Math.hypot(finalRadius, finalRadius2);
				Animator anim = ViewAnimationUtils.createCircularReveal(skinColorList, cx, cy, finalRadio, 0);
				anim.setDuration(400);
				anim.setInterpolator(new AccelerateInterpolator());
				anim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						skinColorList.setVisibility(View.GONE);
					}
				});
				anim.start();
			}
		}
	}

	/**
	 * Same centre-crop arithmetic as fitBgViewMatrix, applied to the render thread's global matrix
	 * for this surface. The scale and offset are also stored on the view so onSurfaceReady can
	 * reapply them after a surface change.
	 */
	private void applyFitMatrix(final com.raltanor.mcc.Animation ani, final ComicChangeBodyView renderView) {
		final float w = PositionConstanst.BG_WIDTH;
		final float h = PositionConstanst.BG_HEIGHT;
		final float ww = renderView.getWidth();
		final float wh = renderView.getHeight();
		final float scale = Math.max(ww / w, wh / h);

		final String id = getSurfaceId();
		RenderThread.CreateInstance().setGlobalMatrixScale(id, scale, scale);
		final float dx = -((w * scale - ww) / 2.0f);
		final float dy = -((h * scale - wh) / 2.0f);
		RenderThread.CreateInstance().setGlobalMatrixOffset(id, dx, dy);
		renderView.setRenderScale(scale);
		renderView.setRenderOffset(dx, dy);
	}

	/**
	 * With no current head the default head is loaded under the "0" key. Otherwise the head is
	 * reloaded when it is not loaded yet or when isBody forces it: source, stored transforms when
	 * present, hit areas from the attachment map, and then the attachments.
	 */
	public void loadCurrentHead(final boolean isBody) {
		if (currentHead == null) {
			renderManager.setHeadSrc(null, null, currentHeadKey);
			renderManager.setHeadAttachmentsWithPath(NDHeadManager.getInstance().getDefaultHead(), null, true);
		} else {
			if (!renderManager.isHeadLoaded(currentHead.headUID) || isBody) {
				final String key = currentHead.headUID;
				final FaceStoreItem headSrc = NDHeadManager.getInstance().getFaceItem(key);
				renderManager.setHeadSrcWithChange(headSrc, key, currentHeadKey);

				final Map<String, Matrix> headTranses = MatrixObject.CreateMap(currentHead.transMap);
				if (!headTranses.isEmpty()) {
					renderManager.setHeadTrans(headTranses, key);
				}
				changeBodyView.setHeadAreas(currentHeadKey, NDHeadManager.GetHasPos(currentHead.attachmentMap));
				renderManager.setHeadAttachmentsWithPath(currentHead.attachmentMap, key, true);
			}
		}
	}

	/**
	 * Custom view that owns touch, zoom and part selection on the render surface.
	 */
	public ComicChangeBodyView changeBodyView;
	public RenderBgView renderBgView;


	/**
	 * Runs on the render thread. A null comic id, or one whose file cannot be found, falls back to
	 * the head's default background from assets, and a path starting with "comic/" is also read as
	 * an asset. With debugResources on, the path is read from storage instead. After the head is
	 * reloaded and redrawn, the UI thread shows the view, drops the placeholder image, marks
	 * renderReady and recycles the dressing bitmap.
	 */
	private void loadComicAnimation(final ComicChangeBodyView renderView) {
		if (comicResourceId == null) {
			animationPath = DefaultAniUtil.getBackgroundPath(currentHead);
			animationFromAsset = true;
		} else {
			final FileInfo data = NDDataManager.getInstance(appContext).getFileInfoById(appContext, "comic/", comicResourceId, false, true);
			if (data == null || TextUtils.isEmpty(data.filePath)) {
				animationPath = DefaultAniUtil.getBackgroundPath(currentHead);
				animationFromAsset = true;
			} else {
				animationPath = data.filePath;
				animationFromAsset = data.filePath.startsWith("comic/");
			}
		}
		final com.raltanor.mcc.Animation ani = com.raltanor.headportrait.utils.Util.debugResources ? renderManager.setAnimationResSd(animationPath)
				: animationFromAsset ? renderManager.setAnimationResAsset(animationPath)
				: renderManager.setAnimationResAbsPath(animationPath);
		renderManager.setCurrentTag(comicResourceId);
		applyFitMatrix(ani, renderView);
		renderManager.clearAllMappedHeadStr();
		loadCurrentHead(true);
		renderManager.configAnimation(true);
		final String id = getSurfaceId();
		RenderThread.CreateInstance().reDraw(id, new OnRTListener() {
			@Override
			public void onRenderThread() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIUtil.GetInstance().hideLoading();
						changeBodyView.setVisibility(View.VISIBLE);
						renderBgView.setImageBitmap(null);
						fingerprintImage.setVisibility(View.VISIBLE);
						renderReady = true;

						final Bitmap shadowBitmap = NDDressingDataManage.getDressingBitmap();
						if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
							shadowBitmap.recycle();
						}

						renderBgView.setColor(true);
					}
				});
			}
		});
	}

	/**
	 * Paths under the built-in star face prefix are decoded from assets and others from files; a
	 * decode error clears the image, and a null path leaves it unchanged.
	 */
	private void showHeadPhoto(final String headPhotoPath) {
		if (headPhotoPath != null) {
			try {
				if (headPhotoPath.startsWith(NDHeadManager.getInstance().STAR_FACE_BUILDIN_PATH())) {
					headPortraitImage.setImageBitmap(com.raltanor.headportrait.utils.Util.decodeAsset(this, headPhotoPath));
				} else {
					headPortraitImage.setImageBitmap(BitmapFactory.decodeFile(headPhotoPath));
					BitmapFactory.decodeFile(headPhotoPath);
				}
			} catch (final Exception e) {
				headPortraitImage.setImageBitmap(null);
				e.printStackTrace();
			}
		}
	}

	interface OnHeadChangeListerner {
		void onRefreshed();
	}

	/**
	 * Clears three lists, selects the head's hair colour and starts every list load. The names do
	 * not match their targets: loadHairList fills the cheek list, loadFaceFullList the hair type
	 * list, loadBeardList the full-face and eye lists, loadCheekList the beard list, and
	 * loadGlassList the glasses list.
	 */
	private void refreshAllLists(final OnHeadChangeListerner callback) {
		cheekAdapter.setData(null, null);
		hairTypeAdapter.setData(null, null);
		faceFullAdapter.setData(null, null);
		UIUtil
				.GetInstance()
				.showLoadingWithText(
						NDDressingActivity.this,
						getResources().getString(R.string.dressing_loading),
						null);
		showHeadPhoto(currentHead.getSaveheadPhotoPath());
		NDHairColorManager.getInstance().selectColor(currentHead.hairColorID);
		hairColorAdapter.setData(NDHairColorManager.getInstance()
				.getColors(), NDHairColorManager.getInstance().getSelectedColorId());
		loadHairList();
		loadFaceFullList();
		refreshHairColorDisplay();
		loadBeardList();
		loadGlassList();
		loadCheekList();

		skinColorAdapter.setHeadInfo(currentHead);
		if (callback != null) {
			callback.onRefreshed();
		}
	}

	/**
	 * Updates the selected colour at once, then checks that the recoloured hair id, and the beard
	 * id when the head has one, are available. On success both attachments are rewritten and
	 * re-rendered, the colour id is stored on the head, and the beard and hair-type lists are
	 * reloaded to show the new variants. On failure the selection returns to the head's stored
	 * colour.
	 */
	public void changeHairColor(final int colorId) {
		hairColorAdapter.setSelectedColor(colorId);
		NDHairColorManager.getInstance().selectColor(hairColorAdapter.selectedColorId);
		refreshHairColorDisplay();
		final List<String> ids = new ArrayList<>();
		final HeadInfoBean a = NDHeadManagerUtil.getFirstHeadInfo();
		// ids[0] is always the hair id and ids[1] the beard id, which onAllReady relies on.
		ids.add(applyHairColor(a.attachmentMap.get("hair")));
		final String beard = a.attachmentMap.get("beard");
		if (!TextUtils.isEmpty(beard)) {
			ids.add(applyHairColor(beard));
		}
		NDGifAnimUtil.checkResources(this, ids, new NDGifAnimUtil.OnCheckResourceListenerND() {
			@Override
			public void onAllReady() {
				setAttachment(a, ids.get(0), "hair");
				updateAttachment(true, false, "hair", ids.get(0), false);
				if (ids.size() > 1) {
					setAttachment(a, ids.get(1), "beard");
					updateAttachment(true, false, "beard", ids.get(1), false);
				}
				a.hairColorID = colorId;
				loadCheekList();
				loadFaceFullList();
			}

			@Override
			public void onNotReady() {
				UIUtil.ShowNoNetwork();
				hairColorAdapter.setSelectedColor(a.hairColorID);
				NDHairColorManager.getInstance().selectColor(hairColorAdapter.selectedColorId);
				refreshHairColorDisplay();
			}
		});
	}


	/**
	 * The adapter's selection wins; the head's colour, or 0 without a head, is used only when the
	 * adapter does not exist. An empty icon colour leaves the button background as it is.
	 */
	private void refreshHairColorDisplay() {
		if (hairColorAdapter != null) {
			NDHairColorManager.getInstance().selectColor(hairColorAdapter.selectedColorId);
		}else{
			if (currentHead==null){
				NDHairColorManager.getInstance().selectColor(0);
			}else{
				NDHairColorManager.getInstance().selectColor(currentHead.hairColorID);
			}
		}
		final String s = NDHairColorManager.getInstance().getSelectedIconColor();
		if (!TextUtils.isEmpty(s)) {
			hairColorBtn.setBackgroundColor(Color.parseColor("#" + s));
		}
	}

	/**
	 * Scroll target two items before the selection, so it is not pinned to the edge: index 5 gives
	 * 3, and index 1 or -1 (no selection) gives 0.
	 */
	private int scrollIndex(final int index) {
		return Math.max(0, index - 2);
	}

	/**
	 * Loads details list 275, filters it as menu type 12 into the glasses list and scrolls to the
	 * current pair; a failure leaves the list as it was.
	 */
	private void loadGlassList() {
		DataManager.Inst(appContext).getDetailsInfo(appContext, 275,
				true, true, new OnGetDetailsInfoListener() {
					@Override
					public void OnSuccess(final List<ResourceLst> data,
										  final boolean userfulData) {
						final List<DressingMaterialBean> glasses = new ArrayList<DressingMaterialBean>();
						filterMaterials(data, currentHead, 12, new OnGetMaterialBeanListListerner() {
							@Override
							public void onMaterialsLoaded(final List<DressingMaterialBean> materials, final DressingMaterialBean currentBean, final int currentIndex) {
								glassAdapter.setData(materials, currentHead);
								final int realIndex = scrollIndex(currentIndex);
								glassList.scrollToPosition(realIndex);
							}
						});
					}

					@Override
					public void OnFaild(final ServerErrorTypes code) {

					}
				});
	}

	/**
	 * The last type 41 accessory sets comicResourceId, and the field is reset first so a style
	 * without one uses the default background. The check list always has one entry, which may be
	 * null. Both outcomes load the animation on the render thread, where a missing file falls back
	 * to the default.
	 */
	private void applyComicResource(final DressingMaterialBean bean) {
		comicResourceId = null;
		final List<AccessoryItem> accessories = bean.accessoryItems;
		if (accessories != null) {
			for (int i = 0; i < accessories.size(); i++) {
				final AccessoryItem item = accessories.get(i);
				final String resNumber = item.ResNumber;
				if (item.ResTypeId == 41) {
					comicResourceId = resNumber;
				}
			}
		}
		final List<String> ids = new ArrayList<>();
		ids.add(comicResourceId);
		NDGifAnimUtil.checkResources(this, ids, new NDGifAnimUtil.OnCheckResourceListenerND() {
			@Override
			public void onAllReady() {
				RenderThread.CreateInstance().onRT(
						new OnRTListener() {
							@Override
							public void onRenderThread() {
								loadComicAnimation(changeBodyView);
							}
						});
			}

			@Override
			public void onNotReady() {
				RenderThread.CreateInstance().onRT(
						new OnRTListener() {
							@Override
							public void onRenderThread() {
								loadComicAnimation(changeBodyView);
							}
						});
			}
		});
	}

	/**
	 * Loads the full-face styles for the head's age and gender into the style list, marking the
	 * one whose resID equals the head's ND_FullFaceID (the last match wins). With a match the eye
	 * list gets that style's pupils and its background loads. With no match, or on failure, an
	 * empty bean loads the default background.
	 */
	private void loadBeardList() {
		MakeUpManage.getFaceFullResources(this, currentHead.ageType2NDResultAge(), currentHead.gender2NDGender(), new OnGetDetailsInfoListener() {
			@Override
			public void OnSuccess(final List<ResourceLst> data, final boolean userfulData) {
				final List<DressingMaterialBean> cheeks = new ArrayList<DressingMaterialBean>();
				int selectedIndex = -1;
				for (int i = 0; i < data.size(); i++) {
					final DressingMaterialBean temp = new DressingMaterialBean();
					final ResourceLst inp = data.get(i);
					temp.mb_name = inp.RTitle;
					temp.resID = inp.Name;
					temp.materialColorPath = DataManager.Inst(NDDressingActivity.this).realDataPath(inp.ColorSourcePath);
					temp.version = inp.Version;
					temp.iconPath = DataManager.Inst(NDDressingActivity.this).realDataPath(inp.ICOPath);
					temp.pupilGroupItemList = inp.PupilGroup;
					temp.accessoryItems = inp.AccessoryJsons;
					temp.EyeLarge = inp.EyesAngle;
					temp.Smile = inp.Smile;
					cheeks.add(temp);
					if (temp.resID.equals(currentHead.ND_FullFaceID)) {
						selectedIndex = i;
					}
				}
				faceFullAdapter.setData(cheeks, currentHead.ND_FullFaceID);
				final int scrollBy = scrollIndex(selectedIndex);
				faceFullList.scrollToPosition(scrollBy);
				if (selectedIndex >= 0) {
					final ResourceLst full = data.get(selectedIndex);
					final List<PupilGroupItem> pupilGroupItemList = full.PupilGroup;
					final List<DressingMaterialBean> pupilMaterials = toPupilMaterials(pupilGroupItemList);
					eyeAdapter.setData(pupilMaterials, currentHead);
					applyComicResource(cheeks.get(selectedIndex));
				} else {
					applyComicResource(new DressingMaterialBean());
				}
			}

			@Override
			public void OnFaild(final ServerErrorTypes code) {
				applyComicResource(new DressingMaterialBean());
			}
		});
	}

	/**
	 * Fills the cheek list with type 2 face resources for the head's age. In test mode test face
	 * resources are used, without scrolling to a selection.
	 */
	private void loadHairList() {
		if (com.raltanor.headportrait.utils.Util.useTestResources) {
			loadTestMaterials(2, new OnGetMaterialBeanListListerner() {
				@Override
				public void onMaterialsLoaded(final List<DressingMaterialBean> materials, final DressingMaterialBean currentBean, final int currentIndex) {
					cheekAdapter.setData(materials, currentHead);
				}
			});
			return;
		}
		final List<ResourceLst> data = getAgeResources(currentHead);
		filterMaterials(data, currentHead, 2, new OnGetMaterialBeanListListerner() {
			@Override
			public void onMaterialsLoaded(final List<DressingMaterialBean> materials, final DressingMaterialBean currentBean, final int currentIndex) {
				cheekAdapter.setData(materials, currentHead);
				final int realIndex = scrollIndex(currentIndex);
				cheekList.scrollToPosition(realIndex);
			}
		});
	}

	/**
	 * Heads with gender 1 hide the beard row and return, so the beard list keeps whatever it held
	 * before. Otherwise details list 276 is filtered as menu type 10 into the beard list.
	 */
	private void loadCheekList() {
		final boolean isBoy = currentHead.gender == 1;
		if (isBoy) {
			beardLayout.setVisibility(View.GONE);
			return;
		}
		beardLayout.setVisibility(View.VISIBLE);
		DataManager.Inst(appContext).getDetailsInfo(appContext, 276,
				true, true, new OnGetDetailsInfoListener() {
					@Override
					public void OnSuccess(final List<ResourceLst> data,
										  final boolean userfulData) {
						filterMaterials(data, currentHead, 10, new OnGetMaterialBeanListListerner() {
							@Override
							public void onMaterialsLoaded(final List<DressingMaterialBean> materials, final DressingMaterialBean currentBean, final int currentIndex) {
								beardAdapter.setData(materials, currentHead);
								final int realIndex = scrollIndex(currentIndex);
								beardList.scrollToPosition(realIndex);
							}
						});
					}

					@Override
					public void OnFaild(final ServerErrorTypes code) {

					}
				});
	}

	/**
	 * Fills the hair type list with type 1 hair resources for the head's gender. In test mode test
	 * hair resources are used.
	 */
	private void loadFaceFullList() {
		if (com.raltanor.headportrait.utils.Util.useTestResources) {
			loadTestMaterials(1, new OnGetMaterialBeanListListerner() {
				@Override
				public void onMaterialsLoaded(final List<DressingMaterialBean> materials, final DressingMaterialBean currentBean, final int currentIndex) {
					hairTypeAdapter.setData(materials, currentHead);
				}
			});
			return;
		}
		final List<ResourceLst> data = getGenderResources(currentHead);
		filterMaterials(data, currentHead, 1, new OnGetMaterialBeanListListerner() {
			@Override
			public void onMaterialsLoaded(final List<DressingMaterialBean> materials, final DressingMaterialBean currentBean, final int currentIndex) {
				hairTypeAdapter.setData(materials, currentHead);
				final int realIndex = scrollIndex(currentIndex);
				hairTypeList.scrollToPosition(realIndex);
			}
		});
	}

	/**
	 * Receives the filtered beans, the head's current item or null, and its index in the list,
	 * which is -1 when none matches.
	 */
	interface OnGetMaterialBeanListListerner {
		void onMaterialsLoaded(List<DressingMaterialBean> materials, DressingMaterialBean currentBean, int currentIndex);
	}

	/**
	 * Turns resource entries into list beans for one menu type and reports the head's current item
	 * with its index in the returned list. A null input never calls the callback.
	 */
	private void filterMaterials(final List<ResourceLst> input, final HeadInfoBean headBean, final int menuType, final OnGetMaterialBeanListListerner cb) {
		final List<DressingMaterialBean> res = new ArrayList<>();
		final List<DressingMaterialBean> resBoy = new ArrayList<>();
		if (input != null) {
			// Head gender 0 drops entries with Gender 2, and head gender 1 drops entries with
			// Gender 1; any other head gender keeps everything.
			final int gender = headBean.getGender();
			int selectedIndex = -1;
			int opGender = -1;
			if (gender == 0) {
				opGender = 2;
			} else if (gender == 1) {
				opGender = 1;
			}
			// beard and glasses lists are not filtered by gender
			if (menuType == 10 || menuType == 12) {
				opGender = -1;
			}
			DressingMaterialBean currentBean = null;

			for (int i = 0; i < input.size(); i++) {
				final ResourceLst inp = input.get(i);
				if (opGender >= 0 && opGender == inp.Gender) {
					continue;
				}
				DressingMaterialBean m;
				// Hair (1) and beard (10) entries expand into colour variants, and the variant for
				// the override, head or global colour is listed. It becomes the current one when
				// isContainTargetColor accepts the head's hair or beard attachment.
				if (menuType == 1 || menuType == 10) {
					final DressingMaterialBean temp = buildHairMaterial(headBean, -1001, inp);
					if (temp instanceof HairColorMaterialBean) {
						final int colorId = useOverrideHairColor ? overrideHairColorId : headBean.hairColorID;
						final int selectColor = colorId != 0 ? colorId : NDHairColorManager.getInstance().getSelectedColorId();
						m = ((HairColorMaterialBean) temp).getColorMaterialBeanByColorID(selectColor);
						final String src = menuType == 10 ? "beard" : "hair";
						final HairColorMaterialBean hairMaterial = (HairColorMaterialBean) m;
						if (hairMaterial.isContainTargetColor(headBean.attachmentMap.get(src))) {
							currentBean = hairMaterial;
							selectedIndex = res.size();
						}
					} else {
						m = temp;
					}
				} else {
					// Other types become a plain bean with parID 2 and resolved paths; it is
					// current when its resID equals the head's glasses or cheek slot.
					m = new DressingMaterialBean();
					m.resID = inp.Name;
					m.version = inp.Version;
					m.parID = 2;
					m.iconPath = DataManager.Inst(appContext).realDataPath(inp.ICOPath);
					m.materialBlackPath = DataManager.Inst(appContext).realDataPath(inp.BlackSourcePath);
					m.materialColorPath = DataManager.Inst(appContext).realDataPath(inp.ColorSourcePath);
					final String src = menuType == 12 ? "glasses" : "cheek";
					if (m.resID.equals(headBean.attachmentMap.get(src))) {
						currentBean = m;
						selectedIndex = res.size();
					}
				}
				// Glasses are listed only when their Gender is 0, or 1 for a head of gender 0, or
				// 2 for a head of gender 1. The rest go to resBoy, which is not passed on, and if
				// the current pair is among them the index drops to -1.
				if (menuType == 12) {
					final boolean gooder = (gender == 0 && inp.Gender == 1)
							|| (gender == 1 && inp.Gender == 2) || inp.Gender == 0;
					if (gooder) {
						res.add(m);
					} else {
						resBoy.add(m);
						if (m == currentBean) {
							selectedIndex = -1;
						}
					}
				} else {
					res.add(m);
				}
			}
			if (cb != null) {
				cb.onMaterialsLoaded(res, currentBean, selectedIndex);
			}
		}
	}

	/**
	 * Drops one character and appends swap, e.g. "hair0101" with "4" gives "hair0104"; the input
	 * must not be empty.
	 */
	private String replaceLastChar(final String input, final String swap) {
		return input.substring(0, input.length() - 1) + swap;
	}

	/**
	 * Drops the last three characters and appends middle plus "02", e.g. "abc101" with "4" gives
	 * "abc402".
	 */
	private String replaceColorSuffix(final String input, final String middle) {
		return input.substring(0, input.length() - 3) + middle + "02";
	}

	/**
	 * Rebuilds inp.HairGroup with one variant per palette colour, each with its name's last
	 * character and its paths' colour suffix swapped. All variants share one hairColorItems list
	 * so any of them can look up its siblings. The palette must have at least one colour, because
	 * the first variant is used to fetch the variant for the active colour.
	 */
	private DressingMaterialBean buildHairMaterial(final HeadInfoBean headInfoBean, final int parId, final ResourceLst inp) {
		DressingMaterialBean m;
		inp.HairGroup = new ArrayList<>();
		final List<HairColor> colors = NDHairColorManager.getInstance().getColors();
		for (int j = 0; j < colors.size(); j++) {
			final HairColor c = colors.get(j);
			final HairGroupItem group = new HairGroupItem();
			group.Name = replaceLastChar(inp.Name, c.resNumber);
			group.ColorId = c.colorID;
			group.Version = inp.Version;
			group.ICOPath = inp.ICOPath;
			group.BlackSourcePath = replaceColorSuffix(inp.BlackSourcePath, c.resNumber);
			group.ColorSourcePath = replaceColorSuffix(inp.ColorSourcePath, c.resNumber);
			inp.HairGroup.add(group);
		}
		final List<HairColorMaterialBean> hair = new ArrayList<>();
		final List<HairGroupItem> items = inp.HairGroup;
		for (final HairGroupItem item : items) {
			final HairColorMaterialBean temp = new HairColorMaterialBean();
			temp.resID = item.Name;
			temp.version = item.Version;
			temp.parID = parId;
			temp.iconPath = DataManager.Inst(appContext).realDataPath(item.ICOPath);
			temp.materialBlackPath = DataManager.Inst(appContext).realDataPath(item.BlackSourcePath);
			temp.materialColorPath = DataManager.Inst(appContext).realDataPath(item.ColorSourcePath);
			temp.colorID = item.ColorId;
			temp.hairColorItems = hair;
			hair.add(temp);
		}
		m = hair.get(0);
		final int colorId = useOverrideHairColor ? overrideHairColorId : headInfoBean.hairColorID;
		final int selectColor = colorId != 0 ? colorId : NDHairColorManager.getInstance().getSelectedColorId();
		m = ((HairColorMaterialBean) m).getColorMaterialBeanByColorID(selectColor);
		return m;
	}

	/**
	 * Maps type -3 to skin, 2 to face and 1 to hair test resources; any other type reports an
	 * empty list at once. Each loaded bean is passed through checkAndDeleteRes before it is
	 * listed, and the callback always gets a null current item and index 0.
	 */
	private void loadTestMaterials(final int type, final OnGetMaterialBeanListListerner c) {
		final List<DressingMaterialBean> materials = new ArrayList<>();
		ResourceManager.TEST_RESOURCE_TYPES resType = null;
		switch (type) {
			case -3:
				resType = ResourceManager.TEST_RESOURCE_TYPES.skin;
				break;
			case 2:
				resType = ResourceManager.TEST_RESOURCE_TYPES.face;
				break;
			case 1:
				resType = ResourceManager.TEST_RESOURCE_TYPES.hair;
				break;
			default:
				break;
		}
		if (resType == null) {
			if (c != null) {
				c.onMaterialsLoaded(materials, null, 0);
			}
			return;
		}
		final ResourceManager.TEST_RESOURCE_TYPES finalResType = resType;
		ResourceManager.getInstance().loadTestResources(appContext, resType, new OnTestResourceCallback() {
			@Override
			public void finish() {
				final List<DressingMaterialBean> beans = ResourceManager.getInstance().dressingMaterials.get(finalResType);
				if (beans != null) {
					for (final DressingMaterialBean bean : beans) {
						DataManager.Inst(appContext).checkAndDeleteRes(appContext, NDHeadManager.getInstance().DRESSING_RES_PATH(),
								bean.resID, 0);
						materials.add(bean);
					}
				}

				if (c != null) {
					c.onMaterialsLoaded(materials, null, 0);
				}
			}
		});
	}


	/**
	 * Face resources chosen for the head's age.
	 */
	private List<ResourceLst> getAgeResources(final HeadInfoBean headBean) {
		return NDAgeManager.getFaceResourceList(headBean, this);
	}

	/**
	 * Hair resources for the head, used by loadFaceFullList.
	 */
	private List<ResourceLst> getGenderResources(final HeadInfoBean headBean) {
		return NDAgeManager.getHairResourceList(headBean, this);
	}

	/**
	 * Copies the renderer's transforms for a render head string into the mapped head's transMap
	 * and persists all head infos. An unmapped head string throws, so callers check the mapping
	 * first.
	 */
	private void saveHeadTransform(final String headId) {
		final Map<String, Matrix> matrices = renderManager.getTransMaps(headId);
		final String uid = renderManager.getHeadUIDByHeadStr(headId);
		if (uid == null) {
			throw new RuntimeException("Not mapped head id!");
		}
		final HeadInfoBean h = NDHeadManager.getInstance().getHeadInfoByID(uid);
		h.transMap.clear();
		h.transMap.putAll(MatrixObject.CreateObjectMap(matrices));
		markHeadEdited();
		NDHeadManager.getInstance().saveHeadInfos();
	}

	/**
	 * Runs on the render thread. For hair, a moved hair transform is saved before the swap so the
	 * move survives the new attachment; the comparison is by reference, which matches the "hair"
	 * literals the callers pass. The attachment is then applied, the surface redrawn and the
	 * transforms saved again.
	 */
	public void updateAttachment(final boolean refresh, final boolean isBody, final String key,
								 final String filePath, final boolean isBuildin) {
		RenderThread.CreateInstance().onRT(
				new OnRTListener() {
					@Override
					public void onRenderThread() {
						if (key == "hair") {
							if (currentHeadKey != null) {
								if (changeBodyView.isAttachmentMoved("hair", currentHeadKey)) {
									saveHeadTransform(currentHeadKey);
								}
							}
						}
						applyAttachment(refresh, isBody, key, filePath, isBuildin);
						redrawRender();

						saveHeadTransform(currentHeadKey);
					}
				});
	}

	/**
	 * Queues a redraw of the dressing surface with no completion callback.
	 */
	protected void redrawRender() {
		RenderThread.CreateInstance().reDraw(getSurfaceId(), null);
	}

	/**
	 * A null path removes the slot and drops its transform while holding the map's lock, then
	 * re-checks the remaining transforms against the head. The change is pushed to both variants
	 * of changeAttachment, hit areas and the icon are refreshed, infos are persisted, and a zero
	 * move, relink and tint update settle the renderer.
	 */
	private void applyAttachment(final boolean refresh, final boolean isBody, final String key,
								 final String filePath, final boolean isBuildin) {
		if (filePath == null) {
			currentHead.attachmentMap.remove(key);
			final Map<String, Matrix> matrices = renderManager.getTransMaps(currentHeadKey);
			if (matrices != null) {
				synchronized (matrices) {
					matrices.remove(key);
					RenderManager.checkAllTrans4ND(matrices, currentHead);
				}
			}
		} else {
			currentHead.attachmentMap.put(key, filePath);
		}
		renderManager.changeAttachment(key, filePath, currentHeadKey, false);
		renderManager.changeAttachment(key, filePath, currentHeadKey, true);
		changeBodyView.setHeadAreas(currentHeadKey, NDHeadManager.GetHasPos(currentHead.attachmentMap));
		NDHeadManager.getInstance().saveHeadIcon(currentHead.headUID, null);
		markHeadEdited();
		NDHeadManager.getInstance().saveHeadInfos();
		renderManager.postMove(key, 0, 0, currentHeadKey);
		renderManager.relinkHeads(refresh);
		renderManager.updateTint();
	}

	/**
	 * Writes one slot of a head's attachment map; null removes it.
	 */
	public void setAttachment(HeadInfoBean headInfoBean, String material, String mType) {
		if (material == null) {
			headInfoBean.attachmentMap.remove(mType);
		} else {
			headInfoBean.attachmentMap.put(mType, material);
		}
	}

	/**
	 * With showResTips on, the id is toasted before the null check. A hair pick is swapped to the
	 * variant for the active colour. A local file with needRecyle false and a version not older
	 * than the material is attached directly. Otherwise the material is downloaded, and a stale
	 * local file is deleted before that download.
	 */
	private void selectMaterial(final ND_FaceHairAdapter adapter, final DressingMaterialBean bean, final String type) {
		if (currentHead == null) {
			return;
		}
		if (com.raltanor.headportrait.utils.Util.showResTips) {
			Toast.makeText(appContext, "" + bean.resID, Toast.LENGTH_SHORT).show();
		}
		if (bean == null || bean.resID == null) {
			return;
		}
		DressingMaterialBean material = bean;
		if (type == "hair" && bean instanceof HairColorMaterialBean) {
			int hairId = useOverrideHairColor ? overrideHairColorId : currentHead.hairColorID;
			hairId = hairId != 0 ? hairId : NDHairColorManager.getInstance().getSelectedColorId();
			material = ((HairColorMaterialBean) material).getColorMaterialBeanByColorID(hairId);
		}
		DataManager.Inst(appContext).getFileInfoById(appContext, NDHeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, false);
		final FileInfo buildInInfo = DataManager.Inst(appContext).getFileInfoById(appContext, NDHeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, true);
		final String foundPath = buildInInfo == null ? null : buildInInfo.filePath;
		String buildInPath = null;
		if (!material.needRecyle) {
			buildInPath = foundPath;
		}
		if (buildInPath == null) {
			downloadMaterial(adapter, type, material, false);
		} else {
			if (buildInPath != null && material.version > buildInInfo.version) {
				if (buildInPath != null) {
					new File(buildInPath).delete();
				}
				downloadMaterial(adapter, type, material, false);
			} else {
				setAttachment(currentHead, material.resID, type);
				adapter.notifyDataSetChanged();
				updateAttachment(true, false, type, material.resID, buildInInfo.isBuildin);
			}
		}
	}

	/**
	 * Shows loading while the path is fetched; a non-null path attaches the material through
	 * updateAttachment. A null path only hides the loading, a failure shows a busy message, and
	 * slow-download notices are ignored.
	 */
	private void downloadMaterial(final ND_FaceHairAdapter adapter, final String type, final DressingMaterialBean material, final boolean isRelink) {
		UIUtil
				.GetInstance()
				.showLoadingWithText(
						NDDressingActivity.this,
						appContext.getResources().getString(R.string.dressing_loading),
						null);
		NDDataManager.getInstance(appContext).getDataPathById(
				appContext, material, false, true, false,
				new OnGetDataPathListener() {
					@Override
					public void OnSuccess(final String data) {
						onPathReady(data);
					}

					public void onPathReady(final String filePath) {
						UIUtil.GetInstance().hideLoading();
						if (filePath != null) {
							if (currentHead != null) {
								setAttachment(currentHead, material.resID, type);
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							updateAttachment(true, isRelink, type, material.resID, false);
						}
					}

					@Override
					public void onDownloadSlow() {

					}

					@Override
					public void OnFaild() {
						UIUtil.GetInstance().hideLoading();
						UIUtil.showNetworkBusy();
					}
				});
	}

	/**
	 * Re-entrant: when restoreHeadAttachments returns true, the method returns and its ready
	 * callback calls it again. After the first render only a new surface matters: it is
	 * initialised and the stored matrix reapplied before a redraw. The first call fills all lists,
	 * selects head "0", initialises the renderer, and reapplies a matrix only when applyFitMatrix
	 * has already stored a non-zero scale.
	 */
	@Override
	public void onSurfaceReady(final ComicChangeBodyView renderView, final SurfaceTexture surface, final int width, final int height) {
		if (finishing) {
			return;
		}
		if (MakeUpManage.restoreHeadAttachments(NDDressingActivity.this, new MakeUpManage.OnHeadBytesCGetListerner() {
			@Override
			public void onHeadReady(final HeadInfoBean bean) {
				onSurfaceReady(renderView, surface, width, height);
			}

			@Override
			public void onHeadFailed(final ServerErrorTypes code) {
			}
		})) {
			return;
		}
		final String id = getSurfaceId();
		if (renderReady) {
			if (!surface.equals(surfaceTexture)) {
				surfaceTexture = surface;
				RenderThread.CreateInstance().initRender(id, surface, width, height,
						new OnRTListener() {
							@Override
							public void onRenderThread() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (changeBodyView.getRenderScale() != 0) {
											RenderThread.CreateInstance().setGlobalMatrixScale(id,
													changeBodyView.getRenderScale(), changeBodyView.getRenderScale());
											RenderThread.CreateInstance().setGlobalMatrixOffset(id,
													changeBodyView.getRenderDx(), changeBodyView.getRenderDy());
										}
										redrawRender();
									}
								});
							}
						});
			}
			return;
		}
		refreshAllLists(null);
		hasRendered = true;
		changeBodyView.setSelectHead("0");
		selectedHeadId = "0";
		surfaceTexture = surface;
		RenderThread.CreateInstance().initRender(id, surface, width, height, new OnRTListener() {
			@Override
			public void onRenderThread() {

			}
		});

		if (changeBodyView.getRenderScale() != 0) {
			RenderThread.CreateInstance().setGlobalMatrixScale(id,
					changeBodyView.getRenderScale(), changeBodyView.getRenderScale());
			RenderThread.CreateInstance().setGlobalMatrixOffset(id,
					changeBodyView.getRenderDx(), changeBodyView.getRenderDy());
		}
	}

	/**
	 * The body view allows edits on this screen.
	 */
	@Override
	public boolean isEditable() {
		return true;
	}

	/**
	 * Any part change redraws the surface.
	 */
	@Override
	public void onPartChanged() {
		redrawRender();
	}

	@Override
	public void onPartReleased() {

	}

	@Override
	public void onTransformEnd() {

	}

	/**
	 * Saves transforms and asks for a new icon only when the head string maps to a head UID.
	 */
	@Override
	public void onHeadUpdated(final String headId) {
		final String uid = renderManager.getHeadUIDByHeadStr(headId);
		final String finalId = uid == null ? null : headId;
		if (finalId != null) {
			saveHeadTransform(finalId);
			NDHeadManager.getInstance().saveHeadIcon(uid, null);
		}
	}

	@Override
	public void onScaleChanged(final float scale) {

	}

	/**
	 * One render head, keyed "0", matching currentHeadKey.
	 */
	@Override
	public String[] getHeads() {
		return new String[]{"0"};
	}

	/**
	 * A press off any head clears the hit head; a press on a head deselects an open part.
	 */
	@Override
	public void onPartDown(String event, float x, float y, MotionEvent eventObject) {
		final String uid = renderManager.getHeadUIDByHeadStr(event);
		if (uid == null) {
			changeBodyView.setHitHead(null);
			return;
		}
		if (changeBodyView.selectedPart != null) {
			closeHeadMenu();
			changeBodyView.clearSelectedPart();
		}
	}

	/**
	 * Persists transforms only when defer is true and the head string is mapped.
	 */
	@Override
	public void onDragEnd(final String event, final boolean defer) {
		if (renderManager != null) {
			final String uid = renderManager.getHeadUIDByHeadStr(event);
			final String finalId = uid == null ? null : event;
			if (finalId != null && defer) {
				saveHeadTransform(finalId);
				NDHeadManager.getInstance().saveHeadIcon(uid, null);
			}
		}
	}

	/**
	 * A drag closes the floating menu.
	 */
	@Override
	public void onDragStarted() {
		hideMenu();
	}

	/**
	 * Coming back redraws the surface, but only once the first render has completed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (renderReady) {
			redrawRender();
		}
	}

	@Override
	public void onPartSelected(String event, String key) {

	}

	@Override
	public void onHeadTouchMissed(String event) {

	}

	@Override
	public void onHeadChanged(String event) {

	}

	/**
	 * Turned drags are ignored. A tap on a head shows the floating menu there when a part was
	 * selected, or when the head is the one already remembered in selectedHeadId. A tap off the
	 * heads closes the selected part, else the menu, else reselects the remembered head and
	 * reopens the part for the last menu type ("hair" when no menu was opened yet).
	 */
	@Override
	public void onDragFinished(String event, boolean hasTurned, MotionEvent eventObject) {
		if (renderManager == null) {
			return;
		}
		MCEventManager.inst.EventLog(EventTypes.FaceEdit_Click_Head);
		if (event != null) {
			if (!hasTurned) {
				final String uid = renderManager.getHeadUIDByHeadStr(event);
				if (uid == null) {
					return;
				}
				HeadInfoBean currentHeadInfo = NDHeadManager.getInstance().getHeadInfoByID(uid);
				if (currentHeadInfo == null) {
					return;
				}
				if (changeBodyView.selectedPart != null) {
					closeHeadMenu();
					changeBodyView.clearSelectedPart();
					showMenuAt(currentHeadInfo, eventObject.getX(), eventObject.getY());
				} else if (selectedHeadId != null && selectedHeadId.equals(changeBodyView.getSelectHead())) {
					MCEventManager.inst.EventLog(EventTypes.New_Dressing_Page_Head_Click);
					FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_head);
					showMenuAt(currentHeadInfo, eventObject.getX(), eventObject.getY());
				}
			}
		} else {
			if (!hasTurned) {
				if (changeBodyView.selectedPart != null) {
					closeHeadMenu();
					changeBodyView.clearSelectedPart();
				} else if (menuOverlay.getVisibility() == View.VISIBLE) {
					menuOverlay.setVisibility(View.INVISIBLE);
				} else {
					if (selectedHeadId != null && changeBodyView != null) {
						changeBodyView.setSelectHead(selectedHeadId);
						final String realId = renderManager.getHeadUIDByHeadStr(selectedHeadId);
						if (realId != null && NDHeadManager.getInstance().getHeadInfoByID(realId) != null) {
							int type = getMenuType();
							setMenuType(type);
							String key = "hair";
							switch (type) {
								case -3:
									key = "skin";
									break;
								case 1:
									key = "hair";
									break;
								case 2:
									key = "face";
									break;
								case 10:
									key = "beard";
									break;
								case 11:
									key = "eyebows";
									break;
								case 12:
									key = "glasses";
									break;
								case 15:
									key = "accessories";
									break;
								case 16:
									key = "earring";
									break;
								case 17:
									key = "expression";
									break;
								case 18:
									key = "eyes";
									break;
								default:
									break;
							}
							changeBodyView.selectPart(key);
							positionHeadIcon();
						}
					} else {
						if (currentHead != null) {
							selectedHeadId = event;
						}
					}
				}
			}
		}
	}

	/**
	 * Hides the floating menu only when it is showing.
	 */
	private void hideMenu() {
		if (menuOverlay.getVisibility() == View.VISIBLE) {
			menuOverlay.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows the floating menu at a touch point and hides the glasses and beard buttons when the
	 * head lacks them. Height counts each line as one button height: with both hidden there are 2
	 * items and 1 line, so 3 button heights. Near the right edge the menu shifts left by its
	 * width, and near the bottom it rises by its height but stays at least 10 px from the top.
	 */
	private void showMenuAt(final HeadInfoBean bean, final float x, final float y) {
		if (bean == null) {
			return;
		}
		menuOverlay.setVisibility(View.VISIBLE);
		int totalInvisibles = 0;
		final String glasses = bean.attachmentMap.get("glasses");
		if (glasses == null) {
			glassesBtn.setVisibility(View.GONE);
			glassesLine.setVisibility(View.GONE);
			totalInvisibles++;
		} else {
			glassesBtn.setVisibility(View.VISIBLE);
			glassesLine.setVisibility(View.VISIBLE);
		}
		final String beard = bean.attachmentMap.get("beard");
		if (beard == null) {
			beardBtn.setVisibility(View.GONE);
			beardLine.setVisibility(View.GONE);
			totalInvisibles++;
		} else {
			beardBtn.setVisibility(View.VISIBLE);
			beardLine.setVisibility(View.VISIBLE);
		}
		final int itemCount = 4 - totalInvisibles;
		final int lineCount = itemCount - 1;
		final int menuHeight2 = itemCount * faceBtn.getHeight() + lineCount * faceBtn.getHeight();


		int lx = (int) x;
		int ly = (int) y;
		ly -= ScreenConstants.getStatusBarHeight(this);
		lx = x >= changeBodyView.getWidth() - menuPanel.getWidth() ? lx - menuPanel.getWidth() : lx;
		final int bHeight = bottomPanel.getHeight();
		final int tHeight = topLayout.getHeight();
		ly = y >= changeBodyView.getHeight() - menuHeight2 - bHeight - tHeight ? Math.max(ly - menuHeight2, 10) : ly;
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuPanel.getLayoutParams();
		params.leftMargin = lx;
		params.topMargin = ly;
		menuPanel.setLayoutParams(params);
	}

	/**
	 * Tells the base activity to use its special event handling for this screen.
	 */
	@Override
	protected boolean isNeedSpecEvent() {
		return true;
	}

	/**
	 * On a press outside an open colour panel, that panel is closed and the press consumed. The
	 * skin panel is checked first, so one press closes at most one panel. Raw screen coordinates
	 * are compared with the panel's global visible rect.
	 */
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (skinColorOpen) {
				final Rect viewRect = new Rect();//(left, top, right, bottom)
				skinColorList.getGlobalVisibleRect(viewRect);
				if (!viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					toggleSkinColorPanel();
					return true;
				}
			}
			if (hairColorOpen) {
				final Rect viewRect = new Rect();//(left, top, right, bottom)
				hairColorList.getGlobalVisibleRect(viewRect);
				if (!viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					toggleHairColorPanel();
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FBEvent.logFBEvent(FBEventTypes.Newfaces_FaceEdit_stop);
	}

	interface ChangeHeadBytesListerner {
		void onChanged();
	}

	private void closeHeadMenu() {
	}

	interface OnMakeUpGetListerner {

	}

	/**
	 * Fixed surface id shared by renderManager's creation, the global matrix calls, initRender and
	 * every redraw; these must all agree.
	 */
	private String getSurfaceId() {
		return "ND_SURFACE_ID_DRESSING";
	}
}
