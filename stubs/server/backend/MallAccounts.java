/* Backend stand-in: the MallAccounts routes (filled in as their jobs join). */
package backend;

public final class MallAccounts {
    private MallAccounts() {
    }

    static void install() {
    }
}
