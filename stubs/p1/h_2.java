// Stand-in for the mobile ads SDK's interstitial ad; no network. A load succeeds when the unit id
// is set; showing a loaded ad reports it closed at once.
package p1;

import android.content.Context;

public class h_2 {
    private a_2 listener;
    private String unitId = "";
    private boolean loaded;

    public h_2(Context context) {
    }

    public void c(a_2 listener) {
        this.listener = listener;
    }

    public void d(String unitId) {
        this.unitId = unitId;
    }

    public void b(c_2 request) {
        loaded = unitId != null && !unitId.isEmpty();
        if (loaded)
            listener.f();
        else
            listener.d(1);
    }

    public boolean a() {
        return loaded;
    }

    public void f() {
        if (loaded) {
            loaded = false;
            listener.c();
        }
    }
}
