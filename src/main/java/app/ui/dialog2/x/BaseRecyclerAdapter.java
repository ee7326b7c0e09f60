package app.ui.dialog2.x;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter over rows that subclasses build from their data in rebuildRows.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public Context mContext;

   public BaseRecyclerAdapter(Context context) {
      this.mContext = context;
   }

   /**
    * Rebuilds the shown rows from the data and refreshes the list.
    */
   public void rebuildRows() {
      this.notifyDataSetChanged();
   }

   public static class BaseViewHolder extends RecyclerView.ViewHolder {
      public BaseViewHolder(View itemView) {
         super(itemView);
      }
   }
}
