/*
 * Demo screen that loads two drawables, wraps them in three StickerItems at fixed points and adds
 * the items to a CView's items list, then invalidates the view so it redraws.
 */
package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.adjust.CView;
import com.raltanor.headportrait.activities.adjust.StickerItem;
import com.raltanor.headportrait.text.tail.TransformMatrix;

public class TestActivity extends Activity {

	private StickerItem createSticker(Bitmap b, float w, float h, final CView view) {
		final TransformMatrix matrix = new TransformMatrix();
		float x = w;
		float y = h;
		// Example: a 100x80 bitmap at (100, 200) gets translation (50, 160), which centres it on
		// that point. The halving is integer division.
		int hw = b.getWidth();
		int hh = b.getHeight();
		// 初始化时的矩阵（绿色框）
		matrix.setScaleAndRotation(1, 0);
		matrix.setTranslation(x - hw / 2, y - hh / 2);
		matrix.setAlpha(1);

		StickerItem item = new StickerItem();
		item.bitmap = b;
		item.matrix = matrix;

		final RectF frame = new RectF();
		// The bounds frame is twice the bitmap size, centred on the origin.
		frame.set(-hw, -hh, hw, hh);
		matrix.setBounds(frame);

		// Posted because the view has no size yet during onCreate; the restrict rect is read once
		// the runnable runs later.
		view.post(new Runnable() {
			@Override
			public void run() {
				RectF restrict = new RectF();
				restrict.set(0, 0, view.getWidth(), view.getHeight());
				matrix.setRestrictRect(restrict);
			}
		});
		return item;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		Bitmap b1 = BitmapFactory.decodeResource(getResources(), R.drawable.shake);
		Bitmap b3 = BitmapFactory.decodeResource(getResources(), R.drawable.adjust_head);

		final CView view = (CView) findViewById(R.id.view);

		StickerItem item1 = createSticker(b1, 100, 200, view);
		// b1 is reused, so two items share one Bitmap instance.
		StickerItem item2 = createSticker(b1, 200, 400, view);
		StickerItem item3 = createSticker(b3, 500, 600, view);
		view.items.add(item1);
		view.items.add(item2);
		view.items.add(item3);

		view.invalidate();
	}
}
