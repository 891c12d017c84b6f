package app.callback;

/**
 * Note: 标记接口
 */
public interface BaseView {
}
