package com.prilavia.bpass.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for reordering list items by dragging up and down. Drags are started
 * by the adapter (e.g. from a handle), not by a long press; swiping is off. Each step of a drag
 * is passed to the adapter when it allows the move.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    /**
     * Implemented by adapters whose items can be reordered.
     */
    public interface ItemTouchHelperAdapter {
        /**
         * Returns true when the item at fromPosition may move to toPosition.
         */
        boolean isCanMove(int fromPosition, int toPosition);

        /**
         * Moves the item from fromPosition to toPosition in the data and notifies the list.
         */
        void onItemMove(int fromPosition, int toPosition);
    }

    private final ItemTouchHelperAdapter adapter;

    public ItemMoveCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
        return adapter.isCanMove(current.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (!adapter.isCanMove(from, to)) {
            return false;
        }
        adapter.onItemMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
