// Stands in for the meeting SDK's single-fragment host screen (com.belrozo.videobox.SimpleActivity), which no registry serves.
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.core.SimpleActivityTouchListener;
import us.zoom.androidlib.app.ZMActivity;

/**
 * Shows one fragment, named by class in the intent, as a full page with the given arguments.
 * Started from an activity (A0/B0/C0) or a fragment (x0/y0/z0), for a result when requestCode
 * is positive.
 */
public class SimpleActivity extends ZMActivity {

    /** A page fragment that wants the touches on the page's background; by default it handles none. */
    public interface a_2 {
        default boolean d0() {
            return false;
        }

        /** Back was pressed: true when the page handled it. */
        default boolean V() {
            return false;
        }

        /** The soft keyboard opened. */
        default void a() {
        }

        /** The soft keyboard closed. */
        default void f() {
        }
    }

    static final String ARG_FRAGMENT = "fragmentClass";
    static final String ARG_ARGUMENTS = "fragmentArguments";
    private boolean keyboardShown;

    public static void A0(Activity activity, String fragmentClass, Bundle args, int requestCode, int anim) {
        start(activity, null, fragmentClass, args, requestCode);
    }

    public static void B0(Activity activity, String fragmentClass, Bundle args, int requestCode, boolean hideKeyboard) {
        start(activity, null, fragmentClass, args, requestCode);
    }

    public static void C0(Activity activity, String fragmentClass, Bundle args, int requestCode, boolean hideKeyboard, int anim) {
        start(activity, null, fragmentClass, args, requestCode);
    }

    public static void x0(Fragment fragment, String fragmentClass, Bundle args, int requestCode, int anim) {
        start(fragment.getActivity(), fragment, fragmentClass, args, requestCode);
    }

    public static void y0(Fragment fragment, String fragmentClass, Bundle args, int requestCode, boolean hideKeyboard) {
        start(fragment.getActivity(), fragment, fragmentClass, args, requestCode);
    }

    public static void z0(Fragment fragment, String fragmentClass, Bundle args, int requestCode, boolean hideKeyboard, int anim) {
        start(fragment.getActivity(), fragment, fragmentClass, args, requestCode);
    }

    @SuppressWarnings("deprecation")
    private static void start(Activity activity, Fragment from, String fragmentClass, Bundle args, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SimpleActivity.class);
        intent.putExtra(ARG_FRAGMENT, fragmentClass);
        intent.putExtra(ARG_ARGUMENTS, args);
        if (requestCode <= 0) {
            activity.startActivity(intent);
        } else if (from != null) {
            from.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(com.alririx.lawyerapp.R.id.pageRoot);
        root.setOnTouchListener(new SimpleActivityTouchListener(this));
        // The soft keyboard showing or hiding (the page shrinks by a quarter of the window or more) is told to the page.
        root.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            boolean shown = view.getRootView().getHeight() - view.getHeight() > view.getRootView().getHeight() / 4;
            if (shown != keyboardShown && v0() instanceof a_2) {
                if (shown) {
                    ((a_2) v0()).a();
                } else {
                    ((a_2) v0()).f();
                }
            }
            keyboardShown = shown;
        });
        setContentView(root);
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(ARG_FRAGMENT);
            if (name == null) {
                finish();
                return;
            }
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), name);
            fragment.setArguments(getIntent().getBundleExtra(ARG_ARGUMENTS));
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment, name).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment page = v0();
        if (page instanceof a_2 && ((a_2) page).V()) {
            return;
        }
        super.onBackPressed();
    }

    /** Leaving the app from the call's keypad, as from the call's screen, puts up the floating call window. */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (v0() instanceof com.belrozo.videobox.view.sip.SipDialKeyboardFragment) {
            com.belrozo.videobox.view.sip.SipInCallActivity.keepCallInReach(this);
        }
    }

    /** The page's fragment. */
    public Fragment v0() {
        return getSupportFragmentManager().findFragmentByTag(getIntent().getStringExtra(ARG_FRAGMENT));
    }
}
