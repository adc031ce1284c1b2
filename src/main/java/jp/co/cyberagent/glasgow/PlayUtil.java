/*
 * Reads the Google advertising ID and limit-ad-tracking flag on a new thread for each fetch,
 * because that lookup blocks. The result is reported through Callback on that same worker thread.
 */
package jp.co.cyberagent.glasgow;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

final class PlayUtil {

    private PlayUtil() {
    }

    public static void fetchPlayAdStatus(Context context, Callback callback) {
        new AdIdLoader(context, callback).start();
    }

    interface Callback {

        void onFetch(PlayAdStatus status);

        void onError();
    }

    static class AdIdLoader extends Thread {
        final Context context;
        final Callback callback;

        AdIdLoader(Context context, Callback callback) {
            // The application context keeps the thread from holding the caller's Activity for the
            // length of the lookup.
            this.context = context.getApplicationContext();
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.
                        getAdvertisingIdInfo(context);
                PlayAdStatus status = new PlayAdStatus();
                // OptOutの確認
                if (adInfo.isLimitAdTrackingEnabled()) {
                    // Left false when limit ad tracking is off, since a new PlayAdStatus starts
                    // false.
                    status.isOptOut = true;
                }
                // 取得したGoogleAdvertisingIdの保持
                status.adId = adInfo.getId();

                callback.onFetch(status);
            } catch (Exception e) {
                // Any exception, whether from the lookup or thrown inside onFetch, ends here, so a
                // throwing onFetch is followed by onError.
                callback.onError();
            }

        }
    }

}
