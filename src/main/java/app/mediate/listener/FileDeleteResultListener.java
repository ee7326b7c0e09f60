/*
 * Handles the server's reply to a file delete. On success it removes that file's row from the
 * activity's list and adapter, then posts an OrderFileOperationEvent on the default EventBus for
 * any subscribers.
 */
package app.mediate.listener;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.event.OrderFileOperationEvent;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity;

import org.greenrobot.eventbus.EventBus;

import app.meeting.start.DensityUtil;

public class FileDeleteResultListener extends AgnettyFutureListener {

    public final OrderFilesActivity activity;
    public final int position;
    public final OrderFile file;

    public FileDeleteResultListener(OrderFilesActivity activity, int position, OrderFile file) {
        this.activity = activity;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse response = (AppResponse) result.getAttach();
        // Only status 0 counts as success. Any other status dismisses the spinner and leaves the
        // list untouched, with no message.
        if(response.Status == 0) {
            // The file's row now, which a list that came meanwhile (or another delete) may have moved.
            int position = activity.fileList.indexOf(file);
            if (position > -1) {
                activity.fileList.remove(position);
                activity.adapter.notifyItemRemoved(position);
            }

            // The event is posted even when the row was already gone from the list.
            EventBus.getDefault().post(new OrderFileOperationEvent(file));
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.dismissLoading();
        // On a network or parse failure the user only gets a toast, and the row stays.
        DensityUtil.showToast(activity, "数据加载失败");
    }
}
