/*
 * Process-wide singleton that forwards register, unregister, post and sticky post calls to the
 * default EventBus, exposing that library through the BusApi interface.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class EventBusProxy implements BusApi {

    private static volatile EventBusProxy instance;

    public static EventBusProxy getInstance() {
        // Double-checked locking: the volatile field makes the null check inside the lock see a
        // fully constructed instance.
        if (instance == null) {
            synchronized (EventBusProxy.class) {
                if (instance == null) {
                    instance = new EventBusProxy();
                }
            }
        }
        return instance;
    }

    private EventBus bus = EventBus.getDefault();

    @Override
    public void register(Object msg) {
        bus.register(msg);

    }

    @Override
    public void unregister(Object msg) {
        bus.unregister(msg);
    }

    @Override
    public void post(Object msg) {
        bus.post(msg);
    }

    @Override
    public void postSticky(Object msg) {
        bus.postSticky(msg);
    }

}
