/*
 * Runs ExampleActivity end to end on the JVM and shares state with the library only through the
 * settings.server system property and ProBtn's static fields. The property is set before the
 * activity is built. The main looper is idled until the library's background settings task has
 * produced a button. Only then do the tap and the screenshot read ProBtn.getButton(), expanded and
 * webView.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import ru.welrizo.ProBtn.ProBtn;
import stubs.SettingsServer;

/**
 * Does the host's part for the example app under Robolectric: starts the settings server stand-in,
 * creates and resumes ExampleActivity, lets the settings task finish, taps the button and writes
 * the screen to target/example.png.  Run: mvn test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        SettingsServer server = new SettingsServer(Paths.get("stubs", "settings.json"), 0);
        // NetUtils.init reads this property each time a library task starts, so it has to be set
        // before setup() starts those tasks.
        System.setProperty("settings.server", server.base());
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // At most 1000 rounds of 10 ms, about ten seconds, and the loop ends as soon as a button
        // exists; if none appears, button below is null and the first print fails.
        for (int i = 0; i < 1000 && ProBtn.getButton() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProBtn button = ProBtn.getButton();
        System.out.println("button at " + button.getX() + ", " + button.getY() + ", size " + button.getWidth() + " x " + button.getHeight());

        int[] origin = new int[2];
        button.getLocationOnScreen(origin);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The event is built at screen coordinates and then shifted by the view's origin, so
            // the button gets local coordinates as a window would deliver them. Equal down and up
            // times make the pair a quick tap.
            MotionEvent event = MotionEvent.obtain(now, now, action, origin[0] + button.getWidth() / 2f, origin[1] + button.getHeight() / 2f, 0);
            event.offsetLocation(-origin[0], -origin[1]);
            button.dispatchTouchEvent(event);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("tapped: button at " + button.getX() + ", " + button.getY() + ", content open " + ProBtn.expanded);
        System.out.println("web view loaded " + shadowOf(ProBtn.webView).getLastLoadedUrl());

        View screen = activity.getWindow().getDecorView();
        // The class's NATIVE graphics mode is what lets this draw produce real pixels for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/example.png");
        ProBtn.close();
        server.stop();
    }
}
