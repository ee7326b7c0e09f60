// Stands in for the meeting SDK's picture pager (com.belrozo.videobox.view.mm.MMImageViewPager), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

import java.util.List;

import app.chat.dialog.ImageViewerFragment;
import app.meeting.contacts.DownloadViewHolder;
import app.meeting.contacts.ImageLoadFailedRunnable;
import app.meeting.contacts.ViewPagerHost;

/**
 * The pictures of one conversation (b), a page each (DownloadViewHolder pages of adapter a); the
 * viewer puts its message on page d and the neighbours around it, and a page turned to gets its own.
 */
public class MMImageViewPager extends ViewPager implements ViewPagerHost {

    /** The viewer's callbacks. */
    public interface a_2 {
    }

    /** The pages, kept per position. */
    public class PageAdapter extends FragmentStatePagerAdapter {
        private final SparseArray<DownloadViewHolder> pages = new SparseArray<>();
        private final FragmentManager manager;

        PageAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            manager = activity.getSupportFragmentManager();
            // A page made again where one was removed keeps the picture it was given since, not the one saved for its position.
            manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentPreCreated(FragmentManager fm, Fragment page, android.os.Bundle saved) {
                    if (saved != null && page instanceof DownloadViewHolder) {
                        saved.putString("mMessageId", ((DownloadViewHolder) page).messageId);
                    }
                }
            }, false);
        }

        @Override
        public Fragment getItem(int position) {
            DownloadViewHolder page = pages.get(position);
            if (page == null) {
                page = new DownloadViewHolder();
                page.callback = MMImageViewPager.this;
                pages.put(position, page);
            }
            return page;
        }

        /** After a turn the viewer puts its picture and its neighbours on the pages again: the pages saved by position go. */
        @Override
        public void restoreState(android.os.Parcelable state, ClassLoader loader) {
            android.os.Bundle saved = (android.os.Bundle) state;
            for (String key : saved == null ? java.util.Collections.<String>emptySet() : saved.keySet()) {
                if (key.startsWith("f")) {
                    manager.beginTransaction().remove(manager.getFragment(saved, key)).commitAllowingStateLoss();
                }
            }
        }

        @Override
        public int getCount() {
            return 65536;
        }

        /** Pages turned while the screen's fragments are being resumed (the viewer's onResume) are put in once they are. */
        @Override
        public void finishUpdate(android.view.ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (IllegalStateException executing) {
                container.post(() -> finishUpdate(container));
            }
        }
    }

    public PageAdapter a;
    public String b;
    public int d;
    private final Handler handler = new Handler();

    public MMImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = new PageAdapter((FragmentActivity) context);
        // A page turned to becomes page d, with the pictures around its own as its neighbours.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String messageId = ((DownloadViewHolder) a.getItem(position)).messageId;
                if (messageId != null) {
                    d = position;
                    // The pages either side get their pictures now: none keeps one it showed for another message.
                    show((DownloadViewHolder) a.getItem(position - 1), f(messageId));
                    show((DownloadViewHolder) a.getItem(position + 1), d(messageId));
                }
                // The viewer's Save follows the picture turned to: it saves only a downloaded one.
                Fragment viewer = FragmentManager.findFragment(MMImageViewPager.this);
                if (viewer instanceof ImageViewerFragment && ((ImageViewerFragment) viewer).saveButton != null) {
                    ((ImageViewerFragment) viewer).saveButton.setEnabled(g());
                }
            }
        });
    }

    /** The viewer's gesture detector hears the touches on its pictures: a tap shows or hides its title bar (Back, Save). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Fragment viewer = FragmentManager.findFragment(this);
        if (viewer instanceof ImageViewerFragment && ((ImageViewerFragment) viewer).gestureDetector != null) {
            ((ImageViewerFragment) viewer).gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    private void show(DownloadViewHolder page, String messageId) {
        page.setMessageIds(b, messageId);
        page.loadImage(b, messageId);
    }

    public void setImageViewAdapter(a_2 adapter) {
        if (getAdapter() == null) {
            setAdapter(a);
        }
    }

    private List<ZoomMessage> pictures() {
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(b);
        List<ZoomMessage> list = session == null ? new java.util.ArrayList<ZoomMessage>() : new java.util.ArrayList<>(session.getMessages());
        list.removeIf(m -> m.kind != ZoomMessage.KIND_PICTURE);
        return list;
    }

    private String neighbour(String messageId, int step) {
        List<ZoomMessage> list = pictures();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMessageID().equals(messageId)) {
                int j = i + step;
                return j >= 0 && j < list.size() ? list.get(j).getMessageID() : null;
            }
        }
        return null;
    }

    /** The picture before the message, or null. */
    public String f(String messageId) {
        return neighbour(messageId, -1);
    }

    /** The picture after the message, or null. */
    public String d(String messageId) {
        return neighbour(messageId, 1);
    }

    private DownloadViewHolder current() {
        return (DownloadViewHolder) a.getItem(getCurrentItem());
    }

    public String getCurrentImageMessageId() {
        return current().messageId;
    }

    /** The file of the picture shown: the downloaded file, else null. */
    public String getCurrentImageFilePath() {
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(b);
        ZoomMessage message = session == null ? null : session.getMessageById(current().messageId);
        String path = message == null ? null : message.getLocalFilePath();
        return path != null && new java.io.File(path).isFile() ? path : null;
    }

    /** Whether the picture shown is downloaded (so it can be saved). */
    public boolean g() {
        return getCurrentImageFilePath() != null;
    }

    /** The message's file arrived: the page showing it loads it again. */
    public void q(String sessionId, String messageId) {
        for (int i = d - 1; i <= d + 1; i++) {
            DownloadViewHolder page = (DownloadViewHolder) a.getItem(i);
            if (messageId != null && messageId.equals(page.messageId)) {
                page.useLocalFile = false;
                page.loadImage(sessionId, messageId);
            }
        }
    }

    /** The download of the picture shown failed: its page tells so. */
    public void p(String sessionId, String messageId) {
        handler.post(new ImageLoadFailedRunnable(current()));
    }

    /** A tap on a page's placeholder fetches its picture again. */
    @Override
    public void onClicked(String sessionId, String messageId) {
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(sessionId);
        if (session != null && session.downloadFileForMessage(messageId)) {
            current().updateTransferState(session.getMessageById(messageId).getFileTransferInfo());
        }
    }
}
