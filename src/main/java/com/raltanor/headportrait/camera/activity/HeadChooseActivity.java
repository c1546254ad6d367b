/*
 * Lets the user compare two renderings of a saved head, pick one and go on to dressing. On create,
 * the head is looked up from the "headuid" extra and a render manager is built. Then a chain runs:
 * a first render fills oldHeadView, NewHeadUtil.requestNewHead is called, and on success a second
 * render fills newHeadView. The ready flags gate selection and navigation, and headInfo.headType
 * records the choice as 0 or 2. Leaving any way other than to dressing deletes the head and sets
 * canceled, which a pending request polls.
 */
package com.raltanor.headportrait.camera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.util.NewHeadUtil;
import com.raltanor.headportrait.changebody.multiperson.AgeManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProviderContacts;
import com.raltanor.headportrait.dressing.listener.DressingDataManager;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.set.util.CircleImageViewNew;
import com.raltanor.headportrait.start.PopUpSelectGenderDialog;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.NewHeadResUtil;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.Util;

import java.util.Map;

public class HeadChooseActivity extends BaseActivity {
	/**
	 * Shared with the render thread and, through DressingDataManager, with the dressing screen;
	 * its headType is rewritten by renders and clicks.
	 */
	HeadInfoBean headInfo;

	CircleImageViewNew newHeadView;

	CircleImageViewNew oldHeadView;
	RelativeLayout newHeadContainer;

