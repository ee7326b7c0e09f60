/*
 * Handles the reply to a mark-as-read request: when Status is 0, the reply's Message is parsed as
 * the unread count and shown as the app icon badge.
 */
package app.home.page;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import badge.count.util.BadgeUtil;

public class MarkReadListener extends AgnettyFutureListener {
    public final PushListFragment fragment;

    public MarkReadListener(PushListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onComplete(AgnettyResult result) {
        LogUtil.d("已标记为已读");
        AppResponse response = (AppResponse) result.getAttach();
        if (response.Status == 0) {
            try {
                // Non-numeric Message text is caught below and leaves the badge unchanged.
                int count = Integer.parseInt(response.Message);
                BadgeUtil.setBadgeCount(fragment.activity, count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
