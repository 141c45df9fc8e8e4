package android.support.design.widget;

import android.content.Context;
import android.os.Handler;
import android.support.design.R;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's Snackbar: a bar at the bottom of the CoordinatorLayout above
 * the given view (else the content view) with a text and an optional action. The callers only use
 * -2, so every bar stays until it is dismissed. Show and dismiss run on the main looper.
 */
public final class Snackbar {

    /** The bar's view. */
    public static class SnackbarLayout extends LinearLayout {
        SnackbarLayout(Context context) {
            super(context);
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final Button action;

    private Snackbar(View anchor, CharSequence text) {
        View parentView = anchor;
        while (!(parentView instanceof CoordinatorLayout) && parentView.getId() != android.R.id.content
                && parentView.getParent() instanceof View) {
            parentView = (View) parentView.getParent();
        }
        parent = (ViewGroup) parentView;
        view = new SnackbarLayout(anchor.getContext());
        view.setBackgroundColor(0xFF323232);
        TextView textView = new TextView(anchor.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(anchor.getContext());
        action.setVisibility(View.GONE);
        view.addView(action);
    }

    public static Snackbar a(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    public static Snackbar a(View view, int textId, int duration) {
        return new Snackbar(view, view.getResources().getText(textId));
    }

    /** Action colour. */
    public Snackbar a(int color) {
        action.setTextColor(color);
        return this;
    }

    /** Action: runs the listener, then dismisses the bar. */
    public Snackbar a(CharSequence label, final View.OnClickListener listener) {
        action.setText(label);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                c();
            }
        });
        return this;
    }

    public View a() {
        return view;
    }

    /** Show. */
    public void b() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == null) {
                    parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
            }
        });
    }

    /** Dismiss. */
    public void c() {
        onMain(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        });
    }

    /** Shown. */
    public boolean d() {
        return view.getParent() != null;
    }

    /** Shown or queued: there is no queue, a bar shows at once. */
    public boolean e() {
        return d();
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
