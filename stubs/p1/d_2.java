// Stand-in for the mobile ads SDK's ad size.
package p1;

public class d_2 {
    /** The standard banner, 320 x 50. */
    public static final d_2 a = new d_2(50);

    final int height;

    d_2(int height) {
        this.height = height;
    }
}
