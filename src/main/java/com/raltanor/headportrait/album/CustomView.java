/*
 * Fills the view with white, then repeats the tile bitmap in a grid from the top-left corner,
 * stepping stepX and stepY pixels up to maxX and maxY.
 */
package com.raltanor.headportrait.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomView extends View {

    /**
     * Shared by every instance; filtering smooths tiles when the canvas scales them.
     */
    public static Paint paint = new Paint();
    static {
        paint.setFilterBitmap(true);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

     private Bitmap tile;

    private int maxX = 0;
    private int maxY = 0;
    private int stepX = 0;
    private int stepY = 0;

    public void drawTiles(Canvas canvas) {
        // nothing to tile, or a zero step would never end the loops
        if (tile == null || stepX <= 0 || stepY <= 0) {
            return;
        }
        // Both bounds are inclusive: with maxX 100 and stepX 50, tiles start at x 0, 50 and 100.
        for (int x = 0; x <= maxX; x += stepX) {
            for (int y = 0; y <= maxY; y += stepY) {
                canvas.drawBitmap(tile, x, y, paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The white fill is drawn first so the tiles appear on top of it.
        canvas.drawColor(Color.WHITE);
        drawTiles(canvas);

    }
}
