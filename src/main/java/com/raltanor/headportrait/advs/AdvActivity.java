/*
 * Full-screen activity that shows the native ad currently held by FBADOperator, first as a small
 * icon that the user taps or drags down to expand into the full ad card. The container's top
 * margin comes from the ad type the operator reports. The window closes by itself after the
 * configured number of seconds unless a touch is in progress, and a touch outside the ad closes
 * it. On destroy it cancels the timer and calls releaseAd, which clears the held ad and the
 * operator's loading flag so its loop can schedule the next ad.
 */
package com.raltanor.headportrait.advs;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;

import java.util.ArrayList;
import java.util.List;

public class AdvActivity extends BaseActivity {

    /**
     * Shows the ad's AdChoices icon, or nothing when the ad has none.
     */
    private CachedImageView adMediaIcon;
    /**
     * Stays COMIC until onCreate copies the type from FBADOperator.
     */
    private FullAdvEnum adType = FullAdvEnum.COMIC;

    /**
     * Per-placement top offset for the ad container: a size in dip, plus the operator's extra
     * pixel offset when extraOffset is true.
     */
    public enum FullAdvEnum {
        COMIC(38, false),
        EMOTICON(33, true),
        COMMUNITY(70, false);

        private int dipSize;
        private boolean extraOffset;

        FullAdvEnum(int dipSize, boolean extraOffset) {
            this.dipSize = dipSize;
            this.extraOffset = extraOffset;
        }

        /**
         * COMIC gives 0 while MyActivityGroup.isFullScreen is set. EMOTICON adds the operator's
         * offset, so an offset of 40 gives dip2px(33) + 40 pixels. COMMUNITY converts 70 dip with
         * no offset added.
         */
        int toPixels(Context context) {
            if (this == COMIC && MyActivityGroup.isFullScreen) {
                return 0;
            }
            int pixels = DisplayUtil.dip2px(context, dipSize);
            return extraOffset ? pixels + FBADOperator.getInstance().getOffset() : pixels;
        }
    }

    private View rootLayout;
    private View allContainer;
    private View adButtonContainer;
    private View adIconContainer;
    private CachedImageView adIcon;
    private View adContainer;
    private View adContentContainer;
    private MediaView adMediaView;
    private CachedImageView adDetailIcon;
    private TextView adTitleText;
    private TextView adDescText;
    private TextView adActionButton;

