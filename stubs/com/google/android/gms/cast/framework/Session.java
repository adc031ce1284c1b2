// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): a session is connected from its start until its end.
package com.google.android.gms.cast.framework;

public abstract class Session {
    boolean connected;

    public boolean isConnected() { return connected; }
}
