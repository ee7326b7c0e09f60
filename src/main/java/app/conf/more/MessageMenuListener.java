/*
 * Click handler for a message view's action menu: the chosen row's ActionItem is looked up by its
 * index in menu.items, and only action 0 does anything, passing the message view's context and its
 * f value to AndroidAppUtil.e when StringUtil.m(f) is false.
 */
package app.conf.more;

import android.content.DialogInterface;

import com.belrozo.videobox.view.IMMessageView;

import java.util.Objects;

import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.androidlib.util.StringUtil;

public class MessageMenuListener implements DialogInterface.OnClickListener {

  public final ActionItemList menu;
  public final IMMessageView messageView;

  public MessageMenuListener(IMMessageView messageView, ActionItemList menu) {
    this.messageView = messageView;
    this.menu = menu;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ActionItem item = (IMMessageView.c_2) menu.items.get(which);
    IMMessageView imMessageView = messageView;
    int i = IMMessageView.a;
    Objects.requireNonNull(imMessageView);
    if (item.action == 0 && !StringUtil.m(imMessageView.f)) {
      AndroidAppUtil.e(imMessageView.getContext(), imMessageView.f);
    }
  }
}
