/*
 * Stand-in for pl.looksoft.shadowlib.ShadowLayout (the "shadowlib" Android library, which no
 * package registry serves). The app's layouts only use it as a container: they set no shadow
 * attributes and the code calls nothing beyond the View members (e.g. setVisibility), so this
 * replacement is a FrameLayout that lays out its children and draws no shadow.
 */
package pl.looksoft.shadowlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container view used around cards and buttons in the layouts; holds its children like a
 * FrameLayout.
 */
public class ShadowLayout extends FrameLayout {

    /**
     * Creates the layout from code.
     */
    public ShadowLayout(Context context) {
        super(context);
    }

    /**
     * Creates the layout when a layout XML file is inflated.
     */
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the layout when a layout XML file is inflated with a default style attribute.
     */
    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
