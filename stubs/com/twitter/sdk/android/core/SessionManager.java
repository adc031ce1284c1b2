// Stand-in for Twitter Kit's com.twitter.sdk.android.core.SessionManager (Twitter Kit is not served).
package com.twitter.sdk.android.core;

public interface SessionManager<T> {
    T getActiveSession();

    void setActiveSession(T session);

    void clearActiveSession();
}
