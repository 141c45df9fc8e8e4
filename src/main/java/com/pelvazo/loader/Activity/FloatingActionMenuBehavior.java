package com.pelvazo.loader.Activity;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.o;
import android.support.v4.h.bu;
import android.support.v4.h.dz;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Uses the same offset logic as AdviewBehaviour, but moves a FloatingActionMenu and reacts to
 * AdView dependencies as well as Snackbars.
 */
public class FloatingActionMenuBehavior extends o {


    private float offset;


    public FloatingActionMenuBehavior(Context context, AttributeSet attrs) {
    }


    /**
     * Returns the minimum over matching dependencies that pass parent.a, or 0 when none match.
     * Example: bu.n of 0 and height 48 give -48.
     */
    private float computeOffset(CoordinatorLayout parent, View child) {
        float translation = 0.0F;
        List dependencies = parent.d(child);
        int count = dependencies.size();

        for(int i = 0; i < count; ++i) {
            View dependency = (View)dependencies.get(i);
            if(dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView) {
                if(parent.a(child, dependency)) {
                    translation = Math.min(translation, bu.n(dependency) - (float)dependency.getHeight());
                }
            }
        }

        return translation;
    }

    private void updateOffset(CoordinatorLayout parent, View child, View dependency) {
        float translation = this.computeOffset(parent, child);
        if(translation != this.offset) {
            bu.q(child).b();
            // A change equal to the dependency's height, such as 0 to -48 for a 48 high view, goes
            // through the animated branch. Other changes are set at once.
            if(Math.abs(translation - this.offset) == (float)dependency.getHeight()) {
                bu.q(child).c(translation).a((dz)null);
            } else {
                bu.b(child, translation);
            }

            this.offset = translation;
        }
    }

    @Override
    public boolean a(CoordinatorLayout parent, View child, View target, float velocityX, float velocityY, boolean consumed) {
        // Positive vertical velocity calls e(true) and negative calls d(true). Zero calls neither,
        // and the base result is returned in every case.
        if (child instanceof FloatingActionMenu) {
            FloatingActionMenu actionMenu = (FloatingActionMenu) child;
            if (velocityY > 0) {
                actionMenu.e(true);
            } else if (velocityY < 0) {
                actionMenu.d(true);
            }
        }

        return super.a(parent, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean b(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView;
    }

    @Override
    public boolean c(CoordinatorLayout parent, View child, View dependency) {
        // Unlike AdviewBehaviour, an AdView dependency also moves the menu, so both the ad and a
        // Snackbar feed the minimum.
        if(child instanceof FloatingActionMenu && (dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView)) {
            this.updateOffset(parent, child, dependency);
        }

        return false;
    }

    @Override
    public void d(CoordinatorLayout parent, View child, View dependency) {
        if(child instanceof FloatingActionMenu && (dependency instanceof Snackbar.SnackbarLayout || dependency instanceof AdView)) {
            this.updateOffset(parent, child, dependency);
        }
    }
}
