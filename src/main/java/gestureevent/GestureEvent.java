package gestureevent;

/**
 * Posted on the EventBus to switch the background panel's gestures on the page on or off.
 */
public class GestureEvent {

    private final boolean enabled;

    public GestureEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
