package com.github.clans.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Stand-in for the Clans FAB menu: a vertical column of its buttons that can be shown or hidden. */
public class FloatingActionMenu extends LinearLayout {
    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The stand-in has no menu icon, so there is nothing to animate. */
    public void setIconAnimated(boolean animated) {
    }

    /** Show. */
    public void d(boolean animate) {
        setVisibility(VISIBLE);
    }

    /** Hide. */
    public void e(boolean animate) {
        setVisibility(INVISIBLE);
    }
}
