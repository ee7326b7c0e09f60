/*
 * Fills the form detail screen from the server reply. The reply's Results string is parsed as a
 * JSON array of objects with Title and Value. For each object an order_form_item row is inflated,
 * given its key and value texts, and appended at full width to activity.containerLayout. Loading
 * is dismissed on both completion and exception.
 */
package app.mediate.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.order.OrderFormDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.meeting.start.DensityUtil;

public class OrderFormDetailFutureListener extends AgnettyFutureListener {

    public final OrderFormDetailActivity activity;

    public OrderFormDetailFutureListener(OrderFormDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse appResponse = (AppResponse) result.getAttach();
        // A nonzero Status leaves the screen as it is, with no rows and no message.
        if (appResponse.Status == 0) {
            String results = appResponse.Results;
            try {
                JSONArray array = new JSONArray(results);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // getJSONObject and getString throw JSONException when an item is not an
                    // object or lacks Title or Value. Rows added before that item stay, then the
                    // toast shows and the activity finishes.
                    JSONObject item = array.getJSONObject(i);
                    String title = item.getString("Title");
                    String value = item.getString("Value");
                    View view = View.inflate(activity, R.layout.order_form_item, null);
                    TextView keyView = (TextView) view.findViewById(R.id.key);
                    TextView valueView = (TextView) view.findViewById(R.id.value);
                    keyView.setText(title);
                    valueView.setText(value);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the
                    // container's width and is as tall as its content.
                    view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    activity.containerLayout.addView(view);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DensityUtil.showToast(activity, "数据解析出错");
                activity.finish();
            }
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.dismissLoading();
    }
}
