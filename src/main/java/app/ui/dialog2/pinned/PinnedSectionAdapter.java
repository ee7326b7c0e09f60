package app.ui.dialog2.pinned;

/**
 * A list adapter whose section headers stay pinned at the top while the list scrolls.
 */
public interface PinnedSectionAdapter {
   default boolean isPinnedViewType(int position) {
      return false;
   }

   default boolean isGroupExpanded(int position) {
      return false;
   }

   default void onDataReset() {
   }
}
