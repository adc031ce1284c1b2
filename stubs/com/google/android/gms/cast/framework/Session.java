// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): no Cast devices on this host.
package com.google.android.gms.cast.framework;

public abstract class Session {
    public boolean isConnected() { return false; }
}
