// Stand-in for the mobile ads SDK's ad request and its builder; no network.
package p1;

public class c_2 {

    public static class b_2 {
        /** Adds a test device; the stand-in serves no real ads, so it keeps none. */
        public b_2 c(String deviceId) {
            return this;
        }

        public c_2 d() {
            return new c_2();
        }
    }
}
