// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): no Cast devices on this host.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

public class CastOptions {
    private String receiverApplicationId;
    private boolean enableReconnectionService;
    private boolean resumeSavedSession;
    private CastMediaOptions castMediaOptions;
    private LaunchOptions launchOptions;

    public String getReceiverApplicationId() { return receiverApplicationId; }

    public static final class Builder {
        private final CastOptions options = new CastOptions();

        public Builder setReceiverApplicationId(String id) { options.receiverApplicationId = id; return this; }

        public Builder setEnableReconnectionService(boolean enabled) { options.enableReconnectionService = enabled; return this; }

        public Builder setResumeSavedSession(boolean resume) { options.resumeSavedSession = resume; return this; }

        public Builder setCastMediaOptions(CastMediaOptions mediaOptions) { options.castMediaOptions = mediaOptions; return this; }

        public Builder setLaunchOptions(LaunchOptions launchOptions) { options.launchOptions = launchOptions; return this; }

        /**
         * Returns the builder's own object rather than a new CastOptions as the Cast framework
         * does, so setters afterwards still change it.
         */
        public CastOptions build() { return options; }
    }
}
