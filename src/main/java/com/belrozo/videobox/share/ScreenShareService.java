/*
 * Shows a screen-share service's lifecycle. When created, it turns the stored projection
 * permission intent into a MediaProjection and tells the session controller the projection exists.
 * When destroyed, or when its task is removed, it tells the controller chosen by the current share
 * mode to stop sharing. In legacy mode no intent is read, so no projection is created and no
 * controller is notified at start.
 */
package com.belrozo.videobox.share;

import app.core.common.share.LegacyShareController;
import app.core.r4.ShareModeSwitch;
import app.conf.meeting.share.ShareSessionController;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import androidx.annotation.RequiresApi;

import com.belrozo.videobox.ZMBaseService;

public class ScreenShareService extends ZMBaseService {
    /**
     * Static, so it is shared across instances. It is written in onCreate with whatever the
     * manager returns and reset to null in onDestroy.
     */
    public static MediaProjection mediaProjection;

    /**
     * MediaProjectionManager exists only from API level 21, so onCreate must not run on older
     * platforms.
     */
    @RequiresApi(api = 21)
    @Override
    public void onCreate() {
        super.onCreate();
        MediaProjectionManager mpm = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        Intent data = null;
        if (ShareModeSwitch.isLegacyMode()) {
            LegacyShareController.getInstance();
            data = null;
        } else {
            data = ShareSessionController.getInstance().projectionIntent;
        }
        // The null check short-circuits, so getMediaProjection is never called without data. The
        // controller is notified only when a non-null projection came back.
        if (data != null && (mediaProjection = mpm.getMediaProjection(Activity.RESULT_OK,
                data)) != null) {
            if (ShareModeSwitch.isLegacyMode()) {
                LegacyShareController.getInstance();
            } else {
                ShareSessionController.getInstance().onProjectionCreated();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (ShareModeSwitch.isLegacyMode()) {
            LegacyShareController.getInstance().stopShare();
        } else {
            ShareSessionController.getInstance().stopShare();
        }
        super.onDestroy();
        // Passing false keeps the foreground notification rather than removing it.
        stopForeground(false);
        mediaProjection = null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (ShareModeSwitch.isLegacyMode()) {
            LegacyShareController.getInstance().stopShare();
        } else {
            ShareSessionController.getInstance().stopShare();
        }
        // stopSelf leads to onDestroy, which calls stopShare on the same controller a second time.
        stopSelf();
    }
}
