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

    /** Shows the file, where a search key matched its name (match type 1) coloured as in the message hits. */
    public void c(SearchFileInfo file, boolean hideMore, String sessionId) {
        this.file = file;
        String star = file.pinned ? "★ " : "", name = file.name == null ? "" : file.name;
        android.text.SpannableStringBuilder text = new android.text.SpannableStringBuilder(star + name);
        for (SearchFileInfo.MatchInfo match : file.matchInfos) {
            for (SearchFileInfo.HighlightRange range : match.type == 1 ? match.highlights : java.util.Collections.<SearchFileInfo.HighlightRange>emptyList()) {
                text.setSpan(new android.text.style.ForegroundColorSpan(getResources().getColor(com.alririx.lawyerapp.R.color.zm_highlight)),
                        star.length() + Math.min(range.start, name.length()), star.length() + Math.min(range.end, name.length()), 33);
            }
        }
        setText(text);
    }
}
