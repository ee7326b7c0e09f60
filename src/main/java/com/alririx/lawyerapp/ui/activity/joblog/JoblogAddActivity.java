/*
 * Drives the form that adds or edits a work-log entry. cutAllViews needs the views and joblog set
 * before it runs. It fills the form from joblog and wires the category and item pickers, the time
 * pickers, the photo grid and the validator. It then loads the category tree from
 * Lawyer/JobLog/Cols.ashx. Choosing a category through selectV1Option sets the item list. Across a
 * rebuild, onSaveInstanceState stores the chosen IDs and photo paths, savedState carries them into
 * cutAllViews, and restoreChoice picks them again once the categories arrive. Photos from the
 * picker come back through onActivityResult.
 */
package com.alririx.lawyerapp.ui.activity.joblog;

import app.dialog.picker.ChoiceDialog;
import app.dialog.picker.DateTimePicker;
import app.joblog.ui.listener.CloseClickListener;
import app.joblog.ui.listener.ItemPickListener;
import app.joblog.ui.listener.ListLoadListener;
import app.joblog.ui.listener.LogColsPickListener;
import app.joblog.ui.listener.PhotoPickPermissionConsumer;
import app.joblog.ui.listener.SubmitValidationListener;
import app.media.file.MediaFileUtils;
import app.ui.widget.PhotoGridHolder;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.JobLogCols;
import com.alririx.lawyerapp.pojo.Joblog;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.activity.BaseActivity;
import com.android.agnetty.core.AgnettyResult;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;

import lib.rx.permissions.PermissionRequest;

/**
 * Adds a work-log entry, or edits the one passed as "joblogItem"; returns RESULT_OK with the
 * saved entry as "item".
 */
public class JoblogAddActivity extends BaseActivity {

    public TextView titleView;
    public TextView backView;
    @NotEmpty(message = "请选择工作类别")
    public TextView v1Field;
    @NotEmpty(message = "请选择工作事项")
    public TextView v2Field;
    @NotEmpty(message = "请选择开始时间")
    public TextView beginTimeEdit;
    @NotEmpty(message = "请选择结束时间")
    public TextView endTimeEdit;
    @NotEmpty(trim = true, message = "请填写地点")
    public EditText addressEdit;
    @NotEmpty(trim = true, message = "请填写工作内容")
    public EditText desEdit;
    public EditText jmVisitNumEdit;
    public EditText sjVisitNumEdit;
    public EditText contactCardNumEdit;
    public EditText inquireNumEdit;
    public EditText resolveNumEdit;
    public EditText downloadNumEdit;
    public ViewGroup photoContainer;
    public View submitView;

