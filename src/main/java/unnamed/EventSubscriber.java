package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One subscriber method of a target: the event type it takes and the call that delivers an event to it.
 */
public class EventSubscriber {
    private final Object target;
    private final Method method;

    public EventSubscriber(Object target, Method method) {
        this.target = target;
        this.method = method;
        method.setAccessible(true);
    }

    public Class<?> getEventType() {
        return method.getParameterTypes()[0];
    }

    public void invoke(Object event) throws InvocationTargetException {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new InvocationTargetException(e);
        }
    }
}
