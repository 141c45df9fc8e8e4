/*
 * Keeps an AdView clear of a Snackbar in a CoordinatorLayout by moving it up by the Snackbar's
 * height and back down afterward. layoutDependsOn makes each Snackbar layout and AdView a
 * dependency. When a Snackbar changes or is removed, updateOffset takes the target from
 * computeOffset and applies it only if it differs from the stored offset.
 */
package com.pelvazo.loader.Activity;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.List;

public class AdviewBehaviour extends CoordinatorLayout.Behavior {


    /**
     * Last translation applied to the child, starting at 0. Comparing with it skips updates that
     * would change nothing.
     */
    private float offset;


    /**
     * CoordinatorLayout uses this two-argument constructor when the behavior is named in a layout
     * attribute.
     */
    public AdviewBehaviour(Context context, AttributeSet attrs) {
    }


    /**
     * Returns the smallest value over the matching dependencies that pass parent.doViewsOverlap,
     * and 0 when the list is empty or none match. Example: ViewCompat.getTranslationY of 0 and a
     * height of 48 give -48.
     */
    private float computeOffset(CoordinatorLayout parent, View child) {
        float translation = 0.0F;
        List dependencies = parent.getDependencies(child);
        int count = dependencies.size();

        for(int i = 0; i < count; ++i) {
            View dependency = (View)dependencies.get(i);
            if(dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView) {
                if(parent.doViewsOverlap(child, dependency)) {
                    translation = Math.min(translation, ViewCompat.getTranslationY(dependency) - dependency.getHeight());
                }
            }
        }

        return translation;
    }

    private void updateOffset(CoordinatorLayout parent, View child, View dependency) {
        float translation = this.computeOffset(parent, child);
        if(translation != this.offset) {
            // Stops any running slide, so it cannot overwrite the new value once it ends.
            ViewCompat.animate(child).cancel();
            // A full jump animates and a partial one snaps. From 0, a 48-pixel Snackbar at
            // translation 0 gives -48, a change of 48, so the child slides. At translation 20 it
            // gives -28, so the value is set at once.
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
        return super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // AdView dependencies are registered but ignored here; only a Snackbar moving an AdView
        // child causes an update.
        if(child instanceof AdView && dependency instanceof Snackbar.SnackbarLayout) {
            this.updateOffset(parent, child, dependency);
        }

        return false;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        if(child instanceof AdView && dependency instanceof Snackbar.SnackbarLayout) {
            this.updateOffset(parent, child, dependency);
        }
    }
}
