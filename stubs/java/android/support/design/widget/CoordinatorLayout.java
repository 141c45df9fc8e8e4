package android.support.design.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the design library's CoordinatorLayout: a FrameLayout whose children get the
 * behaviour named by app:layout_behavior, told of their dependencies before each draw and on
 * removal, and of nested flings.
 */
public class CoordinatorLayout extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    static class LayoutParams extends FrameLayout.LayoutParams {
        o behaviour;

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("layout_behavior".equals(attrs.getAttributeName(i))) {
                    try {
                        behaviour = (o) Class.forName(attrs.getAttributeValue(i))
                                .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException("Could not make behaviour " + attrs.getAttributeValue(i), e);
                    }
                }
            }
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    private static o behaviour(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof LayoutParams ? ((LayoutParams) params).behaviour : null;
    }

    /** The children that the child's behaviour depends on. */
    public List<View> d(View child) {
        List<View> dependencies = new ArrayList<>();
        o behaviour = behaviour(child);
        for (int i = 0; behaviour != null && i < getChildCount(); i++) {
            View other = getChildAt(i);
            if (other != child && behaviour.b(this, child, other)) {
                dependencies.add(other);
            }
        }
        return dependencies;
    }

    /** Whether the two children overlap where they are laid out. */
    public boolean a(View first, View second) {
        Rect rect = new Rect(first.getLeft(), first.getTop(), first.getRight(), first.getBottom());
        return rect.intersect(second.getLeft(), second.getTop(), second.getRight(), second.getBottom());
    }

    @Override
    public boolean onPreDraw() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (View dependency : d(child)) {
                behaviour(child).c(this, child, dependency);
            }
        }
        return true;
    }

    @Override
    public void onViewRemoved(View removed) {
        super.onViewRemoved(removed);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            o behaviour = behaviour(child);
            if (behaviour != null && behaviour.b(this, child, removed)) {
                behaviour.d(this, child, removed);
            }
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        boolean handled = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            o behaviour = behaviour(child);
            if (behaviour != null) {
                handled |= behaviour.a(this, child, target, velocityX, velocityY, consumed);
            }
        }
        return handled;
    }
}
