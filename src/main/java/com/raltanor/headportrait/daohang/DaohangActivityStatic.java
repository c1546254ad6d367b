/*
 * Shows a full-screen welcome guide of three image pages, then hands off to EntryActivity.
 * onCreate sets the window flags and layout, then calls setupPages. setupPages decodes one bitmap
 * per drawable, inflates one page per bitmap into the DaoViewGroup, and builds a matching row of
 * indicator dots. The group reports page changes through onViewChanged, which moves the enabled
 * state from one dot to the next. The start button on the last page and the back key both pass
 * through canStart, so EntryActivity is launched once. Bitmaps are recycled in onDestroy and
 * decoded again in onRestart.
 */
package com.raltanor.headportrait.daohang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

public class DaohangActivityStatic extends BaseActivity implements OnViewChangeListener {

    private DaoViewGroup scrollView;
    int pageCount;
    int currentPage;
    LayoutInflater inflater;
    private LinearLayout pointLayout;
    private ImageView[] pointViews;
    int screenWidth;
    int screenHeight;
    /**
     * Set in onCreate and cleared in onDestroy. The start button and the back key both launch and
     * finish through this reference.
     */
    public static DaohangActivityStatic instance;

    /**
     * The order of this array sets the page order, and only the last entry gets the start button.
     * Its length sets both how many bitmaps are decoded and how many pages are inflated.
     */
    private int[] pageImageIds = new int[]{R.drawable.welcome_page_1, R.drawable.welcome_page_2, R.drawable.welcome_page_3};
    private Bitmap[] pageBitmaps;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure while setting the fullscreen flags is only printed, so the guide still shows
        // without them.
        try{
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }catch (Exception e){
            e.printStackTrace();
        }


        setContentView(R.layout.daohangactivity);
        // The start button's listener reaches the activity through instance, so instance must be
        // set before setupPages adds that listener.
        instance = this;
        inflater = LayoutInflater.from(this);

        screenWidth = ScreenConstants.getScreenWidth();
        screenHeight = ScreenConstants.getScreenHeight();
        setupPages(screenWidth, screenHeight);
    }

    /**
     * Stays false after the first tap or back, so repeated taps on the start button or back
     * cannot launch EntryActivity more than once.
     */
    boolean canStart = true;

    public void setupPages(int screenWidth, int screenHeight) {
        scrollView = (DaoViewGroup) findViewById(R.id.scrollView);

        // Every bitmap is decoded up front and kept by index, so that onDestroy can recycle each
        // one and onRestart can refill any slot.
        pageBitmaps = new Bitmap[pageImageIds.length];
        for (int i = 0; i < pageImageIds.length; i++) {
            pageBitmaps[i] = BitmapFactory.decodeResource(getResources(), pageImageIds[i]);
        }

        for (int i = 0; i < pageImageIds.length; i++) {
            // The parent is passed with attachToRoot false, so the item's layout params are built
            // for the group while the page is added explicitly below.
            View view = inflater.inflate(R.layout.daohang_item, scrollView, false);
            ImageView img = (ImageView) view.findViewById(R.id.w_img);
            View bt = view.findViewById(R.id._bt_start);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setImageBitmap(pageBitmaps[i]);
            // Only the final page shows the start button. The other pages use INVISIBLE rather
            // than GONE, so the button keeps its space and all pages lay out alike.
            if (i == pageImageIds.length - 1) {
                bt.setVisibility(View.VISIBLE);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!canStart) {
                            return;
                        }
                        canStart = false;
                        DaohangActivityStatic.instance.startActivity(new Intent(DaohangActivityStatic.instance, EntryActivity.class));
                        DaohangActivityStatic.instance.finish();
                    }
                });
            } else {
                bt.setVisibility(View.INVISIBLE);
            }
            scrollView.addView(view);
        }

        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
        // The count comes from the group's children after the loop, so the dots match what the
        // group actually holds.
        pageCount = scrollView.getChildCount();
        pointViews = new ImageView[pageCount];

        LinearLayout.LayoutParams params = null;
        for (int i = 0; i < pageCount; i++) {
            pointViews[i] = new ImageView(this);

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each dot gets a 12dp left margin, converted to pixels for this screen.
            params.setMargins(Util.dip2px(this, 12), 0, 0, 0);
            pointViews[i].setLayoutParams(params);
            pointViews[i].setImageResource(R.drawable.daopoint);
            // The enabled state marks the current page. All dots start off here, and the dot for
            // page 0 is switched on after the loop.
            pointViews[i].setEnabled(false);
            pointViews[i].setTag(i);

            pointLayout.addView(pointViews[i]);
        }
        currentPage = 0;
        pointViews[currentPage].setEnabled(true);
        scrollView.setOnChangeListener(this);
        // The dot row starts hidden.
        pointLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches EntryActivity in the same way as the start button. canStart means only the
        // first press launches anything, and super.onKeyDown still runs afterward.
        if (keyCode == event.KEYCODE_BACK && canStart) {
            canStart = false;
            instance.startActivity(new Intent(instance, EntryActivity.class));
            instance.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(int newPage) {

        // Page numbers outside 0..pageCount-1, or the page already shown, are ignored. With three
        // pages, only 0, 1 and 2 get past this check.
        if (newPage < 0 || newPage > pageCount - 1 || newPage == currentPage) {
            return;
        }
        if (pointViews == null) {
            return;
        }

        // Switches the old page's dot off before switching the new one on, so exactly one dot is
        // enabled.
        pointViews[currentPage].setEnabled(false);
        pointViews[newPage].setEnabled(true);
        currentPage = newPage;
        if (newPage == pageCount - 1) {
            pointLayout.setVisibility(View.INVISIBLE);
        } else {
            pointLayout.setVisibility(View.VISIBLE);
        }
        pointLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Skips slots that are null or already recycled, then recycles the bitmap and nulls its
        // slot.
        for (int i = 0; i < pageBitmaps.length; i++) {
            if (pageBitmaps[i] == null) {
                continue;
            }
            if (pageBitmaps[i].isRecycled()) {
                continue;
            }
            pageBitmaps[i].recycle();
            pageBitmaps[i] = null;
        }
        // The static reference is cleared only if it still points at this activity, so a newer
        // instance is left in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // Any slot that is null or recycled is decoded again and set on the w_img of child i. This
        // relies on child i of the group being page i.
        for (int i = 0; i < pageBitmaps.length; i++) {
            if (pageBitmaps[i] == null || pageBitmaps[i].isRecycled()) {
                pageBitmaps[i] = BitmapFactory.decodeResource(getResources(), pageImageIds[i]);
                ((ImageView) scrollView.getChildAt(i).findViewById(R.id.w_img)).setImageBitmap(pageBitmaps[i]);
            }
        }
        super.onRestart();
    }
}
