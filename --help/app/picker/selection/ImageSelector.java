package app.picker.selection;

public class ImageSelector extends MediaSelectionManager {
    /**
     * The holder defers creation to the first getInstance call, and class loading makes that
     * creation thread-safe.
     */
    private static class ImageSelectorHolder {
        private static final ImageSelector instance = new ImageSelector();
    }

    public static ImageSelector getInstance() {
        return ImageSelectorHolder.instance;
    }


    private ImageSelector() {
        super();
    }
}
