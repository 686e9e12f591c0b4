/*
 * Shows one of three tutorial screens that point the user to another app, chosen by the static
 * variant. It logs an open event and a button-click event tagged by that variant. The button
 * launches the other app when the package manager finds it installed, and otherwise opens its Play
 * Store page. variant must be set before the view is created, because the same value picks both
 * the layout and the event names.
 */
package app.tutorial;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.optimize.battery.charge.R;

import app.analytics.events.EventLogger;
import app.util.PreferenceUtils;

public class MigrationFragment extends Fragment {

    /**
     * Shared by every instance: 0 selects the white layout, 1 the green one, and any other value
     * the purple one.
     */
    public static int variant;
    public FrameLayout goToGpButton;

    /**
     * Installation is detected by whether getPackageInfo throws NameNotFoundException; if the
     * package is found, its launch intent is started right away.
     */
    public static void openCleanerApp(MigrationFragment migrationFragment){
        boolean isAppInstalled;
        PackageManager pm = migrationFragment.getContext().getPackageManager();
        try {
            pm.getPackageInfo("com.theantivirus.cleanerandbooster", 1);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        if (isAppInstalled) {
            migrationFragment.startActivity(migrationFragment.getContext().getPackageManager().getLaunchIntentForPackage("com.theantivirus.cleanerandbooster"));
            return;
        }
        // Fallback when the package is not found: a VIEW intent on the store details URL built
        // from the package name.
        String url = PreferenceUtils.concat("https://play.google.com/store/apps/details?id=", "com.theantivirus.cleanerandbooster");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        migrationFragment.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Event suffixes do not follow the variant number: variant 0 logs _2, variant 1 logs _0,
        // and any other value logs _1.
        if (variant == 0) {
            EventLogger.logEvent("tutorial_test_migration_open_2");
            return inflater.inflate(R.layout.fragment_tutorial_white, container, false);
        }
        if (variant == 1) {
            EventLogger.logEvent("tutorial_test_migration_open_0");
            return inflater.inflate(R.layout.fragment_tutorial_green, container, false);
        }
        EventLogger.logEvent("tutorial_test_migration_open_1");
        return inflater.inflate(R.layout.fragment_tutorial_purple, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.goToGpButton = (FrameLayout) view.findViewById(R.id.btnGoToGP);
        this.goToGpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The other app is opened before the click is logged, and the click event uses the
                // same suffix mapping as onCreateView.
                openCleanerApp(MigrationFragment.this);
                if (variant != 0) {
                    if (variant != 1) {
                        EventLogger.logEvent("tutorial_test_migration_gpclick_1");
                    } else {
                        EventLogger.logEvent("tutorial_test_migration_gpclick_0");
                    }
                } else {
                    EventLogger.logEvent("tutorial_test_migration_gpclick_2");
                }
            }
        });
    }
}
