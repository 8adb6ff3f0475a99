// Stand-in for the mobile ads SDK's rewarded ad; no network. A load succeeds when the unit id is
// set; showing a loaded ad reports the reward at once.
package z1;

import p1.c_2;

public class b_2 {
    private z1.c_2 listener;
    private boolean loaded;

    public void a(z1.c_2 listener) {
        this.listener = listener;
    }

    public void b(String unitId, c_2 request) {
        loaded = unitId != null && !unitId.isEmpty();
        if (loaded)
            listener.X();
        else
            listener.G(1);
    }

    public void i() {
        if (loaded) {
            loaded = false;
            listener.a(new a_2());
        }
    }
}
