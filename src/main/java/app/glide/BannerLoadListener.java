/*
 * Handles the finished banner request by reading the response attached to the result and, when its
 * status is 0, showing the first banner it holds on the main screen.
 */
package app.glide;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.MainActivity;
import com.alririx.lawyerapp.pojo.BannerInfo;
import com.alririx.lawyerapp.pojo.http.AppResponse;

public class BannerLoadListener extends AgnettyFutureListener {

    public final MainActivity activity;

    public BannerLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult agnettyResult) {
        AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
        // Any other status shows nothing, and when several banners come back only the first is
        // used.
        if (appResponse.Status == 0) {
            BannerInfo[] bannerInfos = appResponse.resultsToArray(BannerInfo.class);
            // With no banner the screen goes on once its wait ends.
            if (bannerInfos.length > 0) {
                activity.showBanner(bannerInfos[0]);
            }
        }
    }
}
