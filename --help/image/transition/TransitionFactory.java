package image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Called per loaded resource; CrossFadeFactory uses dataSource to skip animation on memory-cache
 * hits.
 */
public interface TransitionFactory {
    /**
     * Returns a transition to be run from the given data source to the requested resource.
     *
     * @param dataSource The {@link DataSource} the resource was loaded from.
     */
    Transition build(DataSource dataSource, boolean isFirstResource);
}
