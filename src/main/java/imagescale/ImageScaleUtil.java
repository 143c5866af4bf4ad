package imagescale;

/**
 * How an image of one size fits a box of another: the scale that lays it inside the box (the box's background colour fills the
 * rest).
 */
public final class ImageScaleUtil {

    private ImageScaleUtil() {
    }

    public static ScaleInfo getScaleInfo(String backgroundColor, int width, int height, int maxWidth, int maxHeight) {
        float scale = width <= 0 || height <= 0 ? 1f : Math.min(maxWidth / (float) width, maxHeight / (float) height);
        return new ScaleInfo(scale);
    }

    public static final class ScaleInfo {
        private final float scale;

        ScaleInfo(float scale) {
            this.scale = scale;
        }

        public float getScale() {
            return scale;
        }
    }
}
