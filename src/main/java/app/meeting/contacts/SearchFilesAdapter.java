/*
 * Backs a file search list by turning search results into SearchItem rows, each wrapping file
 * details looked up from the file content manager together with match highlight ranges. setResults
 * replaces the rows, and appendResults adds a page while dropping files already listed, using
 * SearchItem equality on file id. Each notifyDataSetChanged re-sorts the rows with
 * ResultComparator, putting the highest time or sort key first. Drawing also touches shared state:
 * pinned flags are read from pinnedIds, and recentFileIds is reordered as rows are drawn.
 */
package app.meeting.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.view.mm.MMContentSearchFilesListView;
import com.belrozo.videobox.view.mm.MMZoomFileView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.util.StringUtil;

public class SearchFilesAdapter extends BaseAdapter implements MMZoomFileView.c_2 {

    public Context context;

    /**
     * Every entry added here has a non-null file, which indexOfFile, getView and the comparator
     * rely on.
     */
    public List<SearchItem> items = new ArrayList<>();

    /**
     * Handed to every newly created row view as its click-operator listener.
     */
    public MMContentSearchFilesListView listView;

    //是否根据时间排序
    public boolean sortByTime = false;

    /**
     * Holds file ids pinned through e. getView copies membership into each file's pinned flag when
     * it draws, and this class never removes ids.
     */
    public Set<String> pinnedIds = new HashSet<>();

    /**
     * Ordered by last draw: getView moves a drawn row's recent id to the end, so the most recently
     * drawn file is last.
     */
    public List<String> recentFileIds = new ArrayList<>();

    public SearchFilesAdapter(Context context, boolean sortByTime) {
        this.context = context;
        this.sortByTime = sortByTime;
    }

    /**
     * 设置查询结果
     */
    public void setResults(PTAppProtos.FileFilterSearchResults results) {
        // Current items are cleared first, so a result set with a total size of zero leaves the list empty.
        items.clear();
        if (results.getTotalSize() == 0) {
            return;
        }
        // A result with no matching local file comes back null from fromSearchResult and is
        // dropped.
        for (PTAppProtos.FileFilterSearchResult result : results.getSearchResultList()) {
            SearchItem item = SearchItem.fromSearchResult(result);
            if (item != null && item.file != null) {
                if (item.file.type == 6) {
                    //跳过类型为 6 的文件
                    continue;
                }
                items.add(item);
            }
        }

        // The list holds only these results, and it is sorted here.
        Collections.sort(items, new ResultComparator(sortByTime));
    }

    //追加数据
    public void appendResults(PTAppProtos.FileFilterSearchResults results) {
        // Unlike setResults, an empty page leaves the current rows untouched.
        if (results.getTotalSize() == 0) {
            return;
        }

        List<SearchItem> newItems = new ArrayList<>();
        for (PTAppProtos.FileFilterSearchResult result : results.getSearchResultList()) {
            SearchItem item = SearchItem.fromSearchResult(result);
            if (item != null && item.file != null) {
                if (item.file.type == 6) {
                    //跳过类型为 6 的文件
                    continue;
                }
                newItems.add(item);
            }
        }

        Collections.sort(newItems, new ResultComparator(sortByTime));
        // A page whose every entry was skipped or dropped returns here, before the merge.
        if (newItems.size() == 0) {
            return;
        }

        //搜索返回重复的数据处理
        LinkedHashSet<SearchItem> linkedHashSet = new LinkedHashSet<>();
        // Old rows go in first so they keep their positions. A new item equal by file id to an
        // existing one is ignored, so the old instance and its highlights are kept.
        linkedHashSet.addAll(this.items);
        linkedHashSet.addAll(newItems);
        ArrayList<SearchItem> newList = new ArrayList<>(linkedHashSet);
        // Nothing is redrawn here. Until the caller calls notifyDataSetChanged, the new page sits
        // after the old rows in its own sorted order rather than merged into one order.
        this.items = newList;
    }

    /**
     * 获取文件所在的位置，搜索不到满足条件的，返回 -1
     */
    public final int indexOfFile(String fileId) {
        if (StringUtil.m(fileId)) {
            return -1;
        }

        for (int i = 0; i < items.size(); i ++) {
            // Linear scan; the first row whose file id matches wins.
            if (fileId.equals(items.get(i).file.fileId)) {
                return i;
            }
        }

        return -1;
    }

