/*
 * List adapter for users in a conference waiting room, keyed by nodeId. updateItem reconciles one
 * user against the ConfMgr singleton and the current name filter, so the list holds only users who
 * are on hold and match it. getView delegates each row to the item's bindView, and updateItem does
 * not notify observers.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.StringUtil;

public class WaitingListAdapter extends BaseAdapter {
  public Context context = null;

  public ArrayList<WaitingUserItem> mItemList = new ArrayList<>();

  /**
   * Returns the first index whose nodeId matches, or -1.
   */
  public int findPositionByNodeId(long nodeId) {
    for (int i = 0; i < mItemList.size(); i++) {
      WaitingUserItem user = mItemList.get(i);
      if (nodeId == user.nodeId) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public WaitingUserItem getItem(int position) {
    if (position < 0 || position >= getCount()) {
      return null;
    }
    return mItemList.get(position);
  }

  /**
   * Only the screen name is lowercased; the filter is compared as given, so it should already be
   * lowercase for matches to be found. A null name counts as empty.
   */
  public final boolean matchesFilter(WaitingUserItem item, String filter) {
    boolean ret = true;
    if (!StringUtil.m(filter)) {
      String screenName = item.screenName;
      if (screenName == null) {
        screenName = "";
      }
      if (!screenName.toLowerCase(CompatUtils.a()).contains(filter)) {
        ret = false;
      }
    }

    return ret;
  }

  /**
   * Four outcomes: an unknown user changes nothing; a listed user still on hold and matching is
   * replaced; a listed user no longer on hold or filtered out is removed; an unlisted user is
   * appended only if on hold and matching.
   */
  public void updateItem(WaitingUserItem userItem, String filter) {
    CmmUser user = ConfMgr.getInstance().getUserById(userItem.nodeId);
    if (user == null) {
      return;
    }

    boolean inWaitingRoom = ConfMgr.getInstance().isUserOnHold(user);
    int index = findPositionByNodeId(userItem.nodeId);
    boolean matchesFilter = matchesFilter(userItem, filter);
    if (index >= 0) {
      if (matchesFilter && inWaitingRoom) {
        mItemList.set(index, userItem);
      } else {
        mItemList.remove(index);
      }
    } else {
      if (matchesFilter && inWaitingRoom) {
        mItemList.add(userItem);
      }
    }
  }

  public WaitingListAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
   
    return mItemList.size();
  }

  @Override
  public long getItemId(int position) {
    // Uses nodeId as the row id, and 0 for positions out of range.
    WaitingUserItem item = getItem(position);
    return item != null ? item.nodeId : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    WaitingUserItem item = getItem(position);
    if (item == null)
      return null;
    return item.bindView(context, convertView);
  }
}
