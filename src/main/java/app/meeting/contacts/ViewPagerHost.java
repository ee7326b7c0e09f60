package app.meeting.contacts;

/** The pager of image pages: a tap on a page's placeholder asks it to fetch the image again. */
public interface ViewPagerHost extends DownloadViewHolder.ViewerCallback {
    void onClicked(String sessionId, String messageId);
}
