/* Backend stand-in: the PayGateway routes (filled in as their jobs join). */
package backend;

public final class PayGateway {
    private PayGateway() {
    }

    static void install() {
    }
}
