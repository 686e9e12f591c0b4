package battery.callback;

/**
 * Api for battery level callback.
 */
public interface BatteryListener {
}
