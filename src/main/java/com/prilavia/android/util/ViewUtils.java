package com.prilavia.android.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public class ViewUtils {
    /**
     * Converts density-independent pixels to pixels for the context's display.
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Converts scale-independent pixels to pixels for the context's display and font scale.
     */
    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Parses a colour string such as "#FF8800"; returns defaultColor when it is null, empty or not
     * a colour.
     */
    public static int parseColor(String color, int defaultColor) {
        if (StringUtils.empty(color))
            return defaultColor;
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
