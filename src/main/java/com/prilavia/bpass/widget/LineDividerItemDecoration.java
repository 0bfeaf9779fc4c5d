/*
 * Reserves space below list items and paints a rectangle in it: hasLine decides per child,
 * getItemOffsets adds height pixels of bottom offset, and onDraw fills that gap under the child
 * with the same test, so space and line stay in step.
 */
package com.prilavia.bpass.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a full-width line of the given height and colour below each list item.
 */
public class LineDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();
    private final boolean drawAfterLast;

    /**
     * @param height        line height in pixels
     * @param color         line colour
     * @param drawAfterLast whether the last item also gets a line below it
     */
    public LineDividerItemDecoration(int height, @ColorInt int color, boolean drawAfterLast) {
        this.height = height;
        this.paint.setColor(color);
        this.drawAfterLast = drawAfterLast;
    }

    /**
     * Children without an adapter position get no line; otherwise every item gets one when
     * drawAfterLast is set, else all but the last, e.g. with 5 items only positions 0 to 3.
     */
    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // With no adapter count is 0, so unless drawAfterLast is set no position passes.
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        return drawAfterLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasLine(view, parent)) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            // Adding the translation keeps the line under the item while it animates.
            int top = child.getBottom() + (int) child.getTranslationY();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
