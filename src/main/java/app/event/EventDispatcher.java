package app.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named events: one handler per name; post returns the handler's result, or null when none is
 * registered.
 */
public class EventDispatcher {
    public interface EventHandler {
        Object invoke(Object object);
    }

    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private final Map<String, EventHandler> handlers = new ConcurrentHashMap<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addHandler(String name, EventHandler handler) {
        handlers.put(name, handler);
    }

    public void removeHandler(String name) {
        handlers.remove(name);
    }

    public Object post(String name, Object object) {
        EventHandler handler = handlers.get(name);
        return handler == null ? null : handler.invoke(object);
    }
}
