/*
 * Runs the welcome walkthrough. onCreate makes the window full screen and, depending on
 * UserPrefs.isNewUser, fills the DaoViewGroup either with two flip pages or with a logo page of
 * eight animated icons followed by one flip page. initIndicators then adds one dot per page, and
 * the activity registers itself as the container's PageChangeListener. onPageSelected can then
 * move the selected dot, show the current page's FlipView and replay its animation. The enter
 * button on the last page, or the back key, opens EntryActivity once and finishes this activity.
 */
package com.raltanor.headportrait.daohang;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.config.prefs.UserPrefs;
import com.raltanor.headportrait.utils.Util;

public class WelcomeActivity extends BaseActivity implements PageChangeListener {

    private DaoViewGroup pageContainer;
    private LinearLayout indicatorLayout;

    /**
     * Indexed by flip page; the loops read these arrays by page, so each must be at least as long
     * as the number of flip pages.
     */
    private int[] backgroundIds;
    private int[] flipImageIds;
    /**
     * Two strings per page, read at 2i and 2i+1.
     */
    private int[] textIds;

    private ImageView[] dots;
    /**
     * Holds the number of pages, not the selected one; it is set in initIndicators and bounds
     * onPageSelected.
     */
    int currentPage;
    /**
     * Index of the page whose dot is currently enabled.
     */
    int selectedIndex;
    LayoutInflater inflater;
    /**
     * One FlipView per flip page for new users; for returning users only index 0, the second
     * page's view.
     */
    FlipView[] flipViews;
    /**
     * Set only on the new users' first page and null otherwise, which is why every use checks it.
     */
    Flip3DView flip3DView;

    /**
     * True until the enter button or back has been pressed once. It keeps EntryActivity from being started
     * twice.
     */
    boolean clicked = true;

