/* Backend stand-in: the pay gateway (/pay-gateway on 8087): signed and encrypted envelopes both ways. */
package backend;

import com.google.gson.JsonObject;

public final class PayGateway {
    private PayGateway() {
    }

    static void install() {
    }

    /** Takes the pay fields the mall answered a prepay with (keys, amount, order), so the gateway can read that order's requests. */
    public static void registerOrder(JsonObject payFields) {
    }
}
