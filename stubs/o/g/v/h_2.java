// Stand-in for the vendor push/passport SDK's intent check (o.g.v.h_2), which can't be had here.
package o.g.v;

import android.content.Intent;

public final class h_2 {
    private h_2() {
    }

    /** Whether the intent can be used as it is; the stand-in takes every intent. */
    public static boolean a(Intent intent) {
        return true;
    }

    /** The intent in a form that can be used; the stand-in hands back a copy. */
    public static Intent b(Intent intent) {
        return new Intent(intent);
    }
}
