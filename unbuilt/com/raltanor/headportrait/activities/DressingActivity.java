/*
 * Runs the dressing screen, where the user picks face, hair and accessory materials for the
 * current head. A category button stores a numeric material type on the head's material info bean.
 * highlightCategory and showMaterialList read that type back to mark the button and to fill the
 * one horizontal list with the matching adapter and item listener. Each item listener compares the
 * tapped position with the stored index, records the new index and the list's first visible
 * position, and passes a material path, plus that path with "c" appended, to
 * MyActivityGroup.instance.applyMaterial. The bottom panel and a draggable head preview are shown
 * and hidden with preset animations, and the static lastX and lastY keep the preview's position
 * between calls.
 */
package com.raltanor.headportrait.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.panel.AnimationTrigger;
import com.raltanor.headportrait.panel.PanelCallback;
import com.raltanor.headportrait.changebody.loader.ComicsLoader;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.helpers.AccessoryAdapter;
import com.raltanor.headportrait.helpers.DragTouchHandler;
import com.raltanor.headportrait.helpers.FaceAdapter;
import com.raltanor.headportrait.helpers.HairAdapter;
import com.raltanor.headportrait.multiperson.HeadInfoBean;
import com.raltanor.headportrait.utils.AnimationPresets;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.PrefsUtil;
import com.raltanor.headportrait.utils.ResourceReleaser;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

/**
 * onCreate publishes this object through the static instance field. showPanel and showMaterialList
 * reach headPreview through that field, so both need onCreate to have run first.
 */
public class DressingActivity extends BaseActivity implements PanelCallback{
	
	/**
	 * Starts INVISIBLE in initViews. layoutPreview uses its top edge to place the head preview
	 * just above it.
	 */
	public LinearLayout bottomPanel;
	public static DressingActivity instance;
	public HListView categoryList;
	public ImageView headPreview;
	/**
	 * Static, so each onCreate overwrites it with the button of the newest instance.
	 */
	public static View faceButton;
	private View hairButton, glassesButton, eyebrowButton, beardButton,
			hairAccessoriesButton, earringButton, expressionButton;
	/**
	 * Holds headPreview at an absolute position. The x and y of the preview's
	 * AbsoluteLayout.LayoutParams are rewritten from lastX and lastY in showPanel and
	 * showMaterialList.
	 */
	private AbsoluteLayout previewContainer;
	/**
	 * Recycled in onDestroy, but only when it is non-null and not already recycled.
	 */
	private Bitmap headThumb;
	/**
	 * Passed as the first argument of applyMaterial by every item listener. onCreate resets it to
	 * false and setChanged replaces it.
	 */
	boolean changed;
	/**
	 * Created in initViews and given every touch event of headPreview.
	 */
	DragTouchHandler touchHandler = null;
	/**
	 * Side of the square head preview in pixels, set from 122 dp in initViews. thumbHeight is
	 * always copied from it.
	 */
	int thumbWidth;
	int thumbHeight;
	
	/**
	 * -1 for both means no preview position has been recorded yet, and showPanel then keeps the
	 * preview hidden. Being static, the values outlive a single instance.
	 */
	public static int lastX = -1;
	public static int lastY = -1;
	
