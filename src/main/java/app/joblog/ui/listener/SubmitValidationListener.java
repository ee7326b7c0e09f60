/*
 * Builds and sends the save request once the entry form passes validation, or marks the failing
 * fields otherwise. On success it reads the picked category ids from the two category fields' tags
 * and adds each text field as a form parameter. It attaches each photo in the grid as a "file[]"
 * upload and adds the log id when an existing log is being edited. It then posts to the edit
 * endpoint, with SubmitListener handling the reply. Remote photos are re-encoded from what is on
 * screen, and local ones are sent by path.
 */
package app.joblog.ui.listener;

import app.meeting.start.DensityUtil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.agnetty.future.upload.form.FormUploadFile;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.android.agnetty.utils.FileUtil;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.JobLogCols;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogAddActivity;

import app.request.AppRequestBuilder;
import app.ui.widget.PhotoGridHolder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

// 提交校验监听
public class SubmitValidationListener implements Validator.ValidationListener {
    public final JoblogAddActivity activity;

    public SubmitValidationListener(JoblogAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidationSucceeded() {
        JoblogAddActivity activity=this.activity;
        // Both category fields must carry a JobLogCols tag, set by ListLoadListener or by the pick
        // dialogs, or these casts fail.
        int v1=((JobLogCols) activity.v1Field.getTag()).ID;
        String v1Name=((JobLogCols) activity.v1Field.getTag()).Title;
        int v2=((JobLogCols) activity.v2Field.getTag()).ID;
        String v2Name=((JobLogCols) activity.v2Field.getTag()).Title;
        AppRequest.Build builder = new AppRequest.Build("Lawyer/JobLog/Edit.ashx").addParam("V1", v1 + "")//
                .addParam("V2", v2 + "");
        builder = AppRequestBuilder.addTextParam(activity.beginTimeEdit, builder, "BegTime");
        builder = AppRequestBuilder.addTextParam(activity.endTimeEdit, builder, "EndTime");
        builder = AppRequestBuilder.addTextParam(activity.addressEdit, builder, "Address");
        builder = AppRequestBuilder.addTextParam(activity.desEdit, builder, "Des");
        builder = AppRequestBuilder.addTextParam(activity.jmVisitNumEdit, builder, "JmVisitNum");
        builder = AppRequestBuilder.addTextParam(activity.sjVisitNumEdit, builder, "SjVIsitNum");
        builder = AppRequestBuilder.addTextParam(activity.contactCardNumEdit, builder, "ContactCardNum");
        builder = AppRequestBuilder.addTextParam(activity.inquireNumEdit, builder, "InquireNum");
        builder = AppRequestBuilder.addTextParam(activity.resolveNumEdit, builder, "ResolveNum");
        builder = AppRequestBuilder.addTextParam(activity.downloadNumEdit, builder, "DownloadNum");
        PhotoGridHolder imageContainer = activity.imageContainer;
        // The grid's last child is not a photo and is left out: 4 children give 3 uploads, and a
        // grid holding only that child gives none.
        int count = imageContainer.container.getChildCount() - 1;
        FormUploadFile[] files = new FormUploadFile[count];
        for (int i = 0; i < count; i++) {
            View child = imageContainer.container.getChildAt(i);
            // Each photo view's tag is its path or URL, and a tag starting with "http" marks a
            // remote image.
            String path = (String) child.getTag();
            // 网络图片取已显示的位图压缩上传，本地图片按路径上传
            if (path.startsWith("http")) {
                Drawable drawable = ((ImageView) child.findViewById(R.id.image)).getDrawable();
                if (drawable instanceof GifDrawable) {
                    // A GIF goes back as it was stored: its frames, not none (it is no BitmapDrawable)
                    ByteBuffer gif = ((GifDrawable) drawable).getBuffer().duplicate();
                    gif.position(0);
                    byte[] bytes = new byte[gif.limit()];
                    gif.get(bytes);
                    files[i] = new FormUploadFile("file[]", FileUtil.getFileName(path), bytes);
                } else if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    String fileName = FileUtil.getFileName(path);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // A PNG goes back as a PNG, a WebP as a WebP: as a JPEG their transparent parts turned black
                    String ext = FileUtil.getFileExtension(fileName);
                    // Quality 100 is the highest setting, and any other extension falls back to
                    // JPEG.
                    bitmap.compress("png".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.PNG
                            : "webp".equalsIgnoreCase(ext) ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] bytes = stream.toByteArray();
                    files[i] = new FormUploadFile("file[]", fileName, bytes);
                }
            } else {
                String fileName = FileUtil.getFileName(path);
                // Local files are passed by path, not read into memory here.
                files[i] = new FormUploadFile("file[]", fileName, path);
            }
        }
        for (int i = 0; i < files.length; i++) {
            FormUploadFile file = files[i];
            // A remote image whose drawable is neither a GIF nor a bitmap, such as a null
            // drawable, leaves a null slot that is skipped here.
            if (file != null) {
                builder.addFile(file);
            }
        }
        // An ID is added only when a log was loaded into the screen; a new entry sends none.
        if (activity.joblog != null) {
            builder.addParam("ID", activity.joblog.ID + "");
        }
        AppRequest appRequest = builder.create();
        // Both timeouts are 60000 ms, one minute, to allow for the photo uploads.
        new HttpFormFuture.Builder(activity).setData(appRequest)//
                .setConnectionTimeout(60000)//
                .setReadTimeout(60000)//
                .setListener(new SubmitListener(activity,v1Name,v2Name))//
                .execute();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errorList) {
        for (ValidationError error : errorList) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity.getBaseContext());
            // Focusable EditTexts get focus and an inline error, and anything else shows the
            // message as a toast. With several errors each is handled in turn, so focus ends on
            // the last such field.
            if (view instanceof EditText && view.isFocusable()) {
                view.requestFocus();
                EditText editText = (EditText) view;
                editText.setError(message);
            } else {
                DensityUtil.showToast(activity.getBaseContext(), message);
            }
        }
    }
}
