/*
 * Shows a course image in a window without a title bar. The image is stretched to the screen width
 * minus a margin, and its height keeps the image's aspect ratio. The close button gets a listener,
 * and the back key opens EntryActivity when no CameraActivity instance exists, then finishes this
 * activity. The activity and its close button are published in static fields that onCreate sets
 * and onDestroy clears. Page changes reported through OnViewChangeListener move the enabled state
 * among the page indicators.
 */
package com.raltanor.headportrait.course;

import com.raltanor.headportrait.daohang.OnViewChangeListener;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.CameraActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.ScreenConstants;

public class CourseNewActivity extends Activity implements OnViewChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy, so other code sees null whenever no instance is
     * alive.
     */
    public static CourseNewActivity instance = null;


    private Bitmap backgroundBitmap = null;
    private int pageCount;
    private int currentPage;
    /**
     * Static like instance and cleared in onDestroy, so it does not outlive the activity.
     */
    public static ImageView closeButton = null;
    private ImageView[] indicators;

    //First course
    private BitmapDrawable firstDrawable = null;
    //Second course
    private BitmapDrawable secondDrawable = null;
    //Third course
    private BitmapDrawable thirdDrawable = null;
    //Fourth course
    private BitmapDrawable fourthDrawable = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before the layout is built so that onKeyDown can reach the activity through the
        // static field.
        CourseNewActivity.instance = this;
        setContentView(R.layout.course_layout);
        initViews();
    }

    /**
     * Binds the layout views and sizes the course image.
     */
    private void initViews() {

        closeButton = (ImageView) findViewById(R.id.hy_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        BitmapFactory.Options op = new BitmapFactory.Options();
        // Turning off density scaling decodes the image at the resource's own pixel size, so the
        // ratio used below is the image's true ratio.
        op.inScaled = false;
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.course_new, op);

        ImageView img = (ImageView) findViewById(R.id.first_course_image);
        img.setImageBitmap(backgroundBitmap);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        // Screen width minus the course_margin dimension in pixels, truncated to an int.
        int webviewWidth = (int) (ScreenConstants.getScreenWidth() - getResources().getDimension(R.dimen.course_margin));
        // Height keeps the image's aspect ratio. A 720x1280 image shown 1080 px wide gives
        // 1080 * 1280 / 720 = 1920. Multiply before dividing, or integer division loses precision.
        int webviewHeight = webviewWidth * backgroundBitmap.getHeight() / backgroundBitmap.getWidth();
        layoutParams.width = webviewWidth;
        layoutParams.height = webviewHeight;
        img.setLayoutParams(layoutParams);
    }

    /**
     * Switches the page indicator.
     */
    private void setCurrentPage(int position) {
        // Positions outside 0..pageCount-1 and the page already shown are ignored. With pageCount
        // 4, only 0 to 3 are accepted.
        if (position < 0 || position > pageCount - 1 || currentPage == position) {
            return;
        }
        // The old indicator is re-enabled and the new one disabled, so the single disabled
        // indicator marks the current page.
        indicators[currentPage].setEnabled(true);
        indicators[position].setEnabled(false);
        currentPage = position;
    }

    /**
     * Listening for page change
     */
    @Override
    public void onViewChanged(int position) {
        setCurrentPage(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the statics keeps them from pointing at the destroyed activity and its view.
        if (instance != null) {
            instance = null;
        }
        closeButton = null;
        // Each course bitmap that exists is recycled to free its pixel memory.
        if (firstDrawable != null) {
            BitmapUtils.recycle(firstDrawable.getBitmap());
        }
        if (secondDrawable != null) {
            BitmapUtils.recycle(secondDrawable.getBitmap());
        }
        if (thirdDrawable != null) {
            BitmapUtils.recycle(thirdDrawable.getBitmap());
        }

        if (fourthDrawable != null) {
            BitmapUtils.recycle(fourthDrawable.getBitmap());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With no CameraActivity alive, EntryActivity is opened first so the user lands
                // there. In every case this activity then finishes.
                if (CameraActivity.instance == null) {
                    Intent intent = new Intent(instance, EntryActivity.class);
                    instance.startActivity(intent);
                }
                if (instance != null) {
                    instance.finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}
