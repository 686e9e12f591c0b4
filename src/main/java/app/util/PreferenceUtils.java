/*
 * Joins strings in the order given; each method either returns the joined String or hands back the
 * StringBuilder so a caller can keep appending to it.
 */
package app.util;

/**
 * String joining helpers used to build fixed texts and addresses (RateIntents, MigrationFragment).
 */
public class PreferenceUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /**
     * Appends to the caller's builder, so it changes that builder as well as returning its text;
     * with no parts it returns the builder's current text unchanged.
     */
    public static String appendAndBuild(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
