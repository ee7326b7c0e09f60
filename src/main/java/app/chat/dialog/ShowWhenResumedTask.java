/*
 * When run, makes the fragment's delayed view visible, but only if that fragment is still resumed
 * at that point.
 */
package app.chat.dialog;

import android.view.View;

public class ShowWhenResumedTask
  implements Runnable
{
  public final ConfTipFragment fragment;
  
  public ShowWhenResumedTask (ConfTipFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    if (this.fragment.isResumed()) {
      this.fragment.delayedView.setVisibility(View.VISIBLE);
    }
  }
}
