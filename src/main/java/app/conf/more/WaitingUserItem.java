/*
 * Model and click handler for one waiting-room row. bindView fills a recycled or new row with the
 * user's name and avatar and, by asking the ConfMgr singleton about the meeting, decides whether
 * the admin button and attention icon appear. Tapping the admin button sends user command 42 for
 * this nodeId. A long press opens a one-entry Remove menu whose dialog and nodeId are kept in
 * static fields shared by all rows.
 */
package app.conf.more;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmAttentionTrackMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.view.AvatarView;

import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

public class WaitingUserItem implements View.OnClickListener, View.OnLongClickListener {
  public String screenName;

  /**
   * Points at the button of the row this item was most recently bound to; bindView reassigns it on
   * each call.
   */
  public Button adminButton;

  public String picPath;

  public long nodeId;

  /** The Remove menu last opened on a row; it goes with the panel (SearchHost). */
  public static AlertDialog2 menu;
  /**
   * nodeId of the row whose menu was opened last; overwritten together with menu by each long
   * press.
   */
  public static long menuNodeId;

  /**
   * Menu entry built from a title and id, with the remaining ActionItem arguments fixed to null
   * and false.
   */
  public static class RemoveMenuItem extends ActionItem {
    public RemoveMenuItem(final String title, int id) {
      super(id, title, null, false);
    }
  }


  /**
   * Copies the user's name, node id and small picture path once, at creation.
   */
  public WaitingUserItem(CmmUser user) {
    this.screenName = user.getScreenName();
    user.getUserFBID();
    this.nodeId = user.getNodeId();
    this.picPath = user.getSmallPicPath();
  }


  public WaitingUserItem() {
    
  }

  
  public View bindView(Context context, View convertView) {
    // Reuses a recycled view only if it carries the waitinglist tag.
    if (convertView == null || !"waitinglist".equals(convertView.getTag())) {
      convertView = View.inflate(context, R.layout.zm_waitinglist_item, null);
      convertView.setTag("waitinglist");
    }
    AvatarView avatarView = (AvatarView) convertView.findViewById(R.id.avatarView);
    TextView txtScreenName = (TextView) convertView.findViewById(R.id.txtScreenName);
    this.adminButton = (Button) convertView.findViewById(R.id.btnAdmin);
    ImageView imgAttention = (ImageView) convertView.findViewById(R.id.imgAttention);

    txtScreenName.setText(this.screenName);
    avatarView.setName(this.screenName);
    
    // The do-while(false) lets the edit-mode check break out of all conference lookups while still
    // reaching the listener setup below.
    do {


      if (convertView.isInEditMode())
        break;


      ConfMgr confMgr = ConfMgr.getInstance();

      
     
      CmmUser user = confMgr.getUserById(nodeId);
      if (user != null) {

     
       
        
        
            // Phone-only and H323 users get fixed avatars; everyone else shows the stored picture
            // path.
            if (user.isPureCallInUser()) {
                avatarView.setAvatar(R.drawable.zm_phone_avatar);
            } else if (user.isH323User()) {
                avatarView.setAvatar(R.drawable.zm_h323_avatar);
            } else {
              
                avatarView.setAvatar(this.picPath);
            }
    
      }

  

     CmmConfContext confContext2 = confMgr.getConfContext();
      // The admin button appears only when silent mode is supported, and its label depends on
      // whether the join-to-waiting-list feature is supported.
      if (confContext2.isMeetingSupportSilentMode()) {
        adminButton.setVisibility(View.VISIBLE);
        if (confContext2.supportPutUserinWaitingListUponEntryFeature()) {
          this.adminButton.setText(context.getString(R.string.zm_btn_admit));
        } else {
          this.adminButton.setText(context.getString(R.string.zm_mi_leave_silent_mode));
        }
      } else {
        adminButton.setVisibility(View.GONE);
      }

      CmmUser myself = confMgr.getMyself();


    

      CmmAttentionTrackMgr atMgr = confMgr.getAttentionTrackAPI();
   

      ShareSessionMgr shareSessionMgr = confMgr.getShareObj();
      boolean isShareStarted = false;
      if (null != shareSessionMgr) {
        int shareStatus = shareSessionMgr.getShareStatus();
        // Sharing counts as started for status 2 or 3 only.
        isShareStarted = shareStatus == 3
            || shareStatus == 2;
      }
      // The icon is made INVISIBLE, keeping its space, only when attention tracking is on, sharing
      // has started and the local user is host, co-host or isBOModerator; otherwise it is GONE.
      if (null != atMgr && atMgr.isConfAttentionTrackEnabled() && isShareStarted && (myself.isHost() || myself.isCoHost() || myself.isBOModerator())) {
        imgAttention.setVisibility(View.INVISIBLE);
      } else {
        imgAttention.setVisibility(View.GONE);
      }


    } while (false);

   
    // Listeners are attached on every bind, since the view may have been recycled from another
    // item.
    convertView.setOnLongClickListener(this);
    this.adminButton.setOnClickListener(this);
    
    return convertView;
  }


  @Override
  public void onClick(View obj) {
    int id = obj.getId();
    if (id == R.id.btnAdmin) {
      ConfMgr confMgr  = ConfMgr.getInstance();
      if(null!=confMgr ){
      	confMgr.handleUserCmd( 42, nodeId);// user command sent by the admin button
      }
     
    } 
  
  }

  @Override
  public boolean onLongClick(View obj) {
    if (obj == null) {
      return false;
    }

    final Context context = obj.getContext();
    if (context == null) {
      return false;
    }

    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
    // Without either feature the long press is left unhandled and no menu appears.
    if (!confContext.isMeetingSupportSilentMode() && !confContext.supportPutUserinWaitingListUponEntryFeature()) {
      return false;
    }
    ActionItemList adapter = new ActionItemList<>(context, false);
    WaitingUserItem.RemoveMenuItem item1 = new WaitingUserItem.RemoveMenuItem(context.getString(R.string.zm_btn_remove), 0);

    adapter.items.add(item1);


    AlertParams ap = new AlertParams(context);
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        ConfMgr confMgr  = ConfMgr.getInstance();
        if(null!=confMgr ){
        	confMgr.handleUserCmd( 29, nodeId);// user command for the remove menu item
        }
       
      }
    };


    ap.mode = 2;
    ap.adapter = adapter;
    ap.mode = 2;
    ap.cancelListener = listener;
    // The dialog is built from the params by hand: mode 2 with the one-item list, cancelable on
    // outside touch.
    AlertDialog2 dlg = new AlertDialog2(ap, ap.themeResId);
    ap.dialog = dlg;
    dlg.setCancelable(ap.cancelable);
    dlg.setCanceledOnTouchOutside(true);
    dlg.show();
    // Stored statically, so only the latest menu and its nodeId are kept; a later long press on
    // any row replaces both.
    menu = dlg;
    menuNodeId = nodeId;

    return false;
  }
}
