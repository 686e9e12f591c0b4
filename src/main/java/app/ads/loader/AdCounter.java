/*
 * Counts calls and allows an ad on calls 4, 8, 16, 24 and so on, unless premium.
 */
package app.ads.loader;

public class AdCounter {
    public static int count = 0;

    public static boolean shouldShowAd() {
        count++;
        return (count != 0 && count % 8 == 0 || count == 4) && !AdConfig.isPremium();
    }

}
