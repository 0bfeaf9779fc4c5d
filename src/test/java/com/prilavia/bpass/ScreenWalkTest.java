package com.prilavia.bpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilavia.stubs.StandInControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The first start on a phone of 360 x 740 dp, drawn with native graphics and walked by touch:
 * every tap of the scripted user lands as a touch on the window. On each screen of the start, on
 * each tab of the main screen and on the screens that the main title bar opens, every control
 * that the code wires (a click listener) must have a size, lie on the screen (once scrolled into
 * view) and be what a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyControlFromTheStartIsTouchable() throws Exception {
        VerifySupport.freshInstall();
        StandInControl.call("com.prilavia.stubs.AuthStandIn", "reset");
        IdentitySupport.byTouch = true;
        try {
            Activity main = AppStart.walk(this::check);
            assertNotNull("the start did not reach the main screen", main);
            finishCoachMark(main);
            for (int tab : new int[]{R.id.home, R.id.service, R.id.more}) {
                IdentitySupport.tap(main, tab);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                finishCoachMark(main);
                check(main);
            }
            for (int button : new int[]{R.id.notification, R.id.qr_scan}) {
                IdentitySupport.tap(main, button);
                Activity opened = AppStart.build(shadowOf(main).getNextStartedActivity());
                AppStart.settle(opened);
                check(opened);
                opened.finish();
            }
        } finally {
            IdentitySupport.byTouch = false;
        }
        assertEquals("controls a finger can't tap", new ArrayList<String>(), faults);
    }

    /** Taps Finish on the main screen's first-use guide of the shown tab, if it is up. */
    private static void finishCoachMark(Activity main) {
        if (main.findViewById(R.id.coach_mark_layout).isShown()) {
            IdentitySupport.tap(main, R.id.finish_btn);
        }
    }

    /** Notes each wired control of the screen (or of its shown dialog) that a finger can't tap. */
    private void check(Activity screen) {
        View coachMark = screen.findViewById(R.id.coach_mark_layout);
        if (coachMark != null && coachMark.isShown()) {
            return; // the main screen's first-use guide covers it until Finish is tapped
        }
        Dialog dialog = AppStart.shownDialog();
        View root = dialog != null && dialog.getWindow() != null ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        List<View> controls = new ArrayList<>();
        collect(root, controls);
        for (View control : controls) {
            String fault = IdentitySupport.reachFault(control);
            if (fault != null) {
                faults.add(screen.getClass().getSimpleName() + " " + name(control) + ": " + fault);
            }
        }
    }

    /** The shown, clickable views with a click listener, in the shown part of each pager or list. */
    private static void collect(View view, List<View> controls) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.hasOnClickListeners() && view.isClickable()) {
            controls.add(view);
        }
        boolean paged = view instanceof ViewPager || view instanceof RecyclerView || view instanceof AdapterView;
        Rect shownArea = new Rect(view.getScrollX(), view.getScrollY(), view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (!paged || shownArea.intersects(child.getLeft(), child.getTop(), child.getRight(), child.getBottom())) {
                collect(child, controls);
            }
        }
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }
}
