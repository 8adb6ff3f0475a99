// Stand-in for the mobile ads SDK's reward item.
package z1;

public class a_2 {
}
