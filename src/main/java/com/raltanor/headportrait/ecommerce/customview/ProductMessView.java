/*
 * Renders in one of three modes chosen at draw time. A set type-3 bitmap wins and is
 * center-cropped to fill the view. Otherwise, with vertices and a main bitmap, a mesh bitmap is
 * warped by the vertex grid and the main bitmap is drawn over it, both scaled to cover the view.
 * With only a main bitmap, it is scaled to fit at the top-left. Setters recycle the bitmap they
 * replace, parse "x,y" strings into vertices, then invalidate. createMeshBitmap performs the same
 * mesh compositing off-screen.
 */
package com.raltanor.headportrait.ecommerce.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.headportrait.comic.ImageUtil;

import java.util.List;

public class ProductMessView extends View {

    /**
     * Flat x,y pairs, row by row, in main-bitmap pixel coordinates; length is 2 * (maxColumn + 1)
     * * (maxRow + 1).
     */
    private float[] meshVerts;
    private Bitmap meshBitmap;
    private Bitmap mainBitmap;
    /**
     * Cell counts passed to drawBitmapMesh, each one less than the points per row or column.
     */
    private int maxColumn;
    private int maxRow;
    private int meshPointCount;
    private Paint paint;
    private float scale;
    private float bitmapWidth;
    private float bitmapHeight;
    Bitmap type3Bitmap;

