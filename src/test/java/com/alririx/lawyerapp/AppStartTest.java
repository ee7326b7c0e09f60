/*
 * Starts the app as the manifest declares it and checks the state its start leaves: the
 * Application singleton, the meeting SDK's refused authorisation and the context holder. It then
 * builds the launcher activity from the package's launch intent. idle() runs the HTTP futures and
 * main-thread work it queued. Finally the window is drawn into a bitmap, with any showing dialog
 * dimmed and centred over it, and saved as a PNG.
 */
package com.alririx.lawyerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.alririx.lawyerapp.application.AppApplication;
import com.belrozo.videobox.ptapp.PTApp;

import app.core.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): backend stand-in on 127.0.0.1, the manifest's Application, the
 * launcher activity, and a PNG of its window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void startsTheLauncherAndWritesItsWindow() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        assertTrue(AppApplication.instance == app);
        // The meeting SDK was initialised on this phone-like device and asked its vendor, who refused.
        assertEquals(PTApp.SDK_AUTH_REFUSED, PTApp.getInstance().getSdkAuthResult());
        assertTrue(AppContextHolder.get() != null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, resume and its first layout, so its
        // decor view has a size when it is drawn.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        idle();

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this step relies on the layout done by
        // setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // The alpha 0x99 is 153 of 255, about 60% black, and it dims the screen behind the
            // dialog.
            canvas.drawColor(0x99000000);
            // This centres the dialog. For example, a 1080x1920 screen and an 800x600 dialog give
            // an offset of (140, 660).
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The buildDir system property chooses the folder, and target is used when it is not set.
        File png = new File(System.getProperty("buildDir", "target"), "start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
