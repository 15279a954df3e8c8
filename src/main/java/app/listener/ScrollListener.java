package app.listener;

/**
 * Reports scroll deltas on both axes as floats.
 */
public interface ScrollListener {
    void onScroll(float dx, float dy);
}
