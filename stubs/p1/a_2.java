// Stand-in for the mobile ads SDK's ad listener: c closed, d failed with an error code, e opened,
// f loaded, g left the app.
package p1;

public interface a_2 {
    void c();

    void d(int code);

    void e();

    void f();

    void g();
}
