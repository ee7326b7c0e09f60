/*
 * Handles the delete item in a file row's swipe menu by asking the server to delete that file.
 * FileDeleteResultListener handles the reply and updates the list.
 */
package app.mediate.listener;

import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.OrderFile;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;

public final class FileDeleteItemListener implements OnItemMenuClickListener {

    public final OrderFilesActivity activity;

    public FileDeleteItemListener(OrderFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(SwipeMenuBridge viewHolder, int position) {
        viewHolder.closeMenu();
        // The file is looked up by position before the request goes out, and the result listener
        // later finds it again by object rather than by this index.
        OrderFile file = activity.fileList.get(position);
        activity.showLoading();
        // The server identifies the file only by its ID, which is sent as the string parameter
        // FID.
        AppRequest request = new AppRequest.Build("Custom/Tj/FileDelete.ashx").addParam("FID", "" + file.ID).create();
        new HttpFormFuture.Builder(activity).setData(request).setListener(new FileDeleteResultListener(activity, position, file)).execute();
    }
}
