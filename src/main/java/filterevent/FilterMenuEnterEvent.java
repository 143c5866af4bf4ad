package filterevent;

/**
 * Posted on the EventBus when the filter panel opens.
 */
public class FilterMenuEnterEvent {

    public static final FilterMenuEnterEvent INSTANCE = new FilterMenuEnterEvent();

    private FilterMenuEnterEvent() {
    }
}
