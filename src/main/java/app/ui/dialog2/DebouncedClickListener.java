/*
 * Forwards a click to button.a only when more than 500 ms of elapsed realtime have passed since
 * the previous click.
 */
package app.ui.dialog2;

import android.os.SystemClock;
import android.view.View;

import us.zoom.androidlib.widget.ZMImageButton;

public class DebouncedClickListener implements View.OnClickListener {
   public final ZMImageButton button;
   public long lastClickTime;

   public DebouncedClickListener(ZMImageButton button) {
      this.button = button;
      this.lastClickTime = 0L;
   }

   @Override
   public void onClick(View view) {
      if (this.button.a == null) {
         return;
      }

      // Ignore clicks that follow the previous one within 500 ms.
      long now = SystemClock.elapsedRealtime();
      if (now - this.lastClickTime > 500L) {
         this.button.a.onClick(view);
      }

      // Updated even for ignored clicks, so taps at 1000, 1300 and 1900 ms forward only the first
      // and the third.
      this.lastClickTime = now;
   }
}
