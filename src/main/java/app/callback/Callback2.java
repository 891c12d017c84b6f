package app.callback;

/**
 * A callback with a typed result and a separate completion notice.
 */
public interface Callback2<T> {

    void onResult(T obj);

    void onFinished();
}
