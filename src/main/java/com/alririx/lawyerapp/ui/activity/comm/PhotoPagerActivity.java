package com.alririx.lawyerapp.ui.activity.comm;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

import app.comm.view.PhotoPageFragment;
import app.media.callback.PhotoPageListener;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Full-screen viewer of the photos in extra "images" (String[] of URLs), one zoomable page each,
 * opened at extra "index"; a single tap on a photo closes it.
 */
public class PhotoPagerActivity extends BaseActivity implements PhotoPageListener {
    /** The photos' pager: a zoomed photo is moved along first, and the page turns once it is at its edge. */
    public static class ZoomPager extends ViewPager {
        public ZoomPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
            return v instanceof ImageViewTouch ? ((ImageViewTouch) v).canScroll(dx) : super.canScroll(v, checkV, dx, x, y);
        }
    }

    public String[] images;

    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);
        images = getIntent().getStringArrayExtra("images");
        if (images == null) {
            images = new String[0];
        }
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putString("args_item", images[position]);
                PhotoPageFragment fragment = new PhotoPageFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return images.length;
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0), false);
    }

    @Override
    public void onResult() {
        finish();
    }
}
