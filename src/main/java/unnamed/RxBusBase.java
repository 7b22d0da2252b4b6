package unnamed;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared static state for an Rx event bus: one serialized PublishSubject carries all events, typed
 * streams are derived from it, and a class-keyed map holds at most one sticky event per class.
 */
public class RxBusBase {
    protected static final Subject<Object> rxBus = PublishSubject.create().toSerialized();

    protected static final Map<Class<?>, Object> stickyEvents = new HashMap<>();

    protected RxBusBase() {

    }

    static <T> Flowable<T> observe(Class<T> eventType) {
        // ofType filters by instanceof, so subscribers also get subclasses; BUFFER keeps every
        // event a slow consumer has not handled yet.
        return rxBus.ofType(eventType).toFlowable(BackpressureStrategy.BUFFER);
    }

    static synchronized void removeStickyEventOf(Object event) {
        if (!stickyEvents.isEmpty()) {
            List<Class> list = new ArrayList<>();
            for (Map.Entry<Class<?>, Object> entry : stickyEvents.entrySet()) {
                // Keys are collected first and removed after the loop, because removing during
                // entrySet iteration throws ConcurrentModificationException.
                if (entry.getKey() == event.getClass()) {
                    list.add(event.getClass());
                }
            }
            removeStickyEvents(list);
        }
    }

    static void removeStickyEvents(List<Class> events) {
        for (Class key : events) {
            stickyEvents.remove(key);
        }
    }

}
