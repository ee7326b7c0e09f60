/*
 * Shows a tip with one row per kind of non-verbal meeting feedback, each row showing how many
 * participants gave it, and opens a detail screen when the panel is tapped. onCreateTip builds and
 * binds the views, and refreshFeedbackCounts later fills them from the conference feedback
 * manager. A conference listener is added on resume and removed on pause, so only a resumed tip
 * gets events. Hand and feedback events are queued on the event task manager under string keys
 * rather than handled right away.
 */
package app.chat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmFeedbackMgr;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;

import app.ui.base.TipFragment;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.ZMTip;

public class NonVerbalFeedbackPromptFragment extends TipFragment
  implements View.OnClickListener
{
  /**
   * Passed as the request code when the detail screen is started.
   */
  public static final int NO_REQUEST_CODE = 0;
  public View emojisOption;
  public TextView emojisCount;
  public View fasterOption;
  public TextView fasterCount;
  /**
   * Built lazily on the first resume and kept, so the same instance is added on resume and removed
   * on pause.
   */
  public ConfUI.IConfUIListener confUiListener;
  public View noOption;
  public TextView noCount;
  public View yesOption;
  public TextView yesCount;
  public View raiseHandOption;
  public TextView raiseHandCount;
  public View feedbackPanel;
  public View slowerOption;
  public TextView slowerCount;
  
  /**
   * Finds the tip by its class-name tag and dismisses it. Returns false, doing nothing, when the
   * manager is null or no such fragment is attached.
   */
  public static boolean dismissExisting(FragmentManager manager)
  {
    NonVerbalFeedbackPromptFragment existing;
    if (manager == null) {
		existing = null;
	}else{
    existing = (NonVerbalFeedbackPromptFragment)manager.findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName());
	}
    if (existing == null) {
      return false;
    }
    existing.dismiss();
    
    return true;
  }
  
  @Override
  public void onClick(View view)
  {
    // The tip is dismissed even when there is no activity and the detail screen is not opened.
    ZMActivity activity = (ZMActivity)getActivity();
    // Reading the static field also initialises the detail fragment class.
    int detailRequestCode = FeedbackDetailFragment.DEFAULT_STATE;
    if (activity != null)
    {
      Bundle bundle = new Bundle();
      FeedbackDetailFragment detailFragment = new FeedbackDetailFragment();
      detailFragment.setArguments(bundle);
      // The detail screen is opened by fragment class name with an empty bundle.
      SimpleActivity.B0(activity, FeedbackDetailFragment.class.getName(), bundle, NO_REQUEST_CODE, false);
    }
    dismiss();
  }
  
  @Override
  public ZMTip onCreateTip(Context context, LayoutInflater inflater, Bundle savedInstanceState)
  {
    // The inflated layout is bound once here, and refreshFeedbackCounts reads these fields without
    // null checks, so it relies on this having run first.
    View view = inflater.inflate(R.layout.zm_non_verbal_feedback_prompt, null);
    this.raiseHandOption = view.findViewById(R.id.optionRaiseHand);
    this.raiseHandCount = ((TextView)view.findViewById(R.id.txtRaiseHandCnt));
    this.yesOption = view.findViewById(R.id.optionYes);
    this.yesCount = ((TextView)view.findViewById(R.id.txtYesCnt));
    this.noOption = view.findViewById(R.id.optionNo);
    this.noCount = ((TextView)view.findViewById(R.id.txtNoCnt));
    this.fasterOption = view.findViewById(R.id.optionFaster);
    this.fasterCount = ((TextView)view.findViewById(R.id.txtFastCnt));
    this.slowerOption = view.findViewById(R.id.optionSlower);
    this.slowerCount = ((TextView)view.findViewById(R.id.txtSlowCnt));
    this.emojisOption = view.findViewById(R.id.optionEmojis);
    this.emojisCount = ((TextView)view.findViewById(R.id.txtEmojisCnt));
    this.feedbackPanel = view.findViewById(R.id.panelFeedback);
    // Only the whole panel listens for taps; the option rows have no listener of their own.
    if (this.feedbackPanel != null) {
      this.feedbackPanel.setOnClickListener(this);
    }
    // Sizes are given in dp and converted to pixels for the current screen density.
    ZMTip tip = new ZMTip(context);
    tip.addView(view);
    tip.setCornerArcSize(UIUtil.dip2px(context, 10.0F));
    int i = UIUtil.dip2px(context, 60.0F);
    tip.r = 3;
    tip.t = i;
    tip.setBackgroundColor(context.getResources().getColor(R.color.zm_message_tip_background));
    tip.setBorderColor(context.getResources().getColor(R.color.zm_message_tip_border));
    tip.e(4.0F, 0, 0, context.getResources().getColor(R.color.zm_message_tip_shadow));
    
    return tip;
  }
  
  /**
   * Neither argument reaches the queued action: any raise or lower re-reads every count instead of
   * changing a single row. Nothing is queued when there is no event task manager.
   */
  public void setHandRaised(final long userId, final boolean raised)
  {
    final EventTaskManager eventTaskManager = getEventTaskManager();
    if (eventTaskManager != null)
    {
      String str = "NonVerbalFeedbackIndicatorTipHand";
      // The action runs later against the UI element it is given, which is cast back to this
      // fragment.
      EventAction action = new EventAction("onRaiseLowerHand")
      {
        @Override
        public void run(IUIElement element)
        {
          ((NonVerbalFeedbackPromptFragment) element).refreshFeedbackCounts();
        }
      };
      eventTaskManager.d(str, action, false);
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // Removing the listener here stops conference callbacks from reaching a tip that is paused.
    ConfUI.getInstance().removeListener(this.confUiListener);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // The null check keeps one listener object for the fragment's whole life instead of adding a
    // new one on each resume.
    if (this.confUiListener == null) {
      this.confUiListener = new ConfUI.SimpleConfUIListener()
      {
        @Override
        public boolean onConfStatusChanged2(int cmd, long value)
        {
          // The cmd parameter is reused as a flag: only status 103 sets it to 1 and queues the
          // feedback-cleared action.
          if (cmd != 103)
          {
            cmd = 0;
			}else{
			cmd = 1;
			}
          if (cmd != 0)
          {
            EventTaskManager eventTaskManager = NonVerbalFeedbackPromptFragment.this.getEventTaskManager();
            if (eventTaskManager != null)
            {
              String str = "NonVerbalFeedbackPromptTipCleared";
              FeedbackClearedAction clearedAction = new FeedbackClearedAction(NonVerbalFeedbackPromptFragment.this, "onFeedbackAllCleared");
              eventTaskManager.d(str, clearedAction, false);
            }
          }
          return true;
        }
        
        @Override
        public boolean onUserStatusChanged(int cmd, long userId, int userAction)
        {
          // Status 35 marks a hand as raised and 36 as lowered; both end up calling
          // refreshFeedbackCounts through setHandRaised.
          switch (cmd)
          { 
          case 35: 
            NonVerbalFeedbackPromptFragment.this.setHandRaised(userId, true);
				break;
          case 36: 
            NonVerbalFeedbackPromptFragment.this.setHandRaised(userId, false);
				break;
          // Status 39 queues a feedback-changed action that carries the user id.
          case 39: 
				  	EventTaskManager eventTaskManager = NonVerbalFeedbackPromptFragment.this.getEventTaskManager();
				  if (eventTaskManager != null)
				  {
				    String str = "NonVerbalFeedbackPromptTipChanged";
				    FeedbackChangedAction changedAction = new FeedbackChangedAction(NonVerbalFeedbackPromptFragment.this, "onFeedbackChanged", userId);
				    eventTaskManager.d(str, changedAction, false);
				  }
				break;
          default: 
				break;
          }
          
          return true;
        }
      };
    }
    ConfUI.getInstance().addListener(this.confUiListener);
    // Refreshing on resume picks up changes made while the listener was removed.
    refreshFeedbackCounts();
  }
  
  /**
   * Reads the feedback totals and shows a row only when its count is above zero, writing the count
   * into it. For example, a raise-hand total of 2 and a yes total of 0 show the raise-hand row
   * with "2" and hide the yes row.
   */
  public void refreshFeedbackCounts()
  {
    CmmFeedbackMgr feedbackMgr = ConfMgr.getInstance().getFeedbackMgr();
    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
    // Nothing changes when the feedback manager or the conference context is unavailable.
    if ((feedbackMgr == null) || (confContext == null)) {
		return;
	  }
    // With feedback disabled all six rows are hidden and the tip stays open, because the return
    // comes before the dismiss check.
    if (!confContext.isFeedbackEnable())
    {
      this.raiseHandOption.setVisibility(View.GONE);
      this.yesOption.setVisibility(View.GONE);
      this.noOption.setVisibility(View.GONE);
      this.slowerOption.setVisibility(View.GONE);
      this.fasterOption.setVisibility(View.GONE);
      this.emojisOption.setVisibility(View.GONE);
      return;
    }
    int allCount = feedbackMgr.getAllFeedbackCount();
    // Dismissing does not end the method, so the rows below are still updated after a zero total.
    if (allCount <= 0) {
		dismiss();
	}
    // Types 1 to 5 feed the raise-hand, yes, no, faster and slower rows; type 5 goes to the slower
    // row and type 4 to the faster row.
    int raiseHandTotal = feedbackMgr.getFeedbackCount(1);
    int yesTotal = feedbackMgr.getFeedbackCount(2);
    int noTotal = feedbackMgr.getFeedbackCount(3);
    int slowerTotal = feedbackMgr.getFeedbackCount(5);
    int fasterTotal = feedbackMgr.getFeedbackCount(4);
    int emojiTotal = feedbackMgr.getEmojiFeedbackCount();
    if (raiseHandTotal > 0)
    {
      this.raiseHandOption.setVisibility(View.VISIBLE);
      this.raiseHandCount.setText(String.valueOf(raiseHandTotal));
    }
    else
    {
      this.raiseHandOption.setVisibility(View.GONE);
    }
    if (yesTotal > 0)
    {
      this.yesOption.setVisibility(View.VISIBLE);
      this.yesCount.setText(String.valueOf(yesTotal));
    }
    else
    {
      this.yesOption.setVisibility(View.GONE);
    }
    if (noTotal > 0)
    {
      this.noOption.setVisibility(View.VISIBLE);
      this.noCount.setText(String.valueOf(noTotal));
    }
    else
    {
      this.noOption.setVisibility(View.GONE);
    }
    if (slowerTotal > 0)
    {
      this.slowerOption.setVisibility(View.VISIBLE);
      this.slowerCount.setText(String.valueOf(slowerTotal));
    }
    else
    {
      this.slowerOption.setVisibility(View.GONE);
    }
    if (fasterTotal > 0)
    {
      this.fasterOption.setVisibility(View.VISIBLE);
      this.fasterCount.setText(String.valueOf(fasterTotal));
    }
    else
    {
      this.fasterOption.setVisibility(View.GONE);
    }
    // Emoji feedback comes from its own count method, not from getFeedbackCount.
    if (emojiTotal > 0)
    {
      this.emojisOption.setVisibility(View.VISIBLE);
      this.emojisCount.setText(String.valueOf(emojiTotal));
      return;
    }
    this.emojisOption.setVisibility(View.GONE);
  }
}
