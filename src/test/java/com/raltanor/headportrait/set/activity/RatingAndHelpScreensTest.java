package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.view.CustomRatingView;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rating dialog screen (three stars or fewer go to the feedback page) and the help page the
 * settings list opens (the FAQ with the app's version and language).
 */
@RunWith(RobolectricTestRunner.class)
public class RatingAndHelpScreensTest {

    @Test
    public void threeStarsGoToTheFeedbackPage() {
        RatingDialogActivity dialog = Robolectric.buildActivity(RatingDialogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CustomRatingView stars = dialog.findViewById(R.id.dialog_rating_starview);
        View third = stars.getChildAt(2);
        float x = third.getLeft() + third.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        stars.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        stars.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals(3, stars.getRatingCount());

        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(FeedBackWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    /** A link on the feedback page to another site opens outside the app; the feedback page stays. */
    @Test
    public void aFeedbackLinkToAnotherSiteOpensOutside() {
        SharedPreferencesManager.getInstance().putString("https_FeedBack_Url", "http://pages.example/feedback");
        FeedBackWebActivity feedback = Robolectric.buildActivity(FeedBackWebActivity.class).setup().get();
        WebView web = feedback.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/today");
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://news.example/today", shadowOf(feedback).getNextStartedActivity().getDataString());
    }

    @Test
    public void theHelpRowOpensTheFaqForThisVersion() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.set_user_help_rl).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        FAQDownloadActivity faq = Robolectric.buildActivity(FAQDownloadActivity.class, open).setup().get();
        String url = shadowOf((WebView) faq.findViewById(R.id.download_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.photoapp.example/faq.html?ver=") && url.contains("&lang="));
    }

    /** The help page has a title bar whose back arrow closes it. */
    @Test
    public void theHelpPagesBackArrowClosesIt() {
        FAQDownloadActivity faq = Robolectric.buildActivity(FAQDownloadActivity.class).setup().get();
        CustomToolbar title = faq.findViewById(R.id.set_web_title);
        assertEquals(faq.getString(R.string.set_help), title.getTitle().toString());
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof ImageButton) {
                title.getChildAt(i).performClick(); // the title's back arrow
            }
        }
        assertTrue(faq.isFinishing());
    }
}
