/*
 * Pairs a frame layout, where a loaded ad view can be placed, with a callback that reports load
 * success or failure. The two inner holder classes carry the same pair and are what the Facebook
 * and AdMob listener classes read.
 */
package app.ads.loader;

import android.widget.FrameLayout;

public class AdContainer {

    public FrameLayout container;


    public AdLoadListener listener;

    public AdContainer(FrameLayout container, AdLoadListener listener) {
        this.container = container;
        this.listener = listener;
    }

    public interface AdLoadListener {
        void onSuccess();
        void onError();
    }

    /**
     * Both holders are inner (non-static) classes, so each instance must be created through an
     * enclosing AdContainer instance.
     */
    public class FacebookAdHolder {
        public FrameLayout container;
        public AdLoadListener listener;

        public FacebookAdHolder(FrameLayout container, AdLoadListener listener) {
            this.container = container;
            this.listener = listener;
        }
    }

    public class AdListenerHolder {
        public FrameLayout container;
        public AdLoadListener listener;

        public AdListenerHolder(FrameLayout container, AdLoadListener listener) {
            this.container = container;
            this.listener = listener;
        }
    }
}
