package app.ads.loader;

import android.view.View;

import com.example.batteryfullalarm.application.App;

public class AlarmButtonHandler {


    /**
     * The view argument is ignored; the subscription screen is always opened through the application instance.
     */
    public static void onAlarmButtonClick(View view) {
        AdConfig.launchBillingFlow(App.instance);
    }
}