    /**
     * Resting top margin of the icon container, restored when a drag ends short or is cancelled.
     */
    private int iconTopMargin;
    /**
     * True while the icon is pressed or after the ad card has been expanded; finishRunnable
     * postpones closing while it is set.
     */
    private boolean touching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adv_layout);

        // Views are looked up before the ad check, so onDestroy can use allContainer even when no
        // ad is available.
        initViews();

        NativeAd nativeAd = FBADOperator.getInstance().getNativeAd();
        // With no ad held there is nothing to show, so the activity closes at once; onDestroy
        // still calls releaseAd.
        if (nativeAd == null) {
            finish();
            return;
        }
        adType = FBADOperator.getInstance().getAdType();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) allContainer.getLayoutParams();
        layoutParams.topMargin = adType.toPixels(this);
        allContainer.setLayoutParams(layoutParams);

        // A touch on the root layout that no child view consumes closes the ad.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return true;
            }
        });
        bindAd(nativeAd);
        // Auto-close timer; a showSeconds of 15 schedules it 15000 ms later.
        allContainer.postDelayed(finishRunnable, FBADOperator.getInstance().getShowSeconds() * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending close keeps finishRunnable from running on a destroyed activity.
        allContainer.removeCallbacks(finishRunnable);
        // The operator's loop stays idle until this resets its loading flag, so every exit path
        // must reach this call.
        FBADOperator.getInstance().releaseAd();
    }

    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            // While touching is true the close is pushed back by another full interval. After the
            // card is expanded the click handler leaves touching true, so the timer keeps
            // rescheduling, and only a touch outside the ad or destruction ends the activity.
            if (touching) {
                allContainer.postDelayed(finishRunnable, FBADOperator.getInstance().getShowSeconds() * 1000);
            } else {
                finish();
            }
        }
    };

    @Override
    public void finish() {
        // Every close, whether timed or by touch, plays the drop-out exit animation.
        super.finish();
        overridePendingTransition(R.anim.fade_in_hold, R.anim.drop_out);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    private void initViews() {
        rootLayout = findViewById(R.id.layout_con);
        allContainer = findViewById(R.id.all_con);
        adButtonContainer = findViewById(R.id.ad_btn_con);
        adIconContainer = findViewById(R.id.ad_icon_con);
        adIcon = (CachedImageView) findViewById(R.id.ad_icon);
        adContainer = findViewById(R.id.ad_con);
        adContentContainer = findViewById(R.id.ad_content_con);
        adMediaView = (MediaView) findViewById(R.id.facebook_ad_media);
        adDetailIcon = (CachedImageView) findViewById(R.id.ad_detail_icon);
        adMediaIcon = (CachedImageView) findViewById(R.id.ad_media_icon);
        adTitleText = (TextView) findViewById(R.id.ad_title_tv);
        adDescText = (TextView) findViewById(R.id.ad_desc_tv);
        adActionButton = (TextView) findViewById(R.id.ad_action_btn);

        // The activity starts collapsed: only the icon button shows and the ad card is hidden.
        adButtonContainer.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
        adIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding swaps the icon for the card and sets touching, so the auto-close timer
                // stops ending the activity.
                adButtonContainer.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.drop_in));
                touching = true;
                // Maps the ad type to the placement label logged with the open event.
                String placement = null;
                switch (adType) {
                    case COMIC:
                        placement = "Caricature";
                        break;
                    case EMOTICON:
                        placement = "Emoticon";
                        break;
                    case COMMUNITY:
                        placement = "Momie_World";
                        break;
                }
                FBEvent.logFBEvent(FBEventTypes.FB_Ads_Open, placement, "1Step", "NotActivities");
                MCEventManager.inst.EventLog(EventTypes.XmasAD_Btn_Click);
            }
        });

        // The resting margin is read in a posted runnable, which runs after the layout has been
        // set up.
        adIconContainer.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) adIconContainer.getLayoutParams();
                iconTopMargin = p.topMargin;
            }
        });
        // Handles both taps and downward drags on the icon. It consumes every event, so the click
        // listener runs only through the explicit performClick calls.
        adIconContainer.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;
            float lastX;
            float lastY;
            int startTop, startBottom;
            boolean moved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        startX = x;
                        startY = y;
                        startTop = adIconContainer.getTop();
                        startBottom = adIconContainer.getBottom();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves under 3 pixels on both axes are ignored as jitter. Past that, the
                        // icon follows the finger downward only, because upward offsets are
                        // clamped to 0.
                        if (Math.abs(x - startX) > 3 || Math.abs(y - startY) > 3) {
                            int yOffset = Math.max((int) (y - startY), 0);
                            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) adIconContainer.getLayoutParams();
                            p.topMargin = iconTopMargin + yOffset;
                            adIconContainer.setLayoutParams(p);
                            // Past 20 pixels on either axis the gesture counts as a drag rather
                            // than a tap.
                            if (Math.abs(x - startX) > 20 || Math.abs(y - startY) > 20) {
                                moved = true;
                            }
                        } else {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        if (moved) {
                            // A drag expands the card only when the finger ends more than one icon
                            // height below where it started; with a 100 px tall icon, 150 px
                            // expands it and 60 px snaps the icon back to its resting margin.
                            if (y - startY > adIconContainer.getHeight()) {
                                adIconContainer.performClick();
                            } else {
                                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) adIconContainer.getLayoutParams();
                                p.topMargin = iconTopMargin;
                                adIconContainer.setLayoutParams(p);
                            }
                        }
                        else {
                            // A gesture that never passed 20 pixels counts as a tap and expands
                            // the card.
                            adIconContainer.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture always snaps the icon back and never expands the
                        // card.
                        touching = false;
                        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) adIconContainer.getLayoutParams();
                        p.topMargin = iconTopMargin;
                        adIconContainer.setLayoutParams(p);
                        break;

                }
                lastX = x;
                lastY = y;
                return true;
            }
        });
    }

    private void bindAd(NativeAd adsData) {
        adTitleText.setText(adsData.getAdTitle());

        String body = adsData.getAdBody();
        // A missing or empty body hides the description line rather than leaving blank space.
        if (body == null || body.length() == 0) {
            adDescText.setVisibility(View.GONE);
        } else {
            adDescText.setText(body);
            adDescText.setVisibility(View.VISIBLE);
        }
        adActionButton.setText(adsData.getAdCallToAction());

        // Both icons start with the placeholder drawable and, when the ad has an icon URL, load it
        // from that URL; the listeners ignore the result.
        if (adsData.getAdIcon() == null || adsData.getAdIcon().getUrl().isEmpty()) {
            adDetailIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_head_icon));
            adIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_head_icon));
        } else {
            String url = adsData.getAdIcon().getUrl();
            adDetailIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_head_icon));
            adDetailIcon.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean success) {
                }
            });

            adIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_head_icon));
            adIcon.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean success) {
                }
            });
        }
        // Without an AdChoices icon URL the slot is cleared instead of showing the placeholder.
        if (adsData.getAdChoicesIcon() == null || adsData.getAdChoicesIcon().getUrl().isEmpty()) {
            adMediaIcon.setImageDrawable(null);
        } else {
            String url = adsData.getAdChoicesIcon().getUrl();
            adMediaIcon.setImageDrawable(getResources().getDrawable(R.drawable.user_head_icon));
            adMediaIcon.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean success) {
                }
            });

        }

        adMediaView.setNativeAd(adsData);
        // The ad library treats these views inside adContentContainer as clickable parts of the
        // ad.
        List<View> clickView = new ArrayList<View>();
        clickView.add(adMediaView);
        clickView.add(adDetailIcon);
        clickView.add(adTitleText);
        clickView.add(adDescText);
        clickView.add(adActionButton);
        clickView.add(adMediaIcon);

        adsData.registerViewForInteraction(adContentContainer, clickView);
        // Returning false lets the ad library keep handling the touch while a click is logged on
        // each press.
        adsData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    MCEventManager.inst.EventLog(EventTypes.XmasAD_Btn_Click);
                }
                return false;
            }
        });
    }
}
