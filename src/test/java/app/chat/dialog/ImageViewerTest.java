/*
 * Robolectric tests, using native graphics so decoded bitmaps have real pixels, open a
 * conversation's pictures from the chat screen into MMImageListActivity and check the paged viewer
 * fragment. The picture helper seeds messages in the test messenger and attaches a local file and
 * transfer state only when a path is given, so a null path means a picture not yet downloaded.
 * openFromChat builds the viewer from the intent the chat started and keeps its controller in a
 * field that closeViewer tears down after each test. Downloads are simulated with ZoomMessengerUI
 * notifications, and the touch tests feed raw MotionEvents to the pager.
 */
package app.chat.dialog;

import static app.meeting.contacts.ChatScreenTestBase.buddy;
import static app.meeting.contacts.ChatScreenTestBase.messenger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.MMImageListActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.util.ImageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.meeting.contacts.DownloadViewHolder;
import app.meeting.contacts.MessageAdapter;
import app.meeting.contacts.ShareAndSearchTest;
import app.picker.PhotoPickerFragment;
import us.zoom.androidlib.widget.TouchImageView;
import android.os.Bundle;
import app.meeting.core.chat.ShareMessageFragment;
import android.graphics.Paint;
import android.graphics.Canvas;

/** The pictures of a conversation: opened from the chat, shown when downloaded, fetched, failed and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest extends AppTestBase {

    /**
     * Set by openFromChat and null in any test that never opened the viewer, hence the check in
     * closeViewer.
     */
    private ActivityController<MMImageListActivity> controller;

    @After
    public void closeViewer() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The session id serves as both the session and the sender, and stamp orders the pictures.
     * With a null path, localFilePath and fileTransferInfo stay unset. Otherwise they get the file
     * and the state value the tests pair with a present file.
     */
    private ZoomMessage picture(String session, String path, long stamp) {
        ZoomMessage message = messenger().addMessage(session, session, ZoomMessage.KIND_PICTURE, "图片", stamp);
        if (path != null) {
            message.localFilePath = path;
            message.fileTransferInfo = new ZoomMessage.FileTransferInfo();
            message.fileTransferInfo.state = 13;
        }
        return message;
    }

    private ImageViewerFragment openFromChat(String session, String messageId) throws Exception {
        // The chat is built for the session through the sessionId extra and idled so its message
        // list is filled before the adapter is searched.
        MMChatActivity chat = Robolectric.buildActivity(MMChatActivity.class, new Intent().putExtra("sessionId", session)).setup().get();
        idle();
        MessageAdapter adapter = chat.v0().messageListView.b;
        // Handing the adapter this item must start MMImageListActivity with the id under
        // message_id. The viewer is then built from that same intent, so all it carries reaches
        // the viewer.
        adapter.c(adapter.findItemById(messageId));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MMImageListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(messageId, intent.getStringExtra("message_id"));
        controller = Robolectric.buildActivity(MMImageListActivity.class, intent).setup();
        idle();
        return fragmentOf(controller.get(), ImageViewerFragment.class);
    }

    /** Turns the viewer by the number of pictures. */
    private void turn(ImageViewerFragment viewer, int by) throws Exception {
        // smoothScroll false changes the page at once, and the idle lets the fragment update its
        // pages and save button.
        viewer.imageViewPager.setCurrentItem(viewer.imageViewPager.getCurrentItem() + by, false);
        idle();
    }

    /** Save tapped; waits until its toast tells how it went. */
    private void saveAndWait(ImageViewerFragment viewer) throws Exception {
        viewer.saveButton.performClick();
        // Polls up to 500 times at 20 ms, about ten seconds, while idling the main looper so a
        // posted toast can appear. If none comes, the loop simply ends and the caller's assert
        // fails.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private DownloadViewHolder page(ImageViewerFragment viewer) {
        // Asks the pager's adapter for the current position; the cast assumes each page is a
        // DownloadViewHolder.
        return (DownloadViewHolder) viewer.imageViewPager.a.getItem(viewer.imageViewPager.getCurrentItem());
    }

    @Test
    public void aDownloadedPictureIsShownAndSavedToTheAlbum() throws Exception {
        buddy("yu@chat", "俞律师");
        ZoomMessage first = picture("yu@chat", solidPng("yu1.png", 0), 1_000L);
        ZoomMessage second = picture("yu@chat", solidPng("yu2.png", 0), 2_000L);
        // The second, newer picture is opened, so the first lies one page back.
        ImageViewerFragment viewer = openFromChat("yu@chat", second.getMessageID());

        DownloadViewHolder page = page(viewer);
        assertEquals(second.getMessageID(), page.messageId);
        assertTrue(page.useLocalFile);
        assertNotNull(page.bitmap);
        assertTrue(viewer.saveButton.isEnabled());
        // Asked by absolute position: the older picture must sit at 32767 in the adapter, so pages
        // are laid out far from position zero.
        assertEquals(first.getMessageID(), ((DownloadViewHolder) viewer.imageViewPager.a.getItem(32767)).messageId);

        saveAndWait(viewer);
        assertEquals(app.getString(R.string.zm_mm_msg_saved_to_album), ShadowToast.getTextOfLatestToast());
        // The saved copy keeps the source file name in the gallery path and must not be empty.
        assertTrue(new File(ImageUtil.getZoomGalleryPath(), "yu2.png").length() > 0);
    }

    @Test
    public void aPictureSavedToTheAlbumIsAmongThePhotosOfferedToSend() throws Exception {
        buddy("fan@chat", "范律师");
        ZoomMessage picture = picture("fan@chat", solidPng("fan.png", 0), 1_000L);
        ImageViewerFragment viewer = openFromChat("fan@chat", picture.getMessageID());
        saveAndWait(viewer);
        // The gallery is told of the saved picture on the system's background thread.
        shadowOf(com.android.internal.os.BackgroundThread.get().getLooper()).idle();

        // Granted before the picker opens so it can read the photos.
        shadowOf(app).grantPermissions(PhotoPickerFragment.READ_PHOTOS);
        // Called with the viewer activity and the picker's class name; nextScreen then builds the
        // SimpleActivity that was requested, whose fragment is cast to the picker.
        SimpleActivity.C0(controller.get(), PhotoPickerFragment.class.getName(), new Bundle(), 0, false, 0);
        SimpleActivity page = nextScreen(app, SimpleActivity.class).get();
        idle();
        PhotoPickerFragment picker = (PhotoPickerFragment) page.v0();
        String saved = new File(ImageUtil.getZoomGalleryPath(), "fan.png").getPath();
        // The picker's first group must list the saved file by its exact path.
        assertTrue(picker.groups.get(0).items.stream().anyMatch(item -> saved.equals(item.path)));
        // Finished so the extra screen does not outlive the test; the viewer is still closed by
        // closeViewer.
        page.finish();
    }

    @Test
    public void aPictureNotYetDownloadedIsShownWhenItOrItsPreviewArrivesAfterATurnAndAFailureIsTold() throws Exception {
        buddy("tang@chat", "汤律师");
        ZoomMessage pending = picture("tang@chat", null, 3_000L);
        openFromChat("tang@chat", pending.getMessageID());
        // The phone turns while the picture is fetched.
        controller.recreate();
        idle();
        // recreate makes a new fragment and new pages, so they are looked up again.
        ImageViewerFragment viewer = fragmentOf(controller.get(), ImageViewerFragment.class);
        DownloadViewHolder page = page(viewer);
        // The page must be resumed, so the notifications below reach the page actually on screen.
        assertTrue("not the page shown", page.isResumed());
        assertFalse(page.useLocalFile);
        assertFalse(viewer.saveButton.isEnabled());
        // Its preview arrives first and is shown.
        pending.picturePreviewPath = solidPng("tang-preview.png", 0);
        // With the preview path set, a notification with result 0 and the true flag must give the
        // page a bitmap.
        ZoomMessengerUI.getInstance().notifyFileDownloaded("tang@chat", pending.getMessageID(), 0, true);
        idle();
        assertTrue(page.bitmap != null);

        // A nonzero result with the false flag shows the placeholder with the download-failed
        // text.
        ZoomMessengerUI.getInstance().notifyFileDownloaded("tang@chat", pending.getMessageID(), 5, false);
        idle();
        assertEquals(View.VISIBLE, page.placeHolder.getVisibility());
        assertEquals(app.getString(R.string.zm_mm_msg_download_image_failed), page.messageText.getText().toString());

        // Tapping the placeholder retries; the progress bar shows before any idle.
        page.placeHolder.performClick();
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        // The file and its state are set before the success notification, because the page must
        // find them when it is notified.
        pending.localFilePath = solidPng("tang.png", 0);
        pending.fileTransferInfo.state = 13;
        ZoomMessengerUI.getInstance().notifyFileDownloaded("tang@chat", pending.getMessageID(), 0, false);
        idle();
        assertTrue(page.useLocalFile);
        assertTrue(viewer.saveButton.isEnabled());
    }

    @Test
    public void turningToADownloadedPictureLetsItBeSaved() throws Exception {
        buddy("wei@chat", "魏律师");
        // The oldest picture is pending and opened first, so save starts disabled.
        ZoomMessage pending = picture("wei@chat", null, 1_000L);
        picture("wei@chat", solidPng("wei2.png", 0), 2_000L);
        ZoomMessage third = picture("wei@chat", solidPng("wei3.png", 0), 3_000L);
        ImageViewerFragment viewer = openFromChat("wei@chat", pending.getMessageID());
        assertFalse(viewer.saveButton.isEnabled());

        // Turning forward reaches a downloaded picture, and the save button follows the page now
        // shown.
        turn(viewer, 1);
        assertTrue(page(viewer).useLocalFile);
        assertTrue(viewer.saveButton.isEnabled());
        // Turned again, the app left and come back: the third picture stays on screen.
        turn(viewer, 1);
        // Backgrounded and foregrounded without being recreated; the pager must keep the third
        // picture.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(third.getMessageID(), page(viewer).messageId);
        // The phone turns: the page shown is still the downloaded picture's.
        controller.recreate();
        idle();
        viewer = fragmentOf(controller.get(), ImageViewerFragment.class);
        assertTrue(page(viewer).isResumed() && page(viewer).useLocalFile);
        assertTrue(viewer.saveButton.isEnabled());
    }

    @Test
    public void aDownloadedPictureSharedIntoAnotherChatIsShownThere() throws Exception {
        buddy("gu@chat", "顾律师");
        buddy("kong@chat", "孔律师");
        // The target session must exist for the share page to list it.
        messenger().addSession("kong@chat");
        ZoomMessage picture = picture("gu@chat", solidPng("gu.png", 0), 1_000L);
        ShareMessageFragment picker = ShareAndSearchTest.sharePage(picture.getMessageID());
        // Clicks the row at the target session's index in sessionIds, which sends the picture
        // there.
        picker.listView.performItemClick(null, picker.sessionIds.indexOf("kong@chat"), 0);
        java.util.List<ZoomMessage> shared = messenger().getSessionById("kong@chat").getMessages();

        // The target session's newest message is the shared copy; it must show from a local file
        // with a bitmap.
        ImageViewerFragment viewer = openFromChat("kong@chat", shared.get(shared.size() - 1).getMessageID());
        assertTrue(page(viewer).useLocalFile);
        assertNotNull(page(viewer).bitmap);
    }

    @Test
    public void viewingAPictureKeepsTheChatsTextMessages() throws Exception {
        buddy("qin@chat", "秦律师");
        messenger().addMessage("qin@chat", "qin@chat", ZoomMessage.KIND_TEXT, "请看附件", 5_000L);
        ZoomMessage picture = picture("qin@chat", solidPng("qin.png", 0), 6_000L);
        openFromChat("qin@chat", picture.getMessageID());
        // Opening the viewer must leave both the text message and the picture in the session.
        assertEquals(2, messenger().getSessionById("qin@chat").getMessages().size());
    }

    @Test
    public void aTapOnThePictureShowsTheTitleBarWithBackAndSave() throws Exception {
        buddy("lu@chat", "陆律师");
        ZoomMessage picture = picture("lu@chat", solidPng("lu.png", 0), 7_000L);
        ImageViewerFragment viewer = openFromChat("lu@chat", picture.getMessageID());
        assertEquals(View.INVISIBLE, viewer.titlebar.getVisibility());

        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a single tap. Idling 500 ms gives any
        // delayed handling of the tap time to run before the title bar is checked.
        viewer.imageViewPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        viewer.imageViewPager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, viewer.titlebar.getVisibility());
    }

    @Test
    public void afterComingBackNoPictureShowsBeforeTheFirst() throws Exception {
        buddy("wu@chat", "吴律师");
        ZoomMessage first = picture("wu@chat", solidPng("wu1.png", 0), 1_000L);
        ZoomMessage second = picture("wu@chat", solidPng("wu2.png", 0), 2_000L);
        ImageViewerFragment viewer = openFromChat("wu@chat", second.getMessageID());
        // Turned back to the first picture, then sent to the background and brought back.
        turn(viewer, -1);
        controller.pause().stop();
        controller.restart().start().resume();
        idle();
        assertEquals(first.getMessageID(), page(viewer).messageId);
        // Before the first picture there is none: its page is empty, not the first picture again.
        turn(viewer, -1);
        // Nothing precedes the first picture, so the page has no message id, and its image has
        // either no drawable or an empty bitmap.
        assertEquals(null, page(viewer).messageId);
        android.graphics.drawable.Drawable shown = page(viewer).imageView.getDrawable();
        assertTrue(shown == null || ((android.graphics.drawable.BitmapDrawable) shown).getBitmap() == null);
    }

    @Test
    public void aLargePictureIsShownWholeAndADoubleTapZoomsItForAFling() throws Exception {
        buddy("fan@chat", "范律师");
        // A 1600 by 400 picture, red on the left half and blue on the right, written as PNG so
        // each half can be found on screen.
        Bitmap photo = Bitmap.createBitmap(1600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFFF0000);
        Paint blue = new Paint();
        blue.setColor(0xFF0000FF);
        new Canvas(photo).drawRect(800, 0, 1600, 400, blue);
        File file = new File(app.getFilesDir(), "fan.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageViewerFragment viewer = openFromChat("fan@chat", picture("fan@chat", file.getAbsolutePath(), 1_000L).getMessageID());
        TouchImageView view = page(viewer).imageView;
        // The page view is drawn into a bitmap of its own size for sampling. When the picture is
        // fitted whole, red covers the quarter point and blue the three-quarter point.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // Its left half (red) and its right half (blue) both show on the page.
        assertEquals(0xFFFF0000, shown.getPixel(view.getWidth() / 4, view.getHeight() / 2));
        assertEquals(0xFF0000FF, shown.getPixel(view.getWidth() * 3 / 4, view.getHeight() / 2));

        // A double tap shows it at its own size, as high as the page; flung left, it stops where its right edge meets the page's.
        long t = SystemClock.uptimeMillis();
        // Each row is an action, a time offset in ms and an x, all at y 200; action 0 is down, 1
        // up and 2 move. Two taps 150 ms apart make the double tap. A later down, two 100 px moves
        // 10 ms apart and an up make a fast leftward fling.
        for (int[] e : new int[][]{{0, 0, 150}, {1, 50, 150}, {0, 150, 150}, {1, 200, 150}, {0, 500, 300}, {2, 510, 200}, {2, 520, 100}, {1, 530, 100}}) {
            viewer.imageViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], e[2], 200, 0));
        }
        // Five seconds let the fling run out before positions are read.
        idleFor(Duration.ofSeconds(5));
        assertEquals(view.getWidth() - view.k.a * view.a, view.b, 0.01F);
        // Dragged slowly back, it follows the finger.
        for (int x = 0; x <= 60; x += 10) {
            // Starting 9 s later: a down at x 100, then six moves of 10 px each, slow enough not
            // to fling and with no up.
            viewer.imageViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + 9000 + 10 * x, x > 0 ? 2 : 0, 100 + x, 200, 0));
        }
        // The expected value shifts by exactly the 60 px dragged.
        assertEquals(view.getWidth() - view.k.a * view.a + 60, view.b, 0.01F);
    }

    @Test
    public void zoomedOutWhileFlungThePictureStaysWholeAndCentred() throws Exception {
        buddy("xu@chat", "徐律师");
        ImageViewerFragment viewer = openFromChat("xu@chat", picture("xu@chat", solidPng("xu.png", 0), 1_000L).getMessageID());
        TouchImageView view = page(viewer).imageView;
        // Read before any touch, while the picture is still fitted.
        float fittedTop = view.c;
        // Zoomed in, flung, and zoomed out by a double tap before the fling ends.
        long t = SystemClock.uptimeMillis();
        // The same double tap and fling as the large-picture test, then a second double tap from
        // 600 ms, before the fling has run out.
        for (int[] e : new int[][]{{0, 0, 150}, {1, 50, 150}, {0, 150, 150}, {1, 200, 150}, {0, 500, 300}, {2, 510, 200}, {2, 520, 100}, {1, 530, 100},
                {0, 600, 150}, {1, 650, 150}, {0, 700, 150}, {1, 750, 150}}) {
            viewer.imageViewPager.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], e[2], 200, 0));
        }
        idleFor(Duration.ofSeconds(5));
        // Compared with zero and with the value read before the touches, within float tolerance.
        assertEquals(0, view.b, 0.01F);
        assertEquals(fittedTop, view.c, 0.01F);
    }
}