	RelativeLayout oldHeadContainer;
	TextView loadingText;
	TextView infoText;
	Button prevButton;
	Button nextButton;
	/**
	 * Set only in goToDressing, so that finish() keeps the head instead of deleting it.
	 */
	boolean navigatingToDressing = false;
	/**
	 * Both ready flags are set on the UI thread once each render's bitmap is shown; clicks and
	 * goToDressing ignore a head whose flag is still false.
	 */
	boolean oldHeadReady = false;
	boolean newHeadReady = false;
	int paddingDp = 20;
	/**
	 * Returned from the request listener's isCanceled; set by finish() or when leaving with the
	 * old head before the new one is ready.
	 */
	boolean canceled = false;
	RenderManager renderManager;
	LinearLayout retryLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headchoose);
		// Resets the paging state before any request, so prev/next and getCurrentInfo start from
		// its initial position.
		NewHeadResUtil.reset();

		String headuid = getIntent().getStringExtra("headuid");
		if (TextUtils.isEmpty(headuid)) {
			finish();
			return;
		}

		// The main manager is tried first and the contacts manager second; if neither has the id,
		// the screen closes before any view or renderer is set up.
		headInfo = HeadManager.getInstance().getHeadInfoByID(headuid);
		if (headInfo == null) {
			headInfo = HeadManagerContacts.getInstance().getHeadInfoByID(headuid);
		}

		if (headInfo == null) {
			finish();
			return;
		}

		newHeadView = (CircleImageViewNew) findViewById(R.id.new_head_view);
		oldHeadView = (CircleImageViewNew) findViewById(R.id.old_head_view);
		newHeadView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		oldHeadView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		newHeadContainer = (RelativeLayout) findViewById(R.id.new_head_container);
		oldHeadContainer = (RelativeLayout) findViewById(R.id.old_head_container);
		loadingText = (TextView) findViewById(R.id.loading_text);
		infoText = (TextView) findViewById(R.id.info_text);
		prevButton = (Button) findViewById(R.id.prev_button);
		nextButton = (Button) findViewById(R.id.next_button);

		newHeadView.setmCircleInColor(Color.parseColor("#80000000"));
		oldHeadView.setmCircleInColor(Color.parseColor("#80000000"));
		// A blurred copy of the saved "_700" picture is a placeholder in newHeadView until its
		// render arrives; if decoding or blurring returns null, the view stays empty.
		Bitmap mb = BitmapFactory.decodeFile(headInfo.getSavePicPath() + "_700");
		if (mb != null){
			mb = BitmapUtils.blur(mb, 7, 1);
			if (mb!=null)
				newHeadView.setImageBitmap(mb);
		}


		retryLayout = (LinearLayout) findViewById(R.id.fb_btn_loading_fail);
		retryLayout.setVisibility(View.GONE);
		// Retry restarts only the request step, since oldHeadView already holds its image from the
		// first render.
		retryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retryLayout.setVisibility(View.GONE);
				newHeadView.showLoading(true);
				loadingText.setVisibility(View.VISIBLE);
				renderOldHead();
			}
		});

		// Posted so it runs after layout, when sizes are known: a 400x300 px container with 20 dp
		// = 40 px gives a 260 px square.
		newHeadContainer.post(new Runnable() {
			@Override
			public void run() {
				int width = Math.min(newHeadContainer.getWidth(), newHeadContainer.getHeight());
				width -= Util.dip2px(HeadChooseActivity.this, paddingDp);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) newHeadView.getLayoutParams();
				lp.width = width;
				lp.height = width;
				newHeadView.setLayoutParams(lp);
				newHeadView.requestLayout();
			}
		});

		oldHeadContainer.post(new Runnable() {
			@Override
			public void run() {
				int width = Math.min(oldHeadContainer.getWidth(), oldHeadContainer.getHeight());
				width -= Util.dip2px(HeadChooseActivity.this, paddingDp);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) oldHeadView.getLayoutParams();
				lp.width = width;
				lp.height = width;
				oldHeadView.setLayoutParams(lp);
				oldHeadView.requestLayout();
			}
		});

		CustomToolbar customToolbar = (CustomToolbar) findViewById(R.id.top_custom_bar);
		customToolbar.setRightContent(R.string.Customize);
		customToolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
			@Override
			public void setRightViewListener() {
				goToDressing();
			}

			@Override
			public void setRightViewShareListener() {

			}

			@Override
			public void setLeftViewListener() {
				finish();
			}
		});

		// Must follow the findViewById calls, because loadNewHead immediately uses oldHeadView.
		init();

		// Ignores taps while already selected or not yet rendered; otherwise marks the choice as
		// headType 0 and logs it.
		oldHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (oldHeadView.isChecked())
					return;
				if (!oldHeadReady)
					return;
				headInfo.headType = 0;
				oldHeadView.setChecked(true);
				newHeadView.setChecked(false);
				FBEvent.logEvent(FBEventTypes.Avatar_Type,"Old_Avatar");
			}
		});
		newHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newHeadView.isChecked())
					return;
				if (!newHeadReady)
					return;
				headInfo.headType = 2;
				newHeadView.setChecked(true);
				oldHeadView.setChecked(false);
				FBEvent.logEvent(FBEventTypes.Avatar_Type,"New_Avatar");

			}
		});

		// The new head starts selected, so Customize does nothing until newHeadReady becomes true.
		oldHeadView.setChecked(false);
		newHeadView.setChecked(true);

		// The paging controls start hidden, although their click handlers are wired below.
		prevButton.setVisibility(View.GONE);
		nextButton.setVisibility(View.GONE);
		infoText.setVisibility(View.GONE);

		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// previous() and next() return a state for the buttons; the request is then re-run
				// so the new head reflects the new page.
				int state = NewHeadResUtil.previous();
				updatePageButtons(state);
				renderOldHead();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int state = NewHeadResUtil.next();
				updatePageButtons(state);
				renderOldHead();
			}
		});
	}

	/**
	 * State 0 enables both buttons, state 1 disables prev, and any other value disables next.
	 */
	void updatePageButtons(int state) {
		if (state == 0) {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
			nextButton.setText("next");
			prevButton.setText("last");
		} else if (state == 1) {
			prevButton.setEnabled(false);
			nextButton.setEnabled(true);
			nextButton.setText("next");
			prevButton.setText("nomore");
		} else {
			prevButton.setEnabled(true);
			nextButton.setEnabled(false);
			nextButton.setText("nomore");
			prevButton.setText("last");
		}
	}

	/**
	 * With the old head selected, navigation needs only oldHeadReady; setting canceled stops a
	 * request still running for the new head.
	 */
	void goToDressing() {
		if (oldHeadView.isChecked()) {
			if (!oldHeadReady)
				return;
			if (!newHeadReady)
				canceled = true;
			headInfo.headType = 0;
		}

		// With the new head selected, nothing happens until its render has finished.
		if (newHeadView.isChecked() && !newHeadReady)
			return;
		headInfo.isNewHead = true;

		navigatingToDressing = true;

		// Static hook through which the dressing screen reads this same headInfo.
		DressingDataManager.dressingInterface = new DressingDataManager.DressingInterface() {
			@Override
			public HeadInfoBean getHeadInfoBean() {
				return headInfo;
			}
		};

		Intent intent = new Intent(this, NewDressingActivity.class);
		startActivity(intent);
		// finish() runs after navigatingToDressing is set, so the head survives; finish() still
		// sets canceled.
		finish();
		PopUpSelectGenderDialog.closeActivities();
	}

	/**
	 * First stage of the chain: it clears the renderer and renders off the UI thread. The bitmap
	 * goes into oldHeadView, and headType is set to 2 only after rendering, so this render uses
	 * whatever headType the bean already held.
	 */
	void loadNewHead() {

		renderManager.clearAll();
		oldHeadView.showLoading(true);
		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext gl, GLRenderTarget renderTarget) {
				setAnimationAsset(AgeManager.getDressingBgPath(headInfo));

				final Bitmap b = renderManager.getBitmap(gl, renderTarget, 0,
						RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);

				headInfo.headType = 2;

				// View changes must run on the main thread. Marking the old head ready here and
				// then calling renderOldHead starts the second stage.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oldHeadView.showLoading(false);
						oldHeadView.setmCircleInColor(0);
						oldHeadView.setImageBitmap(b);

						oldHeadReady = true;
						newHeadView.showLoading(true);
						renderOldHead();
					}
				});
			}
		});


	}

	/**
	 * Called on the render thread, in this order: set the asset, drop earlier head mappings, load
	 * this head under "0", then configure the animation.
	 */
	private void setAnimationAsset(String assetPath) {
		renderManager.setAnimationResAsset(assetPath);
		renderManager.clearAllMappedHeadStr();
		loadHead(headInfo.headUID, "0", true);
		renderManager.configAnimation(true);
	}

	/**
	 * A head already loaded is only remapped. Otherwise its face comes from the manager that
	 * matches headBelong (1 means HeadManager, anything else the contacts manager), followed by
	 * its transforms, if any, and its attachments.
	 */
	private void loadHead(final String headUID, final String originalHeadUID, boolean isSolid) {
		if (renderManager.isHeadLoaded(headUID)) {
			renderManager.replaceLoadedHead(headUID, originalHeadUID);
		} else {
			FaceStoreItem fsi;
			if (headInfo.headBelong == 1)
				fsi = HeadManager.getInstance().getFaceItem(headUID);
			else
				fsi = HeadManagerContacts.getInstance().getFaceItem(headUID);
			renderManager.setHeadSrc(fsi, headUID, originalHeadUID);
			// Transforms are chosen by the bean's current headType, so the value set before a
			// render decides which ones apply.
			Map<String, Matrix> m = MatrixObject.CreateMap(headInfo.mcgetTransMap4CurrectHeadType());
			if (!m.isEmpty())
				renderManager.setHeadTrans(m, headUID);

			renderManager.setHeadAttachmentsWithPath(headInfo.attachmentMap, headUID, isSolid);
		}
	}



	/**
	 * Shows the loading text and requests a head; success triggers renderNewHead. No failure
	 * callback is given here, and the request stops early once canceled is true.
	 */
	void renderOldHead() {
		loadingText.setVisibility(View.VISIBLE);
		NewHeadUtil.requestNewHead(this, headInfo, headInfo.skinColorID, "", true,new NewHeadUtil.NewHeadRequestListerner(){

			@Override
			public boolean isCanceled() {
				return canceled;
			}

			@Override
			public void onSuccess() {
				renderNewHead();
			}
		});
	}

	private void renderNewHead() {
		renderManager.clearAll();
		// Set before rendering so loadHead picks the transforms for type 2.
		headInfo.headType = 2;
		RenderThread.CreateInstance().onRender(new OnRenderListener() {
			@Override
			public void onRender(GLContext gl, GLRenderTarget renderTarget) {
				setAnimationAsset(AgeManager.getDressingBgPath(headInfo));

				final Bitmap b = renderManager.getBitmap(gl, renderTarget, 0,
						RenderColorManager.BACKGROUND_TRANSPARENT, RenderColorManager.headAndBodyColorBL);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						newHeadView.showLoading(false);
						newHeadView.setmCircleInColor(0);
						newHeadView.setImageBitmap(b);
						loadingText.setVisibility(View.GONE);

						newHeadReady = true;
						// Shows the text for the current page position after each new render.
						infoText.setText(NewHeadResUtil.getCurrentInfo());
					}
				});
			}
		});


	}

	/**
	 * Calls super first and then sets canceled, so any in-flight request sees it. The head is
	 * deleted unless leaving for dressing; headInfo is null only when onCreate found no head.
	 */
	@Override
	public void finish() {
		super.finish();
		canceled = true;
		if (!navigatingToDressing) {
			if (headInfo != null) {
				if (headInfo.headBelong == 1)
					HeadManager.getInstance().deleteHead(headInfo);
				else
					HeadManagerContacts.getInstance().deleteHead(headInfo);
			}
		}
	}

	/**
	 * The render manager's client provider must match the manager that owns the head, selected by
	 * headBelong as in loadHead.
	 */
	void init() {
		if (headInfo.headBelong == 1)
			renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this, MCRenderClientProvider.clientProvider);
		else
			renderManager = RenderManager.CreateInstance("CHANGE_BODY_SURFACE_EMOTICON", this, MCRenderClientProviderContacts.contactsClientProvider);
		loadNewHead();
	}

	/**
	 * Hides the new head's loading state and shows the retry row; activity must be set before run,
	 * or the first access throws.
	 */
	static class ShowRetryTask implements Runnable {
		HeadChooseActivity activity;

		@Override
		public void run() {

			activity.newHeadView.showLoading(false);
			activity.loadingText.setVisibility(View.GONE);
			activity.retryLayout.setVisibility(View.VISIBLE);

		}
	}
}
