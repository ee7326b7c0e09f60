// Stands in for the meeting SDK's file row (com.belrozo.videobox.view.mm.MMZoomFileView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.TextView;

import app.meeting.contacts.SearchFileInfo;

/** A shared file's row: its name, a star once pinned; a tap opens it, a long press pins it. */
public class MMZoomFileView extends TextView {

    /** Told when the row's "pin" action is chosen. */
    public interface c_2 {
        void e(String fileId);
    }

    public SearchFileInfo file;
    private c_2 moreShareActionListener;
    private MMContentSearchFilesListView clickOperatorListener;

    public MMZoomFileView(Context context) {
        super(context);
        setOnLongClickListener(v -> {
            if (file != null && moreShareActionListener != null) {
                moreShareActionListener.e(file.fileId);
            }
            return true;
        });
        setOnClickListener(v -> {
            if (file != null && clickOperatorListener != null) {
                clickOperatorListener.onClickItem(file);
            }
        });
    }

    public void setOnClickOperatorListener(MMContentSearchFilesListView listener) {
        clickOperatorListener = listener;
    }

    public void setOnMoreShareActionListener(c_2 listener) {
        moreShareActionListener = listener;
    }

    /** Shows the file. */
    public void c(SearchFileInfo file, boolean hideMore, String sessionId) {
        this.file = file;
        setText(file.pinned ? "★ " + file.name : file.name);
    }
}
