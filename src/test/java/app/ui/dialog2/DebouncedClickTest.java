/*
 * Checks with Robolectric's clock that ZMImageButton counts a second tap within half a second
 * once. With the first tap at 0 ms, a tap at 300 ms is dropped and a tap at 900 ms, 600 ms after
 * the dropped one, counts. The window is therefore over by 600 ms whether it is timed from the
 * last tap or the last counted one.
 */
package app.ui.dialog2;

import static org.junit.Assert.assertEquals;

import com.alririx.lawyerapp.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import us.zoom.androidlib.widget.ZMImageButton;

/** The SDK's image buttons drop a second tap that follows within half a second. */
@RunWith(RobolectricTestRunner.class)
public class DebouncedClickTest extends AppTestBase {

    @Test
    public void quickRepeatedTapsCountOnce() {
        int[] clicks = {0};
        ZMImageButton button = new ZMImageButton(app);
        button.setOnClickListener(v -> clicks[0]++);
        // The clock moves a second ahead first, and the assertion shows the first tap is then
        // counted.
        idleFor(Duration.ofSeconds(1));

        button.performClick();
        idleFor(Duration.ofMillis(300));
        button.performClick();
        assertEquals(1, clicks[0]);

        idleFor(Duration.ofMillis(600));
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
