package jp.co.cyberagent.base;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Google Play Services Advertising ID Helper.
 */
class AdvertisingIdHelper {
    /**
     * Retrieves an advertising ID.
     *
     * @param context The application context.
     * @return        Advertising ID
     */
    public static String getAdvertisingId(Context context) {
        try {
            return fetchInfo(context).getId();
        } catch (IOException exception) {
            return null;
        }
    }

    /**
     * Returns true when advertising ID is limited.
     * The result is informed by Google Play Services.
     *
     * @param context The application context.
     * @return        Whether advertising ID is limited
     */
    public static boolean isAdTrackingLimited(Context context) {
        try {
            return fetchInfo(context).isLimitAdTrackingEnabled();
        } catch (IOException exception) {
            return true;
        }
    }

    /**
     * Retrieves an advertising ID and an ad tracking status.
     *
     * @param context The application context.
     * @return        Advertising ID and ad tracking status
     * @throws IOException If a recoverable error occurs
     */
    private static AdvertisingIdClient.Info fetchInfo(Context context) throws IOException {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException exception) {
            throw exception;
        } catch (GooglePlayServicesNotAvailableException exception) {
            throw new IOException(exception);
        } catch (GooglePlayServicesRepairableException exception) {
            throw new IOException(exception);
        }
    }

}
