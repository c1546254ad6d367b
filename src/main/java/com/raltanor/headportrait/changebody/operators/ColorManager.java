/*
 * Loads the saved color theme code from SharedPreferencesManager and resets it to 10 on first use
 * or when the has_set_color_type flag is unset. It then copies one matching palette into the
 * static render color fields inherited from RenderColorManager. All of this happens in the static
 * init, so those shared fields reflect the stored choice only after init has run.
 */
package com.raltanor.headportrait.changebody.operators;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.renders.RenderColorManager;

/**
 * 颜色管理
 */
public class ColorManager extends RenderColorManager {
	public static void init() {
		// A stored value of 0 is read as no choice saved yet.
		colorType = SharedPreferencesManager.getInstance().getInt("colorType");

		if (colorType == 0) {//第一次调用
			colorType = 10;
			SharedPreferencesManager.getInstance().putInt("colorType", 10);
		} else if (!SharedPreferencesManager.getInstance().getBoolean("has_set_color_type")) {
			// 未设置过 has_set_color_type 时，重置为默认颜色类型
			colorType = 10;
			// Trace: the first run stores 10 without setting the flag, so the second run lands
			// here, stores 10 again and sets the flag; from the third run on, the saved code is
			// kept.
			SharedPreferencesManager.getInstance().putInt("colorType", 10);
			SharedPreferencesManager.getInstance().putBoolean("has_set_color_type", true);
		}

		// Each case assigns the same six fields; a code with no case, such as 30, leaves them as
		// they were.
		switch (colorType) {
			case 10:
				tint_color_anim = headAndBodyColorBL;
				bg_color_anim = BACKGROUND_COLOR_BLACK_WHITE;
				// Derived from bg_color_anim, so it must follow that assignment; every case keeps
				// this order.
				backgroundColor = colorArrToARGB(bg_color_anim);
				CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_BW;
				colorFilter = colorFilter_headAndBodyColorBL;
				detail_color = DETAIL_COLOR_BL;
				break;
			case 20:
				tint_color_anim = headAndBodyColorCoffee;
				bg_color_anim = BACKGROUND_COLOR_YELLO_COLOR;
				backgroundColor = colorArrToARGB(bg_color_anim);
				CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_YELLO;
				colorFilter = colorFilter_headAndBodyColorCoffee;
				detail_color = DETAIL_COLOR_COFFEE;
				break;
			// Shares tint and filter with case 10 but uses its own background and detail colors.
			case 10300:
				tint_color_anim = headAndBodyColorBL;
				bg_color_anim = BACKGROUND_COLOR_BALCK_W;
				backgroundColor = colorArrToARGB(bg_color_anim);
				CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_BW;
				colorFilter = colorFilter_headAndBodyColorBL;
				detail_color = DETAIL_COLOR_BLACK_W;
				break;
			case 10100:
				tint_color_anim = headAndBodyColor_COlOR_TYPE_YELLO;
				bg_color_anim = BACKGROUND_COLOR_YELLO_BG;
				backgroundColor = colorArrToARGB(bg_color_anim);
				CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_BW;
				colorFilter = colorFilter_headAndBodyColor_COlOR_TYPE_YELLO;
				detail_color = DETAIL_COLOR_YELLOW;
				break;
			case 10400:
				tint_color_anim = headAndBodyColor_COlOR_TYPE_BLUE;
				bg_color_anim = BACKGROUND_COLOR_BLACK_WHITE;
				backgroundColor = colorArrToARGB(bg_color_anim);
				CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_BW;
				colorFilter = colorFilter_headAndBodyColor_COlOR_TYPE_BLUE;
				detail_color = DETAIL_COLOR_BLUE;
				break;
			case 10700:
				tint_color_anim = headAndBodyColor_COlOR_TYPE_PEN;
				bg_color_anim = BACKGROUND_COLOR_BLACK_PEN;
				backgroundColor = colorArrToARGB(bg_color_anim);
				CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_YELLO;
				colorFilter = colorFilter_headAndBodyColor_COlOR_TYPE_PEN;
				detail_color = DETAIL_COLOR_PEN;
				break;
			case 10600:
				tint_color_anim = headAndBodyColor_COlOR_BROWN_PAPER;
				bg_color_anim = BACKGROUND_COLOR_BROWN_PAPER;
				backgroundColor = colorArrToARGB(bg_color_anim);
				CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_YELLO;
				colorFilter = colorFilter_headAndBodyColor_COlOR_BROWN_PAPER;
				detail_color = DETAIL_COLOR_BROWN_PAPER;
				break;
		}

	}

}
