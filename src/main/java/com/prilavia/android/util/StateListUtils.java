/*
 * Builds a StateListDrawable that shows one drawable while selected and the other otherwise, with
 * the given exit and enter fade durations.
 */
package com.prilavia.android.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateListUtils {
    public static StateListDrawable makeSelectorSelected(Drawable normal, Drawable pressed,
                                                         int outFadeDuration, int inFadeDuration) {
        StateListDrawable res = new StateListDrawable();
        res.setExitFadeDuration(outFadeDuration);
        res.setEnterFadeDuration(inFadeDuration);
        res.addState(new int[] {android.R.attr.state_selected}, pressed);
        // The empty state set matches every state and the first matching entry wins, so it must be
        // added last.
        res.addState(new int[] { }, normal);

        return res;
    }
}
