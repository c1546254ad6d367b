/*
 * Screen that previews one e-commerce resource with the user's saved heads in place of the model's
 * faces, and offers the camera to make a new head. onCreate reads the resource id and its JSON
 * description from the Intent. loadResource resolves the animation file, then renders it on the
 * render thread: it fills each head slot with loadHead, sizes the render area, and sends the
 * result to ChangeHeadView on the UI thread. A broadcast with isHeadChanged set closes the screen.
 * animationPath is set only after the data path resolves, and openCamera does nothing until then.
 */
package com.raltanor.headportrait.newdressings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.LayerInfo;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.NDHeadManagerUtil;
import com.raltanor.headportrait.comicinfo.customviews.WatermarkView;
import com.raltanor.headportrait.newdressings.operators.NDDataManager;
import com.raltanor.headportrait.newdressings.operators.NDDressingDataManage;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.newdressings.operators.NDRenderClientProvider;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NDChangeHeadActivity extends BaseActivity {

	private TextView finishButton;

	private ChangeHeadView headView;

	private RenderManager renderManager;

	private String resourceId;

	private String animationPath;

	private TextView cameraButton;

	/**
	 * Head slot info from the parsed resource JSON. The render callback reads its own copy from
	 * headView.resourceData.
	 */
	private List<Header> headIndexInfos;

	private String resourceDataJson;


	/**
	 * Registered in onCreate and unregistered in onDestroy. It is set back to null so that
	 * unregistering happens only once.
	 */
	HeadChangeBroadCastReciver receiver;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivityUtils.setupShadow(findViewById(R.id.shadow_view), 2);

		// Not exported, so only broadcasts from this app with the matching action reach the
		// receiver.
		if (receiver == null) {
			receiver = new HeadChangeBroadCastReciver();
			IntentFilter intentFilter = new IntentFilter("Action_HeadChangeBroadCastReciver");
			ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		}
		setContentView(R.layout.change_head_layout_nd);

		finishButton = (TextView) findViewById(R.id.change_body_finish_btn);
		cameraButton = (TextView) findViewById(R.id.change_head_camera_btn);
		headView = (ChangeHeadView) this.findViewById(R.id.change_head_view);
		headView.watermarkView = (WatermarkView) this.findViewById(R.id.watermark_view);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Both extras come from the launching Intent. The JSON is parsed into a ResourceDataItem,
		// which is shared with headView and read by loadResource and the render callback.
		resourceId = NDChangeHeadActivity.this.getIntent().getStringExtra("resourceID");
		resourceDataJson = NDChangeHeadActivity.this.getIntent().getStringExtra("resourceDataItemObj");
		renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", this, NDRenderClientProvider.getInstance());

		headView.setResID(resourceId);
		// The result is dereferenced on the next line, so the extra must hold JSON that parses
		// into a ResourceDataItem.
		ResourceDataItem resourceDataItem = Util.parseObject(resourceDataJson, ResourceDataItem.class);
		headIndexInfos = resourceDataItem.headIndexInfo;
		headView.resourceData = resourceDataItem;

		loadResource();

		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmDialog();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			this.unregisterReceiver(receiver);
			receiver = null;
		}

	}

	class HeadChangeBroadCastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any other action, or isHeadChanged missing or false, leaves the screen open.
			if (("Action_HeadChangeBroadCastReciver").equals(action)) {
				boolean result = intent.getBooleanExtra("isHeadChanged", false);
				if (result) {
					finish();
				}
			}
		}
	}


	private void openCamera() {
		// The camera opens only after loadResource has resolved the animation path. A tap before
		// then is ignored.
		if (animationPath == null)
			return;

		// The camera flow reads these static fields, so they are set before launching. The bitmap
		// provider given here returns null.
		NDDressingDataManage.dressingType = NDDressingDataManage.NDDressingType.ECOMMERCE;
		NDDressingDataManage.currentInterface = new NDDressingDataManage.NDDressingInterface() {
			@Override
			public Bitmap getBitmap() {
				return null;
			}
		};
		CameraActivity.launch(NDChangeHeadActivity.this);
	}

	private void showConfirmDialog() {
		// The camera opens only from the confirm button. Cancel just closes the dialog.
		MaterialDialogUtils.showNonCancelableMessageDialog(this,
				getResources().getString(R.string.avatars_temporarylimit_notice),
				this.getResources().getString(R.string.networkerror_avatargenerationfailed_cancel),
				this.getResources().getString(R.string.Ensure),
				new MaterialDialogClickListener() {

					@Override
					public void ConfirmClick(DialogInterface dialog, int which) {
						openCamera();
					}

					@Override
					public void CancelClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * 加载动画源并且加载模型和头像
	 */
	private void loadResource() {

		// Nothing is rendered without parsed resource data.
		if (headView.resourceData == null)
			return;

		ResourceLst resourceLst = headView.resourceData.resourceLst;

		MaterialBean md = new MaterialBean();
		md.resID = resourceLst.Name;
		md.version = resourceLst.Version;

		String colorDataPath = resourceLst.ColorSourcePath;
		String blackDataPath = resourceLst.BlackSourcePath;


		// The material's colour and black paths are both converted to real data paths before the
		// lookup. getDataPathById calls back with the animation path on success; failure and
		// slow-download callbacks do nothing.
		md.materialColorPath = NDDataManager.getInstance(context).realDataPath(colorDataPath);
		md.materialBlackPath = NDDataManager.getInstance(context).realDataPath(blackDataPath);

		NDDataManager.getInstance(context).getDataPathById(context, md, false, true, false, new OnGetDataPathListener() {

			@Override
			public void OnSuccess(String data) {
				String path = data;
				onDataPath(path);
			}

			@Override
			public void OnFaild() {

			}

			@Override
			public void onDownloadSlow() {

			}

			public void onDataPath(final String path) {
				NDChangeHeadActivity.this.animationPath = path;
				RenderThread.CreateInstance().onRender(new OnRenderListener() {
					@Override
					public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
						LayerInfo layerInfo = null;
						List<Header> headIndexInfo = null;
						if (NDChangeHeadActivity.this.headView.resourceData != null) {
							layerInfo = NDChangeHeadActivity.this.headView.resourceData.layoutInfo;
							headIndexInfo = NDChangeHeadActivity.this.headView.resourceData.headIndexInfo;
						}

						Animation animation = renderManager.setAnimationResAbsPath(path);

						if (layerInfo != null) {
							animation.showLayers(layerInfo.LayerName);
						}
						// The animation reports one string per head slot, and each slot gets one
						// head below.
						String[] headStrs = NDHeadManager.GetHeadStrs(animation);

						// Mappings from an earlier render are cleared so that slots are filled
						// only from this pass.
						renderManager.clearAllMappedHeadStr();
						if (headStrs != null) {
							List<String> headIDs = NDHeadManagerUtil.getHeadUIDs();
							List<String> sortHeadIDs = new ArrayList<String>();
							List<String> comicList = new ArrayList<>();
							// Heads that have no stored info, or that are star faces, move to the
							// back. Their place is taken by the literal string "null" and their
							// ids are appended at the end. With three slots and ids [A, B, C]
							// where B is a star face, the list becomes ["A", "null", "C", "B"]:
							// slot 0 gets A, slot 1 gets "null" and slot 2 gets C. The loop reads
							// headIDs by slot index, so it expects at least as many ids as slots.
							for (int i = 0; i < headStrs.length; i++) {
								String headid = headIDs.get(i);
								HeadInfoBean headInfoBean = NDHeadManager.getInstance().getHeadInfoByID(headid);
								if (headInfoBean == null || headInfoBean.isStarFace) {
									sortHeadIDs.add("null");
									comicList.add(headid);
								} else {
									sortHeadIDs.add(headid);
								}

							}

							sortHeadIDs.addAll(comicList);

							for (int i = 0; i < headStrs.length; i++) {
								String headStr = headStrs[i];
								// The list is at least as long as headStrs, so this bound only
								// guards the indexing. Extra ids at the end are not used.
								if (i < sortHeadIDs.size()) {
									String headid = sortHeadIDs.get(i);
									try {
										if (headid == null || headid.equals("")) {
											loadHead(null, headStr, true);
										} else {
											loadHead(headid, headStr, true);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						renderManager.configAnimation(true);
						// The head transforms and ids are copied into the view before the render
						// scale and offset are set and the bitmap is captured.
						headView.initHeadTransAndID(renderManager);

						updateRenderTransform(headView);
						final Bitmap bitmap = renderManager.getBitmap(glContext, glRenderTarget, 0, ColorManager.BACKGROUND_COLOR_BLACK_WHITE,
								ColorManager.headAndBodyColorBL);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Center-crop: the larger ratio fills the view and the overflow is
								// split evenly. For a 1000x1000 render in a 500x800 view, scale is
								// 0.8, so the image is 800x800, shifted by x = -150 and y = 0.
								float imageWidth = PositionConstanst.renderWidth;
								float imageHeigh = PositionConstanst.renderHeight;
								float viewWidth = headView.getWidth();
								float viewHeigh = headView.getHeight();
								float scaleX = viewWidth / imageWidth;
								float scaleY = viewHeigh / imageHeigh;
								float scale = Math.max(scaleX, scaleY);
								Matrix m = new Matrix();
								m.postScale(scale, scale);
								float xOffset = -(imageWidth * scale - viewWidth) / 2;
								float yOffset = -(imageHeigh * scale - viewHeigh) / 2;
								m.postTranslate(xOffset, yOffset);
								headView.setImageBitmap(bitmap);
								headView.setImageMatrix(m);
								headView.setAdjustShowMatrix(m);

								// The watermark shows only once the first rendered bitmap is on
								// screen.
								headView.watermarkView.setVisibility(View.VISIBLE);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * A head without stored info is drawn with the default attachments and a null id. A head
	 * already in the model only has its slot changed. Any other head gets its face item, any
	 * stored transforms and attachments for both flag values, so isRotate matters only for the
	 * default head.
	 */
	private void loadHead(String headid, String headResSrc, boolean isRotate) {

		HeadInfoBean headInfoBean = NDHeadManager.getInstance().getHeadInfoByID(headid);
		if (headInfoBean == null) {
			renderManager.setHeadSrc(null, null, headResSrc);

			renderManager.setHeadAttachmentsWithPath(NDHeadManager.getInstance().getDefaultHead(), null, isRotate);
		} else {
			//判断头像是否已经添加到模型中
			boolean isHeadLoaded = renderManager.isHeadLoaded(headid);
			if (isHeadLoaded) {
				renderManager.replaceLoadedHead(headid, headResSrc);
			} else {
				//获取faceStoreItem
				FaceStoreItem faceStoreItem = NDHeadManager.getInstance().getFaceItem(headid);
				renderManager.setHeadSrc(faceStoreItem, headid, headResSrc);
				Map<String, MatrixObject> mapsss = headInfoBean.transMap;
				Map<String, Matrix> transformList = MatrixObject.CreateMap(mapsss);
				if (!transformList.isEmpty()) {
					renderManager.setHeadTrans(transformList, headid);
				}
				renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headid, true);
				renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, headid, false);
			}
		}
	}


	/**
	 * 设置renderview的drawing area
	 */
	private void updateRenderTransform(ChangeHeadView headView) {
		float width = PositionConstanst.renderWidth;
		float height = PositionConstanst.renderHeight;
		float viewWidth = (float) headView.getWidth();
		float viewHeight = (float) headView.getHeight() + ScreenConstants.getScreenStatusBarHeight();
		float scaleX = viewWidth / width;
		float scaleY = viewHeight / height;
		float scale = Math.max(scaleX, scaleY);
		headView.setRenderScale(scale);
		float translateX = -(width * scale - viewWidth) / 2;
		float translateY = -(height * scale - viewHeight) / 2;
		headView.setRenderOffset(translateX, translateY);
	}

}
