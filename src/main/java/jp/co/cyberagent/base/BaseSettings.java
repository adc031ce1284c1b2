/*
 * Holds the debug flag and environment fixed at construction, plus package fields that Base fills
 * from plugins implementing the Deka, Ameba and Parrot interfaces. Each public getter forwards to
 * its plugin and returns null when no such plugin was registered.
 */
package jp.co.cyberagent.base;

import jp.co.cyberagent.base.plugin.AmebaAuthInterface;
import jp.co.cyberagent.base.plugin.DekaAuthInterface;
import jp.co.cyberagent.base.plugin.ParrotInterface;

/**
 * Base共通の設定を保持するクラスです.
 */
public class BaseSettings {

    /**
     * Base passes this to BLog to turn logging on in debug mode.
     */
    final boolean mIsDebug;

    final Base.Environment mEnvironment;

    /* package */DekaAuthInterface mDekaAuth;
    /* package */AmebaAuthInterface mAmebaAuth;
    /* package */ParrotInterface mParrot;
    /* package */String mAdvertisingId;
    boolean mIsAdTrackingEnabled;
    /* package */String mUserAgent;
    /* package */String mAppUserAgent;

    BaseSettings(boolean isDebug, Base.Environment env) {
        mIsDebug = isDebug;
        mEnvironment = env;
    }

    @Override
    public String toString() {
        // Only the debug flag, environment and user agent are printed; IDs and plugin references
        // are left out.
        StringBuilder builder = new StringBuilder(300);
        builder.append("BaseSettings").append(":{");

        builder.append("isDebug=").append(mIsDebug);
        builder.append(", environment=").append(mEnvironment);
        builder.append(", userAgent=").append(mUserAgent);
        builder.append("}");

        return builder.toString();
    }

    public String getLoginDekaUserId() {
        return (mDekaAuth == null) ? null : mDekaAuth.getLoginUserId();
    }

    public String getLoginAmebaId() {
        return (mAmebaAuth == null) ? null : mAmebaAuth.getLoginAmebaId();
    }

    public String getParrotAppId() {
        return (mParrot == null) ? null : mParrot.getAppId();
    }

    public String getParrotDeviceId() {
        return (mParrot == null) ? null : mParrot.getDeviceId();
    }
}
