package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.androidlib.widget.ZMTipLayer;

/**
 * A tip shown over the activity's content: the subclass builds its ZMTip in onCreateTip and this
 * class puts it in a ZMTipLayer laid over android.R.id.content. show(.., delay) dismisses the
 * tip again that many ms after it shows (0 keeps it).
 */
public abstract class TipFragment extends Fragment implements IUIElement {

    /** Whether the tip takes the accessibility focus when it shows. */
    protected boolean mAutoFocus = true;

    private ZMTip tip;
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismiss;
    /** The delay show() was given, and when, so that a tip restored with its screen still goes on time. */
    private long dismissDelay;
    private long shownAt;

    public abstract ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState);

    public void show(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag, 0L);
    }

    public void show(FragmentManager fragmentManager, String tag, long delay) {
        fragmentManager.beginTransaction().add(android.R.id.content, this, tag).commitAllowingStateLoss();
        dismissDelay = delay;
        shownAt = android.os.SystemClock.elapsedRealtime();
        if (delay > 0) {
            handler.postDelayed(dismissRunnable, delay);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (isAdded() && !isRemoving()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** The queue of actions that run on this tip while it is resumed. */
    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        return eventTaskManager;
    }

    public ZMTip getTip() {
        return tip;
    }

    /** Whether the fragment shows as a tip (it has built one). */
    public boolean getShowsTip() {
        return tip != null;
    }

    /** Shows or collapses the tip, the fragment staying in place. */
    public void w0(boolean visible) {
        if (tip != null) {
            tip.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getLong("dismissDelay") > 0) {
            dismissDelay = savedInstanceState.getLong("dismissDelay");
            // Only what was left of the delay when the screen was made again (a turn of the phone) is waited.
            shownAt = savedInstanceState.getLong("shownAt");
            handler.postDelayed(dismissRunnable, dismissDelay - (android.os.SystemClock.elapsedRealtime() - shownAt));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("dismissDelay", dismissDelay);
        outState.putLong("shownAt", shownAt);
        outState.putBoolean("collapsed", tip != null && tip.getVisibility() == View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ZMTipLayer layer = new ZMTipLayer(requireContext());
        // A tip shown anew under its tag takes the place of the one shown just before it, which would else stay behind it;
        // one about another participant (another's camera-control request) stays.
        TipFragment before = null;
        long about = getArguments() == null ? 0 : getArguments().getLong("userId");
        for (Fragment shown : getParentFragmentManager().getFragments()) {
            if (shown == this) {
                break;
            }
            before = shown instanceof TipFragment && shown.getTag() != null && shown.getTag().equals(getTag())
                    && (shown.getArguments() == null ? 0 : shown.getArguments().getLong("userId")) == about ? (TipFragment) shown : before;
        }
        if (before != null) {
            before.dismiss();
        }
        tip = onCreateTip(requireContext(), inflater, savedInstanceState);
        if (tip != null) {
            layer.addView(tip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A tip collapsed (w0) stays collapsed on the screen made again (a turn of the phone).
            if (savedInstanceState != null && savedInstanceState.getBoolean("collapsed")) {
                w0(false);
            }
        }
        return layer;
    }

    @Override
    public void onResume() {
        super.onResume();
        eventTaskManager.setActive(true);
        if (mAutoFocus && tip != null) {
            tip.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    @Override
    public void onPause() {
        eventTaskManager.setActive(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(dismissRunnable);
        super.onDestroy();
    }
}
