package com.raltanor.headportrait;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The start command (README): the host's part of running the app under Robolectric. It starts the
 * server replacement, lets Robolectric create the Application from the manifest, starts the
 * launcher activity, then plays the steps of the file named by -Dsteps, one per line:
 * {@code tap id:<name>}, {@code tap text:<text>}, {@code type id:<name> <text>}, {@code back},
 * {@code wait <ms>}, {@code allow}, {@code push <userInfo>}. Activities the app asks for are started as Android would; after each step a
 * PNG of the screen and the texts it shows are written into -Dout (default target/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartCommand {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The app's last request for permissions, which an allow step answers. */
    private Intent permissionRequest;
    private File out;
    private PrintWriter log;

    @BeforeClass
    public static void startServer() throws Exception {
        server.AppServer.start(0);
    }

    @Test
    public void run() throws Exception {
        out = new File(System.getProperty("out", "target/start"));
        out.mkdirs();
        log = new PrintWriter(new File(out, "steps.txt"), "UTF-8");
        List<String> steps = new ArrayList<>();
        String file = System.getProperty("steps");
        if (file != null) {
            steps = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        }
        Application app = RuntimeEnvironment.getApplication();
        // As Android's log shows a crash of the app's threads, before the app's own handler runs.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            handler.uncaughtException(thread, e);
        });
        // A device's storage has room: the app caches and shares pictures only when StatFs says so. As on a device,
        // a message posted to a looper thread that died (the render thread, with no GL on the host) is dropped.
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        // The native graphics' NIO tables are set up once, here on the main thread, before the app's loaders
        // decode pictures on several threads at once (set up there, they can deadlock or abort the host).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        start(launcher());
        settle(500);
        int n = 0;
        snapshot(n, "start");
        for (String line : steps) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            play(line);
            settle(300);
            if (stack.isEmpty()) {
                log.println(line + " -> the app closed");
                break;
            }
            snapshot(++n, line);
        }
        log.close();
    }

    private void play(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                View tapped = find(line.substring(4).trim());
                while (!tapped.isClickable() && tapped.getParent() instanceof View) {
                    tapped = (View) tapped.getParent();
                }
                tapped.performClick();
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                Dialog dialog = showingDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                settle(Long.parseLong(words[1]));
                break;
            case "allow":
                allow();
                break;
            case "push":
                // The user taps the app's notification: Android opens the launcher with the
                // message's data as extras, as the push service does while the app is in the background.
                start(launcher().putExtra("userInfo", line.substring(4).trim()));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    private Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        return launcher.setClassName(app, info.activityInfo.name);
    }

    /** The user taps Allow in Android's permission dialog: the permissions are granted and the answer goes back to the app. */
    private void allow() {
        String[] names = permissionRequest.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(top()).receiveResult(permissionRequest, Activity.RESULT_OK, answer);
        permissionRequest = null;
    }

    /** Lets the app's threads and the main looper run for about ms milliseconds. */
    private void settle(long ms) throws InterruptedException {
        for (long waited = 0; waited <= ms; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Starts the activities the app asked for, and drops the finished ones. */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                permissionRequest = next;
                log.println("  (asks for permissions: " + String.join(", ", next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ")");
            } else {
                log.println("  (asks for another app: " + next + ")");
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.peek().pause().stop();
            }
            log.println("  starts " + type.getName());
            stack.push(Robolectric.buildActivity(type, intent).setup().visible());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A view by "id:name" or "text:words", looked for in a showing dialog first, then on the screen. */
    private View find(String what) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = showingDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View found;
            if (what.startsWith("id:")) {
                int id = root.getResources().getIdentifier(what.substring(3), "id", root.getContext().getPackageName());
                found = id == 0 ? null : root.findViewById(id);
            } else {
                found = withText(root, what.startsWith("text:") ? what.substring(5) : what);
            }
            if (found != null) {
                return found;
            }
        }
        throw new IllegalStateException("no view " + what + " on " + top().getClass().getName());
    }

    private View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen as a PNG (a showing dialog drawn over it, centred) and the texts it shows. */
    private void snapshot(int n, String step) throws Exception {
        View screen = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        List<String> texts = new ArrayList<>();
        texts(screen, texts);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            View box = dialog.getWindow().getDecorView();
            canvas.drawARGB(120, 0, 0, 0);
            canvas.save();
            canvas.translate((bitmap.getWidth() - box.getWidth()) / 2f, (bitmap.getHeight() - box.getHeight()) / 2f);
            box.draw(canvas);
            canvas.restore();
            texts.add("[dialog]");
            texts(box, texts);
        }
        String name = String.format("%02d", n);
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Files.write(new File(out, name + ".txt").toPath(), texts, StandardCharsets.UTF_8);
        log.println(name + " " + step + " -> " + top().getClass().getName());
        log.println("  " + String.join(" | ", texts));
        log.flush();
    }

    private void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }
}
