// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): no Cast devices on this host.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.view.MenuItem;

/** The overlay has nothing to introduce without Cast devices: show() does nothing. */
public class IntroductoryOverlay {
    public void show() {}

    public void remove() {}

    public static class Builder {
        public Builder(Activity activity, MenuItem menuItem) {}

        public Builder setTitleText(int stringResId) { return this; }

        public Builder setSingleTime() { return this; }

        public IntroductoryOverlay build() { return new IntroductoryOverlay(); }
    }
}
