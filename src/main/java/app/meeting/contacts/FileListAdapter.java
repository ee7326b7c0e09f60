/*
 * A grid adapter that turns a flat list of searched files into dated rows for a RecyclerView with
 * pinned headers. refreshFile, replaceFile, removeFile and updateLocalPath edit the files list one
 * entry at a time by file id, using data from PTApp's file content manager. The rows list changes
 * only when rebuildRows runs: it sorts the files, filters them and adds a month header row before
 * each group. The adapter then reports one extra trailing position for the loading footer. After
 * editing files, callers must rebuild the rows before the visible rows change.
 */
package app.meeting.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.ImageUtil;
import com.belrozo.videobox.util.LazyLoadDrawable;
import com.belrozo.videobox.view.mm.MMMessageRemoveHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.ui.dialog2.x.BaseRecyclerAdapter;
import app.ui.dialog2.pinned.PinnedSectionAdapter;
import us.zoom.androidlib.util.CollectionsUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.TimeUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.ZMSquareImageView;

public class FileListAdapter extends BaseRecyclerAdapter implements PinnedSectionAdapter {

    /**
     * Used to build cells and to load the strings and plurals for the retention notice.
     */
    public Context context;
    /**
     * The source list, found by fileId with a linear scan and sorted in place by rebuildRows.
     * Entries may be changed later, as in updateLocalPath and the addSelf step.
     */
    public List<SearchFileInfo> files;
    /**
     * Derived from files and cleared on each rebuildRows, so direct edits here are lost at the
     * next rebuild.
     */
    public List<FileRow> rows;
    /**
     * Passed to FileComparator as its byTime flag. True compares each file's time field, false
     * compares per-session times. Either way the newest file comes first.
     */
    public boolean sortAscending = false;
    /**
     * Gives the per-session time for sorting, filtering and grouping, and is the id added to
     * sessionIds when addSelf is set.
     */
    public String sessionId;
    /**
     * Read only when the footer is bound, to show or hide its progress bar and message.
     */
    public boolean loading;
    public boolean addSelf;
    /**
     * When set, files whose session time is below timeLimit are left out, and a retention notice
     * row is added if any rows remain. A timeLimit of -1 turns the filter off.
     */
    public boolean limitByTime;
    public long timeLimit;

    public FileListAdapter(Context context, boolean sortAscending) {
        super(context);
        this.files = new ArrayList();
        this.rows = new ArrayList();
        this.sortAscending = false;
        this.loading = false;
        this.addSelf = false;
        this.limitByTime = false;
        this.timeLimit = -1;
        this.context = context;
        this.sortAscending = sortAscending;
    }


    /**
     * Adds or updates one file from the content manager. If the file is gone or pending deletion
     * it is removed, and if it fails the validity check it is also removed. This method does not
     * notify the adapter when it adds or updates; only the removal path notifies, through
     * removeFile.
     */
    public void refreshFile(String fileId) {
        if (!StringUtil.m(fileId)) {
            MMFileContentMgr fileMgr = PTApp.getInstance().getZoomFileContentMgr();
            if (fileMgr != null) {
                ZoomFile file = fileMgr.getFileWithWebFileID(fileId);
                if (file == null || file.isDeletePending()) {
                    removeFile(fileId);
                    return;
                }
                SearchFileInfo searchFileInfo = SearchFileInfo.fromZoomFile(file, fileMgr);
                if (searchFileInfo == null) {
                    return;
                } else {
                    // A file is kept only if it is not invalid, has a name and a webUrl, its
                    // webUrl is not the text "null" in any case, and its type is not 6.
                    if (!searchFileInfo.invalid && !TextUtils.isEmpty(searchFileInfo.name) && !TextUtils.isEmpty(searchFileInfo.webUrl) && !"null".equalsIgnoreCase(searchFileInfo.webUrl) && 6 != searchFileInfo.type) {
                        // An existing entry is replaced where it stands. A new one is appended at
                        // the end, and its final place is set only when rebuildRows sorts the
                        // list.
                        int index = this.indexOfFile(searchFileInfo.fileId);
                        if (index != -1) {
                            this.files.set(index, searchFileInfo);
                        } else {
                            this.files.add(searchFileInfo);
                        }
                    } else {
                        this.removeFile(searchFileInfo.fileId);
                    }
                }
            }
        }
    }

    /**
     * Returns the first index whose fileId equals the argument, so later duplicates are never
     * found. Returns -1 when there is no match or when StringUtil.m(fileId) is true.
     */
    public final int indexOfFile(String fileId) {
        int idx = -1;
        if (StringUtil.m(fileId)) {
            return idx;
        } else {
            for(int i = 0; i < this.files.size(); ++i) {
                if (fileId.equals(((SearchFileInfo)this.files.get(i)).fileId)) {
                    idx = i;
                    break;
                }
            }

            return idx;
        }
    }

