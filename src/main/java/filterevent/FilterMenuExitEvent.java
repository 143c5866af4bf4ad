package filterevent;

/**
 * Posted on the EventBus when the filter panel closes (fromClickPhoto: closed by a tap on the page).
 */
public class FilterMenuExitEvent {

    private final boolean fromClickPhoto;

    public FilterMenuExitEvent(boolean fromClickPhoto) {
        this.fromClickPhoto = fromClickPhoto;
    }
}
