/*
 * The view type T is left open, so each screen pairs its presenter with its own view interface.
 */
package app.callback;

/**
 * A presenter: it is given its view when the screen is created and told when the screen is
 * destroyed.
 */
public interface BasePresenter<T> {

    void attachView(T view);

    void detachView();
}
