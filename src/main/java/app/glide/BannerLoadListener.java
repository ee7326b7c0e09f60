package app.glide;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.MainActivity;
import com.alririx.lawyerapp.pojo.BannerInfo;
import com.alririx.lawyerapp.pojo.http.AppResponse;

/**
 * Receives the banner request's result and shows the first banner on the main screen.
 */
public class BannerLoadListener extends AgnettyFutureListener {

    public final MainActivity activity;

    public BannerLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult agnettyResult) {
        AppResponse appResponse = (AppResponse) agnettyResult.getAttach();
        // Only a Status of 0 counts as a result to show; any other status does nothing.
        if (appResponse.Status == 0) {
            BannerInfo[] bannerInfos = appResponse.resultsToArray(BannerInfo.class);
            // Assumes at least one banner came back; an empty result throws
            // ArrayIndexOutOfBoundsException here.
            activity.showBanner(bannerInfos[0]);
        }
    }
}
