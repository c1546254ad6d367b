package com.raltanor.headportrait.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest {

    /**
     * The application, as the process starts: it is the instance every screen asks for, catches crashes, has run
     * its one-time sign-out and marked it done; the uploads' service runs while a screen is in front and stops
     * once the last one stops.
     */
    @Test
    public void theApplicationSetsUpAndFollowsItsScreens() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, CrashApplicationLike.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(SharedPreferencesManager.getInstance().getBoolean("is_need_clearuser4_version92", true));

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(services(shadowOf(app)::getNextStartedService).contains(TransferService.class.getName()));
        screen.pause().stop();
        assertTrue(services(shadowOf(app)::getNextStoppedService).contains(TransferService.class.getName()));
    }

    private static List<String> services(Supplier<Intent> next) {
        List<String> names = new ArrayList<>();
        for (Intent intent = next.get(); intent != null; intent = next.get()) {
            names.add(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        }
        return names;
    }
}
