/*
 * On a long press, opens UnshareFileDialog for the pressed file. The dialog receives the file id
 * and, as JSON, a one-entry list holding the adapter's session as the share target.
 */
package app.meeting.contacts;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.Collections;

import app.ui.dialog2.x.BaseRecyclerAdapter;

/** A long press on a file of the session's file list offers to stop sharing it with the session. */
public class FileItemLongClickListener implements View.OnLongClickListener {
    public final FileListAdapter adapter;
    public final BaseRecyclerAdapter.BaseViewHolder holder;

    public FileItemLongClickListener(FileListAdapter adapter, BaseRecyclerAdapter.BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // The position is read when the press happens, so the lookup uses the row's current place
        // in the list.
        FileListAdapter.FileRow row = adapter.getRow(holder.getAdapterPosition());
        if (row == null || row.file == null) {
            // Returning false leaves the press unconsumed when there is no file under it.
            return false;
        }
        ShareTarget session = new ShareTarget();
        session.jid = adapter.sessionId;
        Bundle args = new Bundle();
        args.putString("fileId", row.file.fileId);
        // Gson serialises a list with a single ShareTarget whose jid is the session id; the dialog
        // reads this string from its arguments.
        args.putString("shareAction", new Gson().toJson(Collections.singletonList(session)));
        UnshareFileDialog dialog = new UnshareFileDialog();
        dialog.setArguments(args);
        // The cast means the view has to sit in a FragmentActivity, since the dialog needs that
        // activity's fragment manager.
        dialog.show(((FragmentActivity) v.getContext()).getSupportFragmentManager(), UnshareFileDialog.class.getName());
        // Returning true consumes the long press, so it is not also handled as a click.
        return true;
    }
}
