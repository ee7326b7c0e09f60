package app.meeting.contacts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.ui.dialog2.x.BaseRecyclerAdapter;

/** A long press on a file of the session's file list copies the file's web link. */
public class FileItemLongClickListener implements View.OnLongClickListener {
    public final FileListAdapter adapter;
    public final BaseRecyclerAdapter.BaseViewHolder holder;

    public FileItemLongClickListener(FileListAdapter adapter, BaseRecyclerAdapter.BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        FileListAdapter.FileRow row = adapter.getRow(holder.getAdapterPosition());
        if (row == null || row.file == null) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(row.file.name, row.file.webUrl));
        return true;
    }
}
