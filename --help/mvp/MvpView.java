package mvp;

/**
 * The view side of a presenter (PhotoEditBasePresenter): screens' view interfaces extend it.
 */
public interface MvpView {
}
