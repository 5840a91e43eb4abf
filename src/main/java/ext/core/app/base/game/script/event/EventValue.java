package ext.core.app.base.game.script.event;

/**
 * The name of the pane event a touch fires; empty when the script sets none.
 */
public class EventValue {

    private final String value;

    public EventValue(String value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return value == null || value.isEmpty();
    }

    public String getValue() {
        return value;
    }
}