    public JobLogCols[] v1Options;
    public JobLogCols[] v2Options;
    public Joblog joblog;
    public PhotoGridHolder imageContainer;
    public Validator validator;
    /** The choices and photos kept when the screen is made again (turning the phone); null on a first start. */
    Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate, so it is in place before any setup run from onCreate reads
        // it.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The field tags hold the chosen JobLogCols; -1 is saved when nothing is chosen.
        JobLogCols v1 = (JobLogCols) v1Field.getTag();
        JobLogCols v2 = (JobLogCols) v2Field.getTag();
        outState.putInt("v1", v1 == null ? -1 : v1.ID);
        outState.putInt("v2", v2 == null ? -1 : v2.ID);
        ArrayList<String> photos = new ArrayList<>();
        // The last child of the container is skipped, so with 3 children only the tags of the
        // first 2 are saved as photo paths.
        for (int i = 0; i < photoContainer.getChildCount() - 1; i++) {
            photos.add((String) photoContainer.getChildAt(i).getTag());
        }
        outState.putStringArrayList("photos", photos);
    }

    void cutAllViews() {
        titleView.setText(joblog == null ? "添加日志" : "编辑日志");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new CloseClickListener(this));

        // From Android 13 the phone's photos are read under READ_MEDIA_IMAGES; the storage
        // permission is never granted there.
        imageContainer = new PhotoGridHolder(photoContainer, 9, v -> new PermissionRequest(this)
                .request(Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                        : Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new PhotoPickPermissionConsumer(this)));
        // In edit mode the fields take the entry's values. The counts are turned to text with +
        // "", so a count of 0 shows as 0 rather than as an empty field.
        if (joblog != null) {
            beginTimeEdit.setText(joblog.BegTime);
            endTimeEdit.setText(joblog.EndTime);
            addressEdit.setText(joblog.Address);
            desEdit.setText(joblog.Des);
            jmVisitNumEdit.setText(joblog.JmVisitNum + "");
            sjVisitNumEdit.setText(joblog.SjVIsitNum + "");
            contactCardNumEdit.setText(joblog.ContactCardNum + "");
            inquireNumEdit.setText(joblog.InquireNum + "");
            resolveNumEdit.setText(joblog.ResolveNum + "");
            downloadNumEdit.setText(joblog.DownloadNum + "");
            // Server photos are added only on a first start. After a rebuild, the saved paths
            // below already include them, and adding both would show each photo twice.
            if (joblog.FileList != null && savedState == null) {
                for (OrderFile file : joblog.FileList) {
                    imageContainer.addImage(file.FilePath);
                }
            }
        }

        if (savedState != null) {
            // onSaveInstanceState in this class always writes the photos key, so the list is
            // present on a rebuild; it may be empty.
            for (String path : savedState.getStringArrayList("photos")) {
                imageContainer.addImage(path);
            }
        }

        v1Field.setOnClickListener(v -> {
            // Taps do nothing while v1Options is null, for example before the category list has
            // loaded.
            if (v1Options != null) {
                new ChoiceDialog(this, "工作类别", v1Options, new LogColsPickListener(this)).dialog.show();
            }
        });
        v2Field.setOnClickListener(v -> {
            // In this class v2Options is set only by selectV1Option, so the item picker opens only
            // after a category is chosen.
            if (v2Options != null) {
                new ChoiceDialog(this, "工作事项", v2Options, new ItemPickListener(this)).dialog.show();
            }
        });
        beginTimeEdit.setOnClickListener(v -> showTimePicker("开始时间", beginTimeEdit));
        endTimeEdit.setOnClickListener(v -> showTimePicker("结束时间", endTimeEdit));

        validator = new Validator(this);
        validator.setValidationListener(new SubmitValidationListener(this));
        // A tap on submit runs the annotated field checks, and SubmitValidationListener receives
        // the outcome.
        submitView.setOnClickListener(v -> validator.validate());

        AppRequest request = new AppRequest.Build("Lawyer/JobLog/Cols.ashx").create();
        // The category request carries no params. It is sent on every run of cutAllViews,
        // including after a rebuild.
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new ListLoadListener(this) {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        super.onComplete(result);
                        // Choices are restored only on a rebuild, and only if the response filled
                        // v1Options.
                        if (savedState != null && v1Options != null) {
                            restoreChoice();
                        }
                    }
                })
                .execute();
    }

    /** Chooses again the category and item chosen before the screen was made again. */
    void restoreChoice() {
        for (JobLogCols v1 : v1Options) {
            // On a match, selectV1Option also resets the item to that category's first one. That
            // is why the saved item is applied afterwards.
            if (v1.ID == savedState.getInt("v1")) {
                selectV1Option(this, v1);
            }
        }
        // v2Options stays null when no saved category matched, since in this class only
        // selectV1Option sets it.
        if (v2Options == null) {
            return;
        }
        for (JobLogCols v2 : v2Options) {
            if (v2.ID == savedState.getInt("v2")) {
                // Replaces the first item that selectV1Option picked with the saved item.
                v2Field.setText(v2.toString());
                v2Field.setTag(v2);
            }
        }
    }

    public void showTimePicker(String title, TextView timeView) {
        DateTimePicker picker = new DateTimePicker(this, title);
        picker.callback = new TimeCallback();
        picker.show(timeView);
    }

    /**
     * Shows the chosen category and offers its items, the first one chosen.
     */
    public static void selectV1Option(JoblogAddActivity activity, JobLogCols v1) {
        activity.v1Field.setText(v1.toString());
        activity.v1Field.setTag(v1);
        // A category without children gives an empty item list. The item field is then cleared and
        // its tag set to null, so its NotEmpty check fails on submit.
        activity.v2Options = v1.Children == null ? new JobLogCols[0] : v1.Children;
        JobLogCols v2 = activity.v2Options.length > 0 ? activity.v2Options[0] : null;
        activity.v2Field.setText(v2 == null ? "" : v2.toString());
        activity.v2Field.setTag(v2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2: the photos chosen in the picker
        if (requestCode == 2 && resultCode == RESULT_OK) {
            for (Uri uri : Matisse.obtainResult(data)) {
                // Each picked content Uri is turned into a file path. A Uri that yields no path is
                // skipped rather than added as null, and a cancelled pick adds nothing.
                String path = MediaFileUtils.getFilePath(getContentResolver(), uri);
                if (path != null) {
                    imageContainer.addImage(path);
                }
            }
        }
    }

    /** Receives the times picked for this form. */
    public class TimeCallback implements DateTimePicker.Callback {
    }
}
