/*
 * Callback contract for a drawing view to report point updates, undo/redo/throw visibility flags,
 * a finished bitmap, and view resets.
 */
package com.raltanor.headportrait.text.peninterface;

import android.graphics.Bitmap;
import android.graphics.PointF;

public interface IGetViewHW {
	void onPointUpdated(boolean isFont, PointF point, int pos);
	void onFlagsChanged(boolean showUndo,boolean showRedo,boolean showThrow);
	void onBitmapReady(Bitmap bitmap);
	void onViewReset();
}