    /**
     * Copies only localPath into the stored entry and keeps all its other fields. It notifies even
     * when no entry matched.
     */
    public void updateLocalPath(SearchFileInfo file) {
        int index = this.indexOfFile(file.fileId);
        if (index != -1) {
            this.files.get(index).localPath = file.localPath;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Unlike refreshFile, this never adds or removes. It replaces an existing entry only when the
     * file exists, is not pending deletion and converts to a non-null result. It applies no
     * validity filter and does not notify.
     */
    public void replaceFile(String fileId) {
        if (!StringUtil.m(fileId)) {
            MMFileContentMgr fileMgr = PTApp.getInstance().getZoomFileContentMgr();
            if (fileMgr != null) {
                ZoomFile file = fileMgr.getFileWithWebFileID(fileId);
                if (file != null) {
                    SearchFileInfo searchFileInfo = SearchFileInfo.fromZoomFile(file, fileMgr);
                    if (searchFileInfo != null) {
                        if (!file.isDeletePending()) {
                            int index = this.indexOfFile(fileId);
                            if (index != -1) {
                                this.files.set(index, searchFileInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the removed entry, or null when the id is not present. It notifies only when
     * something was actually removed.
     */
    public SearchFileInfo removeFile(String webFileId) {
        int index = this.indexOfFile(webFileId);
        if (index != -1) {
            SearchFileInfo removedFile = this.files.remove(index);
            this.notifyDataSetChanged();
            return removedFile;
        } else {
            return null;
        }
    }

    @Override
    public void rebuildRows() {
        this.rows.clear();
        Collections.sort(this.files, new FileComparator(this.sortAscending, this.sessionId));
        long preTime = 0L;

        for(int i = 0; i < this.files.size(); ++i) {
            SearchFileInfo file = (SearchFileInfo)this.files.get(i);
            // Changes the shared SearchFileInfo itself, so the added session id stays on the file
            // after this rebuild.
            if (this.addSelf && CollectionsUtil.c(file.sessionIds)) {
                file.sessionIds.add(this.sessionId);
            }

            long timeNew = file.getTime(this.sessionId);
            // Skipped files do not touch preTime, so grouping compares only kept files.
            if (!this.limitByTime || this.timeLimit == -1L || timeNew >= this.timeLimit) {
                // a new month header starts whenever the date group changes
                if (0L == preTime || !TimeUtil.k(preTime, timeNew)) {
                    FileRow header = new FileRow();
                    header.type = 0;
                    // The label is the year and month number of the first file in the group.
                    // Pattern "M" prints month 7 as "7", not "07".
                    header.label = (new SimpleDateFormat("yyyy-M")).format(new Date(timeNew));
                    this.rows.add(header);
                    // preTime changes only when a header is written. Later files are compared with
                    // the first file of the current group, not with the file just before them.
                    preTime = timeNew;
                    FileRow file_row = new FileRow();
                    file_row.type = 1;
                    file_row.file = file;
                    this.rows.add(file_row);
                } else {
                    FileRow file_row = new FileRow();
                    file_row.type = 1;
                    file_row.file = file;
                    this.rows.add(file_row);
                }
            }
        }

        // The rows.size() check means an empty or fully filtered list gets no notice, so
        // getItemCount stays 0.
        if (this.limitByTime && this.rows.size() > 0) {
            FileRow footer = new FileRow();
            footer.type = 3;
            footer.label = this.getRetentionText();
            this.rows.add(footer);
        }

    }

    /**
     * Uses the largest nonzero unit: years, then months. A one-day interval is shown as 24 hours,
     * and any other day count, including 0, uses the day plural. The chosen phrase is inserted
     * into the removal message. Returns "" when the interval is null.
     */
    public final String getRetentionText() {
        String ret = "";
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        PTAppProtos.LocalStorageTimeInterval time = zoomMessenger.getLocalStorageTimeInterval();
        if (time != null) {
            long year = time.getYear();
            long month = time.getMonth();
            long day = time.getDay();
            String expiryDateText;
            if (year != 0L) {
                expiryDateText = this.context.getResources().getQuantityString(R.plurals.zm_mm_msg_year_33479, (int)year, new Object[]{year});
            } else if (month != 0L) {
                expiryDateText = this.context.getResources().getQuantityString(R.plurals.zm_mm_msg_month_33479, (int)month, new Object[]{month});
            } else if (day == 1L) {
                // Example: year 0, month 0, day 1 uses the hour plural with quantity 24, not "1
                // day".
                expiryDateText = this.context.getResources().getQuantityString(R.plurals.zm_mm_msg_hour_33479, 24, new Object[]{24});
            } else {
                expiryDateText = this.context.getResources().getQuantityString(R.plurals.zm_mm_msg_day_33479, (int)day, new Object[]{day});
            }

            ret = this.context.getResources().getString(R.string.zm_mm_msg_remove_history_message2_33479, new Object[]{expiryDateText});
        }

        return ret;
    }

    @Override
    public boolean isPinnedViewType(int position) {
        // Only month headers pin. The footer position reports type 2, so it never pins.
        return this.getItemViewType(position) == 0;
    }

    @Override
    public int getItemCount() {
        if (this.rows == null) {
            return 0;
        } else {
            // One extra position past the rows holds the loading footer. It is left out when there
            // are no rows, so an empty list shows nothing.
            return this.rows.size() == 0 ? 0 : this.rows.size() + 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position has no FileRow, so it is checked first. Any other position without a
        // row falls back to type 0.
        if (position == this.getItemCount() - 1) {
            return 2;
        } else {
            FileRow row = this.getRow(position);
            return row == null ? 0 : row.type;
        }
    }

    /**
     * Returns null for negative or out-of-range positions, and also when rows is null.
     */
    public FileRow getRow(int position) {
        return this.rows != null && position >= 0 && position < this.rows.size() ? (FileRow)this.rows.get(position) : null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final BaseViewHolder vh = (BaseViewHolder)holder;
        // Uses the view type stored on the holder, so the cell's class matches what
        // onCreateViewHolder built.
        int itemType = vh.getItemViewType();
        if (itemType == 2) {
            int visibility = this.loading ? 0 : 4;
            vh.itemView.findViewById(R.id.progressBar).setVisibility(visibility);
            vh.itemView.findViewById(R.id.txtMsg).setVisibility(visibility);
        } else {
            FileRow row = this.getRow(position);
            if (row != null) {
                LazyLoadDrawable drawable;
                int width;
                if (itemType == 1) {
                    if (row.file != null) {
                        // Prefers the full local file, then the thumbnail, then a placeholder
                        // resource. The drawable is capped to width squared pixels. A cell not yet
                        // measured reports width 0 and uses 40dp instead, for example 80px at
                        // density 2, giving a cap of 6400.
                        if (ImageUtil.isValidImageFile(row.file.localPath)) {
                            drawable = new LazyLoadDrawable(row.file.localPath);
                            width = vh.itemView.getWidth();
                            if (0 == width) {
                                width = UIUtil.dip2px(vh.itemView.getContext(), 40.0F);
                            }

                            drawable.setMaxArea(width * width);
                            ((ZMSquareImageView)vh.itemView).setImageDrawable(drawable);
                        } else if (ImageUtil.isValidImageFile(row.file.thumbPath)) {
                            drawable = new LazyLoadDrawable(row.file.thumbPath);
                            width = vh.itemView.getWidth();
                            if (0 == width) {
                                width = UIUtil.dip2px(vh.itemView.getContext(), 40.0F);
                            }

                            drawable.setMaxArea(width * width);
                            ((ZMSquareImageView)vh.itemView).setImageDrawable(drawable);
                        } else {
                            ((ZMSquareImageView)vh.itemView).setImageResource(R.drawable.zm_image_placeholder);
                        }
                    }
                } else if (itemType == 3) {
                    ((MMMessageRemoveHistory)vh.itemView).setMessage(row.label);
                } else {
                    ((TextView) vh.itemView.findViewById(R.id.txtHeaderLabel)).setText(row.label);
                }

                // New listeners are attached on every bind to files, headers and the notice row.
                // The footer takes the earlier branch and gets none.
                vh.itemView.setOnClickListener(new FileItemClickListener(this, vh));
                vh.itemView.setOnLongClickListener(new FileItemLongClickListener(this, vh));
            }
        }

    }


    // type: 0 = month header, 1 = file, 2 = loading footer, 3 = retention notice
    public static class FileRow {
        /**
         * The row type decides which field is used: label for headers and the notice, file for
         * file cells.
         */
        public int type;
        public String label;
        public SearchFileInfo file;

        public FileRow() {
        }
    }

    // orders files newest first
    public static class FileComparator implements Comparator {
        /**
         * Holds the adapter's sortAscending value. True compares the raw time field, false
         * compares getTime for the stored session.
         */
        public boolean byTime;
        public String sessionId;

        public FileComparator(boolean byTime, String sessionId) {
            this.byTime = byTime;
            this.sessionId = sessionId;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            SearchFileInfo file1 = (SearchFileInfo)lhs;
            SearchFileInfo file2 = (SearchFileInfo)rhs;
            long diff;
            if (this.byTime) {
                diff = file1.time - file2.time;
            } else {
                diff = file1.getTime(this.sessionId) - file2.getTime(this.sessionId);
            }

            // The long difference is turned into -1, 0 or 1 instead of being cast to int. Example:
            // lhs newer gives a positive diff, so the result is -1 and lhs sorts first.
            return diff > 0L ? -1 : (diff == 0L ? 0 : 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder itemHolder;
        if (viewType == 1) {
            ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(-1, -1);
            ZMSquareImageView imageView = new ZMSquareImageView(this.context);
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = imageView;
        } else {
            if (viewType == 2) {
                view = View.inflate(parent.getContext(), R.layout.zm_recyclerview_footer, (ViewGroup)null);
            } else if (viewType == 3) {
                view = new MMMessageRemoveHistory(parent.getContext(), null);
            } else {
                ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(-1, -2);
                view = View.inflate(this.context, R.layout.zm_listview_label_item, (ViewGroup)null);
                ((View)view).setLayoutParams(lp);
            }
        }

        itemHolder = new BaseViewHolder((View)view);
        return itemHolder;
    }
}
