// Stand-in for the Google Cast framework (play-services-cast-framework, not served here): no Cast devices on this host.
package com.google.android.gms.cast;

public final class CastStatusCodes {
    private CastStatusCodes() {}

    public static String getStatusCodeString(int statusCode) {
        return "CastStatusCode(" + statusCode + ")";
    }
}
