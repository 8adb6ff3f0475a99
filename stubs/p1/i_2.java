// Stand-in for the mobile ads SDK's entry point; no network.
package p1;

import android.content.Context;

public class i_2 {

    public static z1.b_2 a(Context context) {
        return new z1.b_2();
    }

    /** Initialises the SDK; the stand-in has nothing to set up. */
    public static void b(Context context, String appId) {
    }
}
