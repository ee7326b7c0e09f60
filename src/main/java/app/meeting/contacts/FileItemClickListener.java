/*
 * Opens the tapped file's web link with an ACTION_VIEW intent; nothing happens when the row or its
 * file is missing.
 */
package app.meeting.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.dialog2.x.BaseRecyclerAdapter;

/** A tap on a file of the session's file list opens the file's web link. */
public class FileItemClickListener implements View.OnClickListener {
    public final FileListAdapter adapter;
    public final BaseRecyclerAdapter.BaseViewHolder holder;

    public FileItemClickListener(FileListAdapter adapter, BaseRecyclerAdapter.BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read when the tap happens rather than when the row was bound, so the
        // lookup uses the row's current place in the list.
        FileListAdapter.FileRow row = adapter.getRow(holder.getAdapterPosition());
        if (row != null && row.file != null) {
            // The link is parsed and handed to whichever app handles ACTION_VIEW for it.
            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(row.file.webUrl)));
        }
    }
}
