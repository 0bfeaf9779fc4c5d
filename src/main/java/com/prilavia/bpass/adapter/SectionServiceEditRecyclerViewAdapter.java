/*
 * Reorder mode built on SectionServiceRecyclerViewAdapter. It passes no click listener, shows each
 * card's reorder handle and starts an ItemTouchHelper drag when that handle is pressed. Drags stay
 * within a section: isCanMove compares section indexes, and onItemMove swaps the two entries in
 * that section's backing list before notifying the move. Until setItemTouchHelper is called, the
 * helper is null and pressing the handle starts nothing.
 */
package com.prilavia.bpass.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.prilavia.bpass.data.service.CommonItemBase;
import com.prilavia.bpass.widget.ItemMoveCallback;

import java.util.Collections;
import java.util.List;

public class SectionServiceEditRecyclerViewAdapter extends SectionServiceRecyclerViewAdapter implements ItemMoveCallback.ItemTouchHelperAdapter {

    private ItemTouchHelper itemTouchHelper;

    public SectionServiceEditRecyclerViewAdapter(List<List<CommonItemBase>> items, List<String> sectionTitles, CredentialStatusGetter statusGetter) {
        super(items, sectionTitles, statusGetter, null);
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull final SectionServiceRecyclerViewAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.binding.reorder.setVisibility(View.VISIBLE);
        holder.binding.getRoot().setForeground(null);
        // The drag starts on ACTION_DOWN on the handle, so the user need not long-press the card.
        holder.binding.reorder.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && itemTouchHelper != null) {
                itemTouchHelper.startDrag(holder);
            }
            // Returning false leaves the touch unconsumed for other handlers.
            return false;
        });
        // INVISIBLE keeps the badge's space, so the card layout does not shift in edit mode.
        holder.binding.newItem.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isCanMove(int fromPosition, int toPosition) {
        return getSectionIndex(fromPosition) == getSectionIndex(toPosition);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        int sectionIndex = getSectionIndex(fromPosition);
        // Both positions lie in the same section, as checked by isCanMove. The swap reorders that
        // section's list in place, which is the list returned by getItems.
        Collections.swap(getItems().get(sectionIndex), getIndexInSection(fromPosition), getIndexInSection(toPosition));
        // Notifying after the swap keeps the shown rows in step with the backing list.
        notifyItemMoved(fromPosition, toPosition);
    }
}
