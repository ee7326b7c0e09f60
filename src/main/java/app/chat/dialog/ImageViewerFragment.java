/*
 * A full-screen dialog that pages through a chat session's images, shows or hides its title bar on
 * a single tap, and copies the image on screen into the gallery folder. onActivityCreated picks
 * the session and message ids, with a saved message id winning over the argument. Each onResume
 * registers a messenger listener and seeds the pager's middle page and its two neighbours from
 * messageId. onPause removes the listener and keeps the on-screen message id for the next resume.
 * Saving checks the storage permission on API 23 to 32, then copies the file on a worker thread
 * and posts the outcome back through the handler.
 */
package app.chat.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.util.ImageUtil;
import com.belrozo.videobox.view.mm.MMImageViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.base.common.util.AppRequestBuilder;
import app.meeting.contacts.DownloadViewHolder;
import app.ui.base.MessageDialog;
import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

public class ImageViewerFragment extends MessageDialog implements View.OnClickListener{
    public static final int defaultResultCode = 0;
    /**
     * Request code matched in handleRequestPermissionResult to resume the save after the
     * permission prompt.
     */
    private static final int REQUEST_PERM_STORAGE_SAVE_IMAGE = 3101;
    public View titlebar;
    public Button backButton;
    public Button saveButton;
    public MMImageViewPager imageViewPager;
    /**
     * Shown while a save runs; saveImage replaces it each time and the worker's posted callback
     * dismisses whichever instance is current then.
     */
    public ProgressDialog progressDialog = null;
    public GestureDetector gestureDetector = null;
    /**
     * Bound to the looper of the thread that builds the fragment, so the save thread's result work
     * runs there instead of on the worker.
     */
    public Handler handler = new Handler();
    public String sessionId;
    /**
     * Message whose image onResume puts on the middle page; onPause and onSaveInstanceState update
     * it to the page on screen.
     */
    public String messageId;
    /**
     * Created once in onResume and reused, so removeListener in onPause gets the same object that
     * was added.
     */
    public ZoomMessengerUI.IZoomMessengerUIListener zoomMessengerListener;

    private static final String ARG_MESSAGE_ID = "messageId";
    private static final String ARG_SESSION_ID = "sessionId";

