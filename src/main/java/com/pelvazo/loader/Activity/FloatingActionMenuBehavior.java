/*
 * Moves a FloatingActionMenu above any overlapping Snackbar or AdView, and hides or shows it on
 * vertical flings. A change or removal of either dependency kind runs updateOffset. computeOffset
 * takes the lowest target over all overlapping dependencies, and updateOffset applies it by
 * animation or snap and stores it in offset for comparison with the next result.
 */
package com.pelvazo.loader.Activity;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class FloatingActionMenuBehavior extends CoordinatorLayout.Behavior {


    /**
     * Translation last applied to the menu; it stays 0 until an overlapping dependency first moves
     * it.
     */
    private float offset;


    /**
     * CoordinatorLayout uses this two-argument constructor when the behavior is named in a layout
     * attribute.
     */
    public FloatingActionMenuBehavior(Context context, AttributeSet attrs) {
    }


    /**
     * Returns the minimum over matching dependencies that pass parent.doViewsOverlap, or 0 when
     * none match. Example: ViewCompat.getTranslationY of 0 and height 48 give -48.
     */
    private float computeOffset(CoordinatorLayout parent, View child) {
        float translation = 0.0F;
        List dependencies = parent.getDependencies(child);
        int count = dependencies.size();

        for(int i = 0; i < count; ++i) {
            View dependency = (View)dependencies.get(i);
            if(dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView) {
                if(parent.doViewsOverlap(child, dependency)) {
                    // If an ad of height 50 and a Snackbar of height 48 both overlap at
                    // translation 0, min keeps -50, so the menu clears the taller one.
                    translation = Math.min(translation, ViewCompat.getTranslationY(dependency) - dependency.getHeight());
                }
            }
        }

        return translation;
    }

    private void updateOffset(CoordinatorLayout parent, View child, View dependency) {
        float translation = this.computeOffset(parent, child);
        if(translation != this.offset) {
            ViewCompat.animate(child).cancel();
            // The test uses the height of the view that fired this callback. With both present, a
            // change equal to the other view's height snaps instead of sliding.
            if(Math.abs(translation - this.offset) == dependency.getHeight()) {
                ViewCompat.animate(child).translationY(translation).setListener(null);
            } else {
                ViewCompat.setTranslationY(child, translation);
            }

            this.offset = translation;
        }
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout parent, View child, View target, float velocityX, float velocityY, boolean consumed) {
        // Positive vertical velocity calls hideMenu(true) and negative calls showMenu(true). Zero
        // calls neither, and the base result is returned in every case.
        if (child instanceof FloatingActionMenu) {
            FloatingActionMenu actionMenu = (FloatingActionMenu) child;
            if (velocityY > 0) {
                actionMenu.hideMenu(true);
            } else if (velocityY < 0) {
                actionMenu.showMenu(true);
            }
        }

        return super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Unlike the ad behavior, changes of an AdView dependency also move the menu here.
        if(child instanceof FloatingActionMenu && (dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView)) {
            this.updateOffset(parent, child, dependency);
        }

        return false;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        if(child instanceof FloatingActionMenu && (dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView)) {
            this.updateOffset(parent, child, dependency);
        }
    }
}
