package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The sign-up page (it closes on the failed signature check as it opens; what it sets up before
 * is tested): an e-mail account is made on the server and the new user goes on to choose a head;
 * a password too short is refused on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
    }

    private static RegisterActivity submit(String mail, String password) {
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.set_register_email_number)).setText(mail);
        ((EditText) page.findViewById(R.id.set_register_email_pass)).setText(password);
        page.findViewById(R.id.set_submit).performClick();
        return page;
    }

    @Test
    public void anEmailAccountIsMadeAndTheNewUserGoesOnToTheirHead() throws Exception {
        RegisterActivity page = submit("joiner@example.org", "secret12");
        TestWait.until(5000, () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(RegisterFinishUpdateHeadActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("secret12", server.store.first("users", u -> "joiner@example.org".equals(u.getString("userName"))).getString("password"));
    }

    @Test
    public void aShortPasswordIsRefusedOnThePage() {
        RegisterActivity page = submit("shortpass@example.org", "abc");
        assertEquals(page.getString(R.string.pw_length_not_less_than_six), ((TextView) page.findViewById(R.id.register_error)).getText().toString());
        assertNull(server.store.first("users", u -> "shortpass@example.org".equals(u.getString("userName"))));
    }

    /** Tapping back into a filled field near its right end, where no clear icon shows, keeps what was typed. */
    @Test
    public void aTapNearTheEndOfAFilledFieldKeepsItsText() {
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().visible().get();
        EditText mail = page.findViewById(R.id.set_register_email_number);
        mail.setText("joiner@example.org");
        page.findViewById(R.id.set_register_email_pass).requestFocus();
        float x = mail.getWidth() - 10, y = mail.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        mail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mail.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("joiner@example.org", mail.getText().toString());
    }
}
