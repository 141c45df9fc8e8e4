package android.support.v4.b;

import android.content.Context;

/** Stand-in for the support library's context helpers: the permission check. */
public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
