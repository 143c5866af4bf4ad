package app.picker.selection;

public class VideoSelector extends MediaSelectionManager {
    /**
     * The holder defers creation to the first getInstance call; this instance has its own state,
     * separate from ImageSelector.
     */
    private static class VideoSelectorHolder {
        private static final VideoSelector instance = new VideoSelector();
    }

    public static VideoSelector getInstance() {
        return VideoSelectorHolder.instance;
    }

    private VideoSelector() {
        super();
    }
}
