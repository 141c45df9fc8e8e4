package android.support.v4.h;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Stand-in for the support library's view helpers: translation Y, handed on to the framework. */
public class bu {
    public static float n(View view) {
        return view.getTranslationY();
    }

    public static void b(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static Animation q(View view) {
        return new Animation(view);
    }

    /** An animation of one view. */
    public static class Animation {
        private final View view;
        private final ViewPropertyAnimator animator;

        Animation(View view) {
            this.view = view;
            this.animator = view.animate();
        }

        public void b() {
            animator.cancel();
        }

        public Animation c(float translationY) {
            animator.translationY(translationY);
            return this;
        }

        public Animation a(final dz listener) {
            animator.setListener(listener == null ? null : new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.b(view);
                }
            });
            return this;
        }
    }
}
