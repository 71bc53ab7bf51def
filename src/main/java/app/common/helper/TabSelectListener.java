package app.common.helper;

/**
 * Told which tab was picked, by its key (a position, an id...).
 */
public interface TabSelectListener<T> {

    void onTabSelected(T tab);
}
