package events;

/**
 * Posted on the EventBus when the AI recognition of an editor image (its url) is done.
 */
public class ImageUrlChangedEvent {

    private final String url;

    public ImageUrlChangedEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
