/*
 * Shows a colour picker dialog that keeps a working colour, currentColor, which starts at the
 * caller's initial colour. The wheel view, the old-colour swatch and the recommended colour icons
 * each overwrite currentColor, repaint the new-colour swatch and clear any highlighted icon. The
 * swatch and icon paths also make the wheel rebuild its triangle gradient. The picked colour goes
 * back to the caller's listener when the close button is pressed or the dialog is cancelled.
 * showAtBottom opens the dialog and then places its window near the bottom of the screen.
 */
package com.raltanor.headportrait.text.pen;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.text.ColorIconView;

public class ColorPickerDialog extends BaseDialog {
	private OnColorChangedListener listener;
	/**
	 * initialColor is kept unchanged so the old-colour swatch can restore it; currentColor is the
	 * colour reported on close or cancel.
	 */
	private int initialColor,currentColor;
	private View oldColorView,newColorView;
	/**
	 * The one recommended icon drawn as selected, or null when the colour came from the wheel or
	 * the old swatch.
	 */
	private ColorIconView selectedIcon;
	private ViewGroup recommendContainer;
	Activity activity;

	/**
	 * The dialog implements this for the wheel: onColorChanged receives each pick, and getColor
	 * lets the wheel read currentColor back for its gradient and indicator.
	 */
	public interface OnColorChangedListener {
		public void onColorChanged(int color);
		public int getColor();
	}

	public ColorPickerDialog(Activity context, int initialColor, OnColorChangedListener listener) {
		super(context, R.style.DialogTips_NoBG);
		this.activity = context;
		this.listener = listener;
		this.initialColor = initialColor;
		this.currentColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.color_picker_dialog);
		final ColorPickerView pickView = (ColorPickerView) findViewById(R.id.color_pick_view);
		oldColorView = findViewById(R.id.old_color_view);
		oldColorView.setBackgroundColor(initialColor);
		oldColorView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedIcon != null) {
					selectedIcon.setSelect(false);
					selectedIcon.invalidate();
				}
				// currentColor must be set before refreshGradient, because the wheel reads the new
				// colour back through getColor on the listener below.
				currentColor = initialColor;
				newColorView.setBackgroundColor(currentColor);
				pickView.refreshGradient();
			}
		});
		newColorView = findViewById(R.id.new_color_view);
		newColorView.setBackgroundColor(currentColor);
		findViewById(R.id.color_picker_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_ColorPicker_Btn_Close);
				// The colour is reported before dismiss, so closing keeps the last pick.
				listener.onColorChanged(currentColor);
				dismiss();
			}
		});
		// Cancelling also reports currentColor, so a cancel keeps the pick instead of going back
		// to the initial colour.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onColorChanged(currentColor);
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_ColorPicker_Hide);
			}
		});
		// No refreshGradient here, because the wheel rebuilds its own gradient when the hue ring
		// is touched.
		pickView.setColorChangedListener(new OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				if (selectedIcon != null) {
					selectedIcon.setSelect(false);
					selectedIcon.invalidate();
				}
				currentColor = color;
				newColorView.setBackgroundColor(currentColor);
				MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_ColorPicker_Btn_ColorPad,color);
			}
			@Override
			public int getColor() {
				return currentColor;
			}
		});

		recommendContainer = (ViewGroup) findViewById(R.id.color_recommand_con);
		// Only direct children that are ColorIconView get a click handler; any other child is
		// skipped.
		for (int i = 0, len = recommendContainer.getChildCount(); i < len; i++) {
			final View child = recommendContainer.getChildAt(i);
			if (child instanceof ColorIconView) {
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The previous icon is cleared first, even when it is the icon being
						// clicked, which is then selected again below.
						if (selectedIcon != null) {
							selectedIcon.setSelect(false);
							selectedIcon.invalidate();
						}
						currentColor = ((ColorIconView) child).color;
						newColorView.setBackgroundColor(currentColor);
						pickView.refreshGradient();
						((ColorIconView)child).setSelect(true);
						child.invalidate();
						selectedIcon = (ColorIconView) child;
						MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_ColorPicker_Btn_ColorIcon,currentColor);
					}
				});
			}
		}
	}

	public void showAtBottom(int bottom) {
		// show() runs first so the attributes are set on the window that is now showing; with
		// BOTTOM gravity, lp.y is an offset up from the bottom edge, here bottom plus 26 dip.
		super.show();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		lp.width = DisplayUtil.dip2px(getContext(), 294.0F);
		lp.y = bottom + DisplayUtil.dip2px(getContext(), 26.0F);
		getWindow().setAttributes(lp);
		MCEventManager.inst.EventLog(EventTypes.ComicCreate_Paint_ColorPicker_Show);
	}
}
