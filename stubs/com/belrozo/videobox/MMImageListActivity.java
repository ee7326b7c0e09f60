// Stands in for the meeting SDK's picture viewer screen (com.belrozo.videobox.MMImageListActivity), which no registry serves.
package com.belrozo.videobox;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat.dialog.ImageViewerFragment;
import us.zoom.androidlib.app.ZMActivity;

/** The pictures of a conversation (extras "session_id", "message_id" and "message_ids") in the picture viewer ImageViewerFragment. */
public class MMImageListActivity extends ZMActivity {

    /** Flag: the viewer pages through the list it was given. */
    public static final int p = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(com.alririx.lawyerapp.R.id.pageRoot);
        setContentView(root);
        // The viewer is the whole screen: when it closes itself (back, a refused storage permission), so does the screen.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof ImageViewerFragment && !isFinishing() && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        if (savedInstanceState == null) {
            ImageViewerFragment viewer = new ImageViewerFragment();
            Bundle args = new Bundle();
            args.putString("sessionId", getIntent().getStringExtra("session_id"));
            args.putString("messageId", getIntent().getStringExtra("message_id"));
            viewer.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(root.getId(), viewer, ImageViewerFragment.class.getName()).commitNow();
        }
    }
}
