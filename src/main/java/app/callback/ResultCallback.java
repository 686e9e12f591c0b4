package app.callback;

/**
 * Told whether an ad load or show worked.
 */
public interface ResultCallback {
    void onSuccess();

    void onError();
}
