/*
 * Checks the button's behaviour through what a user or host app touches: taps, drags, lifecycle
 * calls and ProBtn's public statics. Each test gets a fresh Harness opened on stubs/settings.json.
 * It starts with the activity resumed, the settings loaded and two seconds of looper time already
 * run, and the timings in the tests count on from there. Harness.run advances the looper clock so
 * that animations and delayed messages such as the idle countdown fire.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;
import unnamed.ButtonConfig;

/** The button's jobs on screen, as an app's user meets them. */
@RunWith(RobolectricTestRunner.class)
public class ButtonJobsTest {
    /**
     * Rebuilt for every test; its constructor resets the library's statics, so no test sees
     * another's state.
     */
    Harness harness;
    ProBtn button;
    /**
     * The frame that the library's button layer and hint label sit in, and the close target one
     * level further down.
     */
    View content;

    @Before
    public void open() throws Exception {
        harness = new Harness("stubs/settings.json").open();
        button = ProBtn.getButton();
        content = harness.activity.findViewById(android.R.id.content);
    }

    @After
    public void stop() {
        // Put back to portrait, so the quarter turn that rotationSwapsTheSavedPosition makes does
        // not reach later tests.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        harness.stop();
    }

    static int dim() {
        // The dimming under the open panel, read as the alpha of the layer's background colour:
        // 200 when open and 0 when closed in the tests below. A background that is not a
        // ColorDrawable throws.
        return Color.alpha(((ColorDrawable) ProBtn.buttonLayer.getBackground()).getColor());
    }

    @Test
    public void startsFadedInWithATransparentCloseTarget() {
        assertTrue(ProBtn.visible);
        assertEquals(ButtonConfig.buttonOpacity, button.getAlpha(), 0.001f);
        assertSame(ProBtn.normalBitmap, ((BitmapDrawable) button.getDrawable()).getBitmap());
        // The close target: ClosePosition defaults 0.5 and 0.8 of the screen, CloseSize 64.
        assertSame(content, ((View) ProBtn.closeIcon.getParent()).getParent());
        // 0.5 of the 320-px screen width is 160; less half the 64-px icon, that gives 128.
        assertEquals(160f - 32f, ProBtn.closeIcon.getX(), 0.01f);
        assertEquals(0.8f * 470 - 56, ProBtn.closeIcon.getY(), 0.01f);
        assertEquals(0f, ProBtn.closeIcon.getAlpha(), 0f);
    }

    @Test
    public void tapOpensTheContentPanelAndASecondTapClosesIt() {
        // Kept to check that the second tap brings the button back to where it was.
        float homeX = button.getX(), homeY = button.getY();
        Harness.tap();
        Harness.run(2);
        assertTrue(ProBtn.expanded);
        // Grown, at the nearer (top) edge, with the panel below it on the roomier side.
        assertEquals(ButtonConfig.inactiveOpacity, button.getAlpha(), 0.001f);
        assertEquals(4f, button.getY(), 0.01f);
        assertSame(ProBtn.openBitmap, ((BitmapDrawable) button.getDrawable()).getBitmap());
        View panel = ProBtn.getContentContainer();
        assertSame(ProBtn.buttonLayer, panel.getParent());
        assertTrue(panel.getTop() >= button.getY() + button.getHeight());
        assertEquals(1f, panel.getAlpha(), 0f);
        assertSame(ProBtn.webView, ((ViewGroup) panel).getChildAt(0));
        assertEquals(View.VISIBLE, ProBtn.webView.getVisibility());
        assertEquals(harness.server.base() + "/content.html", shadowOf(ProBtn.webView).getLastLoadedUrl());
        assertEquals(1, ProBtn.arrowPosition);
        assertSame(ProBtn.buttonLayer, ProBtn.contentArrow.getParent());
        assertEquals(200, dim());

        Harness.tap();
        Harness.run(2);
        assertFalse(ProBtn.expanded);
        assertNull(ProBtn.getContentContainer());
        assertEquals(homeX, button.getX(), 0.01f);
        assertEquals(homeY, button.getY(), 0.01f);
        assertEquals(0, dim());
    }

    @Test
    public void showContentOpensTheNewUrlAndATapOnTheDimmedLayerCloses() {
        String other = harness.server.base() + "/other.html";
        // Both calls come from the host's side: the new URL replaces the one the settings gave,
        // and showContent opens the panel without a tap.
        ProBtn.setContentUrl(other);
        ProBtn.showContent();
        Harness.run(2);
        assertTrue(ProBtn.expanded);
        assertEquals(other, shadowOf(ProBtn.webView).getLastLoadedUrl());

        // A click on the dimmed layer itself closes the panel as a second tap does.
        ProBtn.buttonLayer.performClick();
        Harness.run(2);
        assertFalse(ProBtn.expanded);
        assertNull(ProBtn.getContentContainer());
    }

