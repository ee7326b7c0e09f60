// Stands in for the meeting SDK's message row MMMessagePicToView (com.belrozo.videobox.view.mm.MMMessagePicToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.ImageView;

import app.chat.view.message.list.MessageItem;
import com.belrozo.videobox.util.ZMBitmapFactory;
import us.zoom.androidlib.util.UIUtil;

/** A picture message's row (AbsMessageView): sender, text and status, and the picture once its file is on the device, as a thumbnail. */
public class MMMessagePicToView extends AbsMessageView {

    private final ImageView image;

    public MMMessagePicToView(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image);
    }

    @Override
    public void setMessageItem(MessageItem item) {
        super.setMessageItem(item);
        int side = UIUtil.dip2px(getContext(), 160.0F);
        image.setImageBitmap(item.localFilePath == null ? null : ZMBitmapFactory.decodeFile(item.localFilePath, side * side, false, false));
    }
}
