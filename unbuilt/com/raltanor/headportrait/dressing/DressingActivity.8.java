package com.raltanor.headportrait.dressing;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.customviews.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.dressing.hairselector.HairColorManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.multiperson.HairColorMaterialBean;
import com.raltanor.headportrait.set.util.WishOrderActivity;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.constants.HeadTag;
import com.raltanor.renders.listeners.OnRTListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import it.sephiroth.android.library.widget.AdapterView;

import java.io.File;
import java.util.HashMap;

/**
 * Screen for dressing a head. The static fields are shared by every instance of this class, so
 * they outlive any one screen.
 */
public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {
	interface ChangeHeadBytesListener{
		void onChangeHeadBytes();
	}

	public static int lastIndex = -1;
	public static int selectedIndex = -1;
	/**
	 * Only COMIC makes a cheek head swap also rewrite the head UID in the current comic head list.
	 */
	public static DressingActivityType activityType = DressingActivityType.COMIC;
	public static DressingActivity instance;

	//region public params
	public ComicChangeBodyView bodyView;
	public RenderBgView renderBgView;
	private TextView cancelBackText;
	private ImageView titleImageView;
	public View headView;
	private View glassesMenuLine;
	private boolean enabled;
	public HairColorMaterialBean hairColor;

	public RoundedImageView avatarView;
	//endregion

	protected boolean hasChanged;
	private boolean isLoaded;
	private boolean hairColorPending;
	private int customHairColorID;
	private Context context;
	private DressingBaseAdapter adapter;

	/**
	 * Hides the bottom panel and zoom control together. INVISIBLE keeps their layout space, unlike
	 * GONE.
	 */
	Runnable hideViewsTask = new Runnable() {
		@Override
		public void run() {
			bottomPanel.setVisibility(View.INVISIBLE);
			zoomControl.setVisibility(View.INVISIBLE);
		}
	};

	@Override
	public void onHeadSelected(String headUID) {
	}

	@Override
	protected boolean isNeedSpecEvent() {
		return true;
	}

	/**
	 * 皮肤处理
	 */
	private class SkinItemListener implements AdapterView.OnItemClickListener {
		String category, subCategory;
		HeadInfoBean headInfo;

		public SkinItemListener(String category, String subCategory) {
			this.category = category;
			this.subCategory = subCategory;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The head is looked up on every click, so the listener follows whichever head is
			// selected at click time. With no selected head the click is ignored.
			headInfo = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
			if (headInfo == null) return;
			DressingMaterialBean bean = adapter.getMaterial(position);
			// A head of core version 4 cannot change skin when the core lacks version 4 support.
			// Only a tip is shown.
			if (!Util.supportCoreVersion4 && headInfo.coreVersion == 4) {
				new SystemBlackToast(DressingActivity.this).showSkinTips();
				return;
			}
			if (Util.debugMode)
				Toast.makeText(context, "" + bean.resID, Toast.LENGTH_SHORT).show();
			if (null != bean //
					&& null != bean.resID) {
				try {
					// resID must be a decimal integer. A non-numeric ID throws
					// NumberFormatException, the empty catch swallows it, and the click does
					// nothing.
					final int skinId = Integer.parseInt(bean.resID);
					// For watercolor the head bytes are rebuilt first, and the colour is applied
					// only in the callback after that.
					if (HeadInfoBean.DRESSING_STYLE.WATER == headInfo.currentStyle) {
						// 如果是水彩则不需要改变颜色处理，直接把参数传递过去就可以了
						changeHeadBytes(skinId, new ChangeHeadBytesListener() {
							@Override
							public void onChangeHeadBytes() {
								changeSkinColor(skinId);
							}
						});
					} else {
						// 如果选择的颜色库中不存在就不进行下一步操作
						if (SkinManager.ins(DataManager.Inst(context), context)
								.getGenderColor(skinId) == null) {
							return;
						}

						changeSkinColor(skinId);
					}

				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 设置后使用事件
	 */
	abstract class DressingOnItemClickListener implements AdapterView.OnItemClickListener {
		//region params
		HeadInfoBean headInfo;
		String category;
		String eventKey;
		//endregion

		//region private params
		private boolean isCancelled = false;
		/**
		 * isDownloading blocks a second load while one is running. isCancelled is set when the
		 * loading dialog is cancelled, and every path callback checks it, so a late result is
		 * dropped.
		 */
		private boolean isDownloading = false;
		//endregion

		public abstract void applyResource(HeadInfoBean info, String resID);

		/**
		 * Returns the resource applied now for this category. A click on that same ID is ignored
		 * unless the material needs recycling.
		 */
		public abstract String getResID();

		//region constructor functions

		public DressingOnItemClickListener(String category, String eventKey) {
			this.category = category;
			this.eventKey = eventKey;
		}

		//endregion

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			// 点击占位图时跳转许愿单页面
			if (view != null && DressingBaseAdapter.placeholderTag.equals(view.getTag())) {
				//上报点击placeholder事件
				MCEventManager.inst.EventLog(EventTypes.Dress_Go_WishOrder);
				Intent intent = new Intent(DressingActivity.this, WishOrderActivity.class);
				startActivity(intent);
				return;
			}

			headInfo = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
			if (headInfo == null) return;
			if (adapter == null) return;
			DressingMaterialBean bean = adapter.getMaterial(position);
			if (null != parent && (bean == null || null != bean.resID)) {
				if (bean.resID.equals(getResID()) && !bean.needRecyle) {
					return;
				}
				// For a service head's cheek, moving into or out of this special cheek ID swaps
				// the head data. The animation is then reloaded before the item is applied.
				if (headInfo.isServiceHead && "cheek".equals(category)) {
					Print.i("DressingActivity", "DressingActivity", "当前FaceUID:" + headInfo.faceUID + " 当前headUID:" + headInfo.headUID + "偏移缩放：-hair-" + com.raltanor.utils.Util.toJSONString(headInfo.hairAdaptPoints) + "-face-" + com.raltanor.utils.Util.toJSONString(headInfo.faceAdaptPoints) + "-" + com.raltanor.utils.Util.toJSONString(headInfo.adapterScale) + "矩阵：" + com.raltanor.utils.Util.toJSONString(headInfo.transMap));
					// The old value is read before the put, so the direction of the switch can
					// still be told apart.
					String old = headInfo.attachmentMap.get(category);
					headInfo.attachmentMap.put(category, bean.resID);
					if ("06910000000000".equals(bean.resID) && !"06910000000000".equals(old)) {
						//切换到美肤表现形式封装体
						String oldHeadId = headInfo.headUID;
						headInfo.switcherHeadData(headInfo, headInfo.compressDataCheekDeformed);

						if (activityType == DressingActivityType.COMIC) {
							HeadManagerUtil.replaceHeadUID(DressingDataManager.getCurrentHeadUID(), oldHeadId, headInfo.headUID, HeadTag.Comic);
						}

						// The animation reloads on the render thread. Applying the item waits for
						// it and then returns to the UI thread, because applyClickedItem touches
						// views and the adapter. The return after this stops the item from being
						// applied twice.
						RenderThread.CreateInstance().onRT(new OnRTListener() {
							@Override
							public void onRenderThread() {
								loadAnimationWithCallback(DressingDataManager.getCurrentHeadUID(), DressingDataManager.getCurrentAnimID(), DressingDataManager.getCurrentAnimPath(), bodyView, DressingDataManager.getCurrentBodyIndex(), new ChangeAnimCallBack() {
									@Override
									public void onAnimFinished() {
										DressingActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Print.i("DressingActivity", "DressingActivity", "切换脸型后FaceUID:" + headInfo.faceUID + " 切换脸型后headUID:" + headInfo.headUID + "偏移缩放：-hair-" + com.raltanor.utils.Util.toJSONString(headInfo.hairAdaptPoints) + "-face-" + com.raltanor.utils.Util.toJSONString(headInfo.faceAdaptPoints) + "-" + com.raltanor.utils.Util.toJSONString(headInfo.adapterScale) + "矩阵：" + com.raltanor.utils.Util.toJSONString(headInfo.transMap));
												applyClickedItem(parent, view, position);
											}
										});
									}
								});
							}
						});
						return;
					} else if (!"06910000000000".equals(bean.resID) && "06910000000000".equals(old)) {
						//切换到普通脸型
						String oldHeadId = headInfo.headUID;
						headInfo.switcherHeadData(headInfo, headInfo.compressData);

						if (activityType == DressingActivityType.COMIC) {
							HeadManagerUtil.replaceHeadUID(DressingDataManager.getCurrentHeadUID(), oldHeadId, headInfo.headUID, HeadTag.Comic);
						}

						RenderThread.CreateInstance().onRT(new OnRTListener() {
							@Override
							public void onRenderThread() {
								loadAnimationWithCallback(DressingDataManager.getCurrentHeadUID(), DressingDataManager.getCurrentAnimID(), DressingDataManager.getCurrentAnimPath(), bodyView, DressingDataManager.getCurrentBodyIndex(), new ChangeAnimCallBack() {
									@Override
									public void onAnimFinished() {
										DressingActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Print.i("DressingActivity", "DressingActivity", "切换脸型后FaceUID:" + headInfo.faceUID + " 切换脸型后headUID:" + headInfo.headUID + "偏移缩放：-hair-" + com.raltanor.utils.Util.toJSONString(headInfo.hairAdaptPoints) + "-face-" + com.raltanor.utils.Util.toJSONString(headInfo.faceAdaptPoints) + "-" + com.raltanor.utils.Util.toJSONString(headInfo.adapterScale) + "矩阵：" + com.raltanor.utils.Util.toJSONString(headInfo.transMap));
												applyClickedItem(parent, view, position);
											}
										});
									}
								});
							}
						});
						return;
					}
				}
				applyClickedItem(parent, view, position);
			} else if (category != "hair" && category != "cheek") {
				DressingDataManager.setDressingChanged(true);
				applyResource(headInfo, null);
				adapter.notifyDataSetChanged();
				refreshAttachment(enabled, false, category, null, false);
			}
		}

		/**
		 * Applies the material at position. It logs events, resolves the hair colour, then uses
		 * the local files if they are current; otherwise it loads the resource.
		 */
		private void applyClickedItem(AdapterView<?> parent, View view, int position) {
			DressingMaterialBean bean = adapter.getMaterial(position);
			if (Util.debugMode)
				Toast.makeText(context, "" + bean.resID, Toast.LENGTH_SHORT).show();
			if (bean == null)
				return;
			DressingBaseAdapter.ViewHolder holder = null;
			if (view != null && null != view.getTag() && view.getTag() instanceof DressingBaseAdapter.ViewHolder)
				holder = ((DressingBaseAdapter.ViewHolder) view.getTag());
			if (Util.showResTips) {// 多饰物提示层逻辑
				new SystemBlackToast(context, bean.resID, 1);
			}
			// A visible new tip is marked shown and dropped from the adapter's selected IDs, so it
			// stays hidden after the rows rebind.
			if (holder != null && holder.newTipView != null && holder.newTipView.getVisibility() == View.VISIBLE) {
				markTipShown(bean.parID, bean.resID);
				adapter.selectedResIds.remove(bean.resID);
				holder.newTipView.setVisibility(View.GONE);
			}
			// A failure in event logging is caught so it cannot stop the item from being applied.
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(eventKey, "click");
				map.put("comic_beauty_value", bean.resID);
				Util.logEvent(context, "event_comic_dressing_id", eventKey, map);
				// FB的事件上传
				if (category == "hair") {
					FBEvent.logFBEvent(FBEventTypes.FaceEdit_HairStyle, bean.resID, headInfo.getGender() == 1 ? "Female" : "Male");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			//颜色
			if (category == "hair" //
					&& bean instanceof HairColorMaterialBean) {
				// A pending custom colour takes priority over the head's stored colour. A value of
				// 0 falls back to the colour selected in HairColorManager.
				int colorId = hairColorPending ? customHairColorID : headInfo.hairColorID;
				// 发型颜色为0时取当前选中的颜色
				if (colorId == 0) {
					colorId = HairColorManager.getInstance().getSelectedColorId();
				}
				// bean is replaced by its variant in that colour, so every resID below is the
				// coloured resource's ID.
				bean = ((HairColorMaterialBean) bean).getColorMaterialBeanByColorID(colorId);

				hairColor = ((HairColorMaterialBean) bean);
			}
			Print.i("DressingActivity", "DressingActivity", "rewsID=" + bean.resID);
			final String resID = bean.resID;

			String realresID = resID;
			// For this special cheek ID, the files are looked up under the head's own headUID.
			if ("06910000000000".equals(realresID)) {
				realresID = headInfo.headUID;
			}

			// The two lookups differ only in the last flag. Their results are used as the built-in
			// copy and the downloaded copy.
			FileInfo buldinInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), realresID, false, false);
			FileInfo downloadInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), realresID, false, true);
			String buildinPath = buldinInfo == null ? null : buldinInfo.filePath;
			String downloadPath = downloadInfo == null ? null : downloadInfo.filePath;
			String buildPath = null;

			// A material that needs recycling ignores its downloaded copy and gets no built-in
			// path. Since local files are used only when both paths are set, such a material
			// always goes to loadResource.
			if (bean.needRecyle) {
				downloadPath = null;
			} else {
				buildPath = buildinPath;
			}

			if (buildPath != null && downloadPath != null) {
				//有下载缓存版本，如果缓存版本不是最新的，删除缓存版本，重新走下载流；否则直接使用缓存
				if ((downloadPath != null && bean.version > buldinInfo.version)
						|| (downloadPath != null && bean.version > downloadInfo.version)) {
					if (downloadPath != null) {
						File file = new File(downloadPath);
						file.delete();
					}
					if (buildPath != null) {
						File file = new File(buildPath);
						file.delete();
					}
					loadResource(holder, bean, false);
				} else { //不需要从服务器下载，直接取本地资源
					holder.iconView.setResHasDownload();

					DressingDataManager.setDressingChanged(true);
					applyResource(headInfo, bean.resID);
					adapter.notifyDataSetChanged();


					refreshAttachment(enabled, false, category, bean.resID, buldinInfo.isBuildin);
				}
			} else { //需要从服务器下载
				loadResource(holder, bean, false);
			}
		}

		/**
		 * Loads in two steps: first with the fourth argument false, then with it true, and each
		 * path goes to handlePath. A null path, a cancel or a failure clears isDownloading; a null
		 * path or a failure also hides the dialog and shows the network-busy message.
		 */
		private void loadResource(final DressingBaseAdapter.ViewHolder holder, final DressingMaterialBean bean, final boolean isAnti) {
			//避免重复下载
			if (isDownloading) {
				return;
			}
			isCancelled = false;
			isDownloading = true;
			UIUtil.GetInstance().showLoadingWithText(DressingActivity.this, context.getResources().getString(R.string.dressing_loading), new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					isCancelled = true;
					isDownloading = false;
				}
			});
			//先尝试加载buildin
			DataManager.Inst(context).getDataPathById(context, bean, false, false, false, new OnGetDataPathListener() {
				@Override
				public void OnSuccess(Object data) {
					handlePath((String) data);
				}

				public void handlePath(String savePath) {
					if (savePath == null || isCancelled) {
						UIUtil.GetInstance().hideLoading();
						UIUtil.showNetworkBusy();
						isDownloading = false;
						return;
					}
					DataManager.Inst(context).getDataPathById(context, bean, false, true, false, new OnGetDataPathListener() {
						@Override
						public void OnSuccess(Object data) {
							handlePath((String) data);
						}

						public void handlePath(String savePath) {
							UIUtil.GetInstance().hideLoading();
							if (savePath == null || isCancelled) {
								isDownloading = false;
								return;
							}
							isDownloading = false;

							// With a holder the resource is always applied. Without one, only a
							// material that needs recycling is applied, and deleteRes is then
							// called for it.
							if (holder != null) {
								if (bean.resID.equals(holder.resId)) {
									//如果显示的还是这个资源，就清除掉new标签
									holder.iconView.setResHasDownload();
								}
								DressingDataManager.setDressingChanged(true);
								applyResource(headInfo, bean.resID);
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
								refreshAttachment(enabled, isAnti, category, bean.resID, false);
							} else {
								if (bean.needRecyle) {
									// needRecyle is cleared first, so a later click on this ID
									// counts as a normal one and can return early once applied.
									bean.needRecyle = false;
									DressingDataManager.setDressingChanged(true);
									applyResource(headInfo, bean.resID);
									DataManager.Inst(context).deleteRes(context, bean.resID, true, false);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									refreshAttachment(enabled, isAnti, category, bean.resID, false);
								}
							}
						}

						@Override
						public void OnFaild() {
							UIUtil.GetInstance().hideLoading();
							UIUtil.showNetworkBusy();
							isDownloading = false;
						}

						@Override
						public void onDownloadSlow() {
						}
					});
				}

				@Override
				public void OnFaild() {
					UIUtil.GetInstance().hideLoading();
					UIUtil.showNetworkBusy();
					isDownloading = false;
				}

				@Override
				public void onDownloadSlow() {
				}
			});
		}

		/**
		 * Makes sure bean's resource is present, then reports to listener. onApply runs on the
		 * render thread, and onCancel4 runs on a null path, a cancel or a failure. If a download
		 * is already running, it returns without calling either. When needShow is true the dialog
		 * is only hidden here, never shown.
		 */
		public void checkAndApplyResource(final boolean needShow, final DressingMaterialBean bean, final OnCheckApplyResourceListener listener) {
			FileInfo buldinInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, false, false);
			FileInfo downloadInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), bean.resID, false, true);
			String buildPath = buldinInfo == null ? null : buldinInfo.filePath;
			String downloadPath = downloadInfo == null ? null : downloadInfo.filePath;
			// applyResource is not called on this path, unlike the download path below.
			if (buildPath != null && downloadPath != null) { //本地已有资源，直接使用
				if (needShow) {
					UIUtil.GetInstance().hideLoading();
				}

				DressingDataManager.setDressingChanged(true);
				adapter.notifyDataSetChanged();
				refreshAttachment(enabled, false, category, bean.resID, buldinInfo.isBuildin);
				RenderThread.CreateInstance().onRT(new OnRTListener() {
					@Override
					public void onRenderThread() {
						listener.onApply();
					}
				});
			} else { //需要从服务器下载
				//避免重复下载
				if (isDownloading) {
					return;
				}
				isCancelled = false;
				isDownloading = true;
				if (!needShow) {
					UIUtil.GetInstance().showLoadingWithText(DressingActivity.this, context.getResources().getString(R.string.dressing_loading), new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							isCancelled = true;
							isDownloading = false;
						}
					});
				}
				//先尝试加载buildin
				DataManager.Inst(context).getDataPathById(context, bean, false, false, false, new OnGetDataPathListener() {
					@Override
					public void OnSuccess(Object data) {
						handlePath((String) data);
					}

					public void handlePath(String savePath) {
						if (savePath == null || isCancelled) {
							UIUtil.GetInstance().hideLoading();
							UIUtil.showNetworkBusy();
							isDownloading = false;
							listener.onCancel4();
							return;
						}
						DataManager.Inst(context).getDataPathById(context, bean, false, true, false, new OnGetDataPathListener() {
							@Override
							public void OnSuccess(Object data) {
								handlePath((String) data);
							}

							public void handlePath(String savePath) {
								// The head is looked up again after the download, since the
								// selection may have changed meanwhile. With no head selected, the
								// result is dropped.
								HeadInfoBean currentHeadInfo = HeadManager.getInstance().getHeadInfoByID(getSelectedHeadUID());
								UIUtil.GetInstance().hideLoading();
								if (currentHeadInfo == null || savePath == null || isCancelled) {
									isDownloading = false;
									listener.onCancel4();
									return;
								}
								isDownloading = false;
								if (bean.needRecyle) {
									bean.needRecyle = false;
									DressingDataManager.setDressingChanged(true);
									applyResource(currentHeadInfo, bean.resID);
									DataManager.Inst(context).deleteRes(context, bean.resID, true, false);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									refreshAttachment(enabled, false, category, bean.resID, false);
									RenderThread.CreateInstance().onRT(new OnRTListener() {
										@Override
										public void onRenderThread() {
											listener.onApply();
										}
									});
								} else {
									DressingDataManager.setDressingChanged(true);
									applyResource(currentHeadInfo, bean.resID);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									refreshAttachment(enabled, false, category, bean.resID, false);
									RenderThread.CreateInstance().onRT(new OnRTListener() {
										@Override
										public void onRenderThread() {
											listener.onApply();
										}
									});
								}
							}

							@Override
							public void OnFaild() {
								UIUtil.GetInstance().hideLoading();
								UIUtil.showNetworkBusy();
								isDownloading = false;
								listener.onCancel4();
							}

							@Override
							public void onDownloadSlow() {
							}
						});
					}

					@Override
					public void OnFaild() {
						UIUtil.GetInstance().hideLoading();
						UIUtil.showNetworkBusy();
						isDownloading = false;
						listener.onCancel4();
					}

					@Override
					public void onDownloadSlow() {
					}
				});
			}
		}
	}

	interface OnCheckApplyResourceListener {
		void onApply();

		void onCancel4();
	}

	interface ChangeAnimCallBack {
		void onAnimFinished();
	}

	interface OnIconUpdatedCallback{
		public void onIconUpdated();
	}

	private interface OnAnimEndListener{
		public void onAnimEnd();
	}

	public enum DressingActivityType {
		COMIC, EMOTICON, ROLE_MANAGER,ECOMMERCE
	}
}
