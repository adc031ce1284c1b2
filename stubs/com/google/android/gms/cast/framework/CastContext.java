// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): no Cast devices on this host.
package com.google.android.gms.cast.framework;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/** One shared context; with no devices its state stays NO_DEVICES_AVAILABLE. */
public class CastContext {
    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();
    private final List<CastStateListener> stateListeners = new ArrayList<>();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    public SessionManager getSessionManager() { return sessionManager; }

    public int getCastState() { return CastState.NO_DEVICES_AVAILABLE; }

    public void addCastStateListener(CastStateListener listener) { stateListeners.add(listener); }

    public void removeCastStateListener(CastStateListener listener) { stateListeners.remove(listener); }
}
