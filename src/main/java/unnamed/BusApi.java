package unnamed;

/**
 * What EventBusProxy offers: register, unregister and post (plain or sticky) on one bus.
 */
public interface BusApi {
    void register(Object subscriber);

    void unregister(Object subscriber);

    void post(Object event);

    void postSticky(Object event);
}
