// Stand-in for the mobile ads SDK's rewarded ad listener: X loaded, a rewarded, G failed with an
// error code, l opened, n started, o closed, p left the app.
package z1;

public interface c_2 {
    void X();

    void l();

    void n();

    void a(a_2 rewardItem);

    void G(int code);

    void o();

    void p();
}
