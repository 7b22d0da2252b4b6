/* Backend stand-in: the MallGoods routes (filled in as their jobs join). */
package backend;

public final class MallGoods {
    private MallGoods() {
    }

    static void install() {
    }
}
