package unnamed;

/**
 * What a pay channel needs to start a payment.
 */
public interface PayInfo {
}
