/*
 * Makes one tab view per adapter item and lays them out in a horizontal row that they share
 * equally. The adapter's data-set observer rebuilds the tabs whenever the data changes. Taps,
 * setCurrentItem and restored state all go through updateTabs, which marks the selected tab and
 * reports every tab's state to the transition listener. dispatchDraw then gives the scroll bar the
 * selected tab's left and right edges.
 */
package com.alririx.lawyerapp.ui.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.lawyer.client.ui.widget.indicator.slidebar.ColorScrollBar;
import app.lawyer.client.ui.widget.indicator.transition.ListItemBase;

/**
 * Row of equally wide tabs, one per adapter item; a tap selects the tab, and the scroll bar is
 * drawn under the selected one.
 */
public class FixedIndicatorView extends LinearLayout {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public BaseAdapter adapter;
    public ColorScrollBar scrollBar;
    public ListItemBase transitionListener;
    public OnItemSelectListener itemSelectListener;
    public int currentItem = 0;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setScrollBar(ColorScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        // Redraws so the new bar appears at once.
        invalidate();
    }

    public void setOnTransitionListener(ListItemBase listener) {
        transitionListener = listener;
        // Applies the current state to the existing tabs so the new listener sees them straight
        // away.
        updateTabs();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            // Detaches from the old adapter so its changes no longer rebuild these tabs.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null; it is used here and on every rebuild.
        adapter.registerDataSetObserver(observer);
        buildTabs();
    }

    public void setCurrentItem(int position) {
        // The position is not range-checked here; only buildTabs clamps it, and dispatchDraw skips
        // an index past the last tab.
        currentItem = position;
        updateTabs();
        invalidate();
    }

    /** The selected tab is kept when the phone turns, for the tabs made again. */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("view", super.onSaveInstanceState());
        state.putInt("currentItem", currentItem);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the Bundle that onSaveInstanceState built.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("view"));
        setCurrentItem(bundle.getInt("currentItem"));
    }

    private void buildTabs() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i, so each tab's listener reports its own position.
            final int position = i;
            // A null convertView means every rebuild makes fresh tab views.
            View tab = adapter.getView(i, null, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly: four tabs in 400 px get 100 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the selection inside the new tab count: with 5 tabs, 7 becomes 4; with none,
        // max(0, -1) gives 0.
        currentItem = Math.max(0, Math.min(currentItem, getChildCount() - 1));
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                transitionListener.onTabState(tab, i, i == currentItem);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The count check covers the empty row, where the clamped 0 is not below 0.
        if (scrollBar != null && currentItem < getChildCount()) {
            View tab = getChildAt(currentItem);
            scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
