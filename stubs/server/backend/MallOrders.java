/* Backend stand-in: the mall's orders (wx/order/*), logistics and order comments. */
package backend;

public final class MallOrders {
    private MallOrders() {
    }

    static void install() {
    }

    /** Marks an order paid (the pay gateway calls it); false when there is no such unpaid order. */
    public static boolean markPaid(String orderId) {
        return false;
    }
}
