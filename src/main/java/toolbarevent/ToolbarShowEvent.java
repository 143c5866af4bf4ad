package toolbarevent;

/**
 * Posted on the EventBus when the panel opened over a tool panel closes and its toolbar shows again; canceled when
 * that panel changed nothing.
 */
public class ToolbarShowEvent {

    private final boolean canceled;

    public ToolbarShowEvent(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
