/*
 * Asks the Q&A component to dismiss the question whose id the page stored on a long press, once
 * the user confirms with OK.
 */
package app.zoom.qa.questions;

import android.content.DialogInterface;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import us.zoom.androidlib.util.StringUtil;

/**
 * Dismisses the question whose id the fragment holds.
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
  public final QuestionFragment fragment;

  public DismissClickListener(QuestionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The id is read from the page when OK is pressed, not when the listener is built, so an id
    // restored into a recreated page is used; a null component does nothing.
    if (!StringUtil.m(fragment.dismissQuestionId)) {
      ZoomQAComponent c = ConfMgr.getInstance().getQAComponent();
      if (c != null) {
        c.dismissQuestion(fragment.dismissQuestionId);
      }
    }
  }
}
