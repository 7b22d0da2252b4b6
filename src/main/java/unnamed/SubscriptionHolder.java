/*
 * Ties a subscriber target to its scheduler and its set of subscriber methods, delivers stored
 * sticky events to subscribers whose event type matches exactly, then drops delivered events from
 * the shared sticky map.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订阅持有者
 */

public class SubscriptionHolder extends RxBusBase {

    private EventScheduler scheduler;
    private Object target;
    private Set<EventSubscriber> subscribers;

    public final EventScheduler getScheduler() {
        return scheduler;
    }

    public final void setScheduler(EventScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public final Object getTarget() {
        return target;
    }

    public final void setTarget(Class<?> target) {
        this.target = target;
    }

    public final Set<EventSubscriber> getSubscribers() {
        return subscribers;
    }

    public final void setSubscribers(Set<EventSubscriber> subscribers) {
        this.subscribers = subscribers;
    }

    public SubscriptionHolder(EventScheduler scheduler, Object target, Set<EventSubscriber> subscribers) {
        this.scheduler = scheduler;
        this.target = target;
        this.subscribers = subscribers;
    }

    public final void dispatchAll(Map<Class<?>, Object> stickyEvents) {

        List<Class> list = new ArrayList<>();
        for (Map.Entry entry : stickyEvents.entrySet()) {
            for (EventSubscriber subscriber : subscribers) {
                // Classes are compared by identity, so a sticky event never reaches a subscriber
                // declared for its supertype.
                if (entry.getKey() == subscriber.getEventType()) {
                    try {
                        // The key is recorded before invoking, so an event whose handler throws is
                        // still removed; a key matched by several subscribers is listed
                        // repeatedly, which removal tolerates.
                        list.add((Class) entry.getKey());
                        subscriber.invoke(entry.getValue());
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Removal acts on the static map inherited from RxBusBase, which the parameter shadows.
        removeStickyEvents(list);
    }
}