    @Test
    public void slowPressWithoutMovingIsNoTap() throws Exception {
        float[] c = Harness.centre();
        Harness.touch(MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Thread.sleep lets real time pass without running the looper, so only the hold time
        // differs from a tap; a 250 ms hold is enough for the release not to count as one.
        Thread.sleep(250);
        Harness.touch(MotionEvent.ACTION_UP, c[0], c[1]);
        Harness.run(2);
        assertFalse(ProBtn.expanded);
    }

    @Test
    public void dragFollowsTheFingerAndAFlingSlidesOnInsideTheScreen() throws Exception {
        float x = button.getX(), y = button.getY();
        float[] c = Harness.centre();
        Harness.dragTo(c[0] + 40, c[1] + 80);
        // The finger moved 40 right and 80 down from the centre, and the button's top-left follows
        // by the same amounts to within half a pixel.
        assertEquals(x + 40, button.getX(), 0.5f);
        assertEquals(y + 80, button.getY(), 0.5f);

        // Past the right edge the button keeps its x and slides along the edge.
        Thread.sleep(30);
        // An x of 400 lies past the right edge of the 320-px screen, so only the y part of this
        // move, 100 below the centre, is applied.
        Harness.touch(MotionEvent.ACTION_MOVE, 400, c[1] + 100);
        assertEquals(x + 40, button.getX(), 0.5f);
        assertEquals(y + 100, button.getY(), 0.5f);

        Harness.touch(MotionEvent.ACTION_UP, 400, c[1] + 100);
        // The release restarts the idle countdown, message 3.
        assertTrue(ProBtn.getMessageHandler().hasMessages(3));
        Harness.run(3);
        // The fling carries the button further right but no further than 320 − 24, and its scale
        // is 1 again afterwards.
        assertTrue(button.getX() > x + 40);
        assertTrue(button.getX() <= 320 - 24);
        assertEquals(1f, button.getScaleX(), 0f);
    }

    @Test
    public void steadyDragFlingsOnAtTheFingersSpeed() throws Exception {
        float[] c = Harness.centre();
        Harness.dragTo(c[0], c[1] + 80);
        Harness.touch(MotionEvent.ACTION_UP, c[0], c[1] + 80);
        Harness.run(3);
        // 80 px in 160 ms carries the button on to the bottom edge, half the button off the screen.
        assertEquals(470 - 56 - 24, button.getY(), 0.5f);
    }

    @Test
    public void dropOnTheCloseTargetHidesTheButtonUntilShow() throws Exception {
        float[] target = Harness.targetCentre();
        // Drags onto the target's centre without releasing; 0.3 s lets the icon grow to 72/64 of
        // its size, 1.125, and show its active image.
        Harness.dragTo(target[0], target[1]);
        Harness.run(0.3);
        assertEquals(72f / 64f, ProBtn.closeIcon.getScaleX(), 0.001f);
        assertSame(ProBtn.closeActiveBitmap, ((BitmapDrawable) ProBtn.closeIcon.getDrawable()).getBitmap());
        // Leaving it shrinks it back; a release elsewhere keeps the button.
        Harness.touch(MotionEvent.ACTION_MOVE, 60, 150);
        // Two moves well away from the target shrink the icon back to scale 1 and fade it out.
        Harness.touch(MotionEvent.ACTION_MOVE, 60, 151);
        Harness.run(1);
        assertEquals(1f, ProBtn.closeIcon.getScaleX(), 0.001f);
        assertEquals(0f, ProBtn.closeIcon.getAlpha(), 0f);
        Harness.touch(MotionEvent.ACTION_UP, 60, 150);
        Harness.run(3);
        assertTrue(ProBtn.visible);

        Harness.dragTo(target[0], target[1]);
        Harness.run(0.3);
        // A release over the target hides the button and takes its layer off the screen.
        Harness.touch(MotionEvent.ACTION_UP, target[0], target[1]);
        Harness.run(2);
        assertFalse(ProBtn.visible);
        assertNull(ProBtn.buttonLayer.getParent());

        // A hide by the user is remembered: showIfNotHiddenByUser leaves the layer off, and only
        // show puts it back into the content frame.
        ProBtn.showIfNotHiddenByUser(harness.activity);
        Harness.run(2);
        assertNull(ProBtn.buttonLayer.getParent());
        ProBtn.show(harness.activity);
        Harness.run(2);
        assertSame(content, ProBtn.buttonLayer.getParent());
        assertTrue(ProBtn.visible);
    }

    @Test
    public void hideFadesTheButtonOutAndShowBringsItBack() {
        ProBtn.hide();
        Harness.run(2);
        assertFalse(ProBtn.visible);
        assertEquals(0f, button.getAlpha(), 0f);
        assertNull(ProBtn.buttonLayer.getParent());

        // Shown 6 s after the resume, so the idle countdown restarts: 5 s from now, not 9 s from
        // the resume.
        Harness.run(2);
        ProBtn.show(harness.activity);
        // 4 s after show is still inside the 5 s countdown. A countdown left over from the resume
        // would have run out 3 s after show. At 6 s after show, the restarted countdown has fired.
        Harness.run(4);
        assertTrue(ProBtn.visible);
        assertSame(content, ProBtn.buttonLayer.getParent());
        assertEquals(ButtonConfig.buttonOpacity, button.getAlpha(), 0.001f);
        Harness.run(2);
        assertEquals(ButtonConfig.inactiveOpacity, button.getAlpha(), 0.001f);
    }

    @Test
    public void hintLabelShowsItsTextThenHidesAndIsNotShownAgain() {
        // HintLaunchDelay 1 s has passed: the label stands on the screen with HintText.
        ViewGroup label = ProBtn.getHintLabel();
        assertSame(content, label.getParent());
        assertEquals("Our offers", labelText(label));
        assertEquals(ButtonConfig.hintOpacity, label.getAlpha(), 0.001f);
        assertTrue(label.getY() >= button.getY() + button.getHeight());
        // HintLaunchDuration 3 s later it is gone.
        Harness.run(4);
        assertNull(ProBtn.getHintLabel());
        assertNull(label.getParent());

        // showHint brings the label back on request even after it has timed out, and hideHint
        // takes it away again.
        ProBtn.showHint();
        Harness.run(0.5);
        assertNotNull(ProBtn.getHintLabel());
        ProBtn.hideHint();
        Harness.run(1);
        assertNull(ProBtn.getHintLabel());

        // Once the hint has gone, a resume does not show it again, though the launch delay has
        // passed.
        harness.pauseAndResume();
        Harness.run(3);
        assertNull(ProBtn.getHintLabel());
    }

    @Test
    public void idleTimeoutFadesTheButtonToItsInactiveOpacity() {
        // HintLaunchDelay 1 + HintLaunchDuration 3 + idle timeout 5 seconds after the resume.
        Harness.run(5);
        // Open's 2 s plus these 5 s make 7 s, short of 9; after 3 more, 10 s have passed and the
        // fade has run.
        assertEquals(ButtonConfig.buttonOpacity, button.getAlpha(), 0.001f);
        Harness.run(3);
        assertEquals(ButtonConfig.inactiveOpacity, button.getAlpha(), 0.001f);
        // After the idle fade the next resume keeps the inactive opacity.
        harness.pauseAndResume();
        Harness.run(1);
        // The button is read afresh because a resume builds a new one.
        assertEquals(ButtonConfig.inactiveOpacity, ProBtn.getButton().getAlpha(), 0.001f);
    }

    @Test
    public void resumeRebuildsTheViewsAndRestoresAnOpenPanel() {
        Harness.tap();
        Harness.run(2);
        harness.pauseAndResume();
        Harness.run(2);
        ProBtn rebuilt = ProBtn.getButton();
        // A resume builds a new button instance, puts the layer back in the content frame and
        // reopens the panel that was open before.
        assertNotSame(button, rebuilt);
        assertSame(content, ProBtn.buttonLayer.getParent());
        assertTrue(ProBtn.expanded);
        assertSame(ProBtn.buttonLayer, ProBtn.getContentContainer().getParent());
    }

    @Test
    public void rotationSwapsTheSavedPosition() throws Exception {
        float[] c = Harness.centre();
        Harness.dragTo(c[0] + 20, c[1] + 60);
        Harness.touch(MotionEvent.ACTION_UP, c[0] + 20, c[1] + 60);
        // x and y are read at the release, before run(3) lets any slide play; after the quarter
        // turn the button is expected back with them swapped.
        float x = ProBtn.getButton().getX(), y = ProBtn.getButton().getY();
        Harness.run(3);

        harness.controller.pause();
        // The display turns only while the activity is paused, so the resume meets the new
        // rotation.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        harness.controller.resume();
        Harness.run(2);
        assertEquals(y, ProBtn.getButton().getX(), 0.5f);
        assertEquals(x, ProBtn.getButton().getY(), 0.5f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setImageSetSwitchesToTheBundledImages() {
        // The top of each bundled circle: gray, indigo and brown; the chart's open image is darker.
        int[][] colours = {{0x757575, 0x2E7D32}, {0x3F51B5, 0x1A237E}, {0x795548, 0x795548}};
        // NATIVE graphics mode gives the decoded bitmaps real pixels to read; masking with
        // 0xFFFFFF drops the alpha byte, so only the colour is compared.
        for (int set = 1; set <= 3; set++) {
            ProBtn.setImageSet(set);
            assertSame(ProBtn.normalBitmap, ((BitmapDrawable) button.getDrawable()).getBitmap());
            assertEquals(colours[set - 1][0], ProBtn.normalBitmap.getPixel(32, 6) & 0xFFFFFF);
            assertEquals(colours[set - 1][1], ProBtn.openBitmap.getPixel(32, 6) & 0xFFFFFF);
        }
    }

    @Test
    public void webViewSendsNewTabsAndDetailsOutsideAndDrivesTheSpinner() {
        // The test drives the web view's client directly, in place of real page events.
        android.webkit.WebViewClient client = shadowOf(ProBtn.webView).getWebViewClient();
        // A page still loading when the panel opens shows the spinner in it until it finishes.
        client.onPageStarted(ProBtn.webView, "https://shop.example/list", null);
        assertTrue(ProBtn.showProgress);
        Harness.tap();
        Harness.run(2);
        // The spinner sits in the panel while showProgress is on and leaves it when the page
        // finishes; a load error turns showProgress off too.
        assertSame(ProBtn.getContentContainer(), ProBtn.progressBar.getParent());
        client.onPageFinished(ProBtn.webView, "https://shop.example/list");
        assertFalse(ProBtn.showProgress);
        assertNull(ProBtn.progressBar.getParent());
        client.onPageStarted(ProBtn.webView, "https://shop.example/list", null);
        client.onReceivedError(ProBtn.webView, -2, "lookup", "https://shop.example/list");
        assertFalse(ProBtn.showProgress);

        // The newtab: prefix is stripped, the rest goes out as an activity's data, and the panel
        // closes.
        client.shouldOverrideUrlLoading(ProBtn.webView, "newtab:https://shop.example/offer");
        assertEquals("https://shop.example/offer", shadowOf(harness.activity).getNextStartedActivity().getDataString());
        assertFalse(ProBtn.expanded);

        // expanded is set by hand because the newtab link closed the panel.
        ProBtn.expanded = true;
        client.onPageStarted(ProBtn.webView, "https://shop.example/page?target=_blank", null);
        assertTrue(shadowOf(harness.activity).getNextStartedActivity().getDataString().startsWith("https://shop.example/page?target=_blank"));

        ProBtn.expanded = true;
        client.onPageStarted(ProBtn.webView, "https://shop.example/details?id=7", null);
        assertEquals("https://shop.example/details?id=7", shadowOf(harness.activity).getNextStartedActivity().getDataString());
        assertTrue(ProBtn.loaded);
        // Each page start that was sent outside started exactly one activity, so none is left
        // queued.
        assertNull(shadowOf(harness.activity).getNextStartedActivity());

        // Links that no app can open stay where they are, without a crash.
        shadowOf(harness.activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric refuse to start an activity that nothing
        // resolves. These calls must return without throwing, and the details page still sets
        // loaded.
        client.shouldOverrideUrlLoading(ProBtn.webView, "newtab:nohandler://shop/offer");
        ProBtn.expanded = true;
        client.onPageStarted(ProBtn.webView, "nohandler://shop/page?target=_blank", null);
        ProBtn.expanded = true;
        ProBtn.loaded = false;
        client.onPageStarted(ProBtn.webView, "nohandler://shop/details?id=8", null);
        assertTrue(ProBtn.loaded);
    }

    @Test
    public void lastFinishingActivityTakesEverythingDownAndOpenStartsAfresh() throws Exception {
        android.location.LocationManager location = ProBtn.getLocationManager();
        // Finish comes before the lifecycle calls, so the destroy is that of the app's last,
        // finishing activity.
        harness.activity.finish();
        harness.controller.pause().stop().destroy();
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
        assertNull(ProBtn.getButton());
        assertNull(ProBtn.buttonLayer);
        assertNull(ProBtn.normalBitmap);
        assertNull(ProBtn.firstActivity);
        assertNull(ProBtn.activity);

        // A second open starts from nothing and takes the new activity as its first one.
        harness.open();
        assertNotNull(ProBtn.getButton());
        assertSame(harness.activity, ProBtn.firstActivity);
        assertSame(harness.activity.findViewById(android.R.id.content), ProBtn.buttonLayer.getParent());
    }

    /** The text of the hint label's text view, as the user reads it. */
    static String labelText(ViewGroup label) {
        // Looks only one level down and returns the first TextView's text, or null when the label
        // holds none.
        for (int i = 0; i < label.getChildCount(); i++)
            if (label.getChildAt(i) instanceof TextView)
                return ((TextView) label.getChildAt(i)).getText().toString();
        return null;
    }
}
