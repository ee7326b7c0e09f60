/*
 * Wraps ViewPager's page-change callbacks so that callers receive only the selected position.
 */
package com.alririx.lawyerapp.ui.view.loopview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports only the page selection.
 */
public class BaseViewPager extends ViewPager {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(final OnPageSelectedListener listener) {
        // Each call adds another listener instead of replacing one, so every listener passed in
        // stays registered.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }
}
