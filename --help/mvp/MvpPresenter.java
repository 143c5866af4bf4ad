package mvp;

/**
 * A presenter that a screen attaches its view to, and detaches it from when it goes.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
