/*
 * Shows one tutorial page. newInstance stores the page type and theme in the fragment's arguments,
 * and onCreateView reads them back to pick a layout. onViewCreated then tints the battery image
 * and both texts purple when the theme is 0.
 */
package app.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.optimize.battery.charge.R;

public class TutorialPageFragment extends Fragment {

    /**
     * Both fields are static, so each newInstance call overwrites them for all pages; a page reads
     * them only when its view is created.
     * It first sets them again from the arguments that newInstance gave it.
     */
    public static int pageTheme;

    public static int pageType;
    public ImageView batteryImage;

    public TextView descrView;

    public TextView titleView;

    /**
     * Also writes the static fields, although onCreateView overwrites them from the arguments.
     * Only the arguments survive the framework re-creating the fragment.
     */
    public static TutorialPageFragment newInstance(int type, int theme) {
        pageType = type;
        pageTheme = theme;
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", type);
        args.putInt("pageTheme", theme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageType = requireArguments().getInt("pageType");
        pageTheme = requireArguments().getInt("pageTheme");
        // Type 1 uses fragment_tutorial_1; every other type, including 0, uses
        // fragment_tutorial_2.
        if (pageType == 1) {
            return inflater.inflate(R.layout.fragment_tutorial_1, container, false);
        }
        return inflater.inflate(R.layout.fragment_tutorial_2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.batteryImage = (ImageView) view.findViewById(R.id.ivBattery);
        this.titleView = (TextView) view.findViewById(R.id.tvTitle);
        this.descrView = (TextView) view.findViewById(R.id.tvDescr);
        // Only theme 0 is recolored; any other theme keeps the colors set in the layout. The tint
        // is applied to the image's current drawable in place.
        if (pageTheme == 0) {
            this.batteryImage.getDrawable().setTint(getResources().getColor(R.color.tutorialPurple));
            this.titleView.setTextColor(getResources().getColor(R.color.tutorialPurple));
            this.descrView.setTextColor(getResources().getColor(R.color.tutorialPurple));
        }
    }
}
