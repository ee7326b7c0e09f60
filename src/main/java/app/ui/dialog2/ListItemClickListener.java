/*
 * Handles row taps in AlertDialog2 list dialogs. It always reports the position to
 * params.cancelListener first, so that listener must be set. A question list then marks and
 * redraws the tapped row and stays open.
 */
package app.ui.dialog2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
   public final AlertDialog2 dialog;
   public final ListView listView;

   public ListItemClickListener(AlertDialog2 dialog, ListView listView) {
      this.dialog = dialog;
      this.listView = listView;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.dialog.params.cancelListener.onClick(this.dialog, position);
      int mode = this.dialog.params.mode;
      if (mode == 3) {
         ((QuestionAdapter) this.listView.getAdapter()).selectedItem = position;
         ((QuestionAdapter) this.listView.getAdapter()).notifyDataSetChanged();
      } else if (mode == 2) {
         this.dialog.dismiss();
      }

   }
}
