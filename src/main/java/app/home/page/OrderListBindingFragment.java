/*
 * Binds the order list page's views once the parent's reused view exists, then runs its one-time
 * setup. onCreate registers this fragment on its own injector, onCreateView keeps the parent's
 * view as rootView, and onViewCreated fires the injector, which calls onViewChanged with this
 * fragment as the finder.
 */
package app.home.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.view.indicator.FixedIndicatorView;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderListBindingFragment extends OrderListFragment implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    public View rootView;

    public OrderListBindingFragment()
    {
        new HashMap<>();
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        title = (TextView) finder.internalFindViewById(R.id.base_title);
        indicator = (FixedIndicatorView) finder.internalFindViewById(R.id.indicator);
        viewPager = (ViewPager) finder.internalFindViewById(R.id.viewPager);
        // 缓存的视图只初始化一次
        if (contentView.getTag() == null) {
            // The tag marks the view as set up. The parent keeps contentView until onDestroy, so a
            // view rebuilt after onDestroyView skips initViews and keeps its adapters and loaded
            // sites.
            contentView.setTag(new Object());
            initViews();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // 在父类创建期间临时使用本页的通知器登记视图监听
        OnViewChangedNotifier injector = this.injector;
        // replaceNotifier returns the notifier in use before the swap, so it can be put back once
        // the parent has been created.
        OnViewChangedNotifier bak = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(bak);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // rootView is null before onCreateView and after onDestroyView, so lookups at those times
        // return null.
        if (rootView == null)
        {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_page3, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drop the view references; onViewChanged sets them again the next time the view is
        // created.
        rootView = null;
        title = null;
        indicator = null;
        viewPager = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set rootView, so onViewChanged can find its views through
        // internalFindViewById.
        injector.notifyViewChanged(this);
    }
}
