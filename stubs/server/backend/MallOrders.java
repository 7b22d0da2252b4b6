/* Backend stand-in: the MallOrders routes (filled in as their jobs join). */
package backend;

public final class MallOrders {
    private MallOrders() {
    }

    static void install() {
    }
}