    /**
     * Saved-state key for the last viewed message, read back in onActivityCreated.
     */
    private static final String STATE_MESSAGE_ID = "mMessageId";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_image_viewer, container, false);

        titlebar = view.findViewById(R.id.panelTitleBar);
        backButton = view.findViewById(R.id.btnBack);
        saveButton = view.findViewById(R.id.btnSaveImage);
        imageViewPager = view.findViewById(R.id.viewImage);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The bar starts hidden, so the first single tap slides it in.
        titlebar.setVisibility(View.INVISIBLE);
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                TranslateAnimation animation;
                boolean shouldShow = titlebar.getVisibility() != View.VISIBLE;
                if (shouldShow) {
                    titlebar.setVisibility(View.VISIBLE);
                    // Slides in from one bar height above its place to its place; with a 48 px bar
                    // it starts at y = -48 and ends at 0.
                    animation = new TranslateAnimation(0, 0, -titlebar.getHeight(), 0);
                } else {
                    // Visibility is not changed here, so the bar stays drawn while it slides up by
                    // its own height; the listener receives this fragment.
                    animation = new TranslateAnimation(0, 0, 0, -titlebar.getHeight());
                    animation.setAnimationListener(new TitleBarHideListener(ImageViewerFragment.this));
                }
                animation.setInterpolator(new DecelerateInterpolator());
                // Both directions last 200 ms and slow down near the end.
                animation.setDuration(200);
                titlebar.startAnimation(animation);

                // Returning true marks the tap as handled.
                return true;
            }
        });

        // An anonymous subclass with no overrides.
        MMImageViewPager.a_2 imageViewAdapter = new MMImageViewPager.a_2() {
        };
        imageViewPager.setImageViewAdapter(imageViewAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (zoomMessengerListener == null) {
            zoomMessengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
                @Override
                public void onConfirmPreviewPicFileDownloaded(String sessionId, String msgId, int result) {
                    // A failed preview download is ignored; a good one is passed on only for this
                    // session's message that is on screen.
                    if (result != 0) {
                        return;
                    }
                    if (StringUtil.n(ImageViewerFragment.this.sessionId, sessionId) &&
                            StringUtil.n(msgId, imageViewPager.getCurrentImageMessageId())) {
                        imageViewPager.q(sessionId, msgId);
                    }
                }

                @Override
                public void onConfirmFileDownloaded(String sessionId, String msgId,
                                                    int result) {
                    // On success any message of this session is passed to the pager, and the save
                    // button is enabled only when that message is on screen and g() returns true.
                    if (result == 0) {
                        if (StringUtil.n(ImageViewerFragment.this.sessionId, sessionId)) {
                            imageViewPager.q(sessionId, msgId);

                            if (StringUtil.n(msgId, imageViewPager.getCurrentImageMessageId())
                                    && imageViewPager.g()) {
                                saveButton.setEnabled(true);
                            }
                        }
                    } else {
                        // On failure only the on-screen message of this session is passed on, and
                        // only while an activity is attached.
                        if (!StringUtil.n(ImageViewerFragment.this.sessionId, sessionId)) {
                            return;
                        }
                        if (!StringUtil.n(msgId, imageViewPager.getCurrentImageMessageId())) {
                            return;
                        }
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        imageViewPager.p(sessionId, msgId);
                    }
                }
            };
        }

        // Registered on each resume and removed on each pause, so callbacks arrive only while the
        // viewer is in front.
        ZoomMessengerUI.getInstance().addListener(zoomMessengerListener);
        // show the current message in the middle page, with its neighbours on both sides
        imageViewPager.b = sessionId;
        // With d = 32768 the neighbours below go to pages 32767 and 32769, one on each side of the
        // current page.
        imageViewPager.d = 32768;
        ((DownloadViewHolder) imageViewPager.a.getItem(32768)).setMessageIds(sessionId, messageId);
        String prevMessageId = imageViewPager.f(messageId);
        ((DownloadViewHolder) imageViewPager.a.getItem(imageViewPager.d - 1)).setMessageIds(sessionId, prevMessageId);
        String nextMessageId = imageViewPager.d(messageId);
        ((DownloadViewHolder) imageViewPager.a.getItem(imageViewPager.d + 1)).setMessageIds(sessionId, nextMessageId);
        // The pager is moved to the seeded middle page, whatever page it showed before the pause.
        imageViewPager.setCurrentItem(imageViewPager.d, false);
        // Must follow the page setup, since g() is read for the page just put on screen.
        saveButton.setEnabled(imageViewPager.g());
    }

    @Override
    public void onPause() {
        super.onPause();

        ZoomMessengerUI.getInstance().removeListener(zoomMessengerListener);
        // The page on screen is the one shown again on resume, as after a saved state.
        if (imageViewPager.getCurrentImageMessageId() != null) {
            // A null id from the pager keeps the previous messageId.
            messageId = imageViewPager.getCurrentImageMessageId();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The on-screen message wins; if the pager has none, the last known messageId is saved
        // instead.
        String cImageMessageId = imageViewPager.getCurrentImageMessageId();
        if (cImageMessageId != null) {
            messageId = cImageMessageId;
        }
        outState.putString(STATE_MESSAGE_ID, messageId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A saved id is read first, and the argument fills messageId only while it is still null;
        // after swiping from argument message A to B and being recreated, B is shown.
        if (savedInstanceState != null) {
            messageId = savedInstanceState.getString(STATE_MESSAGE_ID);
        }

        Bundle args = getArguments();
        if (args != null) {
            // The session id always comes from the arguments, never from saved state.
            sessionId = args.getString(ARG_SESSION_ID);
            if (messageId == null) {
                messageId = args.getString(ARG_MESSAGE_ID);
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            // Lets the viewer rotate with the device regardless of the activity's own orientation
            // setting.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            UIUtil.closeSoftKeyboard(getActivity(), getView());
            // Back closes the keyboard and ends the viewer with result 0.
            finishFragment(0);
        } else if (v == saveButton) {
            // Runtime storage permission exists only from API 23; older versions grant it at
            // install. From API 33 it is never granted, and the app's own pictures go to the
            // album without it.
            if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
                // Without the permission the save waits for onRequestPermissionsResult; with it
                // the image is saved at once.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    zm_requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_PERM_STORAGE_SAVE_IMAGE);
                } else {
                    saveImage();
                }
            } else {
                saveImage();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The result is wrapped in a named EventAction and given to the event task manager; its
        // run casts the element it receives to this fragment and forwards the three arguments
        // unchanged.
        getNonNullEventTaskManagerOrThrowException().d(null, new EventAction("MMImageViewFragmentPermissionResult") {
            @Override
            public void run(@NonNull IUIElement schemeElement) {
                ((ImageViewerFragment)schemeElement).handleRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }, true);
    }

    private void handleRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the save request is handled; any other code is ignored.
        switch (requestCode) {
            case REQUEST_PERM_STORAGE_SAVE_IMAGE:
                if (Build.VERSION.SDK_INT >= 23) {
                    // The current permission state is checked instead of grantResults; on denial
                    // the whole viewer closes, not just the save.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        UIUtil.closeSoftKeyboard(getActivity(), getView());
                        finishFragment(0);
                        return;
                    }
                }

                saveImage();
                break;
        }
    }

    public final void saveImage() {
        // An empty path or a non-image file ends the save quietly, with no progress dialog and no
        // message.
        String imagePath = imageViewPager.getCurrentImageFilePath();
        if (StringUtil.m(imagePath)) {
            return;
        }

        if (!AppRequestBuilder.isImageFile(imagePath)) {
            return;
        }

        Thread thread = new Thread("SaveImage") {
            // Posts to the handler: dismisses the progress dialog, ignoring any exception from it,
            // and shows the saved toast only on success while an activity is attached; failure
            // shows no message.
            private void finishSave(final boolean isOk) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception error) {
                            }
                        }

                        Activity parentActivity = getActivity();
                        if (parentActivity != null) {
                            if (isOk) {
                                Toast.makeText(parentActivity,
                                        R.string.zm_mm_msg_saved_to_album,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

            @Override
            public void run() {
                if (StringUtil.m(imagePath)) {
                    return;
                }

                File srcFile = new File(imagePath);
                if (!srcFile.exists()) {
                    return;
                }

                File dstPath = ImageUtil.getZoomGalleryPath();
                if (dstPath == null) {
                    return;
                }

                // The copy keeps the source file name; source ".../cache/img1.png" with gallery
                // folder "/x/album" gives "/x/album/img1.png".
                String filePath = dstPath.getPath() + File.separator + srcFile.getName();
                File dstFile = new File(filePath);
                // A non-empty file with that name counts as saved without copying; a zero-length
                // one is overwritten.
                if (dstFile.exists() && dstFile.length() > 0) {
                    // the image has already been saved into the album folder
                    finishSave(true);
                    return;
                }

                FileChannel srcChannel = null;
                FileChannel dstChannel = null;

                try {
                    srcChannel = new FileInputStream(srcFile).getChannel();
                    dstChannel = new FileOutputStream(dstFile).getChannel();
                    // Copies from position 0 up to the source size and returns the byte count; an
                    // empty source gives 0 and ends as a failure.
                    long bytes = dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
                    if (bytes > 0) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }

                        AndroidAppUtil.a(activity, dstFile, "image/jpeg");

                        finishSave(true);
                        return;
                    }

                } catch (Exception e) {
                } finally {
                    // Each channel is closed in its own try, so a failure closing one still closes
                    // the other; close errors are ignored.
                    if (srcChannel != null) {
                        try {
                            srcChannel.close();
                        } catch (IOException e) {
                        }
                    }
                    if (dstChannel != null) {
                        try {
                            dstChannel.close();
                        } catch (IOException e) {
                        }
                    }
                }

                // Reached when the copy returned 0 bytes or threw.
                finishSave(false);
            }
        };

        // The thread runs even with no activity attached; only the progress dialog depends on one.
        Activity activity = getActivity();
        if (activity != null) {
            if (progressDialog != null) {
                // Any earlier dialog is dismissed first, so at most one is on screen.
                progressDialog.dismiss();
            }

            progressDialog = new ProgressDialog(activity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage(activity.getString(R.string.zm_msg_waiting));
            progressDialog.setCanceledOnTouchOutside(false);
            // Back can cancel it but a touch outside cannot; both listeners receive this fragment.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogCancelListener(this));

            progressDialog.setOnDismissListener(new ProgressDismissListener(this));

            progressDialog.show();
        }

        // Started after progressDialog is assigned, so the worker's posted callback dismisses this
        // save's dialog.
        thread.start();
    }

}
