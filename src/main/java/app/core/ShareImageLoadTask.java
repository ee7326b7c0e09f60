/*
 * Loads a shared image in the background and installs it in the activity's share view.
 * doInBackground scales the first Uri into a bitmap and returns null on any exception or when the
 * task was cancelled. onPostExecute first clears the activity's p1 and calls T1, then, only with a
 * bitmap, builds a ShareImageView, makes it the share view's g child inside e and calls a3 on the
 * activity.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.FrameLayout;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.share.ShareImageView;
import com.belrozo.videobox.share.ShareView;
import com.belrozo.videobox.util.ImageUtil;

import us.zoom.androidlib.util.ZMAsyncTask;

public class ShareImageLoadTask extends ZMAsyncTask {
    public final ConfActivityNormal activity;

    public ShareImageLoadTask(ConfActivityNormal activity) {
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] uris) {
        // Only the first Uri is used, so the array must hold at least one.
        Uri uri = ((Uri[])uris)[0];
        Bitmap bmather = null;
        try {
            // 1638400 and false are passed to ImageUtil as given.
            bmather = ImageUtil.translateImageAsSmallBitmap(this.activity.getApplicationContext(), uri, 1638400, false);
        } catch (Exception e) {
            bmather = null;
        }
        // A bitmap decoded after cancellation is discarded and null is returned.
        if(isCancelled()) {
            bmather = null;
        }
        return bmather;
    }

    @Override
    public void onPostExecute(Object o) {
        Bitmap bitmap = (Bitmap)o;
        ConfActivityNormal activity = this.activity;
        // These two steps run for both null and non-null results.
        activity.p1 = null;
        activity.T1();
        if(bitmap != null) {
            ConfActivityNormal activity2 = this.activity;
            ShareView shareView = activity2.g1;
            ShareImageView shareImageView = new ShareImageView(shareView.a);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the image
            // view fills its container.
            shareImageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));//宽高
            shareImageView.setShareBaseViewListener(shareView);
            shareImageView.c = bitmap;
            shareImageView.b.setImageBitmap(bitmap);
            // The bitmap is set on both the view's c field and its b image view before the share
            // view's r, o, g and m fields are updated and the view is added to e.
            shareView.r = false;
            shareView.o = null;
            shareView.g = shareImageView;
            shareView.e.addView(shareImageView);
            shareView.m = false;
            activity2.a3();
        }
    }

}
