/*
 * Robolectric tests that drive the button through taps, drags, hide and show using Harness, then
 * read the totals back through ProBtn.getUsageStatistics. Each test builds its own harness, and
 * stop() tears it down afterwards. askUsageStatistics blocks until the callback has stored result
 * and error in the shared fields.
 */
package ru.welrizo.ProBtn;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The events the button sends, and the totals getUsageStatistics reads back. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    Harness harness;
    JSONObject result;
    Exception error;
    /**
     * Set by the callback and polled by Harness.waitFor. JUnit makes a new instance for each test,
     * so it starts false every time.
     */
    boolean done;

    @After
    public void stop() {
        harness.stop();
    }

    void askUsageStatistics() throws InterruptedException {
        ProBtn.getUsageStatistics((result, error) -> {
            this.result = result;
            this.error = error;
            done = true;
        });
        Harness.waitFor(() -> done);
    }

    @Test
    public void eachJobSendsItsEventAndTheTotalsComeBack() throws Exception {
        // Opening, and the hint after its launch delay.
        harness = new Harness("stubs/settings.json").open();
        Harness.tap();
        Harness.run(2);
        Harness.tap();
        Harness.run(2);
        float[] c = Harness.centre();
        Harness.dragTo(c[0] + 60, c[1] + 60);
        Harness.touch(MotionEvent.ACTION_UP, c[0] + 60, c[1] + 60);
        Harness.run(6);
        ProBtn.hide();
        Harness.run(2);
        ProBtn.show(harness.activity);
        Harness.run(2);
        float[] target = Harness.targetCentre();
        Harness.dragTo(target[0], target[1]);
        Harness.run(0.3);
        Harness.touch(MotionEvent.ACTION_UP, target[0], target[1]);
        Harness.run(2);

        askUsageStatistics();
        assertNull(error);
        assertEquals(1, result.getInt("Statistic[Opened]"));
        assertEquals(1, result.getInt("Statistic[HintShowed]"));
        assertEquals(1, result.getInt("Statistic[ContentShowed]"));
        assertEquals(1, result.getInt("Statistic[Moved]"));
        assertEquals(1, result.getInt("Statistic[Closed]"));
        // hide(), and the drop on the close target.
        assertEquals(2, result.getInt("Statistic[Hidded]"));
        // Six members means the server returned exactly the events checked above, so any other
        // event name fails here.
        assertEquals(6, result.length());
    }

    @Test
    public void usageStatisticsGetTheErrorWhenTheServerIsDown() throws Exception {
        // With no settings file, the statistics request is expected to end with an error and a
        // null result.
        harness = new Harness(null).open();
        askUsageStatistics();
        assertNull(result);
        assertNotNull(error);
    }
}