    //刷新单个文件
    public void refreshFile(String fileId) {
        if (StringUtil.m(fileId)) {
            return;
        }

        MMFileContentMgr zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (zoomFileContentMgr == null) {
            return;
        }
        ZoomFile file = zoomFileContentMgr.getFileWithWebFileID(fileId);
        if (file == null) {
            return;
        }

        SearchFileInfo info = SearchFileInfo.fromZoomFile(file, zoomFileContentMgr);
        if (info == null) {
            return;
        }

        // Only files already listed are updated; a file not in items is never inserted.
        int index = indexOfFile(fileId);
        SearchItem item = new SearchItem(info);
        if (index != -1) {
            //更新文件
            SearchItem oldItem = items.get(index);
            if (oldItem != null) {
                // Carries the previous row's match ranges over to the refreshed info, so the
                // highlights survive the refresh.
                info.matchInfos = oldItem.file.matchInfos;
            }
            items.set(index, item);
            // This also re-sorts, since a new time or sort key may move the row.
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even with zero rows, so a list view's empty view is never shown for
        // this adapter.
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItem item = items.get(position);
        MMZoomFileView fileView = null;
        if (item != null && item.file != null) {
            // Only an MMZoomFileView is reused. Any other recycled view is replaced by a new one,
            // wired to listView and to this adapter's share callback.
            if (convertView instanceof MMZoomFileView) {
                fileView = (MMZoomFileView) convertView;
            } else {
                fileView = new MMZoomFileView(context);
                fileView.setOnClickOperatorListener(listView);
                fileView.setOnMoreShareActionListener(this);
            }

            //将文件移到最近列表末尾
            if (item.file.recentId != null && TextUtils.isEmpty(item.file.uploadId)) {
                // Removing and then adding keeps each recent id once and moves it to the end.
                // Items with a non-empty uploadId are left out.
                recentFileIds.remove(item.file.recentId);
                recentFileIds.add(item.file.recentId);
            }

            //设置是否置顶了
            item.file.pinned = pinnedIds.contains(item.file.fileId);

            fileView.c(item.file, false, null);
        }
        return fileView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Because sorting happens here, every change that ends in this call gets the order
        // restored, including changes from refreshFile and e.
        Collections.sort(items, new ResultComparator(sortByTime));
        super.notifyDataSetChanged();
    }

    @Override
    public void e(String fileId) {
        if (StringUtil.m(fileId)) {
            return;
        }
        // Pinning the same id twice has no further effect, because pinnedIds is a set; the redraw
        // then marks the row as pinned.
        pinnedIds.add(fileId);
        notifyDataSetChanged();
    }

    /**
     * Row model whose equality and hash use the file id, so duplicate search hits collapse into
     * one entry in a set.
     */
    public static class SearchItem {

        public SearchFileInfo file;

        public SearchItem() {}

        public SearchItem(SearchFileInfo info) {
            file = info;
        }

        public static SearchItem fromSearchResult(PTAppProtos.FileFilterSearchResult result) {
            SearchItem item = null;
            // Returns null for a null result, an id rejected by StringUtil.m, a missing content
            // manager, or an unknown file.
            if (result != null) {
                if (StringUtil.m(result.getFileId())) {
                    return item;
                }
                MMFileContentMgr zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
                if (zoomFileContentMgr == null) {
                    return item;
                }

                ZoomFile file = zoomFileContentMgr.getFileWithWebFileID(result.getFileId());
                if (file == null) {
                    return item;
                }

                item = new SearchItem();
                List<SearchFileInfo.MatchInfo> matchInfos = new ArrayList<>();
                item.file = SearchFileInfo.fromZoomFile(file, zoomFileContentMgr);
                for (PTAppProtos.FileMatchInfo info : result.getMatchInfosList()) {
                    SearchFileInfo.MatchInfo newInfo = new SearchFileInfo.MatchInfo();
                    info.getContent();
                    newInfo.type = info.getType();

                    for (PTAppProtos.HighlightPositionItem item1 : info.getMatchInfosList()) {
                        SearchFileInfo.HighlightRange range = new SearchFileInfo.HighlightRange();
                        // Positions with highlight type 1 are mapped through StringUtil.r against
                        // the file content and clamped to at least 0. Other types keep the
                        // result's positions as given.
                        if (info.getHighlightType() == 1) {
                            range.start = Math.max(StringUtil.r(item.file.content, item1.getStart()), 0);
                            range.end = Math.max(StringUtil.r(item.file.content, item1.getEnd()), 0);
                        } else {
                            range.start = item1.getStart();
                            range.end = item1.getEnd();
                        }
                        newInfo.highlights.add(range);
                    }

                    matchInfos.add(newInfo);
                }
                item.file.matchInfos = matchInfos;
            }
            return item;
        }

        @Override
        public int hashCode() {
            // Hashes by file id when one is present, so the hash agrees with equals; otherwise it
            // uses the identity hash.
            if (file != null && !StringUtil.m(file.fileId)) {
                return file.fileId.hashCode();
            }
            return super.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // When either side lacks a file, this falls back to identity comparison.
            if (obj == null || !(obj instanceof SearchItem)
                    || file == null || ((SearchItem) obj).file == null) {
                return super.equals(obj);
            }

            return StringUtil.n(file.fileId, ((SearchItem) obj).file.fileId);
        }
    }

    /**
     * Sorts in descending order, so the larger time or sort key comes first.
     */
    public static class ResultComparator implements Comparator {

        public boolean byTime;

        public ResultComparator(boolean byTime) {
            this.byTime = byTime;
        }

        @Override
        public int compare(Object o1, Object o2) {
            SearchItem item1 = (SearchItem) o1;
            SearchItem item2 = (SearchItem) o2;

            // With byTime set, this uses the raw time difference; otherwise it uses the difference
            // of the two getSortKey(null) values.
            long k1 = byTime ? (item1.file.time - item2.file.time) : (item1.file.getSortKey(null) - item2.file.getSortKey(null));

            // Example: times 200 and 100 give k1 = 100, so -1 puts item1 first; equal keys return
            // 0.
            return (k1 > 0 ? -1 : (k1 == 0 ? 0 : 1));
        }
    }
}
