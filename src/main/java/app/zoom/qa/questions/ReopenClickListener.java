/*
 * Asks the Q&A component to reopen the question whose id the page stored on a long press in mode
 * 4, once the user confirms with OK.
 */
package app.zoom.qa.questions;

import android.content.DialogInterface;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import us.zoom.androidlib.util.StringUtil;

/**
 * Reopens the question whose id the fragment holds.
 */
public class ReopenClickListener implements DialogInterface.OnClickListener {
  public final QuestionFragment fragment;

  public ReopenClickListener(QuestionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The id is read from the page at click time, so a value restored after recreation applies;
    // nothing happens when the component is null.
    if (!StringUtil.m(fragment.reopenQuestionId)) {
      ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
      if (component != null) {
        component.reopenQuestion(fragment.reopenQuestionId);
      }
    }
  }
}
