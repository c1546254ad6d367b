package com.raltanor.headportrait.dressing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.listeners.OnRenderListener;

class DressingActivity$41 implements OnRenderListener{String animationRes;boolean isND,animated;String headId;ImageView iconView;DressingActivity.OnIconUpdatedCallback callback;
DressingActivity activity;
@Override
public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
	// Heads are removed first so only the one set up for headId is drawn.
	activity.secondaryRenderManager.removeAllHeads();
	activity.loadHeadsFromAnimation(animationRes,isND,animated,headId);
	final Bitmap icon = activity.secondaryRenderManager.getBitmap(glContext, glRenderTarget, 0, ColorManager.BACKGROUND_TRANSPARENT, ColorManager.headAndBodyColorBL);
	HeadManager.getInstance().saveHeadIcon(headId, icon);
	// The icon is cached even when iconView is null, but callback then never runs.
	if (iconView != null) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				float width = iconView.getWidth();
				float height = iconView.getHeight();
				// Fits a 200-unit square into the view. For 300x400 the ratio is 1.5, the scaled
				// size 300, and the offsets 0 and 50.
				float iconMatchSizeRatio = width / 200.0F;
				float iconSizeHeightRatio = height / 200.0F;
				float iconRatio = Math.min(iconMatchSizeRatio, iconSizeHeightRatio);
				float scaleSize = iconRatio * 200.0F;

				Matrix matrix = new Matrix();
				matrix.postScale(iconRatio, iconRatio);

				final float xTrans = -((scaleSize - width) / 2);
				final float yTrans = -((scaleSize - height) / 2);

				matrix.postTranslate(xTrans, yTrans);

				// A null or recycled icon leaves the view unchanged, yet the callback still runs.
				if (icon != null && !icon.isRecycled()) {
					iconView.setImageBitmap(icon);
					iconView.setImageMatrix(matrix);
				}
			}
		});
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onIconUpdated();
			}
		});
	}
}
}
