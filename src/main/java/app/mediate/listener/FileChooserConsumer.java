/*
 * Receives the result of a permission request. When it is granted, this opens the system chooser
 * for any openable file; when it is denied, or no app can handle the pick, the user only gets a
 * toast.
 */
package app.mediate.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity;

import app.meeting.start.DensityUtil;
import io.reactivex.functions.Consumer;

/**
 * 发起文件选择器界面
 */
public final class FileChooserConsumer implements Consumer<Boolean> {

    public final OrderFilesActivity activity;

    public FileChooserConsumer(OrderFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Boolean granted) {
        if (granted) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");
            intent.addCategory("android.intent.category.OPENABLE");
            try {
                // The picked file comes back to the activity's onActivityResult with request code
                // 1, so any code that matches the result must use the same number.
                activity.startActivityForResult(Intent.createChooser(intent, "选择上传文件"), 1);
            } catch (ActivityNotFoundException e) {
                DensityUtil.showToast(activity, "Please install a File Manager.");
            }
        } else {
            DensityUtil.showToast(activity, "获取权限失败");
        }
    }
}