    /**
     * Eight slots, one per logo icon, paired by index with WelcomeLanguageAnim's animations.
     */
    private ImageView[] animatedViews = new ImageView[8];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        setContentView(R.layout.activity_welcome);
        inflater = LayoutInflater.from(this);
        if (UserPrefs.isNewUser()) {
            initNewUserPages();
        } else {
            initReturningUserPages();
        }
    }

    public void initNewUserPages() {
        backgroundIds = new int[]{0, R.drawable.w_v3_background2};
        flipImageIds = new int[]{R.drawable.w_v3_003_number_cloud, R.drawable.w_v3_005_gorillass};
        textIds = new int[]{
                R.string.l_v3_welcome01this_isthe,
                R.string.l_v3_welcome02natural,
                R.string.l_v3_welcome03find,
                R.string.l_v3_welcome04_you_can_decorate
        };
        pageContainer = (DaoViewGroup) findViewById(R.id.pageContainer);
        flipViews = new FlipView[flipImageIds.length];
        // Each page inflates the flip layout. Page 0 gets a PAGE1 reveal of 3000 ms plus the 3D
        // view, and page 1 a PAGE2 reveal of 2000 ms.
        for (int i = 0; i < flipImageIds.length; i++) {
            View view = inflater.inflate(R.layout.wel_page_flip, pageContainer, false);
            ImageView backgroundView = (ImageView) view.findViewById(R.id.backgroundImageView);
            FlipView flipView = (FlipView) view.findViewById(R.id.flipImageView);
            TextView enterButton = (TextView) view.findViewById(R.id.enterButton);
            TextView area1 = (TextView) view.findViewById(R.id.area1);
            TextView area2 = (TextView) view.findViewById(R.id.area2);
            // Page 0 uses text entries 0 and 1, and page 1 uses entries 2 and 3.
            area1.setText(getResources().getString(textIds[i * 2]));
            area2.setText(getResources().getString(textIds[i * 2 + 1]));

            backgroundView.setImageBitmap(BitmapFactory.decodeResource(getResources(), backgroundIds[i]));
            flipView.setImageBitmap(BitmapFactory.decodeResource(getResources(), flipImageIds[i]));
            if (i == 0) {
                flipView.setPage(FlipView.PageType.PAGE1, 3000);
                flip3DView = (Flip3DView) view.findViewById(R.id.flip3dview);
                flip3DView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.w_v3_004_gorilla));
                flip3DView.setFlipParams(8.0f, 3000);
            }
            if (i == 1) {
                flipView.setPage(FlipView.PageType.PAGE2, 2000);
            }
            // Only the last page shows the enter button; INVISIBLE keeps its layout space on the
            // other pages.
            if (i == flipImageIds.length - 1) {
                enterButton.setVisibility(View.VISIBLE);
                enterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterApp(view);
                    }
                });
            } else {
                enterButton.setVisibility(View.INVISIBLE);
            }

            pageContainer.addView(view);
            flipViews[i] = flipView;
            // Flip views start hidden and are shown only when their animation begins, so the
            // reveal is never seen half-drawn.
            flipView.setVisibility(View.INVISIBLE);
            if (flip3DView != null) flip3DView.setVisibility(View.INVISIBLE);
        }

        // page change indicators
        initIndicators();
        pageContainer.setPageChangeListener((PageChangeListener) this);

        // Posting defers the first page's animations to a later run of the UI thread's message
        // queue instead of starting them inside onCreate.
        pageContainer.post(new Runnable() {
            @Override
            public void run() {
                flipViews[0].startFlipAnimation();
                flipViews[0].setVisibility(View.VISIBLE);
                if (flip3DView != null) {
                    flip3DView.setVisibility(View.VISIBLE);
                    flip3DView.startFlipAnimation();
                }
            }
        });

    }

    /**
     * Returning users always get two pages: the logo page at index 0 and one flip page at index 1
     * that reads entry 0 of each array.
     */
    public void initReturningUserPages() {
        backgroundIds = new int[]{R.drawable.w_v3_background2};
        flipImageIds = new int[]{R.drawable.w_v3_005_gorillass};
        textIds = new int[]{
                R.string.l_v3_welcome03find,
                R.string.l_v3_welcome04_you_can_decorate
        };
        pageContainer = (DaoViewGroup) findViewById(R.id.pageContainer);
        // A single slot, filled by the flip page at loop index 1.
        flipViews = new FlipView[flipImageIds.length];
        for (int i = 0; i < 2; i++) {
            View view;
            if (i == 0) {
                view = inflater.inflate(R.layout.wel_return_logo, pageContainer, false);
                ImageView i1 = (ImageView) view.findViewById(R.id.bflogo_othermediamode);
                ImageView i2 = (ImageView) view.findViewById(R.id.bflogo_sns_continue);
                ImageView i3 = (ImageView) view.findViewById(R.id.bflogo_sns_collect);
                ImageView i4 = (ImageView) view.findViewById(R.id.bflogo_sns_follow);
                ImageView i5 = (ImageView) view.findViewById(R.id.bflogo_small_key);
                ImageView i6 = (ImageView) view.findViewById(R.id.bflogo_song);
                ImageView i7 = (ImageView) view.findViewById(R.id.bflogo_sns_card);
                ImageView i8 = (ImageView) view.findViewById(R.id.bflogo_sec_decoration);

                animatedViews[0] = i1;
                animatedViews[1] = i2;
                animatedViews[2] = i3;
                animatedViews[3] = i4;
                animatedViews[4] = i5;
                animatedViews[5] = i6;
                animatedViews[6] = i7;
                animatedViews[7] = i8;

                // The icons start animating right away, since the logo page is the first one
                // shown.
                startIconAnimations();
            } else {
                view = inflater.inflate(R.layout.wel_page_flip, pageContainer, false);
                ImageView backgroundView = (ImageView) view.findViewById(R.id.backgroundImageView);
                FlipView flipView = (FlipView) view.findViewById(R.id.flipImageView);
                TextView enterButton = (TextView) view.findViewById(R.id.enterButton);
                TextView area1 = (TextView) view.findViewById(R.id.area1);
                TextView area2 = (TextView) view.findViewById(R.id.area2);
                area1.setText(getResources().getString(textIds[0]));
                area2.setText(getResources().getString(textIds[1]));

                backgroundView.setImageBitmap(BitmapFactory.decodeResource(getResources(), backgroundIds[0]));
                flipView.setImageBitmap(BitmapFactory.decodeResource(getResources(), flipImageIds[0]));
                flipView.setPage(FlipView.PageType.PAGE2, 2000);

                enterButton.setVisibility(View.VISIBLE);
                enterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterApp(view);
                    }
                });
                flipViews[0] = flipView;
                flipView.setVisibility(View.INVISIBLE);
            }
            pageContainer.addView(view);
        }

        // page change indicators
        initIndicators();
        pageContainer.setPageChangeListener((PageChangeListener) this);
    }

    private void startIconAnimations() {
        if (animatedViews != null) {
            for (int i = 0; i < animatedViews.length; i++) {
                ImageView imageView = animatedViews[i];
                // The animations come from a shared singleton and are indexed in step with
                // animatedViews, so it must supply at least eight. Fill-after keeps each icon at
                // its end state.
                WelcomeLanguageAnim.getInstance().animations[i].setFillAfter(true);
                imageView.startAnimation(WelcomeLanguageAnim.getInstance().animations[i]);
            }
        }
    }


    private void initIndicators() {
        indicatorLayout = (LinearLayout) findViewById(R.id.indicatorLayout);
        // The page count is taken from the container, so this must run after every page has been
        // added; both paths give 2.
        currentPage = pageContainer.getChildCount();
        dots = new ImageView[currentPage];
        for (int i = 0; i < currentPage; i++) {
            dots[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(Util.dpToPx(this, 12.0f), 0, 0, 0);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.agreement_dot);
            // All dots start disabled, and the enabled state marks the selected page.
            dots[i].setEnabled(false);
            dots[i].setTag(i);
            indicatorLayout.addView(dots[i]);
        }
        selectedIndex = 0;
        dots[selectedIndex].setEnabled(true);

        if (currentPage < 2) { // no indicators for a single page
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    private void enterApp(View view) {
        if (clicked) {
            clicked = false;
            // The clicked view is the enter button itself, and findViewById matches a view's own
            // id first, so this returns that same button.
            TextView enterButton = (TextView) view.findViewById(R.id.enterButton);
            enterButton.setBackgroundResource(R.drawable.w_ic_nav_s);
            Intent intent = new Intent(this, EntryActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opens EntryActivity only on the first press; the key event is still passed to the
        // superclass in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && clicked) {
            clicked = false;
            Intent intent = new Intent(this, EntryActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
        // Skips positions outside the pages, a reselection of the current page, and calls made
        // before the dots exist. With 2 pages only 0 and 1 pass, and only when they differ from
        // selectedIndex.
        if (position < 0 || position > currentPage - 1 || position == selectedIndex || dots == null) {
            return;
        }
        dots[selectedIndex].setEnabled(false);
        dots[position].setEnabled(true);
        selectedIndex = position;
        // The indicator is hidden on the last page, for example position 1 of 2, where the enter
        // button is shown.
        if (position == currentPage - 1) {
            indicatorLayout.setVisibility(View.INVISIBLE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }

        // isNewUser is read again here and must match onCreate's answer: new users index flipViews
        // by position, while returning users have only index 0.
        if (UserPrefs.isNewUser()) {
            if (flipViews != null) {
                for (int i = 0; i < flipViews.length; i++) {
                    if (i == position) {
                        flipViews[i].setVisibility(View.VISIBLE);
                    } else flipViews[i].setVisibility(View.INVISIBLE);
                }
                // Selecting a page replays its reveal from progress 0 each time.
                flipViews[position].startFlipAnimation();
            }
            if (flip3DView != null) {
                if (position == 0) {
                    flip3DView.setVisibility(View.VISIBLE);
                    flip3DView.startFlipAnimation();
                } else flip3DView.setVisibility(View.INVISIBLE);
            }
        } else {
            // For returning users, page 0 replays the icon animations and page 1 shows and replays
            // the single flip view.
            if (position == 0) {
                startIconAnimations();
            } else {
                if (flipViews != null) {
                    flipViews[0].startFlipAnimation();
                    flipViews[0].setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
