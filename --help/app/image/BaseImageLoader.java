package app.image;

/**
 * The base of the app's image loaders.
 */
public abstract class BaseImageLoader {
}