    public ProductMessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawn through a hardware layer, which drawBitmapMesh requires on API levels where
        // hardware canvases support it.
        this.setLayerType(LAYER_TYPE_HARDWARE, null);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Placeholders until a main bitmap supplies its real size.
        bitmapWidth = 1.0f;
        bitmapHeight = 1.0f;
    }

    /**
     * Same as applyMeshImages with immediate set, so it must be called on the UI thread.
     */
    public void setMeshImages(Bitmap mainBitmap, Bitmap meshBitmap, List<String> mesh, int colunmCount, boolean recycleMesh) {
        applyMeshImages(mainBitmap, meshBitmap, mesh, colunmCount, recycleMesh, true);
    }

    public void applyMeshImages(Bitmap mainBitmap, Bitmap meshBitmap, List<String> mesh, int colunmCount, boolean recycleMesh, boolean immediate) {
        // The old mesh bitmap is recycled only when recycleMesh is true; otherwise it is left for
        // its owner.
        if (recycleMesh) {
            if (this.meshBitmap != null && !this.meshBitmap.isRecycled()) {
                this.meshBitmap.recycle();
            }
        }
        // The previously held main bitmap is always recycled, so the caller must pass a different
        // bitmap object.
        if (this.mainBitmap != null && !this.mainBitmap.isRecycled()) {
            this.mainBitmap.recycle();
        }

        this.meshBitmap = meshBitmap;

        this.mainBitmap = mainBitmap;
        // mainBitmap must be non-null; its size defines the coordinate space of the mesh vertices.
        bitmapWidth = this.mainBitmap.getWidth();
        bitmapHeight = this.mainBitmap.getHeight();

        buildMesh(mesh, colunmCount);

        // postInvalidate can be called from any thread, while invalidate needs the UI thread.
        if (immediate) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setMeshImage(Bitmap meshImg, List<String> mesh, int colunmCount, boolean isInvokeInvalidate, int alpha_type) {
        // The cached bitmap from ImageUtil is used only when no mesh bitmap is held; an existing
        // one is kept.
        if (meshBitmap == null) {
            meshBitmap = ImageUtil.getCachedBitmap();
        }
        if (mainBitmap != null && !mainBitmap.isRecycled()) {
            mainBitmap.recycle();
        }
        mainBitmap = meshImg;
        bitmapWidth = mainBitmap.getWidth();
        bitmapHeight = mainBitmap.getHeight();
        buildMesh(mesh, colunmCount);
        if (isInvokeInvalidate) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void buildMesh(List<String> mesh, int colunmCount) {
        // A null or empty list leaves the previous vertices and grid sizes unchanged.
        if (mesh == null || mesh.size() == 0) {
            return;
        }
        // A non-positive column count falls back to 2 points per row.
        if (colunmCount <= 0) {
            colunmCount = 2;
        }
        maxColumn = colunmCount - 1;
        // Example: 3 columns and 9 strings give maxColumn 2, maxRow 2, 9 points and 18 floats.
        // With 10 strings the tenth entry's writes go past the 18 floats, and the catch below
        // prints and skips it.
        maxRow = mesh.size() / (maxColumn + 1) - 1;
        meshPointCount = (maxColumn + 1) * (maxRow + 1);
        meshVerts = new float[meshPointCount * 2];
        int i = 0;
        for (String string : mesh) {
            try {
                String[] str = string.split(",");
                // "12,34" becomes 12f and 34f; a non-integer part throws and is caught, leaving
                // that slot at 0.
                meshVerts[i] = (float) Integer.valueOf(str[0]);
                meshVerts[i + 1] = (float) Integer.valueOf(str[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // i advances even after a failed parse, so every later entry keeps its own slot.
            i += 2;
        }

    }

    public void setDefault(Bitmap defaultBitmap) {
        // The previous main bitmap is not recycled here; clearing the vertices sends onDraw to the
        // fit mode unless a type-3 bitmap is set.
        mainBitmap = defaultBitmap;
        meshVerts = null;
        invalidate();
    }

    public void setBitmap_type3(Bitmap bm) {
        // Recycles the old type-3 bitmap first; while this field is non-null the other draw modes
        // are skipped.
        if (type3Bitmap != null && !type3Bitmap.isRecycled()) {
            type3Bitmap.recycle();
        }
        type3Bitmap = bm;
        invalidate();
    }

    Matrix drawMatrix = new Matrix();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type3Bitmap != null) {
            float width = this.getWidth();
            float height = this.getHeight();
            float realWidth = type3Bitmap.getWidth();
            float realHeight = type3Bitmap.getHeight();
            float sx = width / realWidth;
            float sy = height / realHeight;
            // max gives cover scaling: a 1080x1920 view and a 1000x1000 bitmap give scale 1.92,
            // and the overflowing width is cropped equally on both sides.
            scale = Math.max(sx, sy);
            drawMatrix.reset();
            // Order matters: the bitmap's center moves to the origin, is scaled, then moves to the
            // view's center.
            drawMatrix.postTranslate(-realWidth / 2.0f, -realHeight / 2.0f);
            drawMatrix.postScale(scale, scale);
            drawMatrix.postTranslate(width / 2.0f, height / 2.0f);
            canvas.drawBitmap(type3Bitmap, drawMatrix, paint);

        } else if (meshVerts != null && mainBitmap != null) {
            float width = this.getWidth();
            float height = this.getHeight();
            float sx = width / bitmapWidth;
            float sy = height / bitmapHeight;
            scale = Math.max(sx, sy);

            float btmWidth = bitmapWidth * scale;
            float btmHeight = bitmapHeight * scale;
            float offsetX = -(btmWidth - width) / 2.0f;
            float offsetY = -(btmHeight - height) / 2.0f;

            // Canvas is scaled and shifted first, so both bitmaps draw in main-bitmap coordinates
            // and the mesh vertices line up with the main image.
            canvas.save();
            canvas.scale(scale, scale);
            canvas.translate(offsetX, offsetY);
            // Drawing exceptions, such as those from a recycled bitmap, are swallowed, so that
            // frame is simply skipped.
            try {
                if (meshBitmap != null) {
                    canvas.drawBitmapMesh(meshBitmap, maxColumn, maxRow,
                            meshVerts, 0, null, 0, paint);
                }
                canvas.drawBitmap(mainBitmap, 0.0f, 0.0f, paint);
            } catch (Exception e) {
            }
            canvas.restore();

        } else if (mainBitmap != null) {
            float width = this.getWidth();
            float height = this.getHeight();
            float sx = width / mainBitmap.getWidth();
            float sy = height / mainBitmap.getHeight();
            // min gives fit scaling drawn from the top-left with no centering: 1080x1920 and
            // 1000x1000 give 1.08, filling the top 1080 px.
            scale = Math.min(sx, sy);
            canvas.save();
            canvas.scale(scale, scale);
            try {
                canvas.drawBitmap(mainBitmap, 0.0f, 0.0f, paint);
            } catch (Exception e) {
            }
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Uses no view state; mesh must be non-null since its size is read, and the column rule
     * matches buildMesh.
     */
    public static Bitmap createMeshBitmap(Bitmap mainBitmap, Bitmap meshBitmap, List<String> mesh, int colunmCount) {
        int maxColumn;
        int maxRow;
        int meshPointCount;
        float[] meshVerts;
        if (colunmCount <= 0) {
            colunmCount = 2;
        }
        maxColumn = colunmCount - 1;
        maxRow = mesh.size() / (maxColumn + 1) - 1;
        meshPointCount = (maxColumn + 1) * (maxRow + 1);
        meshVerts = new float[meshPointCount * 2];
        int i = 0;
        for (String string : mesh) {
            try {
                String[] str = string.split(",");
                meshVerts[i] = (float) Integer.valueOf(str[0]);
                meshVerts[i + 1] = (float) Integer.valueOf(str[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i += 2;
        }

        // Output is the main bitmap's size in ARGB_8888 and is returned even if drawing fails,
        // leaving it partly or fully blank.
        Bitmap resultBitmap = Bitmap.createBitmap(mainBitmap.getWidth(), mainBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);

            if (meshBitmap != null) {
                canvas.drawBitmapMesh(meshBitmap, maxColumn, maxRow,
                        meshVerts, 0, null, 0, paint);
            }
            canvas.drawBitmap(mainBitmap, 0.0f, 0.0f, paint);
        } catch (Exception e) {
        }
        return resultBitmap;
    }

}
