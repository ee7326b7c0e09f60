// Stands in for the meeting SDK's file search list (com.belrozo.videobox.view.mm.MMContentSearchFilesListView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.ListView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;

import java.util.ArrayList;

import app.meeting.contacts.SearchFilesAdapter;

/** The messenger's shared files that a key finds, newest first. */
public class MMContentSearchFilesListView extends ListView {
    public final SearchFilesAdapter adapter;

    public MMContentSearchFilesListView(Context context) {
        super(context);
        adapter = new SearchFilesAdapter(context, true);
        adapter.listView = this;
        setAdapter(adapter);
    }

    /** The files take at most half the screen's height, so that the messages the search lists below them keep room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(heightMeasureSpec),
                    getResources().getDisplayMetrics().heightPixels / 2), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A found file tapped: opens it (its web link), as the chat's Files page does. */
    public void onClickItem(app.meeting.contacts.SearchFileInfo file) {
        us.zoom.androidlib.util.UIUtil.openURL(getContext(), file.webUrl);
    }

    /** Lists what the key finds. */
    public void search(String key) {
        MMFileContentMgr fileMgr = PTApp.getInstance().getZoomFileContentMgr();
        adapter.items = new ArrayList<>();
        if (fileMgr != null) {
            adapter.setResults(fileMgr.searchFiles(key));
        }
        adapter.notifyDataSetChanged();
    }
}
