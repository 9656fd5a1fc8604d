package ru.welrizo.ProBtn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import example.ExampleActivity;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.SettingsServer;

/** Runs the example app against the settings server stand-in, as a host would. */
final class Harness {
    SettingsServer server;
    ActivityController<ExampleActivity> controller;
    ExampleActivity activity;

    /** Starts the stand-in with the given settings file (null: none listening) and resets the library's statics. */
    Harness(String settingsFile) throws Exception {
        if (settingsFile != null) {
            server = new SettingsServer(Paths.get(settingsFile), 0);
            System.setProperty("settings.server", server.base());
        } else {
            System.setProperty("settings.server", "http://127.0.0.1:9");
        }
        ProBtn.close();
        ProBtn.visible = false;
        ProBtn.loaded = false;
        ProBtn.hintDismissed = false;
        set(ProBtn.class, "hiddenByUser", false);
        set(ProBtn.class, "alreadyOpened", false);
        set(ProBtn.class, "hintHidden", false);
        set(ProBtn.class, "hintBlocked", false);
        set(ProBtn.class, "touchActive", false);
        set(Class.forName("unnamed.LocationUpdateListener"), "newest", null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Creates and resumes the example activity, then lets the settings task and the fade-in finish. */
    Harness open() throws Exception {
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
        waitFor(() -> ProBtn.getButton() != null);
        run(2);
        return this;
    }

    void stop() {
        ProBtn.close();
        if (server != null)
            server.stop();
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper while work on other threads (AsyncTask, the stand-in) goes on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!condition.getAsBoolean())
            throw new AssertionError("timed out");
    }

    /** Lets the given seconds pass on the main looper, so animations and delayed messages run. */
    static void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Sends the button a touch at the given screen point, with local coordinates as a window would. */
    static void touch(int action, float screenX, float screenY) {
        ProBtn button = ProBtn.getButton();
        int[] origin = new int[2];
        button.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, screenX, screenY, 0);
        event.offsetLocation(-origin[0], -origin[1]);
        button.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The button's centre on the screen. */
    static float[] centre() {
        ProBtn button = ProBtn.getButton();
        int[] origin = new int[2];
        button.getLocationOnScreen(origin);
        return new float[] {origin[0] + button.getWidth() / 2f, origin[1] + button.getHeight() / 2f};
    }

    /** A quick press and release in the middle of the button. */
    static void tap() {
        float[] c = centre();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
    }
}
