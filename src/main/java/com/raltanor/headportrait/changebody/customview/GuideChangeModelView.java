/*
 * Draws a guide label over a flippable background shape beside a head whose position comes from a
 * transform matrix. setMatrix copies the matrix, maps a fixed model point to the head center,
 * mirrors the background when that center is in the right half of the screen, and sizes the
 * children. onDraw shifts the canvas to that center, and further left when mirrored. The children
 * stay transparent until a posted step, run after layout, sizes the background from the label's
 * measured height.
 */
package com.raltanor.headportrait.changebody.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.customviews.CustomFlipView;

public class GuideChangeModelView extends FrameLayout{
    private TextView label;
    private CustomFlipView flipView;
    private Matrix matrix;
    private Context context;
    private int padding;
    private int textPadding;
    /**
     * Null until setMatrix runs; onDraw skips all translation while it is null.
     */
    private PointF headCenter;
    /**
     * Set by layoutLabel when the head center lies in the right half of the screen; onDraw reads
     * it to place the children to the left of the center instead.
     */
    private boolean flip = false;

    public GuideChangeModelView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public GuideChangeModelView(Context context, AttributeSet attrs,int style){
        super(context, attrs, style);
        this.context = context;
        matrix = new Matrix();
        padding = getResources().getDimensionPixelOffset(R.dimen.guide_change_model_padding);
        textPadding = getResources().getDimensionPixelOffset(R.dimen.guide_change_model_text_padding);
        View view = LayoutInflater.from(this.context).inflate(R.layout.guide_change_model_view, this);
        label = (TextView)view.findViewById(R.id.txt_move_head_guide);
        flipView = (CustomFlipView)view.findViewById(R.id.iv_up_triangle);

        // FrameLayout skips onDraw by default, and without this the canvas translation in onDraw
        // would never run.
        setWillNotDraw(false);
    }


    /**
     * Returns the length of the mapped x unit vector, which stays correct under rotation: a 90
     * degree turn at scale 2 has MSCALE_X 0 and MSKEW_Y 2, giving 2.
     */
    private float getMatrixScale(Matrix matrix){
        float f[] = new float[9];
        matrix.getValues(f);
        float scale = (float)Math.sqrt(f[Matrix.MSCALE_X] * f[Matrix.MSCALE_X] + f[Matrix.MSKEW_Y] * f[Matrix.MSKEW_Y]);
        return scale;
    }


    //计算子View的位置
    private void layoutLabel(){
        int width = textPadding * 2;
        int minWidth = getResources().getDimensionPixelOffset(R.dimen.notification_dialog_width);
        int minHeight = getResources().getDimensionPixelOffset(R.dimen.guide_change_model_min_height);
        final float textWidth = label.getPaint().measureText(getResources().getString(R.string.guide_change_model_label));

        if(headCenter.x < ScreenConstants.getScreenWidth() / 2){
            flipView.setFlipType(CustomFlipView.FLIP_TYPE.FLIP_NO);
            flip  = false;
        }else{
            flipView.setFlipType(CustomFlipView.FLIP_TYPE.FLIP_X);
            flip = true;
        }

        flipView.setAlpha(0.0f);
        label.setAlpha(0.0f);
        // label.getHeight() is only known after layout, so sizing is posted. The width is the text
        // width capped at minWidth, plus textPadding on both sides: text 500 with minWidth 400
        // gives 400 plus twice textPadding.
        flipView.post(new Runnable() {
            @Override
            public void run() {
                flipView.setAlpha(1.0f);
                label.setAlpha(1.0f);
                LayoutParams params = null;
                if(textWidth > minWidth){
                    params = new LayoutParams(minWidth + width, label.getHeight() + minHeight);
                }else{
                    params = new LayoutParams((int)textWidth + width, label.getHeight() + minHeight);
                }

                flipView.setLayoutParams(params);
            }
        });


        LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLayoutParams.leftMargin = textPadding;
        labelLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.guide_change_model_label_top);

        label.setLayoutParams(labelLayoutParams);
    }

    private void getCenterOfHead(){
        float[] pts = new float[2];
        pts[0] = 30; // x
        pts[1] = -220; // y
        // Maps the fixed point (30, -220) through the copied matrix, so headCenter is in this
        // view's coordinates.
        matrix.mapPoints(pts);
        headCenter.set(pts[0], pts[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(headCenter != null){
            canvas.translate(headCenter.x, headCenter.y);
            if(flip){
                canvas.translate(-flipView.getWidth() - (getMatrixScale(matrix) * 30), 0);
            }
        }
        super.onDraw(canvas);
    }

    public void setMatrix(Matrix matrix){
        this.matrix.reset();
        this.matrix.set(matrix);
        headCenter = new PointF();
        getCenterOfHead();
        layoutLabel();
    }
}
