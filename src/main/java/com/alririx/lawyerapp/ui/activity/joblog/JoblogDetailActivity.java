/*
 * Shows one work log: its fields and attached images come from the Joblog passed in, and a detail
 * request by ID is sent during setup. A subclass binds the views and then calls cutAllViews.
 * populateViews fills the text views, and renderImages builds one thumbnail per file, each opening
 * a photo pager at its own index. An edit made on another screen is held in editResult and
 * returned as result 102, and it is saved across recreation so the caller still receives it.
 */
package com.alririx.lawyerapp.ui.activity.joblog;

import app.image.loader.ImageLoader;
import app.joblog.ui.listener.DetailLoadListener;
import app.meeting.start.DensityUtil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.Joblog;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.activity.BaseActivity;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;

import java.util.List;

public class JoblogDetailActivity extends BaseActivity {
    public static final int INITIAL_CODE;

    static {
        INITIAL_CODE = 0;
    }

    public TextView titleView;
    public TextView backView;
    public TextView v1NameView;
    public TextView v2ValueView;
    public TextView beginTimeView;
    public TextView endTimeView;
    public TextView addressView;
    public TextView jmVisitNumView;
    public TextView sjVisitNumView;
    public TextView contactCardNumView;
    public TextView inquireNumView;
    public TextView resolveNumView;
    public TextView downloadNumView;
    public TextView desView;
    public LinearLayout imageContainer;

    public Joblog joblog;
    public int id;
    /** The edit passed back to the list (result 102); kept when the screen is made again (turning the phone). */
    public Intent editResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start has no bundle, so editResult stays null and no result is set.
        editResult = savedInstanceState == null ? null : savedInstanceState.getParcelable("editResult");
        if (editResult != null) {
            setResult(102, editResult);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("editResult", editResult);
    }

    /**
     * Needs the views bound first. With a Joblog from the extras, the screen is filled at once and
     * its ID is used; otherwise id keeps the value read from the extras. The detail request is
     * sent in both cases, and its reply goes to DetailLoadListener.
     */
    void cutAllViews() {
        if (joblog != null) {
            id = joblog.ID;
            populateViews();
        }

        AppRequest request = new AppRequest.Build("Lawyer/JobLog/Detail.ashx")
                .addParam("ID", id + "")
                .create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new DetailLoadListener(this))
                .execute();

    }

    /**
     * Requires joblog to be non-null. The numeric counts are turned into text by appending an
     * empty string.
     */
    public final void populateViews() {
        titleView.setText("日志详情");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(v -> finish());

        v1NameView.setText(joblog.V1Name);
        v2ValueView.setText(joblog.V2Name);
        beginTimeView.setText(joblog.BegTime);
        endTimeView.setText(joblog.EndTime);
        addressView.setText(joblog.Address);
        jmVisitNumView.setText(joblog.JmVisitNum + "");
        sjVisitNumView.setText(joblog.SjVIsitNum + "");
        contactCardNumView.setText(joblog.ContactCardNum + "");
        inquireNumView.setText(joblog.InquireNum + "");
        resolveNumView.setText(joblog.ResolveNum + "");
        downloadNumView.setText(joblog.DownloadNum + "");
        desView.setText(joblog.Des);

        renderImages(imageContainer, joblog.FileList, imageClickListener);
    }

    /**
     * Static, so it takes the container and listener as arguments. A null or empty list hides the
     * container's parent row entirely. Otherwise the old thumbnails are removed first, so calling
     * it again after an edit does not double them. Each thumbnail is 100 dp wide and as tall as
     * the container.
     */
    public static void renderImages(LinearLayout container, List<OrderFile> imgList, View.OnClickListener imageClickListener) {
        View parent = (View) container.getParent();
        if (imgList == null || imgList.isEmpty()) {
            parent.setVisibility(View.GONE);
            return;
        }
        parent.setVisibility(View.VISIBLE);

        container.removeAllViews();
        for (OrderFile file : imgList) {
            String url = file.FilePath;
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, DensityUtil.dpToPx(100), ViewGroup.LayoutParams.MATCH_PARENT);

            ImageLoader.with(imageView)
                    .load(url)
                    .into(imageView);

            // A null listener leaves the thumbnails without click handling.
            if (imageClickListener != null) {
                imageView.setOnClickListener(imageClickListener);
            }
        }
    }

    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The child index equals the file's position in FileList, because renderImages clears
            // the container and adds one view per file in list order.
            ViewGroup gridParent = (ViewGroup) v.getParent();
            int index = gridParent.indexOfChild(v);

            Intent intent = new Intent(JoblogDetailActivity.this, PhotoPagerActivity.class);
            intent.putExtra("images", joblog.getFilePathArray());
            intent.putExtra("index", index);
            startActivity(intent);
        }
    };
}
