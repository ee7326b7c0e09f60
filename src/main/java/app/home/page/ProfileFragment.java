/*
 * Loads a user profile from the server and shows its name, company, rating and picture in views
 * that the binding subclass assigns. loadProfile posts the request. Its callbacks always stop the
 * pull-to-refresh spinner, and then either fill the views or show a message. Login and
 * user-info-change events only set needsRefresh, and the next onResume reloads the profile. The
 * inflated view is kept in contentView and reused until onDestroy.
 */
package app.home.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.UserProfile;
import com.alririx.lawyerapp.pojo.event.LoginEvent;
import com.alririx.lawyerapp.pojo.event.UserInfoChangeEvent;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.glide.GlideRequests;
import app.ui.base.BaseFragment;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.meeting.start.DensityUtil;

// 个人中心
public class ProfileFragment extends BaseFragment {

    public Activity activity;

    public ImageView headerImage;
    public TextView nameView, titleView;
    public RatingBar ratingBar;

    public TextView companyView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Holds the most recently loaded profile, replaced on each successful load.
     */
    public UserProfile profile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays registered until onDestroy, so events are recorded even while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_page4, container, false);
        }

        // 复用已创建的视图，先从原父容器中移除
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // A view with a parent cannot be added elsewhere, so the cached view is detached before it
        // is returned.
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录或资料变更后，刷新个人信息
        if (needsRefresh) {
            // The flag is cleared before loading, so one resume handles any number of earlier
            // events.
            needsRefresh = false;
            loadProfile();
        }
    }

    @Override
    public void onDestroy() {
        // After this, activity is null. The load callbacks still use the views and activity
        // without checking them.
        activity = null;
        contentView = null;
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        needsRefresh = true;
    }

    @Subscribe
    public void onEvent(UserInfoChangeEvent event) {
        needsRefresh = true;
    }

    public boolean needsRefresh = false;

    /**
     * Shows no progress dialog; the only progress feedback is the refresh spinner, which the
     * callbacks stop.
     */
    public final void loadProfile() {
        AppRequest request = new AppRequest.Build("lawyer/Users/Index.ashx").create();
        new HttpFormFuture.Builder(activity)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        // Stopping the spinner is harmless when no pull started this load, so both
                        // callbacks do it first.
                        refreshLayout.setRefreshing(false);

                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            // Only the first element of the results array is used.
                            profile = response.resultsToArray(UserProfile.class)[0];
                            nameView.setText(profile.NickName);
                            companyView.setText(profile.CompanyName);

                            ratingBar.setRating(profile.NewNumber);

                            ((GlideRequests) Glide.with(ProfileFragment.this)).load(profile.Pic)
                                    .placeholder(R.mipmap.pic_laywer)
                                    .transform(new CenterCrop(), new RoundedCorners(4))
                                    .error(R.mipmap.pic_laywer)
                                    .into(headerImage);
                        } else {
                            // On a non-zero status, the server's own message is shown and the
                            // views keep their old values.
                            DensityUtil.showMessage(activity, response.Message);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        refreshLayout.setRefreshing(false);
                        // Covers request failures, as opposed to server replies with a non-zero
                        // status.
                        DensityUtil.showMessageRes(activity, R.string.network_exception_message);
                    }
                })
                .execute();
    }
}
