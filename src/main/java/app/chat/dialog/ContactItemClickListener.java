/*
 * For action 0 of a tapped search result, passes the result message's content to AndroidAppUtil.e
 * with the fragment's activity; every other action is ignored.
 */
package app.chat.dialog;

import android.content.DialogInterface;

import app.conf.more.ChatMessageInfo;
import app.ui.dialog2.ActionItemList;
import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.androidlib.util.StringUtil;

public class ContactItemClickListener implements DialogInterface.OnClickListener {
	public final ContactSearchFragment fragment;
	public final ActionItemList item;

	public ContactItemClickListener(ContactSearchFragment fragment, ActionItemList item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		final ContactSearchFragment.ResultItem resultItem = (ContactSearchFragment.ResultItem) item.items.get(which);
		switch (resultItem.action) {
			case 0:
				final String plainText;
				ChatMessageInfo messageItem = resultItem.message;
				// A null message becomes "", so StringUtil.m alone decides whether anything is
				// passed on.
				if (messageItem == null) {
					plainText = "";
				} else {
					plainText = messageItem.content;
				}
				if (!StringUtil.m(plainText)) {
					AndroidAppUtil.e(fragment.getActivity(), plainText);
				}
				break;
			default:
				break;
		}
	}
}
