// Stands in for the meeting SDK's signed-in home view (com.belrozo.videobox.view.IMView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.chat.dialog.GroupCreateFragment;
import app.conf.more.MeetingPagerAdapter;

/** The home's tabs (a MeetingPagerAdapter pager); s() shows them again after the messenger changed. */
public class IMView extends FrameLayout {

    public final ViewPager pager;

    public IMView(Context context, ViewPager pager) {
        super(context);
        this.pager = pager;
        addView(pager);
    }

    /** The messenger signed out or in: the chats tab reads its conversations again. */
    public void s() {
        if (!(pager.getAdapter() instanceof MeetingPagerAdapter)) {
            return;
        }
        for (Fragment fragment : ((MeetingPagerAdapter) pager.getAdapter()).fragments) {
            if (fragment instanceof GroupCreateFragment && ((GroupCreateFragment) fragment).chatsListView != null) {
                ((GroupCreateFragment) fragment).chatsListView.m();
                ((GroupCreateFragment) fragment).updateUI();
            }
        }
    }
}
