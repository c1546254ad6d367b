/*
 * Custom view that paints a ResourceDataItem's caption and an author bar over its own area on each
 * draw. onDraw does nothing until the view has a nonzero width and height, and with no item set it
 * only calls the superclass draw. The caption is drawn only when the show_comic_subtitles
 * preference is "0", which is also its default, and detail is non-empty. Its colour is the item's
 * border colour or ColorManager.detail_color, chosen by useBorderColor. Both drawings go through
 * ComicSaveHelper with the view size and scale.
 */
package com.raltanor.headportrait.comicinfo.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.renders.entities.ResourceDataItem;

public class AllInfoView extends View {

	private ResourceDataItem resourceItem;

	private float scale;

	private boolean useBorderColor;

	public AllInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width != 0 && height != 0) {
			if (resourceItem != null){
				int detailColor = useBorderColor ? resourceItem.getBorderColor() : ColorManager.detail_color;
				/** 字幕 */
				if(SharedPreferencesManager.getInstance().getStringWithDefault("show_comic_subtitles","0").equals("0")
						&& resourceItem.detail != null && !resourceItem.detail.isEmpty()) {
					ComicSaveHelper.drawSubtitle(canvas, resourceItem.detail, resourceItem.fontSize, detailColor, getWidth(), getHeight(), scale);
				}

				/** 作者信息 */
                String subtitle = null;
                if (resourceItem.authInfo != null && !resourceItem.authInfo.isEmpty() && resourceItem.title != null && !resourceItem.title.isEmpty()) {
                    // The bar text is built only when both title and authInfo are non-empty, from
                    // the auth_info_notice format with the title first.
                    subtitle = String.format(getContext().getResources().getString(R.string.auth_info_notice), resourceItem.title, resourceItem.authInfo);

                }
				if(subtitle != null) {
					Bitmap bitmapBG = BitmapFactory.decodeResource(getResources(), R.drawable.author_information_mask_black);
					ComicSaveHelper.drawSubtitleBar(canvas, subtitle, bitmapBG, getWidth(), getHeight(), scale);
					// The mask bitmap is decoded on every draw and recycled right after use, so no
					// bitmap outlives the call.
					bitmapBG.recycle();
				}
			}
			super.onDraw(canvas);
		}
	}

}
