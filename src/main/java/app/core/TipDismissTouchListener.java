/*
 * Touch listener that, on each touch, handles the tip fragments of a ConfActivityNormal and
 * reports whether the touch was consumed. It first tests whether the touch point lies inside n0
 * while the toolbar shows. It then handles ConfTipFragment, NotifyTipFragment and
 * WaitingTipFragment in turn. The touch counts as consumed when any tip was handled or, away from
 * the toolbar, when S1() is true.
 */
package app.core;

import app.chat.dialog.ConfTipFragment;
import app.chat.dialog.NotifyTipFragment;
import app.chat.dialog.WaitingTipFragment;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.UIUtil;

public class TipDismissTouchListener implements View.OnTouchListener {
    public final ConfActivityNormal activity;

    public TipDismissTouchListener(ConfActivityNormal confActivityNormal) {
        this.activity = confActivityNormal;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean processed;
        ConfActivityNormal normal = this.activity;
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        Handler handler = ConfActivityNormal.c0;

        boolean isOnToolbar = false;
        if (normal.isToolbarShowing()) {
            int top = normal.n0.getTop();
            int bottom = normal.n0.getBottom();
            int left = normal.n0.getLeft();
            int right = normal.n0.getRight();
            // Edges are inclusive: with left 0 and right 100, x = 100 counts as on the toolbar.
            // The event's x and y are compared directly with n0's getLeft, getRight, getTop and
            // getBottom.
            if (x >= ((float) left) && x <= ((float) right) && y >= ((float) top) && y <= ((float) bottom)) {
                isOnToolbar = true;
            }
        }

        boolean isPListShowing = this.activity.S1();
        boolean isConfTipProcessed = false;

        ConfActivityNormal activity = this.activity;
        ConfTipFragment confTipFragment = ConfTipFragment.find(activity.getSupportFragmentManager());
        if (confTipFragment != null) {
            // A fragment not showing as a tip is dismissed. One showing as a tip gets w0(false)
            // only when its tip layout is visible; otherwise it is left alone and not counted.
            if (!confTipFragment.getShowsTip()) {
                confTipFragment.dismiss();
                isConfTipProcessed = true;
            } else {
                LinearLayout tip = confTipFragment.getTip();
                if (tip != null && tip.getVisibility() == View.VISIBLE) {
                    isConfTipProcessed = true;
                    confTipFragment.w0(false);
                }
            }
        } else {
            isConfTipProcessed = false;
        }

        boolean isNotifyTipProcessed = false;
        int notifyTipTag = NotifyTipFragment.tagId;
        NotifyTipFragment notifyTipFragment = (NotifyTipFragment) this.activity.getSupportFragmentManager().findFragmentByTag(NotifyTipFragment.class.getName());
        if (notifyTipFragment != null) {
            if (!notifyTipFragment.getShowsTip()) {
                notifyTipFragment.dismiss();
                isNotifyTipProcessed = true;
            } else {
                LinearLayout tip = notifyTipFragment.getTip();
                if (tip != null && tip.getVisibility() == View.VISIBLE) {
                    isNotifyTipProcessed = true;
                    notifyTipFragment.w0(false);
                }
            }
        }
        // A handled notify tip also closes the soft keyboard and marks the touch handled.
        if (isNotifyTipProcessed) {
            UIUtil.closeSoftKeyboard(normal, normal.getWindow().getDecorView());
            isConfTipProcessed = true;
        }

        // dismissTip is called on every touch, and a true result marks the touch handled.
        if (WaitingTipFragment.dismissTip(normal.getSupportFragmentManager())) {
            isConfTipProcessed = true;
        }

        // On the toolbar only a handled tip consumes the touch. Away from it, a true S1() also
        // consumes it.
        if (!isOnToolbar) {
            if (isPListShowing || isConfTipProcessed) {
                processed = true;
            } else {
                processed = false;
            }
        } else {
            processed = isConfTipProcessed;
        }
        return processed;
    }
}
