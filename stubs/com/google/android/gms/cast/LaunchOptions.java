// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): no Cast devices on this host.
package com.google.android.gms.cast;

import java.util.Locale;

public class LaunchOptions {
    private boolean relaunchIfRunning;
    private Locale locale;

    public boolean getRelaunchIfRunning() { return relaunchIfRunning; }

    public static final class Builder {
        private final LaunchOptions options = new LaunchOptions();

        public Builder setRelaunchIfRunning(boolean relaunch) { options.relaunchIfRunning = relaunch; return this; }

        public Builder setLocale(Locale locale) { options.locale = locale; return this; }

        public LaunchOptions build() { return options; }
    }
}
