package com.alririx.lawyerapp.ui.view.loopview;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.lawyer.client.ui.widget.pager.InfinitePagerAdapter;

/**
 * Banner pager that moves on one page every mDelayMillis while sLooping is set; message 0 on
 * mHandler starts the cycle.
 */
public class LoopViewPager extends BaseViewPager {

    public static boolean sLooping = true;

    public long mDelayMillis = 4000;

    /** Set while a finger is on the pager: the banner held or dragged is not moved on under it. */
    public boolean mTouched;

    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!sLooping) {
                return;
            }
            // A single banner repeated without end is still one page: it does not move.
            if (!mTouched && getAdapter() instanceof InfinitePagerAdapter && ((InfinitePagerAdapter) getAdapter()).getRealCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            }
            sendEmptyMessageDelayed(0, mDelayMillis);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTouched = ev.getActionMasked() != MotionEvent.ACTION_UP && ev.getActionMasked() != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    public void setInfinateAdapter(final InfinitePagerAdapter adapter) {
        setAdapter(adapter);
        // Banners that arrive are shown from a round further on, so the first can be swiped back to the last.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                int count = adapter.getRealCount();
                if (count > 1 && getCurrentItem() < count) {
                    setCurrentItem(count * 100 + getCurrentItem(), false);
                }
            }
        });
    }
}
