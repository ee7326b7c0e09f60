/*
 * Holds a calendar, a text view and the chosen hour and minute, and on a dialog click passes all
 * four unchanged to the owner's applyTime.
 */
package app.chat.dialog;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.Calendar;

public class TimeSetClickListener
  implements DialogInterface.OnClickListener
{
  public final TimePickerHost owner;
	public final Calendar calendar;
  public final TextView display;
  public final int hour;
  public final int minute;
  
  public TimeSetClickListener(TimePickerHost owner, Calendar calendar, TextView display, int hour, int minute)
  {
    this.owner = owner;
    this.calendar = calendar;
    this.display = display;
    this.hour = hour;
    this.minute = minute;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The dialog and button index are ignored, so any button that uses this listener applies the
    // time.
    this.owner.applyTime(this.calendar, this.display, this.hour, this.minute);
  }
}
