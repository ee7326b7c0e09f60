/*
 * Binds the profile page's views, attaches click handlers and runs the page's one-time setup.
 * onCreate registers this fragment on its own injector, onCreateView keeps the parent's reused
 * view as rootView, and onViewCreated fires the injector, which calls onViewChanged to find views
 * in rootView. Click handlers are attached on every binding. The title, refresh colours, refresh
 * listener and first loadProfile run only while the cached view carries no tag.
 */
package app.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.AboutActivity_;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogListActivity_;
import com.alririx.lawyerapp.ui.activity.mediate_service.VideoMeetingActivity;
import com.alririx.lawyerapp.ui.activity.personal.MyProfileActivity_;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileBindingFragment extends ProfileFragment implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    public View rootView;

    public ProfileBindingFragment()
    {
        new HashMap<>();
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        titleView = (TextView) finder.internalFindViewById(R.id.base_title);
        TextView rightView = (TextView) finder.internalFindViewById(R.id.base_right);
        refreshLayout = (SwipeRefreshLayout) finder.internalFindViewById(R.id.swipeRefreshLayout);
        nameView = (TextView) finder.internalFindViewById(R.id.username);
        companyView = (TextView) finder.internalFindViewById(R.id.company);
        ratingBar = (RatingBar) finder.internalFindViewById(R.id.ratingBar);
        headerImage = (ImageView) finder.internalFindViewById(R.id.headerImage);
        View span1Bg = finder.internalFindViewById(R.id.span1Bg);
        View videoBtn = finder.internalFindViewById(R.id.video);
        View joblogBtn = finder.internalFindViewById(R.id.joblog);
        View aboutBtn = finder.internalFindViewById(R.id.aboutLabel);
        // Each lookup may return null when the layout lacks that id, so each listener is attached
        // only if its view exists.
        if (span1Bg != null)
        {
            span1Bg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // Uses the activity field, which is first set further down during the first
                    // binding. It is set before any click can happen.
                    startActivity(new Intent(activity, MyProfileActivity_.class));
                }
            });
        }
        if (headerImage != null)
        {
            headerImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    startActivity(new Intent(activity, MyProfileActivity_.class));
                }
            });
        }
        if (videoBtn != null)
        {
            videoBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    startActivity(new Intent(activity, VideoMeetingActivity.class));
                }
            });
        }
        if (joblogBtn != null)
        {
            joblogBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // A request code of −1 asks for no result, so this behaves like a plain start.
                    startActivityForResult(new Intent(getActivity(), JoblogListActivity_.class), -1);
                }
            });
        }
        if (aboutBtn != null)
        {
            aboutBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    startActivityForResult(new Intent(getActivity(), AboutActivity_.class), -1);
                }
            });
        }
        // 缓存的视图只初始化一次
        if (contentView.getTag() == null) {
            // The tag survives onDestroyView with contentView, so setup and the initial load run
            // once per fragment instance.
            contentView.setTag(new Object());
            // Captured here for the click handlers and for loadProfile, which passes it to the
            // request builder and to message calls.
            activity = getActivity();
            titleView.setText("个人中心");
            refreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));
            // Pulling down calls loadProfile again; its callbacks stop the spinner.
            refreshLayout.setOnRefreshListener(new ProfileRefreshListener(this));
            loadProfile();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // 在父类创建期间临时使用本页的通知器登记视图监听
        OnViewChangedNotifier injector = this.injector;
        // The previous notifier is returned so it can be restored after the parent's onCreate has
        // run with this page's notifier active.
        OnViewChangedNotifier bak = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(bak);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        if (rootView == null)
        {
            return null;
        }
        // rootView is null before onCreateView and after onDestroyView, so lookups at those times
        // return null.
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_page4, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Only the field references are cleared. Listeners stay on the cached views and are set
        // again on the next binding. The views the profile load fills stay, as the load may answer
        // after the tab was left.
        rootView = null;
        titleView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // rootView is already set at this point, so the lookups in onViewChanged succeed.
        injector.notifyViewChanged(this);
    }
}
