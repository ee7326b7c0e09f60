/*
 * Runs with the result of a permission request. When it is granted, it enqueues the file at
 * file.FilePath with the system DownloadManager, saving it in the app's external downloads folder.
 * It then registers the DownloadTask's receiver for download-complete broadcasts and flies a
 * file-type icon from the tapped view. The DownloadTask holds the URL, file name, context,
 * manager, download id and save path for this one download. The icon lives in a shared transparent
 * overlay on the decor view, and FlyAnimationListener removes it when the animation ends. If the
 * permission is denied, the user only gets a toast.
 */
package app.mediate.listener;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.agnetty.utils.FileUtil;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity;

import java.io.File;

import app.download.DownloadTask;
import app.meeting.start.DensityUtil;
import io.reactivex.functions.Consumer;

public final class FileDownloadConsumer implements Consumer<Boolean> {

    public final OrderFilesActivity activity;
    public final OrderFile file;
    public final View view;

    public FileDownloadConsumer(OrderFilesActivity activity, OrderFile file, View view) {
        this.activity = activity;
        this.file = file;
        this.view = view;
    }

    @Override
    public final void accept(Boolean granted) {
        if (granted) {
            // Enqueue the download and listen for its completion
            DownloadTask task = new DownloadTask(activity, file.FilePath);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(task.url));
            // Downloads over roaming are refused, and the system notification stays visible after
            // the download completes.
            request.setAllowedOverRoaming(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(task.fileName);
            request.setDescription("文件正在下载中......");
            request.setVisibleInDownloadsUi(true);
            // The target is in app-specific external storage, and its absolute path is recorded on
            // the task as savePath.
            File target = new File(task.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), task.fileName);
            request.setDestinationUri(Uri.fromFile(target));
            task.savePath = target.getAbsolutePath();
            // The manager is looked up only once per task. If the system service is absent,
            // nothing is enqueued and downloadId keeps its default.
            if (task.downloadManager == null) {
                task.downloadManager = (DownloadManager) task.context.getSystemService("download");
            }
            DownloadManager manager = task.downloadManager;
            if (manager != null) {
                // enqueue returns the id that identifies this download in DownloadManager
                // broadcasts and queries, and it is kept on the task.
                task.downloadId = manager.enqueue(request);
            }
            // The receiver is registered even when nothing was enqueued, so it sees every
            // download-complete broadcast.
            // The download provider is another app: from Android 14 the receiver must take other apps' broadcasts.
            if (Build.VERSION.SDK_INT >= 33) {
                task.context.registerReceiver(task.receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"), Context.RECEIVER_EXPORTED);
            } else {
                task.context.registerReceiver(task.receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
            }

            // Icon matching the file type, flown from the clicked item
            ImageView iconView = new ImageView(activity);
            // Extensions are compared case-insensitively, so "DOCX" and "docx" pick the same icon.
            // Any extension not listed gets icon_other.
            String fileExtension = FileUtil.getFileExtension(file.FileName);
            int iconRes;
            if ("doc".equalsIgnoreCase(fileExtension) || "docx".equalsIgnoreCase(fileExtension)) {
                iconRes = R.mipmap.icon_word;
            } else if ("xls".equalsIgnoreCase(fileExtension) || "xlsx".equalsIgnoreCase(fileExtension)) {
                iconRes = R.mipmap.icon_excel;
            } else if ("png".equalsIgnoreCase(fileExtension) || "jpg".equalsIgnoreCase(fileExtension)
                    || "jpe".equalsIgnoreCase(fileExtension) || "jpeg".equalsIgnoreCase(fileExtension)
                    || "bmp".equalsIgnoreCase(fileExtension) || "gif".equalsIgnoreCase(fileExtension)) {
                iconRes = R.mipmap.icon_img;
            } else {
                iconRes = R.mipmap.icon_other;
            }
            iconView.setImageResource(iconRes);

            int[] startLocation = new int[2];
            // Gets the window coordinates of the tapped view; the icon starts there, and the
            // translations below are measured from that point.
            view.getLocationInWindow(startLocation);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // One overlay FrameLayout, found by its id, is shared by every flying icon. It is
            // created and added to the decor view only the first time it is needed.
            FrameLayout animLayout = (FrameLayout) decorView.findViewById(R.id.animLayout);
            if (animLayout == null) {
                animLayout = new FrameLayout(activity);
                animLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                animLayout.setId(R.id.animLayout);
                animLayout.setBackgroundResource(android.R.color.transparent);
                decorView.addView(animLayout);
            }
            // The activity places the icon at the start point before the animation begins. The
            // overlay stacks the icons, so one tapped while another flies starts at its own button.
            activity.applyMargins(iconView, startLocation);
            animLayout.addView(iconView);

            int[] endLocation = new int[2];
            // endLocation holds {0, 0}, so the icon heads for the window's top-left corner shifted
            // 40 px right. A tap at (300, 800) gives toX = -260 and toY = -800.
            int toX = endLocation[0] - startLocation[0] + 40;
            int toY = endLocation[1] - startLocation[1];
            TranslateAnimation translateX = new TranslateAnimation(0.0F, toX, 0.0F, 0.0F);
            translateX.setInterpolator(new LinearInterpolator());
            translateX.setRepeatCount(0);
            translateX.setFillAfter(true);
            TranslateAnimation translateY = new TranslateAnimation(0.0F, 0.0F, 0.0F, toY);
            translateY.setInterpolator(new AccelerateInterpolator());
            translateY.setRepeatCount(0);
            translateY.setFillAfter(true);
            // AnimationSet(false) lets each child keep its own interpolator, so x moves linearly
            // while y accelerates, which curves the path. setDuration on the set gives both
            // children 400 ms.
            AnimationSet set = new AnimationSet(false);
            // With fillAfter false on the set, the end position is not kept, and
            // FlyAnimationListener hides the icon at that moment anyway.
            set.setFillAfter(false);
            set.addAnimation(translateY);
            set.addAnimation(translateX);
            set.setDuration(400L);
            iconView.startAnimation(set);
            // The listener is attached after startAnimation, yet onAnimationStart still fires,
            // because the animation only begins on the next drawn frame.
            set.setAnimationListener(new FlyAnimationListener(activity, iconView));
        } else {
            DensityUtil.showToast(activity, "获取权限失败");
        }
    }
}
