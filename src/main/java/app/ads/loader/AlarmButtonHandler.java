package app.ads.loader;

import android.view.View;

import com.example.batteryfullalarm.application.App;

public class AlarmButtonHandler {


    /**
     * The view argument is ignored; the ad is always shown through the application instance.
     */
    public static void onAlarmButtonClick(View view) {
        AdHelper.showAd(App.instance);
    }
}
