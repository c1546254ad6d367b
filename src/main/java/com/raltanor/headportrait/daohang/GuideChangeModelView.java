/*
 * Places a guide overlay, a finger hint text and a CustomFlipView, next to a head whose position
 * comes from a matrix. setMatrix copies the matrix, maps a fixed local point through it to get the
 * head centre, then calls layoutGuide. layoutGuide mirrors the flip view when the centre lies in
 * the right half of the screen, and sizes the flip view once layout has measured the text. onDraw
 * moves the canvas to the head centre, and further left when mirrored. Until setMatrix has run, no
 * offset is applied.
 */
package com.raltanor.headportrait.daohang;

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
import com.raltanor.headportrait.utils.customviews.CustomFlipView;
import com.raltanor.utils.bases.ScreenConstants;

public class GuideChangeModelView extends FrameLayout {
    private Context context;

    private TextView fingerText;
    private CustomFlipView flipView;


    private PointF headCenter;
    private Matrix headMatrix;

    private int marginSmall, marginLarge;

    public GuideChangeModelView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        headMatrix = new Matrix();
        marginSmall = getResources().getDimensionPixelOffset(R.dimen.dimen_10_dip);
        marginLarge = getResources().getDimensionPixelOffset(R.dimen.dimen_28_dip);
        View root = LayoutInflater.from(this.context).inflate(R.layout.newbie_guide_model_change_head_finger, this);
        fingerText = (TextView) root.findViewById(R.id.finger_text);
        flipView = (CustomFlipView) root.findViewById(R.id.flipView);
        // FrameLayout skips onDraw by default, and the head-centre offset in onDraw needs it to
        // run.
        setWillNotDraw(false);

    }

    public GuideChangeModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setMatrix(Matrix m){
        headMatrix.reset();
        headMatrix.set(m);
        // headCenter stays null until the first setMatrix, and onDraw checks for that before
        // translating.
        headCenter = new PointF();
        getCenterOfHead();
        layoutGuide();
    }

    boolean flipped = false;

    private void layoutGuide(){
        final int widthLarge=getResources().getDimensionPixelOffset(R.dimen.dimen_28_dip);
        final float textWidth=fingerText.getPaint().measureText(getResources().getString(R.string.user_guide_change_head_model_txt));
        final int textWidthLeft=getResources().getDimensionPixelOffset(R.dimen.dimen_140_dip);
        final int finalTextWidth=(int)textWidth;
        // The mirror choice depends on which half of the screen holds the head centre. On a
        // 1080px-wide screen, x=400 is below 540 and gives FLIP_NO, while x=700 gives FLIP_X with
        // flipped true.
        if (headCenter.x < ScreenConstants.getScreenWidth() / 2) {
            flipView.setFlipType(CustomFlipView.FLIP_TYPE.FLIP_NO);
            flipped = false;
        } else {
            flipView.setFlipType(CustomFlipView.FLIP_TYPE.FLIP_X);
            flipped = true;
        }
        // Both views stay transparent until the posted runnable runs after layout, when
        // fingerText.getHeight() has a measured value.
        flipView.setAlpha(0);
        fingerText.setAlpha(0);
        flipView.post(new Runnable() {
            @Override
            public void run() {

                flipView.setAlpha(1);
                fingerText.setAlpha(1);
                FrameLayout.LayoutParams flParams;
                // The flip view's width is the text width capped at 140dp, plus 28dp on each side.
                // Its height is the text height plus 31dp. At 2px per dp, a 100px text gives 100 +
                // 2*56 = 212px.
                if (textWidth > textWidthLeft) {

                    flParams = new FrameLayout.LayoutParams(
                            textWidthLeft + widthLarge * 2,
                            fingerText.getHeight() + getResources().getDimensionPixelOffset(R.dimen.dimen_31_dip));
                }else{
                    flParams = new FrameLayout.LayoutParams(
                            finalTextWidth + widthLarge * 2,
                            fingerText.getHeight() + getResources().getDimensionPixelOffset(R.dimen.dimen_31_dip));
                }
                flipView.setLayoutParams(flParams);

            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The text sits 28dp in from the left and 21dp down from the top of the frame.
        params.leftMargin = widthLarge;
        params.topMargin =getResources().getDimensionPixelOffset(R.dimen.dimen_21_dip);
        fingerText.setLayoutParams(params);
    }

    private void getCenterOfHead(){
        // The fixed point (30,-220) in the head's own coordinates is mapped through headMatrix to
        // get the head centre on screen.
        float[] headCenter = new float[]{30, -220};
        headMatrix.mapPoints(headCenter);
        this.headCenter.set(headCenter[0], headCenter[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(headCenter!=null) {
            // No save/restore surrounds this translate, so the offset stays on the canvas for the
            // children drawn after onDraw.
            canvas.translate(headCenter.x, headCenter.y);

            if (flipped) {
                // When mirrored, the guide moves left by the flip view's width plus 30 scaled by
                // the head's scale. A width of 300 at scale 2 shifts it 360px.
                canvas.translate(-(flipView.getWidth() + 30 * computeHeadScale(headMatrix)), 0);
            }
        }
        super.onDraw(canvas);
    }

    private float computeHeadScale(Matrix m){
        float[] values = new float[9];
        m.getValues(values);
        // The scale is the length of the matrix's first column, so it holds under rotation. Scale
        // 2 rotated 90 degrees gives values 0 and 2, which yields 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }
}
