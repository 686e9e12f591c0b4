package battery.callback;

/**
 * Api for battery level callback.
 */
public interface ChargeCallback {
    /**
     * Implementations receive level changes through this interface; the second method carries the
     * new level.
     */
    void notifyChanged();

    void onLevelChanged(int level);
}
