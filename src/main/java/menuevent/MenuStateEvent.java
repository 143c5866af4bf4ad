package menuevent;

/**
 * Posted on the EventBus when a tool panel closes (finished) or opens.
 */
public class MenuStateEvent {

    private final boolean finished;

    public MenuStateEvent(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
