package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.TextView;
import com.raltanor.datas.entities.remote.Price;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.dialog.ComicFilterStatus;
import com.raltanor.headportrait.activities.fragments.BaseFragment;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.beanmall.entity.BeanMallAssetJson;
import com.raltanor.headportrait.beanmall.entity.Wallets;
import com.raltanor.headportrait.beanmall.request.BeanMallAssetRequest;
import com.raltanor.headportrait.billing.beans.GetCreditsListRespBean;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.CustomViewPager;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.HeadBoderImageView;
import com.raltanor.headportrait.changebody.customview.viewpager.RefreshViewPager;
import com.raltanor.headportrait.comic.ClassificationBean;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ComicShareHelper;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.OnLoadingShowCallback;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.operators.PaymentUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.head.HeadList;
import com.raltanor.headportrait.helpers.MyProgressDialog;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.CreditUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.text.tail.DrawControl;
import com.raltanor.headportrait.text.tail.DrawGifView;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogClickListenerOneBtn;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderManager;
import com.tencent.open.utils.ThreadManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MyActivityGroup extends BaseFragmentActivity implements View.OnClickListener, ChangeBodyView.ChangeBodyViewListener, ChangeHeadView.ChangeHeadViewListener, ComicRenderGoods.ComicRenderGoodsListerner {

	public static ComicSaveHelper.SaveResult lastSaveResult;

	public static String comicTag = "comic";
	public static String[] comicTags;
	protected AsyncTask<Void, Float, Boolean> loadTask;
	private static GetComicImageListener comicImageListener;
	public static boolean hasClassificationSelected;
	public static boolean isCanceled;

	public ChangeBodyView changeBodyView;
	public HeadBoderImageView headBorderView;

	public static boolean isActivityVisible;
	public static boolean isLoading = false;
	public static boolean isAutoRefreshEnabled = true;
	private static boolean gifRequested = false;
	public static boolean alive;
	public static String currentHeadResId;
	public static String currentHeadName;
	public static IN_WHICH_ACTIVITY currentActivityType;
	public ComicShareHelper shareHelper;

	public TextView titleView;
	private TextView bottomText1;
	private TextView bottomText2;
	private FragmentManager fragmentManager;
	private boolean fragmentsReady;

	public interface OnSaveListener {
		void onSaveCancelled();

		void onSaveResult(ComicSaveHelper.SaveResult result);
	}

	public interface GetComicImageListener {
		public void getImagePath(String path);
	}

	enum FragmentTypes {
		CHANGEBODY,
		SIGN
	}

	public static MyActivityGroup instance = null;

	public RenderManager renderManager;

	public HeadList headList;

	public ChangeBodyViewPagerAdapter viewPagerAdapter;

	public CustomViewPager viewPager;

	public RefreshViewPager refreshPager;

	public List<ComicFilterStatus> filterStatuses = new ArrayList<ComicFilterStatus>();
	public static int currentPosition = -10000;
	public boolean isHeadChanged = false;
	public boolean isBackPressed = false;
	boolean isDirty = false;

	/**
	 * viewPagerAdapter must already exist; this only registers the click callbacks for buying,
	 * login and retry.
	 */
	void bindBuyListener() {
		viewPagerAdapter.setOnClick(new ChangeBodyViewPagerAdapter.BuyComicInterface() {
			@Override
			public void onLoginClick() {
				isBackPressed = true;
				VisitorAccountManager.getInstance().visitorOperate(MyActivityGroup.this, VisitorAccountManager.ShowLoginFormat.normal, null);
			}

			@Override
			public void onRetryClick() {
				notifyChangeBodyFragment();
			}

			@Override
			public void onExchangeClick(final View view, final ComicBean comicBean, final int position) {
				// Guests and visitor accounts are sent to login first. The purchase is not resumed
				// afterwards, because the success callback is empty.
				if (!UserInfoManager.isLogin() || UserInfoManager.instance().checkCurrentUserIsVisitor()) {
					VisitorAccountManager.getInstance().visitorOperate(MyActivityGroup.this, VisitorAccountManager.ShowLoginFormat.ComicExchange, new TargetPointLoginSuccessCallBack() {
						@Override
						public void success() {
						}
					});
					return;
				}

				// Price order: the price for the user's type from PriceList, then the normal price
				// from that list, then resItem.Price. If all three are null, nothing happens.
				Price p = null;

				if (UserInfoManager.isLogin() && !UserInfoManager.instance().checkCurrentUserIsVisitor()) {
					if (comicBean.resItem.PriceList != null) {
						p = Price.getPriceItemByUserType(comicBean.resItem.PriceList, UserInfoManager.instance().getUserType());
						if (p == null) {
							p = Price.getNormalPriceItem(comicBean.resItem.PriceList);
						}
					}
					if (p == null) {
						p = comicBean.resItem.Price;
					}
				}

				if (p == null) return;
				final Price finalP = p;

				if ("MMB".equals(p.unitCode)) {//MMB 购买
					// With no network the tap is ignored silently, and no dialog is shown.
					if (!GetPhoneInfo.isNetworkAvailable()) return;
					final MyProgressDialog dialog = MyProgressDialog.createAndShow(MyActivityGroup.this, "", "", true, true, null);

					new BeanMallAssetRequest("modou,pic").requestBean(MyActivityGroup.this, new BeanMallAssetRequest.ISignInListener() {
						@Override
						public void succeed(Object result) {
							dialog.dismiss();
							BeanMallAssetJson json = (BeanMallAssetJson) result;
							if (json == null || json.getStatusCode() == null) {
								return;
							}
							// Only status 18003 leads to the dialog. Any other status just closes
							// the progress dialog.
							if (json.getStatusCode().equalsIgnoreCase("18003")) {
								ArrayList<Wallets> wallets = json.Wallets_Modou;
								if (wallets != null && wallets.size() > 0) {
									final double price = finalP.price;
									// The first modou wallet's Amount is taken as the balance.
									final double current = wallets.get(0).Amount;
									// new BigDecimal(double) prints the exact binary value: 5.0
									// shows as "5", but 0.1 shows as
									// 0.1000000000000000055511151231257827021181583404541015625.
									String notice = String.format(getText(R.string.comics_getthispic_mmb_spendingmmb_notice).toString(), "" + new BigDecimal(price));
									String notice2 = String.format(getText(R.string.comics_getthispic_mmb_spendingmmb_currentmmb).toString(), "" + new BigDecimal(current));
									String cancel = getText(R.string.comics_getthispic_mmb_spendingmmb_cancel).toString();
									String confirm = getText(R.string.comics_getthispic_mmb_spendingmmb_confirm).toString();
									MaterialDialogUtils.showTitleMessageDialog(MyActivityGroup.this, notice, notice2, cancel, confirm, new MaterialDialogClickListener() {
										@Override
										public void CancelClick(DialogInterface dialog, int position) {
											MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_Cancel);
											FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_cancel);
										}

										@Override
										public void ConfirmClick(DialogInterface dialog, int position) {
											MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_OK, "modou", "pay");
											FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_ok, "modou", "pay");
											// The balance is checked again at confirm time. Paying
											// is only attempted when the balance covers the price;
											// otherwise an insufficient-balance notice is shown.
											if (current >= price) {
												UIUtil.GetInstance().showLoading(MyActivityGroup.this, null);
												PaymentUtil.requestPayment(MyActivityGroup.this, finalP.ID, 104, null, null, new PaymentUtil.OnCallback() {
													@Override
													public void onOrderSubmitted(SubmitVirtualOrderResponse resp) {
														UIUtil.GetInstance().hideLoading();
														if (resp.StatusCode == 0) {
															// On success the buy button is hidden, and both this
															// bean and the gallery adapter's copy at the same
															// position are marked bought, so the two stay in
															// step.
															view.setVisibility(View.GONE);
															comicBean.resItem.ifHasBuy = true;
															NewChangeBodyFragment.instance.iconGalleryAdapter.getDataList().get(position).resItem.ifHasBuy = true;
															// notifyDataSetChanged is posted to the main handler
															// so the adapter refresh runs on the UI thread
															// whatever thread this callback arrives on.
															ThreadManager.getMainHandler().post(
																	new Runnable() {
																		@Override
																		public void run() {
																			NewChangeBodyFragment.instance.iconGalleryAdapter.notifyDataSetChanged();
																		}
																	}
															);
															new SystemBlackToast(MyActivityGroup.this, getText(R.string.comics_getthispic_purchasesuccessful_notice).toString());
															// The bought comic is added to favourites. The
															// outcome is ignored either way.
															FavoriteUtil.addFavorite(MyActivityGroup.this, comicBean.resID, true, new FavoriteUtil.OnCallback() {
																@Override
																public void onSucess() {

																}

																@Override
																public void onFail(ServerErrorTypes type) {

																}
															});
														}
													}

													@Override
													public void onError(ServerErrorTypes type) {
														UIUtil.GetInstance().hideLoading();
													}
												});
											} else {
												MaterialDialogUtils.showSingleButtonDialog(MyActivityGroup.this,
														getText(R.string.faceedit_shop_insufficientmmb_notice).toString(),
														getText(R.string.takepicture_recognitionfailed_tryagain_tryagain).toString(),
														new MaterialDialogClickListenerOneBtn() {
															@Override
															public void onButtonClick(DialogInterface dialog, int position) {
															}
														}
												);
											}
										}
									});
								}
							}
						}

						@Override
						public void tokenError() {
							dialog.dismiss();
						}

						@Override
						public void fail(Object result) {
							dialog.dismiss();
						}
					});
				} else if ("MMC".equals(p.unitCode)) {//MMC 购买
					if (!GetPhoneInfo.isNetworkAvailable()) return;

					// The credit packages are loaded first, so a short balance can open the
					// recharge screen with that list already in hand.
					CreditUtil.creditList(instance, new CreditUtil.OnListener() {
						@Override
						public void onSuccess(final BigDecimal b) {

						}

						@Override
						public void onFail(ServerErrorTypes type) {
							UIUtil.GetInstance().hideLoading();
							UIUtil.ShowNetworkError(type);
						}

						@Override
						public void onCreditsListSuccess(final GetCreditsListRespBean creditsListRespBean) {
							// A guest, or a failed balance request, is shown a balance of 0. The
							// price then exceeds it and the confirm button becomes the get-more
							// button.
							if (UserInfoManager.isLogin())
								CreditUtil.getCreditRequest(instance, new CreditUtil.OnListener() {
									@Override
									public void onSuccess(final BigDecimal bigDecimal) {
										// longValue drops the fraction, so a balance of 12.7 is
										// shown and compared as 12.
										showCreditDialog(bigDecimal.longValue(), creditsListRespBean);
									}

									@Override
									public void onFail(ServerErrorTypes type) {
										showCreditDialog(0, creditsListRespBean);
									}
								});
							else
								showCreditDialog(0, creditsListRespBean);
						}

						public void showCreditDialog(final long credits, final GetCreditsListRespBean creditsListRespBean) {
							UIUtil.GetInstance().hideLoading();
							// The dialog is built on the main thread because this may be called
							// from a network callback.
							ThreadManager.getMainHandler().post(
									new Runnable() {
										@Override
										public void run() {
											final double price = finalP.price;
											final double current = credits;
											String notice = String.format(getText(R.string.comics_getthispic_mmb_spendingcredits_notice).toString(), "" + new BigDecimal(price));
											final String notice2 = String.format(getText(R.string.comics_getthispic_mmb_spendingcredits_currentcredits).toString(), "" + new BigDecimal(current));
											final String cancel = getText(R.string.comics_getthispic_mmb_spendingcredits_cancel).toString();
											final String confirm = getText(R.string.comics_getthispic_mmb_spendingcredits_confirm).toString();
											String confirm2 = confirm;
											// When credits fall short, the confirm button opens
											// the recharge screen instead of paying.
											if (current < price) {
												confirm2 = getText(R.string.comics_getthispic_mmb_spendingcredits_getmore_btn).toString();
											}
											MaterialDialogUtils.showTitleMessageDialog(MyActivityGroup.this, notice, notice2, cancel, confirm2, new MaterialDialogClickListener() {
												@Override
												public void CancelClick(DialogInterface dialog, int position) {
													MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_Cancel);
													FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_cancel);
												}

												@Override
												public void ConfirmClick(DialogInterface dialog, int position) {
													if (current >= price) {
														MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_OK, "credit", "pay");
														FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_ok, "credit", "pay");
														UIUtil.GetInstance().showLoading(MyActivityGroup.this, null);
														PaymentUtil.requestPayment(MyActivityGroup.this, finalP.ID, 103, null, null, new PaymentUtil.OnCallback() {
															@Override
															public void onOrderSubmitted(SubmitVirtualOrderResponse resp) {
																UIUtil.GetInstance().hideLoading();
																if (resp.StatusCode == 0) {
																	view.setVisibility(View.GONE);
																	comicBean.resItem.ifHasBuy = true;
																	NewChangeBodyFragment.instance.iconGalleryAdapter.getDataList().get(position).resItem.ifHasBuy = true;
																	ThreadManager.getMainHandler().post(
																			new Runnable() {
																				@Override
																				public void run() {
																					NewChangeBodyFragment.instance.iconGalleryAdapter.notifyDataSetChanged();
																				}
																			}
																	);
																	new SystemBlackToast(MyActivityGroup.this, getText(R.string.comics_getthispic_purchasesuccessful_notice).toString());
																	FavoriteUtil.addFavorite(MyActivityGroup.this, comicBean.resID, true, new FavoriteUtil.OnCallback() {
																		@Override
																		public void onSucess() {

																		}

																		@Override
																		public void onFail(ServerErrorTypes type) {

																		}
																	});
																}
															}

															@Override
															public void onError(ServerErrorTypes type) {
																UIUtil.GetInstance().hideLoading();
															}
														});
													} else {
														MCEventManager.inst.EventLog(EventTypes.Comic_Exchange_Dialog_OK, "credit", "recharge");
														FBEvent.logFBEvent(FBEventTypes.caricatures_paid_purchase_dialog_ok, "credit", "recharge");
														Intent it = new Intent();
														// The credit list goes as JSON and the balance as a
														// string. ENTRY_TYPE tells CreditListActivity which
														// screen opened it.
														it.putExtra(CommonUti.CREDIT_LIST_INFO, com.raltanor.utils.Util.toJSONString(creditsListRespBean));
														it.putExtra(CommonUti.USER_CREDITS, String.valueOf(credits));
														it.putExtra(CommonUti.ENTRY_TYPE, "MyActivityGroup");
														it.setClass(MyActivityGroup.this, CreditListActivity.class);
														startActivity(it);
													}
												}
											});

										}
									}
							);

						}

					});
				}
			}
		});
	}

	private void notifyChangeBodyFragment() {
		// The fragment instance is static and may not exist yet, so the reload is skipped when it
		// is null.
		if (NewChangeBodyFragment.instance != null) {
			NewChangeBodyFragment.instance.reloadFromStart();
		}
	}

	/**
	 * Returns -1 when the current index is not below the list size, or when the bean or its theme
	 * is null.
	 */
	public long getCurrentClassificationId() {
		int classLength = ComicClassification.classifications.size();
		if (NewChangeBodyFragment.currentClassIndex < classLength) {
			ClassificationBean bean = ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex);
			if (bean != null && bean.getComicTheme() != null) {
				return bean.getComicTheme().getThemeId();
			}
		}
		return -1;
	}

	String[] cachedHeadStrings;

	private void startSignFlow() {
		ChangeHeadView chv = getCurrentHeadView();
		// A head view whose bgFrame is not ready blocks the switch. If there is no head view at
		// all, the flow continues.
		if (chv != null) {
			if (chv.bgFrame == null)
				return;
		}
		stopCameraIconAnim();
		ChangeBodyViewPagerAdapter.ViewHolder viewHolder = getCurrentViewHolder();
		// The sign page is opened only for a page whose resource path has loaded.
		if (viewHolder != null && viewHolder.resourcePath != null) {
			bottomText2.setEnabled(true);
			CreateActivity.blackWhiteMode = viewHolder.isColor;
			currentHeadResId = viewHolder.resId;
			// prepareChangeBodyPage runs when the sign fragment starts, not right away.
			// currentHeadName is cleared below once switchFragment returns.
			switchFragment(FragmentTypes.SIGN, new BaseFragment.OnStartListener() {
				@Override
				public void onFragmentStart() {
					prepareChangeBodyPage();
				}
			});
			currentHeadName = null;
		}
	}



	public static void setComicImageListener(
			GetComicImageListener comicImageListener) {
		MyActivityGroup.comicImageListener = comicImageListener;
	}

	/**
	 * Arguments are passed by position: this method's share fills saveComic's gif slot, create
	 * fills share, create2 fills create, and saveComic's create2 is always false from here.
	 */
	public void saveComicDefault(final boolean share, boolean create, final Activity activity, final boolean create2) {
		saveComic(share, create, activity, create2, false);
	}

	/**
	 * Either starts a new render and save, or reuses lastSaveResult and goes straight to sharing.
	 * A new render happens when auto refresh is on or nothing has been saved yet.
	 */
	public void saveComic(final boolean gif, final boolean share, final Activity activity, final boolean create, final boolean create2) {
		// Analytics failures are caught and printed, so a logging error never stops the save
		// below.
		try {
			ChangeBodyViewPagerAdapter.ViewHolder currentViewHolder = getCurrentViewHolder();
			if (currentViewHolder != null && currentViewHolder.resourcePath != null) {
				int gotoType = 1;
				String s = SharedPreferencesManager.getInstance().getStringWithDefault("COMIC_SAVESHARE_GOTO_TYPE", "1");
				try {
					// A stored value that does not parse as an integer leaves gotoType at 1, the
					// same as the default.
					gotoType = Integer.valueOf(s);
				} catch (Exception ex) {
				}
				if (gotoType == 2)
					MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Save, currentViewHolder.resId, !isAutoRefreshEnabled, gotoType + "", getGenderKey(), getAgeKey());
				else
					MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Save, currentViewHolder.resId, !isAutoRefreshEnabled, gotoType + "", getGenderKey(), getAgeKey());
				if (share) FBEvent.logFBEvent(FBEventTypes.Caricature_Save, currentViewHolder.resId, "Create");
				else
					FBEvent.logFBEvent(FBEventTypes.Caricature_Save, currentViewHolder.resId, "Caricature");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Only one render at a time: while isLoading is set, a repeat tap returns without doing
		// anything.
		if (isAutoRefreshEnabled || lastSaveResult == null) {
			if (isLoading) return;

			// Cleared before each new save. The cancel handlers set it again so that a result
			// arriving after the user cancelled is stored but not shared.
			isDirty = false;

			isLoading = true;
			// The share flag is recorded here, before rendering starts.
			if (share) gifRequested = true;
			// a drawing that holds gif views gets a percentage dialog
			int flag = 0;
			if (share) {
				DrawControl drawControl = DrawControl.instance;
				if (null != drawControl) {
					List<DrawGifView> gifViewList = drawControl.getGifViews();
					if (null != gifViewList && gifViewList.size() > 0) {
						// Any gif view in the current drawing switches to the percentage dialog,
						// which shows progress during the longer render.
						flag = 1;
					}
				}
			}
			if (flag == 0) {
				UIUtil.GetInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isDirty = true;
						if (loadTask != null) {
							loadTask.cancel(true);
						}
					}
				});
				// The task is kept so the dialog's cancel handler can stop it. The save listener
				// clears it once a result or a cancel arrives.
				loadTask = startComicSave(gif, share, create, null, new OnSaveListener() {
					@Override
					public void onSaveResult(ComicSaveHelper.SaveResult result) {
						loadTask = null;
						isLoading = false;
						// The result is cached even when isDirty is set. A later save with auto
						// refresh off then reuses it without rendering again.
						lastSaveResult = result;
						if (isDirty)
							return;
						if (Util.skipShareAfterSave) {
							UIUtil.GetInstance().hideLoading();
							new SystemBlackToast(activity, "保存成功....");
						} else {
							shareComic(true, activity, create, create2, share);
						}
						// A save from outside the create flow turns auto refresh off, so later
						// saves take the cached-result branch below.
						if (!create)
							isAutoRefreshEnabled = false;
						SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 100);
					}

					@Override
					public void onSaveCancelled() {
						loadTask = null;
						UIUtil.GetInstance().hideLoading();
						isLoading = false;
					}
				});
			} else {
				// The render starts only in isShowing, once the dialog exists, because
				// startComicSave is given that dialog to report progress to.
				UIUtil.GetInstance().showLoadingPercentDialog(activity, getResources().getString(R.string.loading_save), new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isDirty = true;
						if (loadTask != null) {
							loadTask.cancel(true);
						}
						if (null != shareHelper) {
							// Setting shown on the share helper also stops any share step that is
							// already pending.
							shareHelper.shown = true;
						}
					}
				}, new OnLoadingShowCallback() {
					@Override
					public void isShowing(CommunityNotificationDialog communityNotificationDialog) {
						loadTask = startComicSave(gif, share, create, communityNotificationDialog, new OnSaveListener() {
							@Override
							public void onSaveResult(ComicSaveHelper.SaveResult result) {
								loadTask = null;
								isLoading = false;
								lastSaveResult = result;
								if (isDirty) return;
								if (Util.skipShareAfterSave) {
									UIUtil.GetInstance().hideLoading();
									new SystemBlackToast(activity, "保存成功....");
								} else {
									shareComic(true, activity, create, create2, share);
								}
								if (!create)
									isAutoRefreshEnabled = false;
								SharedPreferencesManager.getInstance().putInt("ENTER_POR_CURRENT_TYPE", 100);
							}

							@Override
							public void onSaveCancelled() {
								loadTask = null;
								UIUtil.GetInstance().hideLoading();
								isLoading = false;
							}
						});
					}
				});
			}
			return;
		}
		// Cached-result path: no rendering happens here, only a toast or a share of
		// lastSaveResult.
		if (Util.skipShareAfterSave) {
			new SystemBlackToast(activity, "保存成功....");
			return;
		}
		UIUtil.GetInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				shareHelper.shown = true;
			}
		});
		// false tells shareComic the result was reused rather than freshly saved.
		shareComic(false, activity, create, create2, share);
	}
}
