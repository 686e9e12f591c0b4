/*
 * Chains banner fallbacks for MainActivity's banner area. On success it shows bannerView and hides
 * bannerContainer. On error it loads a Facebook banner into bannerContainer, then an AdMob smart
 * banner if that fails, and finally an inflated pro_banner layout. Each stage is built inside the
 * previous stage's onError, so a later network is requested only after the earlier one reports
 * failure. The four AdLoadListener callbacks shown all make bannerContainer visible and hide
 * bannerView; only the last fallback also wires a click handler.
 */
package ads.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.loader.AdContainer;
import app.ads.loader.AdmobListener;
import app.ads.loader.AlarmButtonHandler;
import app.ads.loader.FacebookAdListener;
import com.example.batteryfullalarm.ui.activity.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.optimize.battery.charge.R;

import app.callback.ResultCallback;

public class BannerAdListener implements ResultCallback {
    public final MainActivity activity;

    public BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
        // Try a facebook banner first
        AdContainer facebookAdContainer = new AdContainer(activity.bannerContainer, new AdContainer.AdLoadListener() {
            @Override
            public void onError() {
                // If facebook ad fails to load, get admob ads
                AdContainer admobAdContainer = new AdContainer(activity.bannerContainer, new AdContainer.AdLoadListener() {
                    @Override
                    public void onError() {
                        // If admob ad fails to load, show pro plan ad
                        activity.bannerContainer.setVisibility(View.VISIBLE);
                        activity.bannerView.setVisibility(View.GONE);

                        ViewGroup viewGroup = activity.bannerContainer;
                        LayoutInflater li = LayoutInflater.from(viewGroup.getContext());
                        View myView = li.inflate(R.layout.pro_banner, viewGroup, false);
                        // Clearing first makes the pro banner the container's only child,
                        // replacing any ad view added by an earlier stage.
                        viewGroup.removeAllViews();
                        viewGroup.addView(myView);
                        // The whole container becomes clickable and routes taps to
                        // AlarmButtonHandler.onAlarmButtonClick, not just the inflated layout.
                        viewGroup.setOnClickListener(AlarmButtonHandler::onAlarmButtonClick);

                    }

                    @Override
                    public void onSuccess() {
                        activity.bannerContainer.setVisibility(View.VISIBLE);
                        activity.bannerView.setVisibility(View.GONE);
                    }
                });

                AdContainer.AdListenerHolder admobAdHolder =
                        admobAdContainer.new AdListenerHolder(admobAdContainer.container, admobAdContainer.listener);
                AdView admobView = new AdView(admobAdHolder.container.getContext());
                admobView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                admobView.setAdSize(AdSize.SMART_BANNER);
                admobView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                // Any earlier child is removed so the AdMob view is the container's only child.
                admobAdHolder.container.removeAllViews();
                admobAdHolder.container.addView(admobView);
                // The listener is attached before loadAd so the load result reaches AdmobListener,
                // which receives the holder carrying this stage's AdLoadListener.
                admobView.setAdListener(new AdmobListener(admobAdHolder));
                admobView.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onSuccess() {
                activity.bannerContainer.setVisibility(View.VISIBLE);
                activity.bannerView.setVisibility(View.GONE);
            }
        });

        AdContainer.FacebookAdHolder facebookAdHolder =
                facebookAdContainer.new FacebookAdHolder(facebookAdContainer.container, facebookAdContainer.listener);
        // The Facebook view is not added to the container here; it goes to FacebookAdListener
        // together with the holder.
        com.facebook.ads.AdView facebookView = new com.facebook.ads.AdView(facebookAdHolder.container.getContext(),
                "YOUR_FACEBOOK_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        FacebookAdListener facebookAdListener = new FacebookAdListener(facebookAdHolder, facebookView);
        // The listener travels inside the load config that loadAd consumes, rather than being set
        // on the view.
        com.facebook.ads.AdView.AdViewLoadConfig loadConfig =
                facebookView.buildLoadAdConfig().withAdListener(facebookAdListener).build();
        facebookView.loadAd(loadConfig);

    }

    @Override
    public void onSuccess() {
        activity.bannerContainer.setVisibility(View.GONE);
        activity.bannerView.setVisibility(View.VISIBLE);

    }
}
