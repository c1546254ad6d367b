package com.raltanor.headportrait.set.activity;

import static com.raltanor.headportrait.set.activity.AccountSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * The about page as the settings open it: the app's version, and its terms row opening the terms
 * of use in the app's web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheTerms() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_about_telrevan_rl).performClick();
        Intent open = shadowOf(set).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        assertEquals(about.getString(R.string.about_version) + " 1.0", ((TextView) about.findViewById(R.id.txt_about_versoin)).getText().toString());

        about.findViewById(R.id.txt_about_terms).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(AppBaoWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(about.getString(R.string.set_about_terms), terms.getStringExtra("title"));
    }

    /** A signed-in user's delete-account button asks whether to delete the account. */
    @Test
    public void theDeleteAccountButtonAsksToDeleteTheAccount() throws Exception {
        AppServer.start(0);
        signIn("unregisterer");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_btn_message).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The terms page has a title bar with its title and a back arrow that closes it. */
    @Test
    public void theTermsPagesBackArrowClosesIt() {
        Intent terms = new Intent().putExtra("title", "Terms").putExtra("url", "http://www.photoapp.example/terms.html");
        AppBaoWebViewActivity page = Robolectric.buildActivity(AppBaoWebViewActivity.class, terms).setup().get();
        CustomToolbar title = page.findViewById(R.id.top_bar);
        assertEquals("Terms", title.getTitle().toString());
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof ImageButton) {
                title.getChildAt(i).performClick(); // the title's back arrow
            }
        }
        assertTrue(page.isFinishing());
    }

    /** A page whose own URL is a download (the terms as a PDF) stops its load, and the screen stays. */
    @Test
    public void aStartPageThatIsADownloadKeepsThePageOpen() {
        Intent terms = new Intent().putExtra("title", "Terms").putExtra("url", "http://www.photoapp.example/terms.pdf");
        AppBaoWebViewActivity page = Robolectric.buildActivity(AppBaoWebViewActivity.class, terms).setup().get();
        WebView webView = page.findViewById(R.id.app_bao_web_view_activity_webview);
        shadowOf(webView).getDownloadListener().onDownloadStart("http://www.photoapp.example/terms.pdf", "agent", "attachment", "application/pdf", 100);
        assertFalse(page.isFinishing());
    }
}
