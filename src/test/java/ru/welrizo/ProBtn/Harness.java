package ru.welrizo.ProBtn;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import example.ExampleActivity;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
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
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("settings.server", "http://127.0.0.1:" + closed.getLocalPort());
            }
        }
        ProBtn.close();
        ProBtn.visible = false;
        ProBtn.loaded = false;
        ProBtn.hintDismissed = false;
        set(ProBtn.class, "hiddenByUser", false);
        set(ProBtn.class, "hintHidden", false);
        set(ProBtn.class, "closeIconBlocked", false);
        set(ProBtn.class, "touchActive", false);
        set(Class.forName("unnamed.LocationUpdateListener"), "newest", null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /**
     * Creates and resumes the example activity, then lets the settings task and the fade-in
     * finish. The library's tasks wait until the activity is laid out, as they would behind a
     * real network, so the status bar height they read is the same in every run.
     */
    Harness open() throws Exception {
        CountDownLatch laidOut = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                laidOut.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        laidOut.countDown();
        activity = controller.get();
        waitFor(() -> ProBtn.getButton() != null);
        run(2);
        return this;
    }

    /** Pauses and resumes the activity, as when another activity comes and goes. */
    void pauseAndResume() {
        controller.pause();
        controller.resume();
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
            Thread.sleep(30);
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

    /** The close target's centre on the screen. */
    static float[] targetCentre() {
        int[] origin = new int[2];
        ProBtn.closeIcon.getLocationOnScreen(origin);
        return new float[] {origin[0] + ProBtn.closeIcon.getWidth() / 2f, origin[1] + ProBtn.closeIcon.getHeight() / 2f};
    }

    /**
     * Presses the button and moves the finger in ten steps to the screen point, without releasing.
     * The library weighs each move's speed by the wall-clock time since the last event, so the
     * moves follow each other at a steady 30 ms, after a first one that does not move.
     */
    static void dragTo(float x, float y) throws InterruptedException {
        float[] c = centre();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        run(0.3);
        touch(MotionEvent.ACTION_MOVE, c[0], c[1]);
        for (int i = 1; i <= 10; i++) {
            Thread.sleep(30);
            touch(MotionEvent.ACTION_MOVE, c[0] + (x - c[0]) * i / 10, c[1] + (y - c[1]) * i / 10);
            run(0.016);
        }
    }

    /** A quick press and release in the middle of the button. */
    static void tap() {
        float[] c = centre();
        touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(MotionEvent.ACTION_UP, c[0], c[1]);
    }
}
