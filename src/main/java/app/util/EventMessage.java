package app.util;

/**
 * An EventBus message named by one of the RefreshHelper.SuperEventKeys keys.
 */
public class EventMessage {

    public final String key;
    public final Object data;

    public EventMessage(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    public boolean matches(String key) {
        return this.key != null && this.key.equals(key);
    }
}
