/*
 * Receives the result of a permission request for photo picking, and shows a toast when it is
 * denied. When granted, it rewrites the shared picker configuration and opens the picker activity
 * with request code 2, so the entry screen can receive the chosen photos. The number of photos
 * allowed is whatever remains of the photo grid's capacity.
 */
package app.joblog.ui.listener;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.reactivex.functions.Consumer;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogAddActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import app.picker.ImageType;
import app.picker.engine.ImageEngine;
import app.picker.config.FileProviderConfig;
import app.picker.config.MatisseConfig;
import app.meeting.start.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.Objects;

// 图片选择权限回调，授权后打开图片选择
public final class PhotoPickPermissionConsumer implements Consumer {
    public final JoblogAddActivity activity;

    public PhotoPickPermissionConsumer(JoblogAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        JoblogAddActivity activity=this.activity;
        boolean granted=(boolean)obj;
        Objects.requireNonNull(activity);
        if (granted) {
            WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
            // The fragment reference always holds null, so the launch below always goes through
            // the activity.
            WeakReference<Fragment> nullWeakReference = new WeakReference<Fragment>(null);
            EnumSet<ImageType> imageTypes = EnumSet.allOf(ImageType.class);
            // 先重置为默认配置，再设置选图参数
            MatisseConfig config = MatisseConfig.Holder.instance;
            config.imageTypes = null;
            config.typeExclusive = true;
            config.themeId = R.style.Matisse_Zhihu;
            config.orientation = 0;
            config.countable = false;
            config.maxSelectable = 1;
            config.capture = false;
            config.captureConfig = null;
            config.spanCount = 3;
            config.gridExpectedSize = 0;
            config.thumbnailScale = 0.5F;
            config.imageEngine = new ImageEngine();
            config.initialized = true;
            config.maxSize = Integer.MAX_VALUE;
            config.showSingleMediaType = true;
            config.imageTypes = imageTypes;
            config.typeExclusive = true;
            config.orientation = -1;
            config.capture = true;
            // Camera capture is turned on and uses the app's file provider authority.
            config.captureConfig = new FileProviderConfig(true, "com.alririx.lawyerapp.fileprovider", "image");
            config.countable = true;
            // The grid holds one child beyond its photos (SubmitValidationListener skips it too),
            // hence the +1. With maxCount 9 and 4 photos there are 5 children, so 9 - 5 + 1 = 5
            // more may be picked.
            int maxSelectable = activity.imageContainer.maxCount - activity.imageContainer.container.getChildCount() + 1;
            // A full grid gives 0 here and throws before the picker opens.
            if (maxSelectable < 1) {
                throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            }
            config.maxSelectable = maxSelectable;
            config.gridExpectedSize = activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size);
            config.orientation = -1;
            config.thumbnailScale = 0.85F;
            config.imageEngine = new ImageEngine();
            config.showSingleMediaType = false;
            Activity target = activityWeakReference.get();
            if (target != null) {
                Intent intent = new Intent(target, MatisseActivity.class);
                Fragment fragment = nullWeakReference.get();
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 2);
                } else {
                    target.startActivityForResult(intent, 2);
                }
            }
        }
        else {
            DensityUtil.showToast(activity, "获取权限失败");
        }
    }
}
