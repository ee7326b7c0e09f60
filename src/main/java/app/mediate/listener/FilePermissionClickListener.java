package app.mediate.listener;

import android.os.Build;
import android.view.View;

import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity;

import lib.rx.permissions.PermissionRequest;

/**
 * Click handler that asks for storage and camera permission before opening the file chooser for
 * upload.
 */
public final class FilePermissionClickListener implements View.OnClickListener {

    public final OrderFilesActivity activity;

    public FilePermissionClickListener(OrderFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Both permissions are requested together, and the chooser only opens through the consumer
        // when the combined result is granted. From Android 13 the platform never grants the storage
        // one, so there only the camera is asked for.
        new PermissionRequest(activity).request(Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.CAMERA"}
                        : new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"})
                .subscribe(new FileChooserConsumer(activity), Throwable::printStackTrace);
    }
}
