package com.raltanor.headportrait.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginConfirmDialogTest {

    /** The unbind confirmation shows what it asks about; the confirm button answers onClickLogin and closes it. */
    @Test
    public void confirmAnswersLoginAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> got = new ArrayList<>();
        LoginConfirmDialog dialog = new LoginConfirmDialog(activity, 0, "Unbind Weibo?", new LoginConfirmListener() {
            @Override public void onClickLater() { got.add("later"); }
            @Override public void onClickLogin() { got.add("login"); }
        });
        dialog.show();
        assertEquals("Unbind Weibo?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.login).performClick();
        assertEquals("[login]", got.toString());
        assertFalse(dialog.isShowing());
    }

    /** The login question tells its listener of a tap on Later and closes. */
    @Test
    public void askForLoginLaterTellsItsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> got = new ArrayList<>();
        AskForLoginDialog dialog = new AskForLoginDialog(activity) { };
        dialog.loginClickListener = new AskForLoginDialog.CustomButtonLoginClickListener() {
            @Override public void onLoginClick() { got.add("login"); }
            @Override public void onLaterClick() { got.add("later"); }
        };
        dialog.show();
        dialog.findViewById(R.id.later).performClick();
        assertEquals("[later]", got.toString());
        assertFalse(dialog.isShowing());
    }

    /** Cancelling the share question tells its listener that it was dismissed. */
    @Test
    public void askForShareCancelSaysDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final List<String> got = new ArrayList<>();
        AskForShareDialog dialog = new AskForShareDialog(activity) { };
        dialog.buttonListener = new AskForShareDialog.CustomButtonClickListener() {
            @Override public void onSkip() { got.add("skip"); }
            @Override public void onShare() { got.add("share"); }
            @Override public void onDismissed() { got.add("dismissed"); }
        };
        dialog.show();
        dialog.cancel();
        assertEquals("[dismissed]", got.toString());
    }
}
