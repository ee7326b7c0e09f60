/*
 * Opens PhotoPagerActivity with an "images" array and an "index" extra. It reuses one photo path
 * from order 4's detail reply, so there are exactly two pages. Synthetic MotionEvents drive the
 * tests. A tap finishes the screen after a delay, a page switch draws the second photo within its
 * own bounds, and a drag on a zoomed photo pans it instead of turning the page.
 */
package com.alririx.lawyerapp.ui.activity.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/** The photo viewer: pages of zoomable photos opened at an index, closed by a tap. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPagerActivityTest extends AppTestBase {

    /** The viewer over an order's photo twice, opened at the index. */
    private PhotoPagerActivity open(int index) throws Exception {
        login();
        // getFilePath gives the order's photo paths; only the first is used, once for each page.
        String[] images = post("Lawyer/Requires/Detail.ashx", "ID", "4").getFirstObject(OrderInfo.class).getFilePath();
        PhotoPagerActivity activity = Robolectric.buildActivity(PhotoPagerActivity.class,
                new Intent().putExtra("images", new String[]{images[0], images[0]}).putExtra("index", index)).setup().get();
        idle();
        return activity;
    }

    @Test
    public void opensAtTheIndexAndClosesOnATap() throws Exception {
        PhotoPagerActivity activity = open(1);
        // Two pages, and the pager opens at the index passed in, 1.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());

        View page = activity.viewPager.getChildAt(activity.viewPager.getChildCount() - 1);
        ImageViewTouch image = page.findViewById(R.id.image_view);
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Down and up at the same point 50 ms apart make a tap; the close is not immediate, but
        // follows within the 500 ms of clock idled below.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(activity.isFinishing());
        idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSecondPhotoShowsAfterASwipe() throws Exception {
        PhotoPagerActivity activity = open(0);
        // false skips the smooth scroll, so the page switch takes effect at once.
        activity.viewPager.setCurrentItem(1, false);
        idleMain();
        ImageViewTouch second = activity.viewPager.getChildAt(1).findViewById(R.id.image_view);
        // The photo is drawn inside its page, not offset by the page's place in the pager.
        RectF drawn = second.getBitmapRect();
        assertTrue(drawn.left >= 0 && drawn.right <= second.getWidth());
    }

    @Test
    public void aZoomedPhotoIsMovedAlongBeforeThePageTurns() throws Exception {
        PhotoPagerActivity activity = open(0);
        ImageViewTouch photo = activity.viewPager.getChildAt(0).findViewById(R.id.image_view);
        // A large photo of its own, which the page's download can no longer replace.
        com.bumptech.glide.Glide.with(photo).clear(photo);
        // The 640 by 640 bitmap replaces the downloaded photo, so the zoom and drag below work on
        // a known size.
        photo.setImageBitmap(Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888));
        idleMain();
        // Zooms to the largest scale with a duration of 0, so the scale applies without animation
        // before left is read.
        photo.zoomTo(photo.getMaxScale(), 0);
        idleMain();
        float left = photo.getBitmapRect().left;

        long now = SystemClock.uptimeMillis();
        int x = photo.getWidth() / 2;
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        // Five moves of 20 px each, 20 ms apart, drag 100 px left in all; the up event ends at x -
        // 100.
        for (int i = 1; i <= 5; i++) {
            activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x - 20 * i, 100, 0));
        }
        activity.viewPager.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x - 100, 100, 0));
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The pager stays on page 0 and the bitmap's left edge moved further left, so the drag
        // panned the zoomed photo rather than turning the page.
        assertTrue(photo.getBitmapRect().left < left);
    }
}
