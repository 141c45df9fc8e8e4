package android.support.v7.a;

import android.app.Activity;

/** Stand-in for the support library's compat activity: the framework's Activity does the work. */
public class u extends Activity {
}
