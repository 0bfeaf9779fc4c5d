/*
 * Soft keyboard helpers that show or hide the keyboard for a view, estimate whether it is up, and
 * report visibility changes. The estimate compares the window's root height with the content area.
 * Visibility registers a global layout listener on the content's first child, which compares the
 * visible display frame with the root height and calls back only on change;
 * removeSoftKeyboardVisibilityListener takes that stored listener off again.
 */
package com.prilavia.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {
    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // A null view falls back to the current focus, which requires the context to be an
        // Activity.
        imm.showSoftInput(view == null ? ((Activity)context).getCurrentFocus() : view, InputMethodManager.SHOW_FORCED);
    }
    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        view = view == null ? ((Activity)context).getCurrentFocus() : view;

        if(view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public static void hideSoftKeyboard(Context context) {
        hideSoftKeyboard(context, null);
    }

    public static boolean isShowSoftKeyboard(Activity activity) {
        final View activityRootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // Counts the keyboard as shown when the root exceeds the content by over 20 percent of the
        // content height. Example: root 2000 and content 1400 give 600 > 280, so true.
        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
        if(heightDiff > activityRootView.getHeight() * 0.2f) {
            return true;
        }
        return false;
    }


    public interface OnSoftKeyboardVisibilityListener {
        void onVisibility(boolean visibility);
    }
    public static class Visibility {
        public OnSoftKeyboardVisibilityListener listener;
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

        public Visibility(OnSoftKeyboardVisibilityListener _listener) {
            listener = _listener;
        }

        public void listenSoftKeyboardVisibility(Activity activity) {
            final View rootView = ((ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);

            onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Starts hidden, so no callback fires until the first layout where the keyboard
                // appears.
                private boolean visible = false;

                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();

                    rootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootView.getRootView().getHeight();

                    int heightDiff = screenHeight - r.height();
                    // Example: root 2000 and visible frame 1100 give 900 > 400, so visible.
                    boolean visibility = heightDiff > screenHeight * 0.20;

                    if(visible != visibility) {
                        listener.onVisibility(visibility);
                    }

                    visible = visibility;
                }
            };

            rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        /**
         * Removes the listener stored by the latest listenSoftKeyboardVisibility call, looked up
         * on the same content child view.
         */
        public void removeSoftKeyboardVisibilityListener(Activity activity) {
            View rootView = ((ViewGroup)activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);

            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }
}
