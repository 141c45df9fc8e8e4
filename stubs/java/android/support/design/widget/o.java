package android.support.design.widget;

import android.view.View;

/** Stand-in for the design library's child behaviour of a CoordinatorLayout: does nothing. */
public abstract class o {
    /** A nested fling reached the parent. */
    public boolean a(CoordinatorLayout parent, View child, View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /** Whether the child depends on the dependency. */
    public boolean b(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    /** A dependency was laid out or moved. */
    public boolean c(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    /** A dependency was removed. */
    public void d(CoordinatorLayout parent, View child, View dependency) {
    }
}
