package app.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alririx.lawyerapp.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import us.zoom.androidlib.widget.TouchImageView;

/** A flung image in the SDK's image viewer stops where its edge meets the view's edge. */
@RunWith(RobolectricTestRunner.class)
public class ImageFlingTest extends AppTestBase {

    @Test
    public void aFlingStopsAtTheImageEdge() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        view.measure(0, 0);
        view.layout(0, 0, 500, 500);
        // Zoomed in from the fitted picture to its own size, wider than the view.
        view.a = 1.0F;
        view.b = 0.0F;
        view.c = 0.0F;

        view.fling(-5000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(-300.0F, view.b, 0.01F);
        assertEquals(0.0F, view.c, 0.01F);
        assertEquals(0, view.mode);
    }
}
