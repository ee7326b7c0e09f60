/*
 * Callbacks for file actions. Every method receives the file's location, and the share and send
 * variants also receive recipient ids or a target.
 */
package app.meeting.contacts;

import java.util.List;

public interface FileActionCallback {

    //文件打开
    void onFileOpened(String location);

    //删除
    void onFileDeleted(String location);

    //转发分享
    void onFileShared(String location, List<String> ids);

    //转发发送
    void onFileSent(String location, ShareTarget target);

    //移除
    void onFileRemoved(String location);

    //取消上传
    void onFileCancelled(String location);

}
