package image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Picks the animation per load: cache hits appear at once, everything else cross-fades.
 */
public class CrossFadeFactory implements TransitionFactory {
    private CrossFadeTransition transition;
    private final int duration;
    private final boolean crossFadeEnabled;

    protected CrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    /**
     * Built once on first use and then shared by every later non-cache load. It holds only the
     * duration and the flag.
     */
    private Transition getTransition() {
        if (this.transition == null) {
            this.transition = new CrossFadeTransition(this.duration, this.crossFadeEnabled);
        }
        return this.transition;
    }

    @Override
    public Transition build(DataSource dataSource, boolean isFirstResource) {
        // Resources from the memory cache are shown without animation.
        if (dataSource == DataSource.MEMORY_CACHE) {
            return NoTransition.noTransition();
        }
        return getTransition();
    }

    public static class Builder {
        private final int durationMillis;
        private boolean crossFadeEnabled;

        /**
         * The default duration is 300 ms. Cross-fade stays false unless setCrossFadeEnabled is
         * called.
         */
        public Builder() {
            this(300);
        }

        public Builder(int durationMillis) {
            this.durationMillis = durationMillis;
        }

        public CrossFadeFactory build() {
            return new CrossFadeFactory(this.durationMillis, this.crossFadeEnabled);
        }

        public Builder setCrossFadeEnabled(boolean crossFadeEnabled) {
            this.crossFadeEnabled = crossFadeEnabled;
            return this;
        }
    }
}
