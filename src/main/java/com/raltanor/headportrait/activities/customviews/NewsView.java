/*
 * Shows a full-screen overlay with a news image card that drops in from above with a wobble and
 * slides out downward. initViews must run first to bind the child views and click handlers.
 * showNews or PageImageListener then fits a bitmap to the screen width, rounds its corners and
 * calls setPageVisible(true). A shared animating flag makes setPageVisible ignore calls while an
 * enter or exit runs, and only the animator set's end clears it. Closing logs an event and stores
 * pageUrl in shared preferences under a key built from the current language.
 */
package com.raltanor.headportrait.activities.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.activities.SplashActivity;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.bases.ScreenConstants;

public class NewsView
extends RelativeLayout {
    /**
     * True from the moment setPageVisible accepts a call until the posted end callback of the
     * animation runs; while it is true, further show or hide calls are dropped.
     */
    private boolean animating;
    private View closeButton;
    private EntryActivity entryActivity;
    /**
     * Package-private so PageImageListener can set the downloaded bitmap on it.
     */
    ImageView pageImage;
    private View pageLayout;
    private String pageUrl;
    /**
     * Backdrop whose alpha fades in or out while the page layout moves.
     */
    private View pageBackground;

    /**
     * Static entry points that let PageImageListener reach the private helpers below.
     */
    static float scaleImageOf(NewsView view, int imageWidth, int imageHeight) {
        return view.scaleImageToWidth(imageWidth, imageHeight);
    }

    static Bitmap roundCornersOf(NewsView view, Bitmap bitmap, float scale) {
        return view.roundCorners(bitmap, scale);
    }

    public NewsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Must run after the children are inflated, because each child is looked up by id here and the
     * close button and image get listeners immediately.
     */
    public void initViews(EntryActivity entryActivity) {
        this.entryActivity = entryActivity;
        this.setVisibility(View.INVISIBLE);
        // Being clickable, the overlay consumes taps so they do not reach views beneath it.
        this.setClickable(true);
        this.animating = false;
        this.pageImage = (ImageView)this.findViewById(R.id.news_page_image);
        this.pageLayout = this.findViewById(R.id.news_page_all_layout);
        this.closeButton = this.findViewById(R.id.news_page_close);
        this.pageBackground = this.findViewById(R.id.news_page_bg);
        this.closeButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                NewsView.this.closeNews();
            }
        });
        this.pageImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Hides at once, without the exit animation, before the call to
                // SplashActivity.openAppStore.
                NewsView.this.setVisibility(View.INVISIBLE);
                SplashActivity.openAppStore(NewsView.this.getContext());
            }
        });
    }

    /**
     * setPageVisible only posts the exit, so the preference write below runs right away, before
     * the page has gone.
     */
    public void closeNews() {
        MCEventManager.inst.EventLog(EventTypes.News_Btn_Close);
        this.setPageVisible(false);
        // The key includes the language, so each language keeps its own stored URL.
        String key = "LAST_NEWS_PAGE_URL" + LanguageManager.getLanguage();
        SharedPreferencesManager.getInstance().putString(key, this.pageUrl);
    }

    /**
     * Fits the image to the screen width minus a 34dip margin, keeping its aspect ratio. E.g. a
     * 978 px target and a 750x1000 image give scale 1.304 and height 1304. Returns scale.
     */
    private float scaleImageToWidth(int imageWidth, int imageHeight) {
        int targetWidth = ScreenConstants.getScreenWidth() - this.getResources().getDimensionPixelOffset(R.dimen.dimen_34_dip);
        float scale = (float)targetWidth / (float)imageWidth;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.pageImage.getLayoutParams();
        layoutParams.width = targetWidth;
        layoutParams.height = (int)((float)imageHeight * scale);
        this.pageImage.setLayoutParams(layoutParams);
        this.requestLayout();
        return scale;
    }

    /**
     * Clips the bitmap to a rounded rectangle: the rectangle is painted first, then SRC_IN keeps
     * bitmap pixels only where it was painted. The input bitmap is recycled here, so callers must
     * use only the returned copy.
     */
    private Bitmap roundCorners(Bitmap bitmap, float scale) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        RectF rectF = new RectF(0.0f, 0.0f, (float)bitmap.getWidth(), (float)bitmap.getHeight());
        // The radius is in bitmap pixels, so dividing by the display scale keeps 18 px on screen;
        // scale 2.0 gives radius 9.
        scale = 18.0f / scale;
        canvas.drawRoundRect(rectF, scale, scale, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        bitmap.recycle();
        return rounded;
    }

    /**
     * Uses a drawable resource as the page image; the decoded bitmap is recycled inside
     * roundCorners once it has been copied.
     */
    public void showNews(final Activity activity) {
        final Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.mojipop_flash_20190128);
        float scale = this.scaleImageToWidth(bitmap.getWidth(), bitmap.getHeight());
        this.pageImage.setImageBitmap(this.roundCorners(bitmap, scale));
        MCEventManager.inst.EventLog(EventTypes.News_Page_Show);
        this.setPageVisible(true);
        return;
    }

    /**
     * Waits 1000 ms before showing and 10 ms before hiding. The view is made visible in both cases
     * so the exit can be seen; animateOut hides it when the exit ends.
     */
    public void setPageVisible(final boolean visible) {
        if (this.animating) {
            return;
        }
        this.animating = true;
        this.postDelayed(new Runnable(){

            @Override
            public void run() {
                NewsView.this.setVisibility(View.VISIBLE);
                if (visible) {
                    NewsView.this.animateIn();
                    return;
                }
                NewsView.this.animateOut();
                MCEventManager.inst.EventLog(EventTypes.News_Page_Hide);
            }
        }, visible ? 1000L : 10L);
    }

    /**
     * Alpha (395 ms) and the drop from one view height above (791 ms) start together. The wobble
     * through -3, 2, -1 and 0 degrees starts only after both end, so the entry lasts 791 + 125 =
     * 916 ms.
     */
    private void animateIn() {
        float[] rotations = new float[]{-3.0f, 2.0f, -1.0f, 0.0f};
        this.pageLayout.setRotation(rotations[0]);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.pageBackground, "alpha", new float[]{0.0f, 1.0f});
        alphaAnimator.setDuration(395L);
        ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(this.pageLayout, "translationY", new float[]{-this.getHeight(), 0.0f});
        dropAnimator.setDuration(791L);
        ObjectAnimator wobbleAnimator = ObjectAnimator.ofFloat(this.pageLayout, "rotation", rotations);
        wobbleAnimator.setDuration(125L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).before(wobbleAnimator);
        animatorSet.play(dropAnimator).before(wobbleAnimator);
        // Only onAnimationEnd resets animating, and it does so through a post to the view's queue.
        animatorSet.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                NewsView.this.post(new Runnable(){

                    @Override
                    public void run() {
                        NewsView.this.animating = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animatorSet.start();
        return;
    }

    /**
     * The 125 ms tilt from 0 to 1 degree runs first. Alpha and a 541 ms slide down by one view
     * height then run together, so the exit lasts 125 + 541 = 666 ms.
     */
    private void animateOut() {
        float[] rotations = new float[]{0.0f, 1.0f};
        this.pageLayout.setRotation(rotations[0]);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.pageBackground, "alpha", new float[]{1.0f, 0.0f});
        alphaAnimator.setDuration(395L);
        ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(this.pageLayout, "translationY", new float[]{0.0f, this.getHeight()});
        dropAnimator.setDuration(541L);
        ObjectAnimator tiltAnimator = ObjectAnimator.ofFloat(this.pageLayout, "rotation", rotations);
        tiltAnimator.setDuration(125L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnimator).with(dropAnimator).after(tiltAnimator);
        animatorSet.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                NewsView.this.post(new Runnable(){

                    @Override
                    public void run() {
                        // Hidden only after the exit finishes.
                        NewsView.this.setVisibility(View.INVISIBLE);
                        NewsView.this.animating = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        animatorSet.start();
    }

    /**
     * Download callback for the page image. A null bitmap is ignored and the page stays hidden;
     * otherwise it runs the same fit, round and show steps as showNews. newsView must be assigned
     * before a download completes.
     */
    static class PageImageListener
    implements ImageDownloader.OnImageDownloadListener {
        NewsView newsView;

        PageImageListener() {
        }

        @Override
        public void bitmapDownloaded(String url, Bitmap bitmap) {
            if (bitmap != null) {
                float scale = NewsView.scaleImageOf(this.newsView, bitmap.getWidth(), bitmap.getHeight());
                this.newsView.pageImage.setImageBitmap(NewsView.roundCornersOf(this.newsView, bitmap, scale));
                MCEventManager.inst.EventLog(EventTypes.News_Page_Show);
                this.newsView.setPageVisible(true);
            }
        }
    }
}
