/*
 * Ignores every dialog click; the fragment passed to the constructor is not kept.
 */
package app.chat.dialog;

import android.content.DialogInterface;

public class NoOpClickListener2
  implements DialogInterface.OnClickListener
{
  public NoOpClickListener2 (ChatFragment fragment) {}
  
  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
