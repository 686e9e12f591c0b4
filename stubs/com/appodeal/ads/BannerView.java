// Stand-in for the Appodeal SDK's banner view (com.appodeal.ads.BannerView), which is not served:
// an empty frame the layout places; with no ad service nothing is ever shown in it.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