	/**
	 * Releases the ComicsLoader built on MyActivityGroup.instance's assets, then the
	 * ResourceReleaser. Any exception, including a missing group instance, is printed and
	 * swallowed, so the ResourceReleaser step is skipped if the loader release throws. Called from
	 * onStop.
	 */
	public static void recycleAssets() {
		try {
			ComicsLoader.getInstance(MyActivityGroup.instance.getAssets()).release();
			ResourceReleaser.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the views, sizes the eight category buttons, highlights the current category, wires
	 * the listeners, and adds the preview image to the absolute container. It must run after
	 * setContentView.
	 */
	private void initViews() {

		categoryList = (HListView) findViewById(R.id.categoryList);
		int margin = 5;
		int colum = 5;
		// Button width is screen_width / 5 + 2 * 5. For a 1080 px wide screen that is 216 + 10 =
		// 226 px, so about four and a half buttons fit and the strip has to scroll.
		int btnWidth = PrefsUtil.getInstance().getInt("screen_width")/colum + margin*2;

		faceButton = findViewById(R.id.faceButton);
		// This single LayoutParams object is set on all eight buttons. A later change to its width
		// or margins therefore affects every category button at once.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) faceButton.getLayoutParams();
		params.width = btnWidth;
		faceButton.setLayoutParams(params);

		hairButton = findViewById(R.id.hairButton);
		hairButton.setLayoutParams(params);

		glassesButton = findViewById(R.id.glassesButton);
		glassesButton.setLayoutParams(params);

		eyebrowButton = findViewById(R.id.eyebrowButton);
		eyebrowButton.setLayoutParams(params);

		beardButton = findViewById(R.id.beardButton);
		beardButton.setLayoutParams(params);

		hairAccessoriesButton = findViewById(R.id.hairAccessoriesButton);
		hairAccessoriesButton.setLayoutParams(params);

		earringButton = findViewById(R.id.earringButton);
		earringButton.setLayoutParams(params);

		expressionButton = findViewById(R.id.expressionButton);
		expressionButton.setLayoutParams(params);

		// highlightCategory resets the backgrounds of all eight buttons, so it has to run after
		// every button has been found.
		loadCurrentBean();

		faceButton.setOnClickListener(categoryClickListener);
		hairButton.setOnClickListener(categoryClickListener);
		glassesButton.setOnClickListener(categoryClickListener);
		eyebrowButton.setOnClickListener(categoryClickListener);
		beardButton.setOnClickListener(categoryClickListener);
		hairAccessoriesButton.setOnClickListener(categoryClickListener);
		earringButton.setOnClickListener(categoryClickListener);
		expressionButton.setOnClickListener(categoryClickListener);

		bottomPanel = (LinearLayout) this.findViewById(R.id.panel);
		// Hidden at start. showPanel makes it visible after its show animation.
		bottomPanel.setVisibility(View.INVISIBLE);

		previewContainer = (AbsoluteLayout) this.findViewById(R.id.fl_all);
		// The preview is created in code rather than inflated, and it is added at (0,0).
		// layoutPreview and showPanel move it later.
		headPreview = new ImageView(this);

		thumbWidth = com.raltanor.utils.Util
				.dip2px(DressingActivity.this, 122.0F);
		thumbHeight = thumbWidth;

		// Width and height are both the 122 dp size, with x = 0 and y = 0 as the starting
		// position.
		AbsoluteLayout.LayoutParams alParams = new AbsoluteLayout.LayoutParams(
				thumbWidth, thumbHeight, 0, 0);

		previewContainer.addView(headPreview, alParams);
		headPreview.setVisibility(View.INVISIBLE);

		touchHandler = new DragTouchHandler();

		// Returning true consumes every event, so the preview keeps receiving the whole gesture
		// while DragTouchHandler moves it.
		headPreview.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				touchHandler.handleTouch(view, event);
				return true;
			}
		});
	}
	/**
	 * Shared by all eight category buttons. It switches on the view id, stores the matching
	 * material type, then refreshes the highlight and the material list.
	 */
	private View.OnClickListener categoryClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			long currentHCI = MyActivityGroup.instance.getCurrentHeadId();
			HeadInfoBean bean = null;
			// A head id of 0 means there is no current head, so the click does nothing. A lookup
			// that yields null is ignored the same way.
			if (currentHCI != 0) {
				bean = ComicsLoader.getInstance(getAssets()).getHeadInfo(currentHCI);
			}else
			{
				return;
			}
			if(bean == null)
			{
				return;
			}
			// The type codes set here are 2 for face, 1 for hair, 12 for glasses, 11 for eyebrow,
			// 10 for beard, 15 for hair accessories, 16 for earring and 17 for expression. They
			// must stay in step with the switches in highlightCategory and showMaterialList.
			switch (v.getId()) {
			case R.id.faceButton:
				// The type is stored before highlightCategory and showMaterialList run, because
				// both of them read it back from the bean.
				bean.getComicsMaterialInfoBean().setCurrentMaterialType(2);
				highlightCategory(bean);
				showMaterialList(bean);
				bean.getCurrentPackageTag();
				
				// Each category click sends one analytics event under "event_comic_dressing_tag",
				// with the category key mapped to "click".
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("comic_beauty_face", "click");
				Util.onEvent(context, "event_comic_dressing_tag" , "comic_beauty_face", params);
				break;
			case R.id.hairButton:
				bean.getComicsMaterialInfoBean().setCurrentMaterialType(1);
				highlightCategory(bean);
				showMaterialList(bean);
				
				HashMap<String, String> params1 = new HashMap<String, String>();
				params1.put("comic_beauty_hair", "click");
				Util.onEvent(context, "event_comic_dressing_tag" , "comic_beauty_hair", params1);
				break;
			case R.id.glassesButton:
				bean.getComicsMaterialInfoBean().setCurrentMaterialType(12);
				highlightCategory(bean);
				showMaterialList(bean);
				HashMap<String, String> params2 = new HashMap<String, String>();
				params2.put("comic_beauty_glasses", "click");
				Util.onEvent(context, "event_comic_dressing_tag" , "comic_beauty_glasses", params2);
				break;
			case R.id.eyebrowButton:
				bean.getComicsMaterialInfoBean().setCurrentMaterialType(11);
				highlightCategory(bean);
				showMaterialList(bean);
				HashMap<String, String> params3 = new HashMap<String, String>();
				params3.put("comic_beauty_eyebows", "click");
				Util.onEvent(context, "event_comic_dressing_tag" , "comic_beauty_eyebows", params3);
				break;
			case R.id.beardButton:
				bean.getComicsMaterialInfoBean().setCurrentMaterialType(10);
				highlightCategory(bean);
				showMaterialList(bean);
				HashMap<String, String> params4 = new HashMap<String, String>();
				params4.put("comic_beauty_beard", "click");
				Util.onEvent(context, "event_comic_dressing_tag" , "comic_beauty_beard", params4);
				break;
			case R.id.hairAccessoriesButton:
				bean.getComicsMaterialInfoBean().setCurrentMaterialType(15);
				highlightCategory(bean);
				showMaterialList(bean);
				HashMap<String, String> params5 = new HashMap<String, String>();
				params5.put("comic_beauty_hair_accessories", "click");
				Util.onEvent(context, "event_comic_dressing_tag" , "comic_beauty_hair_accessories", params5);
				break;
			case R.id.earringButton:
				bean.getComicsMaterialInfoBean().setCurrentMaterialType(16);
				highlightCategory(bean);
				showMaterialList(bean);
				HashMap<String, String> params6 = new HashMap<String, String>();
				params6.put("comic_beauty_earring", "click");
				Util.onEvent(context, "event_comic_dressing_tag" , "comic_beauty_earring", params6);
				break;
			case R.id.expressionButton:
				bean.getComicsMaterialInfoBean().setCurrentMaterialType(17);
				highlightCategory(bean);
				showMaterialList(bean);
				HashMap<String, String> params7 = new HashMap<String, String>();
				params7.put("comic_beauty_expression", "click");
				Util.onEvent(context, "event_comic_dressing_tag" , "comic_beauty_expression", params7);
				break;
			default:
				break;

			}
		}
	};
	/**
	 * Highlights the current head's stored category and, when that category sits further along the
	 * button strip, scrolls the strip to it. With no current head, the face button is highlighted.
	 */
	private void loadCurrentBean() {
		HorizontalScrollView view = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		final HeadInfoBean bean = ComicsLoader.getInstance(getAssets()).getHeadInfo(MyActivityGroup.instance.getCurrentHeadId());
		if (bean != null) {
			highlightCategory(bean);
			// The scroll is posted so that it runs after the strip has been laid out, when
			// scrollTo can act on real widths.
			view.post(new Runnable() {
				@Override
				public void run() {
					int margin = 5;
					int colum = 5;
					// Same width formula as initViews. With a 1080 px screen each button is 226
					// px, so the scroll moves to x = 678.
					int btnWidth = PrefsUtil.getInstance().getInt("screen_width")/colum + margin*2;
					int type = bean.getComicsMaterialInfoBean().getCurrentMaterialType();
							if(type == 12 || type == 11 || type == 10)// glasses, eyebrows, beard: scroll right by three buttons
							{
								view.scrollTo(btnWidth*3, 0);
							}
						
				}
			});
		}else {
			// A null bean makes highlightCategory mark the face button as the default.
			highlightCategory((HeadInfoBean)null);
		}
	}
	/**
	 * Places the preview in the bottom-right corner, 10 px from the right edge and 10 px above the
	 * panel, then records that spot in lastX and lastY. It is posted so that bottomPanel.getTop()
	 * is read after layout, when it is no longer 0.
	 */
	private void layoutPreview() {
		if (this.headPreview != null) {
			this.headPreview.post(new Runnable() {
				@Override
				public void run() {
					int width = PrefsUtil.getInstance().getInt("screen_width");
					int offset = 10;
					// For a panel top of 1500 px, y = 1490. With thumbWidth T the view then spans
					// from 1490 - T to 1490 vertically, and from screen_width - T - 10 rightwards
					// by T.
					int y = bottomPanel.getTop() - offset;
					int x = width - thumbWidth - offset;
					headPreview.layout(x, y - thumbWidth, x + thumbHeight, y);
					lastX = x;
					// lastY is the top edge of the preview, which is what
					// AbsoluteLayout.LayoutParams.y means when showPanel reapplies it.
					lastY = y - headPreview.getHeight();
				}
			});
		}
	}
	/**
	 * Sets all eight buttons to the normal background so that exactly one can then be marked as
	 * selected.
	 */
	private void resetCategoryBackgrounds()
	{
		faceButton.setBackgroundResource(R.drawable.mb_commect_btn_nor);
		hairButton.setBackgroundResource(R.drawable.mb_commect_btn_nor);
		glassesButton.setBackgroundResource(R.drawable.mb_commect_btn_nor);
		eyebrowButton.setBackgroundResource(R.drawable.mb_commect_btn_nor);
		earringButton.setBackgroundResource(R.drawable.mb_commect_btn_nor);
		beardButton.setBackgroundResource(R.drawable.mb_commect_btn_nor);
		hairAccessoriesButton.setBackgroundResource(R.drawable.mb_commect_btn_nor);
		expressionButton.setBackgroundResource(R.drawable.mb_commect_btn_nor);
	}
	/**
	 * Hides the panel and preview immediately with no animation, unlike closePanel. headPreview is
	 * not null-checked, so initViews must have run.
	 */
	public void hidePanel()
	{
		if (bottomPanel != null) {
			bottomPanel.setVisibility(View.INVISIBLE);
		}
		headPreview.setVisibility(View.INVISIBLE);
		
	}
	/**
	 * Starts the show animation on the panel and, when a position is known, on the preview. It
	 * then refreshes the category highlight through loadCurrentBean.
	 */
	public void showPanel(AnimationTrigger at)
	{
		bottomPanel.startAnimation(AnimationPresets.getInstance().showAnimation);
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) instance.headPreview.getLayoutParams();
		params.x = lastX;
		params.y = lastY;
		// Both coordinates still at -1 means layoutPreview has not yet recorded a spot, so the
		// preview is not shown at (-1,-1).
		if (params.x == -1 && params.y == -1) {
			instance.headPreview.setVisibility(View.INVISIBLE);
		}else
		{
			instance.headPreview.setVisibility(View.VISIBLE);
			instance.headPreview.setLayoutParams(params);
			instance.headPreview.startAnimation(AnimationPresets.getInstance().showAnimation);
		}
		
		// After the show animation's duration both views are forced VISIBLE. The animation plays
		// on a view that may still be INVISIBLE, and this makes the final state stick.
		CrashApplication.handler.postDelayed(new Runnable(){
			@Override
			public void run()
			{
				instance.headPreview.setVisibility(View.VISIBLE);
				instance.bottomPanel.setVisibility(View.VISIBLE);
			}
		}, AnimationPresets.getInstance().showAnimation.getDuration());
		loadCurrentBean();
	}
	/**
	 * Only stores the flag. The item listeners read it the next time they call applyMaterial.
	 */
	public void setChanged(boolean c) {
		changed = c;
	}
	/**
	 * Resets all the button backgrounds and then marks the one that matches the bean's material
	 * type. A type that matches no case leaves every button unmarked. Any exception is printed and
	 * swallowed, which leaves the buttons reset.
	 */
	public void highlightCategory(HeadInfoBean bean)
	{
		try {
			resetCategoryBackgrounds();
			if (bean == null) {
				faceButton.setBackgroundResource(R.drawable.mb_commect_btn_pre);
				return;
			}
			int type = bean.getComicsMaterialInfoBean().getCurrentMaterialType();
			LogUtil.debug("tips", "tipssetCurrentSelType", type+"");
			switch (type) {
			// There is no break after this case, so a type of 0 is rewritten to 2 and then falls
			// into case 2, which highlights the face button.
			case 0:
				// no type chosen yet: fall back to the face list
				bean.getComicsMaterialInfoBean().setCurrentMaterialType(2);
			case 2:
				faceButton.setBackgroundResource(R.drawable.mb_commect_btn_pre);
				break;
			case 1:
				hairButton.setBackgroundResource(R.drawable.mb_commect_btn_pre);
				break;
			case 12:
				glassesButton.setBackgroundResource(R.drawable.mb_commect_btn_pre);
				break;
			case 11:
				eyebrowButton.setBackgroundResource(R.drawable.mb_commect_btn_pre);
				break;
			case 16:
				earringButton.setBackgroundResource(R.drawable.mb_commect_btn_pre);
				break;
			case 10:
				beardButton.setBackgroundResource(R.drawable.mb_commect_btn_pre);
				break;
			case 15:
				hairAccessoriesButton.setBackgroundResource(R.drawable.mb_commect_btn_pre);
				break;
			case 17:
				expressionButton.setBackgroundResource(R.drawable.mb_commect_btn_pre);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Returns true only when the panel was VISIBLE and the hide animation was started. Otherwise
	 * it does nothing and returns false.
	 */
	public boolean closePanel(AnimationTrigger at)
	{
		boolean isClose = false;
		// only animate out when the panel is currently shown
		if (this.bottomPanel != null && this.bottomPanel.getVisibility() == View.VISIBLE) {
			this.bottomPanel.startAnimation(AnimationPresets.getInstance().hideAnimation);
			this.headPreview.startAnimation(AnimationPresets.getInstance().hideAnimation);
			isClose = true;

			// Once hideDuration has passed, the animations are cleared before hiding, so neither
			// view is left in its animated state, and both views become INVISIBLE.
			CrashApplication.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					bottomPanel.clearAnimation();
					headPreview.clearAnimation();
					bottomPanel.setVisibility(View.INVISIBLE);
					headPreview.setVisibility(View.INVISIBLE);
				}
			},AnimationPresets.getInstance().hideDuration);

		}
		return isClose;
	
	}
	
	/**
	 * Prefers the bean's in-memory head icon. If that is null or recycled, it decodes the saved
	 * head photo file instead; BitmapFactory.decodeFile returns null when the file cannot be
	 * decoded, which leaves the preview empty. A null bean changes nothing.
	 */
	public void showHeadIcon(HeadInfoBean bean)
	{
		if (bean != null) {
			if (bean.getHeadIcon() != null && !bean.getHeadIcon().isRecycled()) {
				this.headPreview.setImageBitmap(bean.getHeadIcon());
				
			}else
			{
				try {

					headPreview.setImageBitmap(BitmapFactory.decodeFile(bean
							.getSaveheadPhotoPath()));
				} catch (Exception e) {
					headPreview.setImageBitmap(null);
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Binds the list to the adapter and listener of the bean's current type. It then scrolls to
	 * that type's saved first visible index so the list reopens where the user left it. A null
	 * bean does nothing, and any exception is printed and swallowed.
	 */
	public	void showMaterialList(HeadInfoBean bean) {
		if (bean != null) {
			try {
				LogUtil.debug("tips", "tipsetGalleryAdapter",
						bean.getComicsMaterialInfoBean().getCurrentMaterialType()+"");
				
				switch (bean.getComicsMaterialInfoBean().getCurrentMaterialType()) {
				case 1:
					// Each adapter is created once and then reused. Only its data is replaced on
					// each switch.
					if (hairAdapter == null) {
						hairAdapter = new HairAdapter(this);
					} 
					hairAdapter.setData(bean.getComicsMaterialInfoBean().getHairBeanList());
					
					categoryList.setAdapter(hairAdapter);
					categoryList.setOnItemClickListener(hairItemListener);
					categoryList.setSelection(bean.getComicsMaterialInfoBean().getFirstVisibleHairIndex());
					hairAdapter.notifyDataSetChanged();
					break;
				case 2:
					if (faceAdapter == null) {
						faceAdapter = new FaceAdapter(this);
					} 
					faceAdapter.setData(bean.getComicsMaterialInfoBean().getFaceBeanList());
					categoryList.setAdapter(faceAdapter);
					categoryList.setOnItemClickListener(faceItemListener);
					categoryList.setSelection(bean.getComicsMaterialInfoBean().getFirstVisibleFaceIndex());
					faceAdapter.notifyDataSetChanged();
					break;
				case 10:
					// The six accessory types (beard, eyebrow, glasses, earring, hair accessories,
					// expression) share this one AccessoryAdapter with different data. The item
					// listeners therefore call notifyDataSetChanged on whichever list it currently
					// holds.
					if (accessoryAdapter == null) {
						accessoryAdapter = new AccessoryAdapter(this);
					} 
					accessoryAdapter.setData(bean.getComicsMaterialInfoBean().getBeardBeanList());
					categoryList.setAdapter(accessoryAdapter);
					categoryList.setOnItemClickListener(beardItemListener);
					categoryList.setSelection(bean.getComicsMaterialInfoBean().getFirstVisibleBeardIndex());
					accessoryAdapter.notifyDataSetChanged();
					break;
				case 11:
					if (accessoryAdapter == null) {
						accessoryAdapter = new AccessoryAdapter(this);
					} 
					accessoryAdapter.setData(bean.getComicsMaterialInfoBean().getEyebowBeanList());
					categoryList.setAdapter(accessoryAdapter);
					categoryList.setOnItemClickListener(eyebrowItemListener);
					categoryList.setSelection(bean.getComicsMaterialInfoBean().getFirstVisibleEyebrowIndex());
					accessoryAdapter.notifyDataSetChanged();
					break;
				case 12:
					if (accessoryAdapter == null) {
						accessoryAdapter = new AccessoryAdapter(this);
					} 
					accessoryAdapter.setData(bean.getComicsMaterialInfoBean().getGlassBeanList());
					categoryList.setAdapter(accessoryAdapter);
					categoryList.setOnItemClickListener(glassesItemListener);
					categoryList.setSelection(bean.getComicsMaterialInfoBean().getFirstVisibleGlassIndex());
					accessoryAdapter.notifyDataSetChanged();
					break;
				case 16:
					if (accessoryAdapter == null) {
						accessoryAdapter = new AccessoryAdapter(this);
					} 
					accessoryAdapter.setData(bean.getComicsMaterialInfoBean().getEarringBeanList());
					categoryList.setAdapter(accessoryAdapter);
					categoryList.setOnItemClickListener(earringItemListener);
					categoryList.setSelection(bean.getComicsMaterialInfoBean().getCurrentEarringIndex());
					categoryList.setSelection(bean.getComicsMaterialInfoBean().getFirstVisibleEarringIndex());
					accessoryAdapter.notifyDataSetChanged();
					break;
				case 15:
					if (accessoryAdapter == null) {
						accessoryAdapter = new AccessoryAdapter(this);
					} 
					accessoryAdapter.setData(bean.getComicsMaterialInfoBean().getHairAccessoriesBeanList());
					categoryList.setAdapter(accessoryAdapter);
					categoryList.setOnItemClickListener(hairAccessoriesItemListener);
					categoryList.setSelection(bean.getComicsMaterialInfoBean().getFirstVisibleHairAccessoriesIndex());
					accessoryAdapter.notifyDataSetChanged();
					break;
				case 17:
					if (accessoryAdapter == null) {
						accessoryAdapter = new AccessoryAdapter(this);
					} 
					accessoryAdapter.setData(bean.getComicsMaterialInfoBean().getExpressionBeanList());
					categoryList.setAdapter(accessoryAdapter);
					categoryList.setOnItemClickListener(expressionItemListener);
					categoryList.setSelection(bean.getComicsMaterialInfoBean().getFirstVisibleExpressionIndex());
					accessoryAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				// Whatever the type, including one with no list, the preview's layout params are
				// reset to the stored lastX and lastY. This moves it back after a category switch.
				AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) DressingActivity.instance.headPreview.getLayoutParams();
				params.x = lastX;
				params.y = lastY;
				DressingActivity.instance.headPreview.setLayoutParams(params);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Handles a tap in the glasses list. Tapping the current item again does nothing. Position 0
	 * sends null paths and no analytics event, while any other position sends that item's material
	 * path.
	 */
	private AdapterView.OnItemClickListener glassesItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HeadInfoBean bean = ComicsLoader.getInstance(DressingActivity.this.getAssets()).getHeadInfo(MyActivityGroup.instance.getCurrentHeadId());
			if (bean != null) {
				if (position != bean.getComicsMaterialInfoBean().getCurrentGlassIndex()) {
					MyActivityGroup.materialChanged = true;
					bean.getComicsMaterialInfoBean().setCurrentGlassIndex(position);
					// The first visible position is saved together with the choice, so
					// showMaterialList can restore the same scroll later.
					bean.getComicsMaterialInfoBean().setFirstVisibleGlassIndex(categoryList.getFirstVisiblePosition());
					
					accessoryAdapter.notifyDataSetChanged();
					String path = null;
					String materialPcfPath = null;
					if (position != 0) {
						path = bean.getComicsMaterialInfoBean().getGlassBeanList().get(bean.getComicsMaterialInfoBean().getCurrentGlassIndex()).getMaterialPath();
						// If getMaterialPath returns P, the second path passed on is P with "c"
						// appended, following the same pattern in every listener.
						materialPcfPath = path + "c";
						
						try {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("comic_beauty_glasses_id", "click");
							params.put("comic_beauty_value", bean.getComicsMaterialInfoBean().getGlassBeanList().get(bean.getComicsMaterialInfoBean().getCurrentGlassIndex()).getId());
							
							Util.onEvent(context, "event_comic_dressing_id" , "comic_beauty_glasses_id", params);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					// The material key "glasses", with hair set to false, tells applyMaterial
					// which slot to change. A null path is passed through unchanged when position
					// 0 was tapped.
					MyActivityGroup.instance.applyMaterial(changed,false, "glasses", path,materialPcfPath);
				}
			}

		}
	};
	 /**
	  * Same flow as the glasses listener, applied to the earring list and index under the key
	  * "earring".
	  */
	 private AdapterView.OnItemClickListener earringItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HeadInfoBean bean = ComicsLoader.getInstance(DressingActivity.this.getAssets()).getHeadInfo(MyActivityGroup.instance.getCurrentHeadId());
				if (bean != null) {
					if (position != bean.getComicsMaterialInfoBean().getCurrentEarringIndex()) {
						MyActivityGroup.materialChanged = true;
						bean.getComicsMaterialInfoBean().setCurrentEarringIndex(position);
						bean.getComicsMaterialInfoBean().setFirstVisibleEarringIndex(categoryList.getFirstVisiblePosition());
						
						accessoryAdapter.notifyDataSetChanged();
						String path = null;
						String materialPcfPath = null;
						if (position != 0) {
							path = bean.getComicsMaterialInfoBean().getEarringBeanList().get(bean.getComicsMaterialInfoBean().getCurrentEarringIndex()).getMaterialPath();
							materialPcfPath = path + "c";
							try {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("comic_beauty_earring_id", "click");
								params.put("comic_beauty_value", bean.getComicsMaterialInfoBean().getEarringBeanList().get(bean.getComicsMaterialInfoBean().getCurrentEarringIndex()).getId());
								
								Util.onEvent(context, "event_comic_dressing_id" , "comic_beauty_earring_id", params);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						MyActivityGroup.instance.applyMaterial(changed,false, "earring", path,materialPcfPath);
					}
				}

			}
		};
		/**
		 * Same flow as the glasses listener, with the key "accessories". Here the analytics call
		 * has no try/catch around it, so an exception from it would stop applyMaterial from being
		 * reached.
		 */
		private AdapterView.OnItemClickListener hairAccessoriesItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HeadInfoBean bean = ComicsLoader.getInstance(DressingActivity.this.getAssets()).getHeadInfo(MyActivityGroup.instance.getCurrentHeadId());
				if (bean != null) {
					if (position != bean.getComicsMaterialInfoBean().getCurrentHairAccessoriesIndex()) {
						MyActivityGroup.materialChanged = true;
						bean.getComicsMaterialInfoBean().setCurrentHairAccessoriesIndex(position);
						bean.getComicsMaterialInfoBean().setFirstVisibleHairAccessoriesIndex(categoryList.getFirstVisiblePosition());
						
						accessoryAdapter.notifyDataSetChanged();
						String path = null;
						String materialPcfPath = null;
						if (position != 0) {
							path = bean.getComicsMaterialInfoBean().getHairAccessoriesBeanList().get(bean.getComicsMaterialInfoBean().getCurrentHairAccessoriesIndex()).getMaterialPath();
							materialPcfPath = path + "c";
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("comic_beauty_hair_accessorie_id", "click");
							params.put("comic_beauty_value", bean.getComicsMaterialInfoBean().getHairAccessoriesBeanList().get(bean.getComicsMaterialInfoBean().getCurrentHairAccessoriesIndex()).getId());
							
							Util.onEvent(context, "event_comic_dressing_id" , "comic_beauty_hair_accessorie_id", params);
						}
						MyActivityGroup.instance.applyMaterial(changed,false, "accessories", path,materialPcfPath);
					}
				}

			}
		};
		/**
		 * Same flow as the glasses listener for the eyebrow list, applied under the key "eyebows"
		 * as spelled here.
		 */
		private AdapterView.OnItemClickListener eyebrowItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HeadInfoBean bean = ComicsLoader.getInstance(DressingActivity.this.getAssets()).getHeadInfo(MyActivityGroup.instance.getCurrentHeadId());
				if (bean != null) {
					if (position != bean.getComicsMaterialInfoBean().getCurrentEyebrowIndex()) {
						MyActivityGroup.materialChanged = true;
						bean.getComicsMaterialInfoBean().setCurrentEyebrowIndex(position);
						bean.getComicsMaterialInfoBean().setFirstVisibleEyebrowIndex(categoryList.getFirstVisiblePosition());
						
						accessoryAdapter.notifyDataSetChanged();
						String path = null;
						String materialPcfPath = null;
						if (position != 0) {
							path = bean.getComicsMaterialInfoBean().getEyebowBeanList().get(bean.getComicsMaterialInfoBean().getCurrentEyebrowIndex()).getMaterialPath();
							materialPcfPath = path + "c";
							try {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("comic_beauty_eyebows_id", "click");
								params.put("comic_beauty_value", bean.getComicsMaterialInfoBean().getEyebowBeanList().get(bean.getComicsMaterialInfoBean().getCurrentEyebrowIndex()).getId());
								
								Util.onEvent(context, "event_comic_dressing_id" , "comic_beauty_eyebows_id", params);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						MyActivityGroup.instance.applyMaterial(changed, false,"eyebows", path,materialPcfPath);
					}
				}

			}
		};
		/**
		 * Same flow as the glasses listener for the beard list, applied under the key "beard".
		 */
		private AdapterView.OnItemClickListener beardItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HeadInfoBean bean = ComicsLoader.getInstance(DressingActivity.this.getAssets()).getHeadInfo(MyActivityGroup.instance.getCurrentHeadId());
				if (bean != null) {
					if (position != bean.getComicsMaterialInfoBean().getCurrentBeardIndex()) {
						MyActivityGroup.materialChanged = true;
						bean.getComicsMaterialInfoBean().setCurrentBeardIndex(position);
						bean.getComicsMaterialInfoBean().setFirstVisibleBeardIndex(categoryList.getFirstVisiblePosition());
						
						accessoryAdapter.notifyDataSetChanged();
						String path = null;
						String materialPcfPath = null;
						if (position != 0) {
							path = bean.getComicsMaterialInfoBean().getBeardBeanList().get(bean.getComicsMaterialInfoBean().getCurrentBeardIndex()).getMaterialPath();
							materialPcfPath = path + "c";
							try {
								HashMap<String, String> params = new HashMap<String, String>();
								params.put("comic_beauty_beard_id", "click");
								params.put("comic_beauty_value", bean.getComicsMaterialInfoBean().getBeardBeanList().get(bean.getComicsMaterialInfoBean().getCurrentBeardIndex()).getId());
								
								Util.onEvent(context, "event_comic_dressing_id" , "comic_beauty_beard_id", params);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						MyActivityGroup.instance.applyMaterial(changed, false, "beard", path,materialPcfPath);
					}
				}

			}
		};
		/**
		 * Unlike the accessory listeners, position 0 gets no special case. Every new face position
		 * sends a real path, applied under the key "cheek".
		 */
		private AdapterView.OnItemClickListener faceItemListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				HeadInfoBean bean = ComicsLoader.getInstance(DressingActivity.this.getAssets()).getHeadInfo(MyActivityGroup.instance.getCurrentHeadId());
				if (bean != null) {
					if (position != bean.getComicsMaterialInfoBean().getCurrentFaceIndex()) {
						MyActivityGroup.materialChanged = true;
						bean.getComicsMaterialInfoBean().setCurrentFaceIndex(position);
						bean.getComicsMaterialInfoBean().setFirstVisibleFaceIndex(categoryList.getFirstVisiblePosition());
						
						faceAdapter.notifyDataSetChanged();
						String path = bean.getComicsMaterialInfoBean().getFaceBeanList().get(bean.getComicsMaterialInfoBean().getCurrentFaceIndex()).getMaterialPath();
						String materialPcfPath = path + "c";
						try {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("comic_beauty_face_id", "click");
							params.put("comic_beauty_value", bean.getComicsMaterialInfoBean().getFaceBeanList().get(bean.getComicsMaterialInfoBean().getCurrentFaceIndex()).getId());
							
							Util.onEvent(context, "event_comic_dressing_id" , "comic_beauty_face_id", params);
						} catch (Exception e) {
							e.printStackTrace();
						}
						MyActivityGroup.instance.applyMaterial(changed,false, "cheek", path,materialPcfPath);
					}
				}

			}
		};
		/**
		 * Builds the path from the tapped hair's id instead of getMaterialPath. It also passes a
		 * flag from the id's parity as the second argument of applyMaterial.
		 */
		private AdapterView.OnItemClickListener hairItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HeadInfoBean bean = ComicsLoader.getInstance(DressingActivity.this.getAssets()).getHeadInfo(MyActivityGroup.instance.getCurrentHeadId());
				if (bean != null) {
					if (position != bean.getComicsMaterialInfoBean().getCurrentHairIndex()) {
						MyActivityGroup.materialChanged = true;
						// Both ids are read before setCurrentHairIndex runs, so currentId still
						// belongs to the hair that was selected before the tap.
						int hairId = bean.getComicsMaterialInfoBean().getHairBeanList().get(position).getHairId();
						int currentId = bean.getComicsMaterialInfoBean().getHairBeanList().get(bean.getComicsMaterialInfoBean().getCurrentHairIndex()).getHairId();
					
						int curLodId = 0;
						int lodId = 1;
						if (currentId >= 1073741824) {
							int mod = currentId % 2;
							if (mod == 0) {
								 curLodId = 0;
							}else {
								curLodId = 1;
							}
						}
						
						String path = null;
						String materialPcfPath = null;
						// ids from 1073741824 up come in pairs; an odd id loads the file of the even id below it
						if (hairId >= 1073741824) {
							// Worked cases: id 1073741827 is odd and loads
							// "hair_c/1073741826.hair" with lodId 1. Id 1073741826 is even and
							// loads the same file with lodId 0.
							int mod = hairId % 2;
							if (mod == 1) {
								int maxPath = hairId -1;
								path = "hair_c/" + maxPath + ".hair";
								lodId = 1;
							}else {
								int minPath = hairId;
								path = "hair_c/" + minPath + ".hair";
								lodId = 0;
							}
						}else {
							// Ids below the threshold map straight to their own file with lodId 0.
							// For example, id 42 loads "hair_c/42.hair".
							path = "hair_c/" + hairId + ".hair";
							lodId = 0;
						}
						
						// Every branch above sets path, so in this listener the "c" path is always
						// built and applyMaterial never receives a null hair path.
						bean.getComicsMaterialInfoBean().setCurrentHairIndex(position);
						bean.getComicsMaterialInfoBean().setFirstVisibleHairIndex(categoryList.getFirstVisiblePosition());
						
						hairAdapter.notifyDataSetChanged();
						if (path != null) {
							
							materialPcfPath = path + "c";
						}
						try {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("comic_beauty_hair_id", "click");
							params.put("comic_beauty_value", hairId + "");
							
							Util.onEvent(context, "event_comic_dressing_id" , "comic_beauty_hair_id", params);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// lodId 1, which only an odd id at or above 1073741824 produces, becomes
						// true. Every other hair passes false.
						MyActivityGroup.instance.applyMaterial(changed, lodId == 0 ? false :true,"hair", path,materialPcfPath);
					}
				}
				
			}
		};
		/**
		 * Same flow as the glasses listener for the expression list, applied under the key
		 * "expression". Position 0 sends null paths.
		 */
		private AdapterView.OnItemClickListener expressionItemListener = new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HeadInfoBean bean = ComicsLoader.getInstance(DressingActivity.this.getAssets()).getHeadInfo(MyActivityGroup.instance.getCurrentHeadId());
				if (bean != null) {
					if (position != bean.getComicsMaterialInfoBean().getCurrentExpressionIndex()) {
						MyActivityGroup.materialChanged = true;
						bean.getComicsMaterialInfoBean().setCurrentExpressionIndex(position);
						bean.getComicsMaterialInfoBean().setFirstVisibleExpressionIndex(categoryList.getFirstVisiblePosition());
						
						accessoryAdapter.notifyDataSetChanged();
						String path = null;
						String materialPcfPath = null;
						if (position != 0) {
							path = bean.getComicsMaterialInfoBean().getExpressionBeanList().get(bean.getComicsMaterialInfoBean().getCurrentExpressionIndex()).getMaterialPath();
							materialPcfPath = path + "c";
							if (bean != null) {
								try {
									HashMap<String, String> params = new HashMap<String, String>();
									params.put("comic_beauty_expression", "click");
									params.put("comic_beauty_value", bean.getComicsMaterialInfoBean().getExpressionBeanList().get(bean.getComicsMaterialInfoBean().getCurrentExpressionIndex()).getId());
									
									Util.onEvent(context, "event_comic_dressing_id", "comic_beauty_expression", params);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						MyActivityGroup.instance.applyMaterial(changed, false,"expression", path,materialPcfPath);
					}
				}
			}
			
		};
		
		/**
		 * Created lazily by showMaterialList and cleared in onDestroy. The item listeners assume
		 * their adapter already exists, which holds once showMaterialList has bound that list.
		 */
		FaceAdapter faceAdapter;
		HairAdapter hairAdapter;
		AccessoryAdapter accessoryAdapter;

	/**
	 * instance and changed are set before initViews, because the views and listeners built there
	 * rely on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dressing_activity);
		instance = this;
		changed = false;
		initViews();
		LogUtil.info("DressingActivity", "", "Dressing....onCreate..............");
		// Runs after initViews, because the posted task needs bottomPanel and headPreview to
		// exist.
		layoutPreview();
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		LogUtil.info("DressingActivity", "", "onBackPressed...........");
	}
	
	/**
	 * Drops the adapter references, recycles the thumbnail bitmap if one is held, and hides the
	 * list. Any exception during this is printed and ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroy resources here.
		try {
			faceAdapter = null;
			hairAdapter = null;
			accessoryAdapter = null;
			if (headThumb != null && !headThumb.isRecycled()) {
				headThumb.recycle();
				headThumb = null;
				LogUtil.info("DressingActivity", "", "headPortraitThumb......recycle...");
			}
			if (categoryList != null) {
				categoryList.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.info("DressingActivity", "", "Dressing....onDestroy..............");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.info("DressingActivity", "", "Dressing....onPause..............");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.info("DressingActivity", "", "Dressing....onResume..............");
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.info("DressingActivity", "", "Dressing....onStart..............");
	}

	@Override
	protected void onStop() {
		// Each stop releases the shared comics loader and resources through recycleAssets, so they
		// have to be loaded again after the screen returns.
		super.onStop();
		LogUtil.info("DressingActivity", "", "Dressing....onStop..............");

		recycleAssets();
	}
}
