/*
 * Lists an order's files and lets the user upload, preview or download them. loadFileList posts
 * the order ID to the file-list endpoint. On Status 0 it refills fileList, refreshes the adapter
 * and posts an OrderFileOperationEvent. uploadFile sends a multipart form and reloads the list
 * from the server on success. FileListAdapter shows either one row per file or a single
 * full-height placeholder, and SpaceItemDecoration spaces the rows. orderInfo, recyclerView and
 * adapter must be set before any of this runs.
 */
package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.mediate.listener.FileDownloadConsumer;
import app.meeting.start.DensityUtil;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.FileUtil;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.event.OrderFileOperationEvent;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.BaseActivity;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderFilesActivity extends BaseActivity {
    public OrderInfo orderInfo;

    public TextView titleView;

    public TextView backView;

    public TextView headerView;

    public SwipeRecyclerView recyclerView;

    /**
     * loadFileList changes this list in place rather than replacing it, so the adapter keeps
     * reading the same object and picks up changes after notifyDataSetChanged.
     */
    public List<OrderFile> fileList = new ArrayList<>();

    /**
     * SpaceItemDecoration calls into this adapter and EmptyViewHolder reads recyclerView, so both
     * fields must be assigned before the list lays out.
     */
    public FileListAdapter adapter;

    /**
     * The request runs asynchronously. fileList changes only in onComplete and only when Status is
     * 0; any other status keeps the old list without a message.
     */
    public final void loadFileList() {
        AppRequest request = new AppRequest.Build("Lawyer/Tj/FileList.ashx")
                .addParam("ID", "" + orderInfo.ID)
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissLoading();

                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            List<OrderFile> files = response.resultsToList(OrderFile.class);
                            // The list is cleared and refilled rather than reassigned, so the
                            // adapter keeps its reference to the same object.
                            fileList.clear();

                            fileList.addAll(files);
                            adapter.notifyDataSetChanged();
                            // the order's detail under this screen shows the files uploaded here
                            EventBus.getDefault().post(new OrderFileOperationEvent(orderInfo.ID, files));
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        DensityUtil.showToast(OrderFilesActivity.this, "数据加载失败");
                    }
                })
                .execute();
    }


    /**
     * Gives the placeholder the RecyclerView's measured height so the empty message fills the list
     * area. If the list has not been measured yet, that height is 0.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, recyclerView.getMeasuredHeight()));
        }
    }

    /**
     * One click handler serves both the row, which previews, and its download button. The bound
     * OrderFile comes from the itemView tag that onBindViewHolder sets.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView fileNameView;
        public TextView authView;
        public TextView downloadView;

        public FileViewHolder(View itemView) {
            super(itemView);

            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            fileNameView = (TextView) itemView.findViewById(R.id.fileName);
            authView = (TextView) itemView.findViewById(R.id.authLabel);
            downloadView = (TextView) itemView.findViewById(R.id.downloadBtn);

            itemView.setOnClickListener(this);

            downloadView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Object tag = itemView.getTag();
            // A row that has never been bound has no tag, so its clicks are ignored.
            if (tag == null) return;

            OrderFile file = (OrderFile) tag;

            if (v == downloadView) {
                // Download starts only after the storage write permission request resolves; errors
                // are just printed. From Android 13 the platform never grants it (the file goes to
                // the app's own folder, which needs none), so it is asked for only below.
                new lib.rx.permissions.PermissionRequest(OrderFilesActivity.this).request(android.os.Build.VERSION.SDK_INT >= 33
                                ? new String[0] : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .subscribe(new FileDownloadConsumer(OrderFilesActivity.this, file, v), Throwable::printStackTrace);
            } else {
                // The extension test ignores case, so "Photo.JPG" opens in the pager while "a.pdf"
                // shows the not-supported toast.
                String ext = FileUtil.getFileExtension(file.FileName);
                if ("png".equalsIgnoreCase(ext)
                        || "jpg".equalsIgnoreCase(ext)
                        || "jpe".equalsIgnoreCase(ext)
                        || "jpeg".equalsIgnoreCase(ext)
                        || "bmp".equalsIgnoreCase(ext)
                        || "gif".equalsIgnoreCase(ext)) {

                    Intent intent = new Intent(OrderFilesActivity.this, PhotoPagerActivity.class);
                    // The pager receives only this file's getFilePath result, so index 0 is the
                    // one image it shows.
                    intent.putExtra("images", file.getFilePath());
                    intent.putExtra("index", 0);
                    startActivity(intent);
                } else {
                    DensityUtil.showToastRes(OrderFilesActivity.this, R.string.file_nonsupport_preview);
                }
            }
        }
    }


    /**
     * Adds space above file rows: 2dp above position 0 and the constructor's dp above every later
     * row. The empty placeholder gets no offset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpaceItemDecoration(int dp) {
            spacing = DensityUtil.dpToPx(dp);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int pos = parent.getChildAdapterPosition(view);
            if (adapter.isEmptyItem(pos)) return;

            // For example, SpaceItemDecoration(10) gives the first row a 2dp top offset and every
            // other row 10dp, both converted to pixels.
            outRect.top = pos == 0 ? DensityUtil.dpToPx(2) : spacing;
        }
    }

    /**
     * getItemCount adds no header or footer rows, so an adapter position maps directly onto
     * fileList.
     */
    public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_BASE = 1;
        public static final int TYPE_FOOTER = 2;
        public static final int TYPE_EMPTY = 3;

        /**
         * True only for position 0 while the list is empty, which is the single placeholder row.
         */
        public boolean isEmptyItem(int position) {
            return isEmptyState() && position == 0;
        }

        public boolean isEmptyState() {
            return fileList == null || fileList.isEmpty();
        }

        /**
         * The empty placeholder gets TYPE_EMPTY; every other position gets TYPE_BASE.
         */
        @Override
        public int getItemViewType(int position) {
            if (isEmptyItem(position)) {
                return TYPE_EMPTY;
            }

            return TYPE_BASE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return null;
            }

            if (viewType == TYPE_FOOTER) {
                return null;
            }

            if (viewType == TYPE_BASE) {
                View view = View.inflate(OrderFilesActivity.this, R.layout.order_file_list_item, null);
                return new FileViewHolder(view);
            }

            if (viewType == TYPE_EMPTY) {
                View view = View.inflate(OrderFilesActivity.this, R.layout.list_item_empty, null);
                return new EmptyViewHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FileViewHolder) {
                // Safe to index directly because FileViewHolder rows exist only when the list is
                // non-empty, and positions run from 0 to size-1.
                OrderFile file = fileList.get(position - 0);

                FileViewHolder viewHolder = (FileViewHolder) holder;
                viewHolder.fileNameView.setText(file.FileName);

                // the uploader's name is escaped so it cannot inject markup
                String uploader = file.Uname == null ? null : TextUtils.htmlEncode(file.Uname);
                // Produces text like "name 于 time 上传", with the two connecting words in grey, then
                // renders it as HTML.
                String auth = uploader + " <font color='#999999'>于</font> " + file.AddTime + " <font color='#999999'>上传</font>";
                viewHolder.authView.setText(Html.fromHtml(auth));

                // onClick reads this tag, so it is set on every bind; a recycled row therefore
                // always points at its current file.
                viewHolder.itemView.setTag(file);
            }
        }

        /**
         * Returns one row for the placeholder when the list is empty, otherwise one per file. For
         * example, 0 files give 1 row and 3 files give 3 rows.
         */
        @Override
        public int getItemCount() {
            if (isEmptyState()) {
                return 1;
            }

            return 0 + fileList.size() + 0;
        }

    }


    /**
     * Two upload modes. With bytes null, the file at filepath is sent under field "file[]" with
     * its file name. Otherwise the bytes are sent under field "file", with filepath passed where
     * the first form passes the file name.
     */
    public final void uploadFile(String filepath, byte[] bytes) {
        showLoading();

        AppRequest.Build builder = new AppRequest.Build("Lawyer/Tj/FileUpload.ashx")
                .addParam("ID", orderInfo.ID + "");

        if (bytes == null) {
            builder.addFile(new FormUploadFile("file[]", FileUtil.getFileName(filepath), filepath));
        } else {
            builder.addFile(new FormUploadFile("file", filepath, bytes));
        }

        AppRequest request = builder.create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissLoading();

                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        // On success the list is fetched again instead of being changed locally.
                        // The shown rows then match the server, and loadFileList posts the update
                        // event.
                        if (response.Status == 0) {
                            loadFileList();
                        } else {
                            DensityUtil.showToast(OrderFilesActivity.this, response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        // The loading indicator is dismissed on failure too, so it does not stay
                        // on screen after an exception.
                        dismissLoading();
                        DensityUtil.showToast(OrderFilesActivity.this, "数据加载失败");
                    }
                })
                .execute();
    }

    /**
     * Replaces v's layout params with WRAP_CONTENT LinearLayout params, so v is meant for a
     * LinearLayout parent. Only margins[0] (left) and margins[1] (top) are read, in pixels; for
     * example, {8, 4} gives an 8px left margin and a 4px top margin. An array shorter than 2
     * throws.
     */
    public final View applyMargins(View v, int[] margins) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.leftMargin = margins[0];
        params.topMargin = margins[1];
        v.setLayoutParams(params);
        return v;
    }
}
