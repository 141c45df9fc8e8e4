package android.support.v4.h;

import android.view.View;

/** Stand-in for the support library's view animation listener: told when an animation ends. */
public interface dz {
    void b(View view);
}
