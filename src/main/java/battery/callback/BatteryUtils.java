/*
 * Offers a static bind for a ChargeCallback that neither stores nor calls it.
 */
package battery.callback;

public final class BatteryUtils {

    public static void bind(ChargeCallback listener) {
        // Does nothing.
    }


}
