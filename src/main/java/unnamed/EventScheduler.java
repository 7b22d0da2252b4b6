package unnamed;

/**
 * The thread a SubscriptionHolder's events are delivered on.
 */
public enum EventScheduler {
    MAIN_THREAD, IO, NEW_THREAD, CURRENT_THREAD
}
