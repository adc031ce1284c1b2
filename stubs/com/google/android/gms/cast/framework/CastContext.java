// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): one device a test connects to stands for the Cast device picked in the route chooser.
package com.google.android.gms.cast.framework;

import android.content.Context;
import com.google.android.gms.cast.CastDevice;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared context. Its state is NO_DEVICES_AVAILABLE until a device is connected: connect() is what picking a
 * device in the route chooser does (CONNECTING, a session started, CONNECTED); disconnect() ends the session
 * (NOT_CONNECTED). State listeners are told each change.
 */
public class CastContext {
    private static CastContext instance;

    private final SessionManager sessionManager = new SessionManager();
    private final List<CastStateListener> stateListeners = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    public SessionManager getSessionManager() { return sessionManager; }

    public int getCastState() { return castState; }

    public void addCastStateListener(CastStateListener listener) { stateListeners.add(listener); }

    public void removeCastStateListener(CastStateListener listener) { stateListeners.remove(listener); }

    /** The device named [friendlyName] is picked: a session starts on it. */
    public void connect(String friendlyName) {
        setState(CastState.CONNECTING);
        sessionManager.startSession(new CastSession(new CastDevice(friendlyName)));
        setState(CastState.CONNECTED);
    }

    /** The user stops casting: the session ends and the device stays available. */
    public void disconnect() {
        sessionManager.endCurrentSession(true);
        setState(CastState.NOT_CONNECTED);
    }

    private void setState(int state) {
        castState = state;
        for (CastStateListener l : new ArrayList<>(stateListeners)) l.onCastStateChanged(state);
    }
}
